/*
 * Shows the logged-in user's own posts in a paged pull-to-refresh list, with a write button that
 * opens the publish screen. onRefresh resets the adapter's paging cursor to the first page and
 * onLoadMore advances it, and both then call requestArticleInfoList, which reads that cursor and
 * feeds the parsed results back into the adapter. A local broadcast receiver keeps the list in
 * step with other screens by refreshing it, patching one item, or removing one item. Opening a
 * post picks a detail screen from its info type.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.personaldetails.adapter.TalkAdapter;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

/**
 * 我的说说列表
 */

public class TalkListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    /**
     * Holds the loaded posts and the paging cursor (id, time, orientation) that every list request
     * reads, so its paging mode must be set before a request is sent.
     */
    private TalkAdapter talkAdapter;

    private GRefreshListView lv_list;
    private ImageView iv_empty;

    /**
     * A grab result replaces the ext data of the matching item, a new post reloads from the first
     * page, and a delete removes the item whose id is in the extra.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB": {
                    ArticleDetailData.ExtJson extJson = intent.getParcelableExtra("KEY_DATA");
                    updateRedEnvelope(extJson);
                    break;
                }

                case "ACTION_ARTICLE_TALK_PUBLISH":
                    onRefresh();
                    break;

                case "ACTION_ARTICLE_ARTICLE_DELETE":
                    String articleId = intent.getStringExtra("KEY_DATA");
                    removeArticle(articleId);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_talk_list);

        initView();

        // Registered for just these three actions and unregistered in onDestroy, so events
        // arriving after the screen is destroyed are not handled.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB",
                "ACTION_ARTICLE_TALK_PUBLISH", "ACTION_ARTICLE_ARTICLE_DELETE"});
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的说说");

        ImageView iv_right = findViewById(R.id.iv_more);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.ic_article_write);

        iv_empty = findViewById(R.id.iv_empty);
        lv_list = findViewById(R.id.lv_list);
        lv_list.setOnLoadingListener(this);

        talkAdapter = new TalkAdapter(this);
        talkAdapter.setOnItemClickListener(this);
        lv_list.setAdapter(talkAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_more:
                startActivity(new Intent(this, PublishTalkActivity2.class));
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Moving the cursor forward before the request makes the server return the page after the
        // items already loaded.
        talkAdapter.loadMorePaging();
        requestArticleInfoList();
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes isHome() true, which is what lets the response switch
        // the empty view.
        talkAdapter.homePaging();
        requestArticleInfoList();
    }

    private void requestArticleInfoList() {
        // Sends the current user's id together with the adapter's cursor; each response carries
        // one page as a JSON array of posts.
        GRequest.articlePersonalListWithPrivate(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId(),
                talkAdapter.getPagingId(), talkAdapter.getPagingTime(), talkAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                lv_list.hideProgress(true);
                lv_list.onLoadComplete();

                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);

                // Only the first page decides the empty state, so an empty later page leaves the
                // items already shown on screen.
                if (talkAdapter.isHome()) {
                    switchEmpty(articleDetailDatas == null || articleDetailDatas.isEmpty());
                }

                // A null or empty page ends paging through setHasMore(false); otherwise the page
                // is passed to the adapter.
                if (articleDetailDatas != null && !articleDetailDatas.isEmpty()) {
                    talkAdapter.updatePagingData(articleDetailDatas);
                    // This is always true here, because this branch only runs for a non-empty
                    // page.
                    lv_list.setHasMore(!articleDetailDatas.isEmpty());
                } else {
                    lv_list.setHasMore(false);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure only the progress is hidden; the list contents and the has-more flag
                // stay as they were.
                lv_list.hideProgress(true);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type "01" opens the circle talk detail, and "02", "05", "07" or "99" open the web view;
        // any other type, for example "03", does nothing.
        ArticleDetailData articleDetail = talkAdapter.get(position);

        if ("01".equals(articleDetail.getInfoType())) {
            CircleDetailTalkActivity.startAction(getActivity(), articleDetail);

        } else if ("02".equals(articleDetail.getInfoType())
                || "05".equals(articleDetail.getInfoType())
                || "99".equals(articleDetail.getInfoType())
                || "07".equals(articleDetail.getInfoType())) {
            ArticleWebViewActivity.startAction(getActivity(), articleDetail);
        }
    }

    /**
     * Finds the first item whose red-bag id matches the broadcast one, replaces its ext data and
     * redraws only that row; items with no ext data or no id are skipped.
     */
    public void updateRedEnvelope(ArticleDetailData.ExtJson extJson) {
        if (talkAdapter.isEmpty()) {
            return;
        }

        for (int i = 0; i < talkAdapter.size(); i++) {
            ArticleDetailData.ExtJson tmpExt = talkAdapter.get(i).getExtJson();
            // The broadcast id is compared with the item id's toString() form, so an item id of a
            // different type still matches when its text is the same.
            if (tmpExt != null && tmpExt.redBagId != null && extJson.redBagId != null && extJson.redBagId.equals(tmpExt.redBagId.toString())) {
                talkAdapter.get(i).setExtJson(extJson);
                // The row index given to the view is one greater than the data index i.
                talkAdapter.notifyItemChanged(i + 1);
                return;
            }
        }
    }

    /**
     * The list and the empty image are always opposite in visibility, so only one of them is shown
     * at a time.
     */
    private void switchEmpty(boolean isEmpty) {
        if (isEmpty) {
            lv_list.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            lv_list.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
        }
    }

    private void removeArticle(String articleId) {
        talkAdapter.removeById(articleId);
    }
}
