/*
 * Lists articles matching the keyword given at launch, 20 per page, in a refreshable list.
 * onRefresh and onLoadMore set mPage and call requestArticleList, whose callback replaces the list
 * on page 1 and appends on later pages. A tapped row opens a screen chosen by its info type.
 */
package com.zennorix.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.WorldAdapter;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class WorldSearchActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    private String mKeyword;
    private final static String INTENT_KEYWORD = "INTENT_KEYWORD";

    private GRefreshListView grlv_article;
    private WorldAdapter mAdapter;
    /**
     * Current 1-based page. onRefresh sets it to 1, onLoadMore increases it, and a failed
     * load-more steps it back.
     */
    private int mPage;

    public static void startAction(Context context, String keyword) {
        Intent intent = new Intent(context, WorldSearchActivity.class);
        intent.putExtra(INTENT_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_world_search);

        mKeyword = getIntent().getStringExtra(INTENT_KEYWORD);

        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("搜索结果");
        findViewById(R.id.tv_right_title).setVisibility(View.GONE);

        grlv_article = (GRefreshListView) findViewById(R.id.grlv_article);
        mAdapter = new WorldAdapter(this);
        mAdapter.setOnItemClickListener(this);
        grlv_article.setAdapter(mAdapter);
        grlv_article.setOnLoadingListener(this);

        // Runs the first search as page 1.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void requestArticleList() {
        GRequest.articleWorldSearch(this, mKeyword, String.valueOf(mPage), "20", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                grlv_article.hideProgress(true);
                grlv_article.onLoadComplete();

                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // An empty page turns off further load-more; for example, a page 3 with no rows
                // leaves the list as it is and stops paging.
                grlv_article.setHasMore(!articleDetailDatas.isEmpty());
                if (mPage == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(articleDetailDatas);
            }

            @Override
            public void onError(String errorCode, String message) {
                grlv_article.hideProgress(true);
                grlv_article.onLoadComplete();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(WorldSearchActivity.this, message);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mPage++;
        requestArticleList();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        requestArticleList();
    }

    @Override
    public void onItemClick(View view, int position) {
        ArticleDetailData articleDetail = mAdapter.get(position);

        // Info type "01" opens the talk detail, and "02" or "05" opens the web view; any other
        // type does nothing.
        switch (articleDetail.getInfoType()) {
            case "01":
                CircleDetailTalkActivity.startAction(this, articleDetail);
                break;
            case "02":
            case "05":
                ArticleWebViewActivity.startAction(this, articleDetail);
                break;
        }
    }
}
