/*
 * Shows the images of one conversation in a paged grid read from the local message database. The
 * conversation id and type arrive as intent extras and select which rows ChatMessageDBHelper
 * reads. loadChatImage appends one page of up to pageSize images to chatImageList, notifies the
 * adapter and updates the count footer. Pulling up at the end loads the next page, and tapping an
 * image opens the pager on the loaded list at that position.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.db.ChatMessageDBHelper;
import com.zennorix.ui.nexus.group.adapter.GroupChatImageGridViewAdapter;
import com.zennorix.utils.DLog;
import com.zennorix.widget.GridViewWithHeaderAndFooter;
import com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：聊天图片列表
 */
public class SingleChatImageGridListActivity extends GBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    /**
     * 数据库
     */
    private ChatMessageDBHelper chatMessageDBHelper;
    /**
     * 网格视图
     */
    private PullToRefreshGridViewWithHeaderAndFooter gv_chat_image;
    private TextView tv_count;
    private GroupChatImageGridViewAdapter groupChatImageGridViewAdapter;
    private String contactId = "";
    private String role = "";
    /**
     * Maximum number of images read from the database per page.
     */
    private int pageSize = 18;
    private List<GImage> chatImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_image_grid_view);
        // Extras must be read before initView, which builds the database helper from contactId and
        // role.
        getIntentData();
        initView();
        loadChatImage();
    }

    private void getIntentData() {
        contactId = getIntent().getExtras().getString("KEY_ID");//会话ID
        role = getIntent().getExtras().getString("KEY_ROLE");//会话类型
    }


    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("聊天图片");
        chatMessageDBHelper = new ChatMessageDBHelper(getActivity(), contactId, role);
        gv_chat_image = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.gv_chat_image);
        // Only a pull up from the end triggers a load, so onPullUpToRefresh is the paging path and
        // the pull-down handler is never needed.
        gv_chat_image.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv_chat_image.setOnRefreshListener(this);
        gv_chat_image.setOnItemClickListener(this);
        // The footer shows the running count of loaded images.
        View countView = LayoutInflater.from(getActivity()).inflate(R.layout.template_album_count, null);
        gv_chat_image.getRefreshableView().addFooterView(countView);
        tv_count = (TextView) countView.findViewById(R.id.tv_album_count);
        groupChatImageGridViewAdapter = new GroupChatImageGridViewAdapter(getActivity());
        groupChatImageGridViewAdapter.setData(chatImageList);
        gv_chat_image.setAdapter(groupChatImageGridViewAdapter);
    }

    private void loadChatImage() {
        long time;
        // The last loaded image's time is the cursor for the next page, and the first load starts
        // from now. For example, after 18 images the next call passes the 18th image's time and
        // asks for up to 18 more.
        if (chatImageList.size() > 0) {
            time = chatImageList.get(chatImageList.size() - 1).getTime();
        } else {
            time = System.currentTimeMillis();
        }
        chatImageList.addAll(chatMessageDBHelper.getChatImageList(time, pageSize));
        DLog.e(TAG, "chatImageList:" + chatImageList.size());
        // The count covers all loaded pages, not just the page read in this call.
        tv_count.setText(chatImageList.size() + "张");
        groupChatImageGridViewAdapter.notifyDataSetChanged();
        // The database read above returns directly, so the pull indicator can be ended here in the
        // same call.
        gv_chat_image.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        gv_chat_image.setRefreshing(true);
        loadChatImage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_GIMAGE", (ArrayList<GImage>) chatImageList);
        bundle.putInt("KEY_INDEX", position);
        // The tapped view is passed along with the loaded list and the position, so the pager
        // opens on the image that was touched.
        BigImagePagerActivity.startAction(getActivity(), chatImageList, position, view);
    }


}
