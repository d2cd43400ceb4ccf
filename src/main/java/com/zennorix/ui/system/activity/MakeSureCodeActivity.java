/*
 * Lets the user choose a new code after proving identity with an SMS verification code sent to the
 * logged-in user's mobile number. The caller's "TIP_KEY" extra ("PAY_CODE", "ALBUM_CODE" or
 * "LOGIN_CODE") only picks the title. The get-code button sends a verify-code request and, on
 * success, starts the 60-second countdownTimer that keeps the button unclickable until it ends.
 * The complete action checks the three fields and calls alterPassword with the cached token info.
 * On success it returns an intent whose "success" extra is "success", which the callers'
 * onActivityResult reads.
 */
package com.zennorix.ui.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

public class MakeSureCodeActivity extends GBaseActivity implements View.OnClickListener {


    private View contentView;
    /**
     * 标题文本
     */
    private TextView headText;
    private TextView completeText;
    private EditText ed_put_sure_code;
    private EditText ed_put_new_code;
    private EditText et_verifyCode;
    private String tittleTagStr;
    private boolean switchFlag = true;

    private Button btn_getverifyCode;

    /**
     * 对话框
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_make_sure_code);

        initView();

    }

    private void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "请求中", false);
        // TIP_KEY must be present in the extras; the three title checks below are independent, and
        // an unrecognised value leaves the title from the layout.
        tittleTagStr = (String) getIntent().getExtras().get("TIP_KEY");
        headText = (TextView) findViewById(R.id.tv_title);
        completeText = (TextView) findViewById(R.id.tv_complete);
        headText.setTextColor(Color.BLACK);
        /**完成提交*/
        completeText.setOnClickListener(this);
        /**返回*/
        findViewById(R.id.iv_back).setOnClickListener(this);

        if (tittleTagStr.equals("PAY_CODE")) {
            headText.setText(getResources().getString(R.string.sys_pay_lock_set));
        }
        if (tittleTagStr.equals("ALBUM_CODE")) {
            headText.setText(getResources().getString(R.string.sys_album_lock_set));
        }
        if(tittleTagStr.equals("LOGIN_CODE")){
            headText.setText(getResources().getString(R.string.sys_login_lock_set));
        }
        ed_put_sure_code = (EditText) findViewById(R.id.ed_put_sure_code);
        ed_put_new_code = (EditText) findViewById(R.id.ed_put_new_code);
        et_verifyCode = (EditText) findViewById(R.id.et_code);
        btn_getverifyCode = (Button) findViewById(R.id.btn_getverifyCode);
        btn_getverifyCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:

                /***相册密码的设置*/
                setPrivateAlbumLock();
                break;

            case R.id.btn_getverifyCode:
                getVerificationCode();
                break;
        }
    }

    /**
     * 获取验证码事件
     */
    public void getVerificationCode() {
        // The number comes from the cached login info in GCache, so a logged-in user with user
        // info must exist before this is tapped.
        getVerifyCode(GCache.getUserLoginInfo().getUserInfo().getMobilePhone());
    }



    private void getVerifyCode(String tel) {
        showLoadingDialog("正在请求获取验证码...", false);
        // The button is made unclickable before the request goes out so a pending request cannot
        // be doubled; onError makes it clickable again, while on success only
        // countdownTimer.onFinish does.
        btn_getverifyCode.setClickable(false);
        // 获取验证码请求
        GRequest.getVerifyCode(getActivity(), tel,"UPDATEPASSWORD", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), result.getMsg());
                dismissLoadingDialog();
                // Starts the 60-second countdown only after the server accepted the request, so a
                // failed request leaves the button usable right away.
                countDownTimer.start();

            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
                btn_getverifyCode.setClickable(true);
                btn_getverifyCode.setText("获取验证码");

            }

        });
    }


    private void setPrivateAlbumLock() {

        // Every entry is trimmed, so a field holding only spaces counts as empty and " 1234 "
        // matches "1234".
        String str_input_pw = ed_put_new_code.getText().toString().trim();
        String str_affirm_pw = ed_put_sure_code.getText().toString().trim();
        final String str_verifyCode = et_verifyCode.getText().toString().trim();
        // The checks run in the order verification code, new code, confirmation, match; the first
        // failure shows its toast and returns, so only one message appears per tap.
        if (TextUtils.isEmpty(str_verifyCode)) {
            ToastUitl.showShort(this, "验证码不能为空...");
            return;
        }
        if (TextUtils.isEmpty(str_input_pw)) {
            ToastUitl.showShort(this, "密码不能为空...");
            return;
        }
        if (TextUtils.isEmpty(str_affirm_pw)) {
            ToastUitl.showShort(this, "确认密码不能为空...");
            return;
        }

        if (!str_input_pw.equals(str_affirm_pw)) {
            ToastUitl.showShort(this, "密码不一致");
            return;
        }

        final String psw = str_input_pw;
        //相册密码的具体设置

        showLoadingDialog("正在请求...", false);

        // Sends the new code, the cached mobile number, the typed verification code, and the
        // cached user key and access token.
        GRequest.alterPassword(getActivity(), psw, GCache.getUserLoginInfo().getUserInfo()
                        .getMobilePhone(), str_verifyCode,
                GCache.getUserLoginInfo().getTokenInfo().getUserKey(),
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), new
                        GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        // 结束对话框
                        dismissLoadingDialog();
                        ToastUitl.showShort(getActivity(), "更新密码成功");
                        // The result contract: extra "success" set to "success" and result code 2;
                        // the callers look only at the extra.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("success", "success");
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        finish();

                    }

                    @Override
                    public void onError(String errorCode, String message) {

                        // 结束对话框
                        dismissLoadingDialog();
                        // On failure the screen stays open with the entries kept, so the user can
                        // correct them and tap complete again.
                        ToastUitl.showShort(getActivity(), message);

                        DLog.e("onError", errorCode);
                        DLog.e("onError", message);
                    }
                });
    }



    /**
     * Counts down 60000 ms in 1000 ms ticks and drives the verify-code button label while the
     * timer runs.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates to whole seconds: 59500 ms left shows "59秒".
            btn_getverifyCode.setText((int) (millisUntilFinished / 1000)+"秒");
        }


        @Override
        public void onFinish() {
            // Making the button clickable again ends the lockout that getVerifyCode began.
            btn_getverifyCode.setClickable(true);//重新获得点击
            btn_getverifyCode.setText("获取验证码");

        }
    };


}
