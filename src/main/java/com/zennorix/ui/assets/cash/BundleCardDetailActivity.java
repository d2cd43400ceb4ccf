/*
 * Shows the details of one bank card passed in through startAction. onCreate binds the four text
 * views and reads the card from the Intent. initData then fills each view with a Chinese label
 * followed by the card's bank name, number, owner name and mobile. The back arrow is the only
 * control.
 */
package com.zennorix.ui.assets.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.BankCardList;

public class BundleCardDetailActivity extends GBaseActivity  implements View.OnClickListener{

    /**
     * startAction uses this key to store the card and onCreate uses it to read the card back.
     */
    private static final String INTENT_CARD= "intent_card";
    private BankCardList.BankCardItem mCard;

    public static void startAction(Context context, BankCardList.BankCardItem card) {
        Intent intent = new Intent(context, BundleCardDetailActivity.class);
        intent.putExtra(INTENT_CARD, card);
        context.startActivity(intent);
    }

    private TextView tv_cardName;
    private TextView tv_cardNumber;
    private TextView tv_cardOwnerName;
    private TextView tv_cardOwnerMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_card_detail);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("卡详情");
        tv_cardName = (TextView) findViewById(R.id.tv_card_name);
        tv_cardNumber = (TextView) findViewById(R.id.tv_card_number);
        tv_cardOwnerName = (TextView) findViewById(R.id.tv_card_owner_name);
        tv_cardOwnerMobile = (TextView) findViewById(R.id.tv_card_owner_mobile);

        // mCard stays null when there is no Intent or no such extra, and initData then leaves all
        // four views unchanged.
        if (getIntent() != null) {
            mCard = getIntent().getParcelableExtra(INTENT_CARD);
        }

        initData();
    }

    private void initData() {
        if (mCard!=null){
            // Each value is concatenated onto its label, so a getter that returns null shows the
            // text "null" after the label.
            tv_cardName.setText("卡名称："+mCard.getBankName());
            tv_cardNumber.setText("卡号："+mCard.getCardNo());
            tv_cardOwnerName.setText("持有者姓名："+mCard.getUserName());
            tv_cardOwnerMobile.setText("持有者手机号："+mCard.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
