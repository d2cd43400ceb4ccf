/*
 * Resets the payment password with a check code instead of the old password. The code button calls
 * passwordSendPayCheckCode. On success it disables the button and schedules runnable on mHandler,
 * which lowers tick once a second and shows it on the button until it reaches zero and re-enables
 * it. The finish action checks the code and both password entries, then sends them through
 * resetPayPassword. Success shows the server message and closes the screen.
 */
package com.zennorix.ui.system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

public class PasswordResetActivity extends GBaseActivity implements View.OnClickListener {

    private EditTextWithDelete et_code;
    private EditTextWithDelete et_password;
    private EditTextWithDelete et_password2;
    private Button btn_code;

    /**
     * tick is lowered before it is shown, so the first round's label is "重获（57）" one second after
     * success; after a round ends it is reset to 60, so later rounds begin at 59.
     */
    private int tick = 58;
    /**
     * Created with the no-argument constructor during activity construction, so runnable runs on
     * the main thread and may update btn_code.
     */
    Handler mHandler = new Handler();
    Runnable runnable = new Runnable() {
        String str = "（59）";

        public void run() {
            // Each run reposts itself with a 1000 ms delay only while tick is nonzero; reaching
            // zero ends the chain and restores the button.
            tick--;
            if (tick == 0) {
                tick = 60;
                setEnableGetCode(true);
            } else {
                setEnableGetCode(false);
                String tickStr = String.format("重获（%d）", tick);
                btn_code.setText(tickStr);
                mHandler.postDelayed(runnable, 1000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_password_reset);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("重设支付密码");

        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setOnClickListener(this);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText("完成");

        et_code = (EditTextWithDelete) findViewById(R.id.et_code);
        et_password = (EditTextWithDelete) findViewById(R.id.et_password);
        et_password2 = (EditTextWithDelete) findViewById(R.id.et_password2);

        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                requestReset();
                break;
            case R.id.btn_code:
                requestCheckCode();
                break;
        }
    }

    private void requestReset() {
        String checkCode = et_code.getText().toString();
        String password = et_password.getText().toString();
        String password2 = et_password2.getText().toString();

        // Checks run in order: code, password, length, confirmation, match. The length test needs
        // at least six characters, so "12345" is rejected and "123456" passes.
        if (TextUtils.isEmpty(checkCode)) {
            ToastUitl.showShort(this, "请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUitl.showShort(this, "请输入密码");
        } else if (password.length() < 6) {
            ToastUitl.showShort(this, "请输入6位以上密码");
        } else if (TextUtils.isEmpty(password2)) {
            ToastUitl.showShort(this, "请再次输入密码");
        } else if (!password.equals(password2)) {
            ToastUitl.showShort(this, "两次输入的密码不相同");
        } else {
            showLoadingDialog("正在请求...", false);
            // Both password entries are sent; they are already known to be equal here.
            GRequest.resetPayPassword(this, checkCode, password, password2, new GBaseRequest
                    .OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(PasswordResetActivity.this, result.getMsg());
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    // Failure only closes the dialog; no message is shown and the entries stay in
                    // place.
                    dismissLoadingDialog();
                }
            });
        }

    }

    private void requestCheckCode() {
        showLoadingDialog("正在请求...", false);
        GRequest.passwordSendPayCheckCode(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                // The countdown starts only after the server accepts the request; onError leaves
                // the button enabled so the user can ask again at once.
                mHandler.postDelayed(runnable, 1000);
                ToastUitl.showShort(PasswordResetActivity.this, result.getMsg());
                btn_code.setEnabled(false);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Disabling leaves the label alone because runnable writes the countdown text itself; only
     * enabling resets it to "重获".
     */
    private void setEnableGetCode(boolean enabled) {
        btn_code.setEnabled(enabled);
        if (enabled) {
            btn_code.setText("重获");
        }
    }


}
