/*
 * Lets the user send a request to join a group. The group id comes from the launching intent, and
 * the completion button sends it with the current access token and the typed verification text. A
 * loading dialog covers the request. On success the server's message is shown and the screen
 * closes. On error the message is shown and the screen stays open for another try.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

public class ApplyJoinGroupActivity extends GBaseActivity implements View.OnClickListener{
    private String groupId = "";
    private LoadingDialog loadingDialog;
    private EditText et_verify_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        getIntentData();
        initView();
    }
    private void getIntentData() {
        // The launching intent must carry an extras bundle; otherwise getExtras() returns null and
        // this line throws NullPointerException.
        groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
    }



    private void initView() {
        // Created once here and reused for each apply attempt.
        loadingDialog = LoadingDialog.create(getActivity(), "正在申请加群..", false);
        ((TextView)findViewById(R.id.tv_title)).setText("输入群验证");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        et_verify_info = (EditText)findViewById(R.id.et_verify_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                // The token is looked up at click time, and the remark is sent exactly as typed,
                // including empty text.
                applyJoinGroup(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),String.valueOf(groupId),et_verify_info.getText().toString());
                break;
        }
    }

    private void applyJoinGroup(String accessToken,String groupId,String remark) {
        // Shown before the request starts; both callbacks below dismiss it, so it comes down on
        // success and on error.
        loadingDialog.show();
        GRequest.applyJoinGroup(getActivity(), accessToken, groupId,remark, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(),result.getMsg());
                finish();

            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(),message);
            }
        });
    }


}
