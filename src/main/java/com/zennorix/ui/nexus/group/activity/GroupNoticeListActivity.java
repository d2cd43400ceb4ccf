/*
 * Shows a group's notices read from the local database in pages of 20, with a GRefreshListView
 * that calls back for refresh and load-more. Each callback sets the page index pn (0 on refresh,
 * one higher on load-more) and starts a background thread. That thread queries the database helper
 * and then hands the rows to the UI thread, where they are added to the list the adapter holds.
 * The helper is opened in initView and closed in onDestroy, so it lives exactly as long as the
 * screen.
 */
package com.zennorix.ui.nexus.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GroupChatNotice;
import com.zennorix.db.GroupChatNoticeDBHelper;
import com.zennorix.ui.nexus.group.adapter.GroupNoticeListAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {
    private GRefreshListView grlv_notice;
    private GroupChatNoticeDBHelper groupChatNoticeDBHelper;
    private GroupNoticeListAdapter groupNoticeListAdapter;
    private String groupId="";
    private List<GroupChatNotice> groupChatNoticeList=new ArrayList<>();
    /**
     * Page index is 0-based, unlike the member list screen; 0 is what the UI step treats as a
     * fresh load.
     */
    private int pn=0;
    private int ps=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        getIntentData();
        initView();
        grlv_notice.showProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper created in initView, after which queries through it can no longer run.
        groupChatNoticeDBHelper.close();

    }

    private void initView() {
        groupChatNoticeDBHelper = new GroupChatNoticeDBHelper(getActivity());
        grlv_notice = (GRefreshListView) findViewById(R.id.grlv_list);
        groupNoticeListAdapter = new GroupNoticeListAdapter(getActivity());
        groupNoticeListAdapter.setData(groupChatNoticeList);
        grlv_notice.setAdapter(groupNoticeListAdapter);
        grlv_notice.setOnLoadingListener(GroupNoticeListActivity.this);
         findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("群公告列表");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
    }
    private void getIntentData(){
        groupId=getIntent().getExtras().getString("KEY_GROUP_ID");
    }

    private void getGroupNoticeListFromDB(){

        new Thread(){
            @Override
            public void run() {
                super.run();
                // The page is copied into a local, so the UI step knows which page this result
                // belongs to even if pn changes while the query runs.
                final int page=pn;
                // The database query runs on this worker thread, off the UI thread.
                final List<GroupChatNotice> groupChatNotices=groupChatNoticeDBHelper.getGroupChatNoticeList(page,ps,groupId);

                // The shared list and the adapter are touched only on the UI thread.
                GroupNoticeListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page tells the widget that there is nothing more to load.
                        if(groupChatNotices.size()==0){
                            grlv_notice.setHasMore(false);
                        }else{
                            // A page-0 result replaces the old notices; any other page is appended
                            // after them.
                            if(page==0){
                                groupChatNoticeList.clear();
                            }
                            groupChatNoticeList.addAll(groupChatNotices);
                        }
                        grlv_notice.hideProgress(true);
                        groupNoticeListAdapter.notifyDataSetChanged();
                    }
                });

            }
        }.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        pn++;
        getGroupNoticeListFromDB();
    }

    @Override
    public void onRefresh() {
        pn=0;
        getGroupNoticeListFromDB();
    }
}
