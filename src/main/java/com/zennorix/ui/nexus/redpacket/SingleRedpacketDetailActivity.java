/*
 * Shows the detail screen for one red packet. onCreate reads the packet id from the launching
 * intent, finds the views, and then requests that packet's detail with a loading dialog on screen.
 * The dialog is shown before the request starts and is dismissed in both the success and the error
 * callback, so it closes however the request ends.
 */
package com.zennorix.ui.nexus.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.widget.LoadingDialog;

public class SingleRedpacketDetailActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Replaced in getIntentData by the KEY_ID extra; Bundle.getString returns null when that key
     * is absent.
     */
    private String redpacketId = "";

    private TextView tv_title;
    private TextView tv_remark;

    private SimpleDraweeView sdv_header;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_redpacket_detail);

        // Must run before initView, because initView ends by sending the request that uses
        // redpacketId.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle b = getIntent().getExtras();
        redpacketId = b.getString("KEY_ID");

    }

    private void initView() {

        // Created before getRedPacketDetail runs, because that method shows this dialog first.
        loadingDialog = LoadingDialog.create(getActivity(), "加载中...", false);

        findViewById(R.id.tv_close).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);


        getRedPacketDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
        }
    }

    private void getRedPacketDetail() {
        loadingDialog.show();
        GRequest.redEnvelopeDetail(getActivity(), redpacketId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }
}
