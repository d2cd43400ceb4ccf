/*
 * Changes the payment password when the old one is known, using three numeric password fields
 * capped at six digits and a "finish" action in the title bar. requestChangePassword checks the
 * fields in order and calls GRequest.passwordUserPayChange only when every check passes. On
 * success it shows the server message and closes the screen. On failure it shows the error and
 * stays open so the user can retry.
 */
package com.zennorix.ui.system.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

public class PasswordChangeActivity extends GBaseActivity implements View.OnClickListener {

    private EditTextWithDelete et_passwordOld;
    private EditTextWithDelete et_password;
    private EditTextWithDelete et_password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_password_change);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.password_pay_update);
        TextView tv_titleRight = (TextView) findViewById(R.id.tv_right_title);
        tv_titleRight.setOnClickListener(this);
        tv_titleRight.setVisibility(View.VISIBLE);
        tv_titleRight.setText(R.string.finish);

        et_passwordOld = (EditTextWithDelete) findViewById(R.id.et_password_old);
        et_password = (EditTextWithDelete) findViewById(R.id.et_password);
        et_password2 = (EditTextWithDelete) findViewById(R.id.et_password2);

        // LengthFilter(6) stops input beyond six characters, and the number-password input type
        // brings up a numeric keypad with masked entry; the same setup repeats for all three
        // fields.
        et_passwordOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_passwordOld.setInputType(InputType
                .TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_password.setInputType(InputType
                .TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_password2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_password2.setInputType(InputType
                .TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                requestChangePassword();
                break;
        }
    }

    private void requestChangePassword() {
        // Values are read untrimmed, and no minimum length is checked here; only the six-character
        // cap from the filters applies.
        String passwordOld = et_passwordOld.getText().toString();
        String password = et_password.getText().toString();
        String password2 = et_password2.getText().toString();
        // The else-if chain shows just the first failing message, and the request is sent only
        // from the final branch.
        if (TextUtils.isEmpty(passwordOld)) {
            ToastUitl.showShort(this, R.string.password_tips_old_password_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUitl.showShort(this, R.string.password_tips_new_password_empty);
        } else if (TextUtils.isEmpty(password2)) {
            ToastUitl.showShort(this, R.string.password_tips_new_password_empty2);
        } else if (!password.equals(password2)) {
            ToastUitl.showShort(this, R.string.password_tips_new_password_different);
        } else {
            // By this point both new entries are equal, so only one of them is sent along with the
            // old password.
            GRequest.passwordUserPayChange(this, passwordOld, password, new GBaseRequest
                    .OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(PasswordChangeActivity.this, result.getMsg());
                    // Closing without setResult returns to the caller with no result data.
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(PasswordChangeActivity.this, message);
                }
            });

        }


    }


}
