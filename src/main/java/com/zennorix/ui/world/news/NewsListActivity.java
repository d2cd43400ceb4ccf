/*
 * Shows a paged news list whose header carries today's date; onCreate starts with a refresh, and
 * each later page is requested with the creation time of the last shown item as its cursor.
 * mLastCreateTime holds the paging state: when it is empty, the arriving page replaces the adapter
 * contents; otherwise the page is appended after any leading item that repeats the last shown one
 * is dropped. Each page that arrives is also handed to NewsUpdateTask, and tapping an item opens
 * its article URL in a web view.
 */
package com.zennorix.ui.world.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.task.NewsUpdateTask;
import com.zennorix.ui.main.activity.WebViewActivity;
import com.zennorix.ui.world.news.adapter.NewsAdapter;
import com.zennorix.ui.world.news.bean.News;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class NewsListActivity extends GBaseActivity
        implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {
    private GRefreshListView grlv_news;
    private NewsAdapter mAdapter;
    /**
     * An empty string asks for the first page; otherwise it holds the last item's create time as
     * text.
     */
    private String mLastCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.news);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText(DateUtil.getStringByFormat(System.currentTimeMillis(), DateUtil.dateFormatYMDE));
        tv_rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        grlv_news = (GRefreshListView) findViewById(R.id.grlv_news);
        grlv_news.setOnLoadingListener(this);
        mAdapter = new NewsAdapter(this);
        mAdapter.setOnItemClickListener(this);
        grlv_news.setAdapter(mAdapter);

        // Starts the first load directly, since nothing else requests data at start-up.
        onRefresh();
    }

    private void requestNewsList() {
        GRequest.newsList(this, mLastCreateTime, "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                grlv_news.hideProgress(true);
                grlv_news.onLoadComplete();

                List<News> newses = JSON.parseArray(result.getData(), News.class);

                new NewsUpdateTask(getActivity(), new NewsUpdateTask.OnNewsDbLoadingListener() {
                    @Override
                    public void onSuccess() {
                    }
                }).execute(new List[]{newses});

                // 第一次请求新闻列表时，清空本地数据
                if (TextUtils.isEmpty(mLastCreateTime)){
                    mAdapter.clear();
                } else {
                    // 重复过滤
                    filterRepeat(newses);
                }
                mAdapter.addAll(newses);
            }

            @Override
            public void onError(String errorCode, String message) {
                grlv_news.hideProgress(true);
                grlv_news.onLoadComplete();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 重复过滤
     *
     * @param newses 数据集
     */
    private void filterRepeat(List<News> newses) {
        if (newses == null || newses.isEmpty()) {
            return;
        }

        // If the page begins with the item already at the end of the list, that item is dropped; a
        // list ending in id 42 with page [42, 43] keeps only [43].
        if (mAdapter.getLast().getNewsId() == newses.get(0).getNewsId()) {
            newses.remove(0);
        }
    }

    @Override
    public void onLoadMore() {
        // With an empty adapter the cursor falls back to empty, so a load-more then acts as a
        // first-page request and clears the adapter when the page arrives.
        if (mAdapter.getLast() != null) {
            mLastCreateTime = mAdapter.getLast().getTtCreateTime() + "";
        } else {
            mLastCreateTime = "";
        }
        requestNewsList();
    }

    @Override
    public void onRefresh() {
        mLastCreateTime = "";
        requestNewsList();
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
    public void onItemClick(View view, int position) {
        // Opens a web view titled with the news-detail string, showing the tapped item's article
        // URL.
        WebViewActivity.startAction(this, getString(R.string.news_detail), mAdapter.get(position).getArticleUrl());
    }
}
