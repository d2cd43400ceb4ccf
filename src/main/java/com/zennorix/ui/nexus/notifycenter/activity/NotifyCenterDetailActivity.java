/*
 * Shows one type of notification center entry from the local database as a paged, pull-to-refresh
 * list. onCreate reads the type and title from the intent extras, clears that type's unread count,
 * and hands the list to a NotifyCenterListAdapter backed by mList. Refresh and load-more set the
 * page number and call getDataFromDB, which queries on a worker thread and applies the rows to
 * mList on the UI thread.
 */
package com.zennorix.ui.nexus.notifycenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.NexusNotifyCenter;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.nexus.notifycenter.adapter.NotifyCenterListAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NotifyCenterDetailActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener{
    private GRefreshListView lv_list;
    private NotifyCenterListAdapter mAdapter;
    /**
     * Stays -1 until read from the extras; a value of zero or less ends the activity.
     */
    private int mType = -1;
    private List<NexusNotifyCenter> mList = new ArrayList<>();
    /**
     * pn is the zero-based page number and ps the page size passed to getList; pn 2 with ps 20
     * asks for the third page of 20 rows.
     */
    private int pn = 0;
    private int ps = 20;
    private NexusNotifyCenterDBHelper notifyCenterDBHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_center_detail);
        initView();
        // initView finishes without building the list for an invalid type
        if(lv_list == null){
            return;
        }
        lv_list.showProgress();
        notifyCenterDBHelper.clearUnreadCount(mType);
    }

    private void initView(){
        notifyCenterDBHelper = new NexusNotifyCenterDBHelper(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Bundle bundle = getIntent().getExtras();
        mType = bundle.getInt("type");
        String title = bundle.getString("title");
        // A missing "type" extra reads as 0 from getInt, so it also ends the activity here.
        if(mType <= 0){
            finish();
            return;
        }
        tv_title.setText(title);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        lv_list = (GRefreshListView) findViewById(R.id.lv_list);
        lv_list.setOnLoadingListener(this);
        mAdapter = new NotifyCenterListAdapter(getActivity(), notifyCenterDBHelper);
        // mList is passed here and later changed in place, followed by notifyDataSetChanged.
        mAdapter.setData(mList);
        lv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in initView.
        notifyCenterDBHelper.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more advances the page before querying, so new rows are appended after those
        // already shown.
        pn++;
        getDataFromDB();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 0; getDataFromDB clears mList only when that page comes back
        // non-empty.
        pn = 0;
        getDataFromDB();
    }

    private void getDataFromDB(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The database query runs off the UI thread; mList and the list view are touched
                // only inside runOnUiThread.
                final List<NexusNotifyCenter> entry = notifyCenterDBHelper.getList(mType,pn,ps);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page hides the progress with false and leaves mList and the
                        // adapter as they were.
                        if(entry.size() == 0){
                            lv_list.hideProgress(false);
                        }else{
                            if(pn == 0){
                                mList.clear();
                            }
                            mList.addAll(entry);
                            lv_list.hideProgress(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();

    }
}
