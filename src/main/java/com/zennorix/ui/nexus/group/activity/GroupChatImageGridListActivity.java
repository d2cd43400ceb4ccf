/*
 * Shows the images of one group chat from the local message database in a grid, loading one page
 * of pageSize items at a time. onCreate reads the group id, builds the views and database helper,
 * then loads the first page. Each pull-up from the bottom loads the next page. The cursor for a
 * page is the time of the last image already loaded, or the current time for the first page. A
 * footer shows how many images are loaded, and tapping one opens a pager over the whole list at
 * that position.
 */
package com.zennorix.ui.nexus.group.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.nexus.group.adapter.GroupChatImageGridViewAdapter;
import com.zennorix.utils.DLog;
import com.zennorix.widget.GridViewWithHeaderAndFooter;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 群聊图片列表（分页加载）
 */
public class GroupChatImageGridListActivity extends GBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    private GroupChatImageGridViewAdapter groupChatImageGridViewAdapter;
    private PullToRefreshGridViewWithHeaderAndFooter gv_chat_image;
    private GroupChatMessageDBHelper groupChatMessageDBHelper;
    private String groupId = "";
    private TextView tv_count;

    /**
     * Number of images requested per page from the database helper.
     */
    private int pageSize = 18;
    /**
     * One growing list shared with the adapter; each page is appended to it.
     */
    private List<GImage> groupChatImageList = new ArrayList<GImage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_image_grid_view);

        getIntentData();
        initView();
        loadChatImage();
    }

    private void getIntentData() {
        // The group id arrives under "KEY_ID" and scopes the database helper.
        groupId = getIntent().getExtras().getString("KEY_ID");
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("聊天图片");

        // The helper is bound to groupId, so getIntentData must run before initView.
        groupChatMessageDBHelper = new GroupChatMessageDBHelper(getActivity(), groupId);
        gv_chat_image = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.gv_chat_image);
        // Only a pull-up from the end triggers a load, since pull-down does nothing.
        gv_chat_image.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);// 底部上拉加载
        gv_chat_image.setOnRefreshListener(this);
        gv_chat_image.setOnItemClickListener(this);
        View countView = LayoutInflater.from(getActivity()).inflate(R.layout.template_album_count, null);
        // The footer is added to the grid before the adapter is set.
        gv_chat_image.getRefreshableView().addFooterView(countView);
        tv_count = (TextView) countView.findViewById(R.id.tv_album_count);
        groupChatImageGridViewAdapter = new GroupChatImageGridViewAdapter(getActivity());
        // The adapter holds the same list that loadChatImage appends to, so a notify is enough to
        // show new pages.
        groupChatImageGridViewAdapter.setData(groupChatImageList);
        gv_chat_image.setAdapter(groupChatImageGridViewAdapter);

    }

    private void loadChatImage() {
        long time;
        // After a first page of 18 images, the 18th image's time is the cursor for the second
        // page; an empty list uses the current time.
        if (groupChatImageList.size() > 0) {
            time = groupChatImageList.get(groupChatImageList.size() - 1).getTime();
        } else {
            time = System.currentTimeMillis();
        }
        groupChatImageList.addAll(groupChatMessageDBHelper.getChatImageList(time, pageSize));
        DLog.e(TAG, "groupChatImageList:" + groupChatImageList.size());
        // The footer shows the total loaded so far, for example "36张" after two full pages.
        tv_count.setText(groupChatImageList.size() + "张");
        groupChatImageGridViewAdapter.notifyDataSetChanged();
        // The pull indicator is ended after every load, including the first one from onCreate.
        gv_chat_image.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // The next page is then read from the database on the UI thread.
        gv_chat_image.setRefreshing(true);
        loadChatImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole loaded list and the tapped position are passed, so the pager can swipe through
        // every loaded image.
        BigImagePagerActivity.startAction(getActivity(), groupChatImageList, position, view);
    }

}
