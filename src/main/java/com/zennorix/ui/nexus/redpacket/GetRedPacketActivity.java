/*
 * Screen for grabbing one red packet, identified by a role and a packet id passed in the starting
 * intent. Tapping the packet image shows a loading dialog and calls GRequest.redEnvelopeGrab. On
 * success it opens SingleRedpacketDetailActivity with the same id and closes itself. On error it
 * only hides the dialog, so the user can tap again.
 */
package com.zennorix.ui.nexus.redpacket;

import android.os.Bundle;
import android.view.View;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.widget.LoadingDialog;

public class GetRedPacketActivity extends GBaseActivity implements View.OnClickListener {
    private String role = "";
    private String redPacketId = "";
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_red_packet);
        getIntentData();
        initView();
    }


    private void getIntentData(){
        // getExtras() must be non-null, so the caller has to supply both KEY_ROLE and KEY_ID.
        role = getIntent().getExtras().getString("KEY_ROLE");
        redPacketId = getIntent().getExtras().getString("KEY_ID");
    }


    private void initView(){
        // The dialog is created once and reused on every tap.
        loadingDialog = LoadingDialog.create(getActivity(),"加载中...",false);
        findViewById(R.id.iv_red_packet).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_red_packet:
                getRedPacket();
                break;
        }
    }


    /**
     * 领取红包
     */
    private void getRedPacket(){
        loadingDialog.show();
        GRequest.redEnvelopeGrab(getActivity(), role, redPacketId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ID",redPacketId);
                // The detail screen receives the packet id under the same KEY_ID key.
                gotoActivity(SingleRedpacketDetailActivity.class,bundle);
                // Finishing here means that going back from the detail screen skips this grab
                // screen.
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                // The screen stays open, so the image can be tapped again to retry.
                loadingDialog.dismiss();
            }
        });
    }
}
