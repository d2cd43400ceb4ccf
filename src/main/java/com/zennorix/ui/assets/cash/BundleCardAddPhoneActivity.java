/*
 * Second step of adding a bank card: it takes the owner's name, card number, bank class id and
 * bank name from startAction's extras, shows the bank name and asks for a phone number. next()
 * passes those four values plus the trimmed phone to BundleCardAddVerifyActivity. Like the
 * previous step, it listens for "ACTION_CARD_BUNDLE" between onCreate and onDestroy and closes
 * itself when a bind succeeds, so it does not stay open afterwards.
 */
package com.zennorix.ui.assets.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

/**
 * @desc 绑定支付方式
 */
public class BundleCardAddPhoneActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Keys shared by startAction and onCreate; both sides use these constants, so writer and
     * reader stay in step.
     */
    private static final String INTENT_NAME = "INTENT_NAME";
    private static final String INTENT_CARD_NO = "INTENT_CARD_NO";
    private static final String INTENT_BANK_CLASS_ID = "INTENT_BANK_CLASS_ID";
    private static final String INTENT_BANK_NAME = "INTENT_BANK_NAME";

    private String mUserName;
    private String mCardNo;
    private String mBankClassId;
    private String mBankName;
    private TextView tv_cardType;
    private EditTextWithDelete et_phone;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CARD_BUNDLE")) { // 绑定成功，返回银行卡列表
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Callers must pass all four values, because onCreate reads each key with getStringExtra,
     * which yields null for an absent one.
     */
    public static void startAction(Context context, String userName, String cardNo, String bankClassId, String
            bankName) {
        Intent intent = new Intent(context, BundleCardAddPhoneActivity.class);
        intent.putExtra(INTENT_NAME, userName);
        intent.putExtra(INTENT_CARD_NO, cardNo);
        intent.putExtra(INTENT_BANK_CLASS_ID, bankClassId);
        intent.putExtra(INTENT_BANK_NAME, bankName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bundle_card_add_phone);
        ((TextView) findViewById(R.id.tv_title)).setText("填写卡信息");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        tv_cardType = (TextView) findViewById(R.id.tv_card_type);
        et_phone = (EditTextWithDelete) findViewById(R.id.et_phone);

        mUserName = getIntent().getStringExtra(INTENT_NAME);
        mCardNo = getIntent().getStringExtra(INTENT_CARD_NO);
        mBankClassId = getIntent().getStringExtra(INTENT_BANK_CLASS_ID);
        mBankName = getIntent().getStringExtra(INTENT_BANK_NAME);
        // Only the bank name is displayed; the other three values are held just to be handed on in
        // next().
        tv_cardType.setText(mBankName);

        registerLocalReceiver(mReceiver, new String[]{"ACTION_CARD_BUNDLE"});
    }

    private void next() {
        String mobile = et_phone.getText().toString().trim();
        // A number of only spaces is trimmed to empty and rejected; no format check is made here.
        if (TextUtils.isEmpty(mobile)) {
            ToastUitl.showShort(this, R.string.bundle_card_enter_phone);
            return;
        }
        BundleCardAddVerifyActivity.startAction(this, mUserName, mCardNo, mBankClassId, mBankName, mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }
}
