/*
 * Runs the first step of password recovery: the user enters an 11-digit phone number, requests a
 * verification code, then types the code and moves on. Tapping the code link validates the number
 * with checkTel, disables the link and asks the server for a code under the "FINDPASSWORD"
 * purpose. On success a 60-second CountDownTimer counts down in the hint row and re-enables the
 * link when it ends. The submit button checks only that the number has 11 characters and that a
 * code is present, then hands both to ForgetPasswordAffirmActivity and closes this screen.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;

public class ForgetPasswordActivity extends GBaseActivity implements View.OnClickListener {

    TextView tv_getverificationcode;//获取验证码
    TextView tv_receive_hint;//收取验证码时提示
    LinearLayout ll_receive_hint;//收取验证码时布局
    EditText et_login_phone_num, et_verify_code;
    private Button bt_submit;
    int time = 60;
    SpannableStringBuilder SpannableStr;
    String myStr;
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw_layout);
        initView();
    }

    private void initView() {
        tv_getverificationcode = (TextView) findViewById(R.id.tv_getverificationcode);
        tv_receive_hint = (TextView) findViewById(R.id.tv_receive_hint);
        ll_receive_hint = (LinearLayout) findViewById(R.id.ll_receive_hint);
        et_login_phone_num = (EditText) findViewById(R.id.et_login_phone_num);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        tv_getverificationcode.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    /**
     * Makes the countdown hint row visible first, and only then does getVerifyCode validate the
     * number and send the request.
     */
    public void getVerificationCode() {
        ll_receive_hint.setVisibility(View.VISIBLE);
        getVerifyCode(et_login_phone_num.getText().toString());
    }


    /**
     * Checks run in order and stop at the first failure, toasting its message: empty number,
     * length other than 11, empty code. Unlike checkTel it does not test the number's format, and
     * the code is not checked against the server here; it is only passed along.
     */
    private boolean verifyInputInfo() {
        boolean result = false;
        if (TextUtils.isEmpty(et_login_phone_num.getText().toString())) {
            ToastUitl.showShort(getActivity(), "手机号码不能为空...");
        } else if (et_login_phone_num.getText().toString().length() != 11) {
            ToastUitl.showShort(getActivity(), "手机号码长度必须为11位...");
        } else if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
            ToastUitl.showShort(getActivity(), "验证码不能为空...");
        } else {
            result = true;
        }
        return result;
    }


    //下一步按钮的点击事件
    public void submit() {
        if (verifyInputInfo()) {
            Bundle bundle = new Bundle();
            // The keys "tel" and "code" must match what ForgetPasswordAffirmActivity reads from
            // its extras.
            bundle.putString("tel", et_login_phone_num.getText().toString());
            bundle.putString("code", et_verify_code.getText().toString());
            gotoActivity(ForgetPasswordAffirmActivity.class, bundle);
            // Finishing here means Back from the next screen does not return to this one.
            finish();
        }
    }

    /**
     * Stricter than verifyInputInfo: after the empty and 11-character checks it also requires
     * StrUtil.isMobileNo to accept the number. For example "1234" stops at the length message,
     * while an 11-character string that isMobileNo rejects gets the format message.
     */
    private boolean checkTel() {
        boolean result = false;
        if (TextUtils.isEmpty(et_login_phone_num.getText().toString())) {
            ToastUitl.showShort(getActivity(), "手机号码不能为空...");
        } else if (et_login_phone_num.getText().toString().length() != 11) {
            ToastUitl.showShort(getActivity(), "手机号码不足11位...");
        } else if (!StrUtil.isMobileNo(et_login_phone_num.getText().toString())) {
            ToastUitl.showShort(getActivity(), "手机号码格式不正确...");

        } else {
            result = true;
        }
        return result;
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update this activity's views after it is
        // destroyed; cancel has no effect if the timer was never started.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getverificationcode:
                getVerificationCode();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    /**
     * Runs for 60 seconds with one tick per second. onTick shows whole seconds left, truncated, so
     * 59400 ms remaining displays "59". onFinish hides the hint row, resets its text to "60" and
     * makes the code link clickable again, which is the only way the link is re-enabled after a
     * successful request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_receive_hint.setText(String.valueOf((int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            ll_receive_hint.setVisibility(View.GONE);
            tv_receive_hint.setText("60");
            tv_getverificationcode.setClickable(true);
        }
    };

    /**
     * 获取验证码
     *
     * @param tel
     */
    private void getVerifyCode(String tel) {
        if (checkTel()) {
            // Disabled before the request so repeated taps cannot send several requests. It stays
            // disabled on success until the timer finishes, and onError turns it back on at once.
            tv_getverificationcode.setClickable(false);
            GRequest.getVerifyCode(getActivity(), tel, "FINDPASSWORD", new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(getActivity(), result.getMsg());
                    KeyboardUtil.closeKeybord(et_verify_code, ForgetPasswordActivity.this);
                    countDownTimer.start();//发送验证码后，开启定时任务
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getActivity(), message);
                    tv_getverificationcode.setClickable(true);
                }
            });
        }
    }
}
