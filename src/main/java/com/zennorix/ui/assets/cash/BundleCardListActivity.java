/*
 * Lists the user's bank cards and hands the tapped one back as an activity result. onCreate sets
 * up a QuickAdapter that shows each card's bank name in a built-in single-line row, then
 * immediately requests all cards from the server. fastjson parses the response data into
 * BankCardList, and its items are appended to the adapter. Tapping a row returns that item with
 * RESULT_OK and closes the screen.
 */
package com.zennorix.ui.assets.cash;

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

public class BundleCardListActivity extends GBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView lv_card;
    private QuickAdapter<BankCardList.BankCardItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_card_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("卡列表");
        lv_card = (ListView) findViewById(R.id.lv_card);
        // android.R.layout.simple_list_item_1 holds one TextView with id android.R.id.text1, and
        // convert fills it with the bank name.
        mAdapter = new QuickAdapter<BankCardList.BankCardItem>(this, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, BankCardList.BankCardItem item) {
                helper.setText(android.R.id.text1, item.getBankName());
            }
        };
        lv_card.setAdapter(mAdapter);
        lv_card.setOnItemClickListener(this);
        requestCardList();

    }

    private void requestCardList() {
        GRequest.cardAllList(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // result.getData() is parsed into BankCardList, and addAll appends its items to
                // whatever the adapter already holds.
                BankCardList bankCardList = JSON.parseObject(result.getData(), BankCardList.class);
                mAdapter.addAll(bankCardList.getListData());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped card goes back under the key "INTENT_CARD", so a caller that started this
        // screen for a result must read that key.
        Intent intent = new Intent();
        intent.putExtra("INTENT_CARD", mAdapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving through the back arrow sets no result, so a caller waiting for one
                // receives RESULT_CANCELED.
                finish();
                break;
        }
    }
}
