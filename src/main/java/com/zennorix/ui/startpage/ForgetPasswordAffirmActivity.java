/*
 * Second step of password recovery: collects a new password twice and sends it to the server
 * together with the phone number and verification code passed in as the "tel" and "code" extras.
 * The affirm handler validates locally before any request, and on success it returns to
 * LoginActivity and closes this screen.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.app.AppManager;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

public class ForgetPasswordAffirmActivity extends GBaseActivity {

    EditText et_input_pw, et_affirm_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw_affirm_layout);
        initView();
    }

    private void initView() {
        et_input_pw = (EditText) findViewById(R.id.et_input_pw);
        et_affirm_pw = (EditText) findViewById(R.id.et_affirm_pw);
    }

    /**
     * Takes a View so it can act as a click handler. Both fields are trimmed first, so "  abc "
     * counts as 3 characters. Checks run in order (empty, under 6, empty confirmation, mismatch)
     * and only the first failure is toasted.
     */
    public void affirm(View v) {
        String str_input_pw = et_input_pw.getText().toString().trim();
        String str_affirm_pw = et_affirm_pw.getText().toString().trim();
        if ("".equals(str_input_pw)) {
            ToastUitl.showShort(this, "输入密码为空");
        } else if (str_input_pw.length() < 6) {
            ToastUitl.showShort(this, "至少输入6位密码");
        } else if ("".equals(str_affirm_pw)) {
            ToastUitl.showShort(this, "确认密码不能为空");
        } else if (!str_input_pw.equals(str_affirm_pw)) {
            ToastUitl.showShort(this, "两次输入密码不一致");
        } else {
            String psw = str_input_pw;
            // Requires the launching intent to carry extras; ForgetPasswordActivity supplies both
            // keys.
            String tel = (String) getIntent().getExtras().get("tel");
            String code = (String) getIntent().getExtras().get("code");
            GRequest.forgetPassword(this, tel, psw, code, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    DLog.e("success" + result);
                    // Asks AppManager to bring the stack back to LoginActivity, then toasts and
                    // finishes this screen.
                    AppManager.getAppManager().returnToActivity(LoginActivity.class);
                    ToastUitl.showShort(ForgetPasswordAffirmActivity.this, "修改密码成功");
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(ForgetPasswordAffirmActivity.this, message);
                }
            });
        }
    }
}
