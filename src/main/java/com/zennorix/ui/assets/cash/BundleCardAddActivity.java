/*
 * First step of adding a bank card: the user picks a bank through BundleCardListActivity and
 * enters the owner's name and the card number. bundleCard validates these and passes four values
 * to BundleCardAddPhoneActivity. The chosen bank arrives in onActivityResult as a parcelable under
 * INTENT_CARD and is kept in mBankCard. A local "ACTION_CARD_BUNDLE" receiver, registered in
 * onCreate and unregistered in onDestroy, closes this screen once a bind succeeds later in the
 * flow.
 */
package com.zennorix.ui.assets.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.BankCardList;
import com.zennorix.bean.GResult;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

/**
 * @desc 绑定支付方式
 */
public class BundleCardAddActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the bank picker must return its BankCardItem.
     */
    public static final String INTENT_CARD = "INTENT_CARD";
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; results with
     * any other code are ignored.
     */
    private static final int REQUEST_CARD_LIST = 200;

    /**
     * Stays null until a bank is picked; bundleCard refuses to continue until it is set and has a
     * non-empty bank class id.
     */
    private BankCardList.BankCardItem mBankCard;
    private EditText et_cardOwner;
    private EditText et_cardNumber;
    private TextView tv_cardType;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bundle_card_add);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.bundle_card);

        et_cardOwner = (EditText) findViewById(R.id.et_card_owner);
        et_cardNumber = (EditText) findViewById(R.id.et_card_number);
        tv_cardType = (TextView) findViewById(R.id.tv_card_type);
        findViewById(R.id.rl_card_type).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        registerLocalReceiver(mReceiver, new String[]{"ACTION_CARD_BUNDLE"});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_card_type:
                choiceCardType();
                break;
            case R.id.tv_next:
            // Both ids run the same submit path.
            case R.id.tv_right_title:
                bundleCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CARD_LIST:
                // A cancelled pick leaves the previous choice and its label unchanged.
                if (resultCode == RESULT_OK) {
                    mBankCard = data.getParcelableExtra(INTENT_CARD);
                    // If the extra is absent, mBankCard becomes null while the label keeps its old
                    // text, so bundleCard will ask for a bank again.
                    if (mBankCard != null) {
                        tv_cardType.setText(mBankCard.getBankName());
                    }
                }
                break;
        }
    }

    private void choiceCardType() {
       startActivityForResult(new Intent(this, BundleCardListActivity.class), REQUEST_CARD_LIST);
    }

    private void bundleCard() {
        // Name and number are not trimmed, so text with surrounding spaces passes
        // TextUtils.isEmpty and is forwarded as typed.
        String userName = et_cardOwner.getText().toString();
        String cardNumber = et_cardNumber.getText().toString();
        // Checks stop at the first failure, so each tap shows one toast. The order is: bank
        // chosen, name present, name passing StrUtil.checkNameChese, then card number present.
        if (mBankCard == null || TextUtils.isEmpty(mBankCard.getBankClassId())) {
            ToastUitl.showShort(this, R.string.bundle_card_choice);
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUitl.showShort(this, R.string.bundle_card_enter_name);
            return;
        }
        if (!StrUtil.checkNameChese(userName)) {
            ToastUitl.showShort(this, "请输入中文名称");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUitl.showShort(this, R.string.bundle_card_enter_card_number);
            return;
        }

        // Only the bank's class id and name go forward, not the whole BankCardItem.
        BundleCardAddPhoneActivity.startAction(this, userName, cardNumber, mBankCard.getBankClassId(), mBankCard.getBankName());
    }

    private void requestBundleCard(String name, String cardNumber, String classId, String telphone, String verityCode) {
        // On success the "ACTION_CARD_BUNDLE" broadcast also reaches this class's own receiver,
        // which likewise calls finish.
        GRequest.cardBundle(this, verityCode, name, "3", cardNumber, telphone, classId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                sendLocalBroadcast("ACTION_CARD_BUNDLE");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(BundleCardAddActivity.this, message);
            }
        });
    }
}
