/*
 * Lists the user's bound bank cards by bank name and returns the tapped one to the caller.
 * onCreate sets up a QuickAdapter on a plain one-line row, then requestCardList fetches the cards
 * and appends them. A tap puts the card under INTENT_CARD, sets RESULT_OK and finishes, and
 * RechargeActivity reads the card back in onActivityResult.
 */
package com.zennorix.ui.assets.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.BankCardList;
import com.zennorix.bean.GResult;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

/**
 * 充点券 绑定的银行卡列表
 */
public class RechargeUserCardListActivity extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra key shared with RechargeActivity; both sides must use this constant.
     */
    public static final String INTENT_CARD = "card";

    private ListView lv_card;
    private QuickAdapter<BankCardList.BankCardItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_card_list);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("已绑定卡列表");

        lv_card = (ListView) findViewById(R.id.lv_card);
        mAdapter = new QuickAdapter<BankCardList.BankCardItem>(this, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, BankCardList.BankCardItem item) {
                // android.R.id.text1 is the only TextView in simple_list_item_1, so each row shows
                // just the bank name.
                helper.setText(android.R.id.text1,item.getBankName());
            }
        };
        lv_card.setAdapter(mAdapter);
        lv_card.setOnItemClickListener(this);

        requestCardList();
    }

    private void requestCardList() {
        GRequest.cardListByUser(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                BankCardList bankCardList = JSON.parseObject(result.getData(), BankCardList.class);
                // addAll appends, so the list starts empty and each successful response adds its
                // cards as rows.
                mAdapter.addAll(bankCardList.getListData());
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The card goes in as an extra that RechargeActivity reads back with getParcelableExtra
        // under the same key.
        intent.putExtra(INTENT_CARD, mAdapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Finishing without setResult gives the caller RESULT_CANCELED, so no card is
                // returned.
                finish();
                break;
        }
    }
}
