/*
 * Collects an SMS verification code for adding a bank card, then submits the card binding.
 * startAction packs five strings into the launching Intent, and onCreate copies them into fields
 * that the request methods read later. Tapping the code label asks the server to send a code to
 * mMobile. On success the label is locked behind a 60-second countdown. Tapping next checks the
 * typed code and sends it with the card details; once the server accepts, it broadcasts
 * ACTION_CARD_BUNDLE and closes the screen. Server errors from either request appear as a short
 * toast with the returned message.
 */
package com.zennorix.ui.assets.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;

public class BundleCardAddVerifyActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * These extra keys are shared by startAction and onCreate, and both must use the same constant
     * or onCreate reads null.
     */
    private static final String INTENT_NAME = "INTENT_NAME";
    private static final String INTENT_CARD_NO = "INTENT_CARD_NO";
    private static final String INTENT_BANK_CLASS_ID = "INTENT_BANK_CLASS_ID";
    private static final String INTENT_BANK_NAME = "INTENT_BANK_NAME";
    private static final String INTENT_MOBILE = "INTENT_MOBILE";

    private String mUserName;
    private String mCardNo;
    private String mBankClassId;
    private String mBankName;
    private String mMobile;

    private EditText et_verityCode;
    private TextView tv_verifyCode;

    /**
     * This activity gets its data only from these extras, so any value the caller leaves out
     * arrives as null in its field.
     */
    public static void startAction(Context context,String name, String cardNo, String bankClassId, String bankName,String mobile) {
        Intent intent = new Intent(context, BundleCardAddVerifyActivity.class);
        intent.putExtra(INTENT_NAME,name);
        intent.putExtra(INTENT_CARD_NO,cardNo);
        intent.putExtra(INTENT_BANK_CLASS_ID,bankClassId);
        intent.putExtra(INTENT_BANK_NAME,bankName);
        intent.putExtra(INTENT_MOBILE,mobile);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_card_add_verify);

        ((TextView) findViewById(R.id.tv_title)).setText("短信验证码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        et_verityCode = (EditText) findViewById(R.id.et_verify_code);
        tv_verifyCode = (TextView) findViewById(R.id.tv_verify_code);
        tv_verifyCode.setOnClickListener(this);
        // No request is made on creation, so the user must tap the code label before a code is
        // sent.
        mUserName = getIntent().getStringExtra(INTENT_NAME);
        mCardNo = getIntent().getStringExtra(INTENT_CARD_NO);
        mBankClassId = getIntent().getStringExtra(INTENT_BANK_CLASS_ID);
        mBankName = getIntent().getStringExtra(INTENT_BANK_NAME);
        mMobile = getIntent().getStringExtra(INTENT_MOBILE);


    }

    /**
     * On success only the label's state changes; the code the user types is read later in onClick.
     */
    private void requestVerifyCode() {
        GRequest.cardBundleVerify(this, mMobile, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                setEnable(false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUitl.showShort(BundleCardAddVerifyActivity.this, errorMsg);
            }
        });
    }

    private void requestBundleCard(String userName, String cardNumber, String mobile, String verityCode) {
        // The name, card number and mobile come from the arguments, while the bank class id is
        // read straight from the field.
        GRequest.cardBundle(this, verityCode, userName, "3", cardNumber, mobile, mBankClassId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Sends the ACTION_CARD_BUNDLE action before finishing, so the user returns to the
                // previous screen only after the notification is out.
                sendLocalBroadcast("ACTION_CARD_BUNDLE");
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUitl.showShort(BundleCardAddVerifyActivity.this,errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The input is trimmed, so a code of only spaces counts as empty and is rejected
                // before any request is sent.
                String verifyCode = et_verityCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)){
                    ToastUitl.showShort(this,"请输入验证码");
                    return;
                }

                requestBundleCard(mUserName,mCardNo,mMobile,verifyCode);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_verify_code:
                requestVerifyCode();
                break;
        }
    }

    /**
     * false disables the label and starts the countdown; true is passed from onFinish to re-enable
     * the label and restore its text "获取".
     */
    private void setEnable(boolean isEnable) {
        tv_verifyCode.setEnabled(isEnable);
        if (isEnable) {
            tv_verifyCode.setText("获取");
        } else {
            showTime();
        }
    }

    private void showTime() {
        // Counts 60000 ms down in 1000 ms steps, and each tick shows whole seconds by integer
        // division, so 42500 ms left shows "重获: 42". The label stays disabled until onFinish
        // re-enables it.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_verifyCode.setText(String.format("重获: %s", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                setEnable(true);
            }
        }.start();
    }
}
