/*
 * Lists the user's bound bank cards and lets the user add or delete them. The list is fetched in
 * onCreate and fetched again whenever a local "ACTION_CARD_BUNDLE" broadcast arrives. The receiver
 * is registered in onCreate and unregistered in onDestroy. Deleting goes from a long-press to a
 * one-item menu, then a payment password dialog, then the delete request. On success the card is
 * removed locally by id and "ACTION_CARD_DELETE" is broadcast, with no refetch.
 */
package com.zennorix.ui.assets.cash;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridpasswordview.GridPasswordView;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;

/**
 * @desc 绑定支付方式
 */
public class BundleCardActivity extends GBaseActivity implements View.OnClickListener, AdapterView
        .OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the cards shown in lv_card; replaceAll after a fetch and remove after a delete are the
     * only writes in this class.
     */
    private QuickAdapter<BankCardList.BankCardItem> mAdapter;
    private ListView lv_card;

    /**
     * BundleCardAddVerifyActivity broadcasts ACTION_CARD_BUNDLE after a successful bind. Refetching here
     * keeps the list current when the add flow closes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CARD_BUNDLE")) { // 绑定成功
                requestBankCardList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bundle_card);
        intView();
        // Registered after intView, so mAdapter already exists before any broadcast can trigger a
        // refetch that writes to it.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_CARD_BUNDLE"});
        // The first fetch; later fetches come only from the receiver.
        requestBankCardList();
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add:
                gotoActivity(BundleCardAddActivity.class);
                break;
            default:
                break;
        }
    }

    void intView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.bundle_bank_card);
        findViewById(R.id.ll_add).setOnClickListener(this);

        lv_card = (ListView) findViewById(R.id.lv_card);
        // Each row binds the bank name, icon URL, card number and card type name from one
        // BankCardItem.
        mAdapter = new QuickAdapter<BankCardList.BankCardItem>(this, R.layout.template_bank_card_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, BankCardList.BankCardItem item) {
                helper.setText(R.id.tv_bank_name, item.getBankName())
                        .setAvatarUrl(R.id.sdv_bank_header, item.getBankIcon())
                        .setText(R.id.tv_bank_number, item.getCardNo())
                        .setText(R.id.tv_bank_type, item.getCardTypeName());
            }
        };
        lv_card.setAdapter(mAdapter);
        lv_card.setOnItemLongClickListener(this);
        lv_card.setOnItemClickListener(this);
    }

    private void requestBankCardList() {
        GRequest.cardListByUser(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The response data is parsed from JSON into BankCardList, and its listData
                // replaces the whole adapter contents, so the screen always matches the latest
                // fetch.
                BankCardList bankCardList = JSON.parseObject(result.getData(), BankCardList.class);
                mAdapter.replaceAll(bankCardList.getListData());
            }

            // A failed fetch keeps the list already shown and shows no message.
            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    /**
     * cardId is final because the callback uses it after the request returns.
     */
    private void requestCardDelete(final long cardId, String dealPassword) {
        showLoadingDialog("正在删除...", false);
        GRequest.cardDelete(this, cardId, dealPassword, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The broadcast goes first so other screens learn of the deletion; then the
                // server's message is toasted and the row is removed without a refetch.
                sendLocalBroadcast("ACTION_CARD_DELETE");
                ToastUitl.showShort(BundleCardActivity.this, result.getMsg());
                removeCard(cardId);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(BundleCardActivity.this, message);
                // On failure the list stays as it was; only the loading dialog is closed and the
                // message is shown.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // position is read when the menu item is tapped, so the card id
                                // comes from whatever the adapter holds at that index at that
                                // moment.
                                showPayPasswordDialog(mAdapter.getItem(position).getUserCardId());
                                break;
                        }
                    }
                }).show();
        return false;
    }

    private void removeCard(long cardId) {
        if (mAdapter != null) {
            // Loops over a new ArrayList so mAdapter.remove can change the adapter's data during
            // the loop. Every item with a matching id is removed, not just the first.
            for (BankCardList.BankCardItem card : new ArrayList<BankCardList.BankCardItem>(mAdapter.getData())) {
                if (card.getUserCardId() == cardId) {
                    mAdapter.remove(card);
                }
            }
        }
    }

    private void showPayPasswordDialog(final long cardId) {
        final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String password) {
                dialog.dismiss();
                requestCardDelete(cardId, password);
            }
        });
        dialog.show();
    }
}
