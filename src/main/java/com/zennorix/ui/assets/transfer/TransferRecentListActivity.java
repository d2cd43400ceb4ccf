/*
 * Offers two quick lists of people to transfer to: recent chat partners and recent transfer
 * recipients. Each list is loaded once from its database helper, passing 20 to each query. Both
 * lists use the same row layout, and tapping a row in either one opens TransferActivity with that
 * contact's id, name and avatar. A contacts row leads to the full TransferContactListActivity, and
 * the ACTION_TRANSFER local broadcast sent after a successful transfer finishes this screen.
 */
package com.zennorix.ui.assets.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.RecentTransfer;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.RecentChatDBHelper;
import com.zennorix.db.RecentTransferDBHelper;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

/**
 * 转账最近联系人列表
 */
public class TransferRecentListActivity extends GBaseActivity implements View.OnClickListener {

    private ListView lv_transfer;
    private ListView lv_chat;
    private QuickAdapter<RecentTransfer> mTransferAdapter;
    private QuickAdapter<RecentChatData> mChatAdapter;
    private RecentTransferDBHelper mRecentTransferDBHelper;
    private RecentChatDBHelper mRecentChatDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_contacts_list);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择朋友");
        findViewById(R.id.rl_contacts).setOnClickListener(this);

        lv_transfer = (ListView) findViewById(R.id.lv_transfer);
        lv_chat = (ListView) findViewById(R.id.lv_chat);


        // Both adapters bind into list_item_transfer with the same avatar and name view ids; only
        // the getters differ, because RecentChatData and RecentTransfer name their fields
        // differently.
        mChatAdapter = new QuickAdapter<RecentChatData>(this, R.layout.list_item_transfer) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecentChatData item) {
                helper.setAvatarUrl(R.id.sdv_header, item.getHeadImageUrl())
                        .setText(R.id.tv_name, item.getName());
            }
        };

        mTransferAdapter = new QuickAdapter<RecentTransfer>(this, R.layout.list_item_transfer) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecentTransfer item) {
                helper.setAvatarUrl(R.id.sdv_header, item.getContactImgUrl())
                        .setText(R.id.tv_name, item.getContactName());
            }
        };


        lv_chat.setAdapter(mChatAdapter);
        lv_transfer.setAdapter(mTransferAdapter);

        lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem(position) maps the tapped row back to its data; the chat entry's name
                // and head image URL become TransferActivity's name and avatar.
                RecentChatData item = mChatAdapter.getItem(position);
                TransferActivity.startAction(TransferRecentListActivity.this, item.getContactId(), item.getName(), item.getHeadImageUrl());
            }
        });

        lv_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentTransfer item = mTransferAdapter.getItem(position);
                TransferActivity.startAction(TransferRecentListActivity.this, item.getContactId(), item.getContactName(), item.getContactImgUrl());
            }
        });

        mRecentChatDBHelper = new RecentChatDBHelper(this);
        mRecentTransferDBHelper = new RecentTransferDBHelper(this);

        // Loaded only in onCreate, so neither list refreshes while this screen stays open.
        mChatAdapter.addAll(mRecentChatDBHelper.getRecentChatListWithTransfer(20));
        mTransferAdapter.addAll(mRecentTransferDBHelper.getRecentTransferListWithTransfer(20));

        // Listens for the action that TransferActivity broadcasts on success, so this screen
        // closes once a transfer completes.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_TRANSFER"});
    }


    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        // The null checks let onDestroy proceed even if the helpers were never created.
        if (mRecentChatDBHelper != null) {
            mRecentChatDBHelper.close();
        }
        if (mRecentTransferDBHelper != null) {
            mRecentTransferDBHelper.close();
        }
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_TRANSFER is registered, and the action is still checked before
            // finishing.
            if (intent.getAction().equals("ACTION_TRANSFER")) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_contacts:
                // Opens the full contact list; that screen also finishes on ACTION_TRANSFER.
                gotoActivity(TransferContactListActivity.class);
                break;

        }
    }

}
