/*
 * Shows one user's articles in a refreshable list, with an avatar and a blurred header background,
 * and keeps the list in step with article events broadcast elsewhere in the app. startAction
 * passes the user id as "KEY_ID", and onCreate reads it before initView, which needs it both to
 * decide whether the publish button appears and to request that user's list. Paging state lives in
 * the adapter: refresh resets it, load-more advances it, and each request reads its id, time and
 * orientation. One receiver handles six local actions: publish refreshes, delete removes an item,
 * and praise or comment events change counts on the matching item in place.
 */
package com.zennorix.ui.article.wemedia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.article.wemedia.adapter.WeMediaAdapter;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class WeMediaActivity2 extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    /**
     * Replaced by the "KEY_ID" extra in getIntentData before any other use.
     */
    private String targetUserId = "";

    /**
     * Entry point for opening this screen; it puts the user id under the same key that
     * getIntentData reads.
     */
    public static void startAction(Context context, String userId) {
        Intent intent = new Intent(context, WeMediaActivity2.class);
        intent.putExtra("KEY_ID", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wemedia2);
        // Must run before initView, which compares targetUserId with the signed-in id and requests
        // that user's articles.
        getIntentData();
        initView();
        // Registers the same mReceiver a second time, for the praise and comment actions; initView
        // already registered it for publish and delete.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_PRAISE_ADD",
                "ACTION_ARTICLE_PRAISE_DELETE", "ACTION_ARTICLE_COMMENT_ADD",
                "ACTION_ARTICLE_COMMENT_DELETE"});
    }

    private SimpleDraweeView sdv_photo;
    private SimpleDraweeView sdv_bg;
    private GRefreshListView grlv_article;
    private WeMediaAdapter mAdapter;

    private void initView() {
        // titleBar
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text13);
        findViewById(R.id.tv_right_title).setVisibility(View.GONE);
        // The publish button is only shown, and only given a click listener, when the target user
        // is the signed-in user.
        if (!GCache.getUserLoginInfo().getUserInfo().getUserId().equals(targetUserId)) {
            findViewById(R.id.tv_publish).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_publish).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_publish).setOnClickListener(this);
        }
        findViewById(R.id.tv_exit).setOnClickListener(this);
        // content
        sdv_photo = (SimpleDraweeView) findViewById(R.id.sdv_photo);
        sdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        // The header background comes from a fixed drawable passed through FglassUtil.
        FglassUtil.setAvatarBackgroundRes(sdv_bg, R.drawable.world_backgroud, 15);
        grlv_article = (GRefreshListView) findViewById(R.id.grlv_article);
        grlv_article.setGReshListViewBackgroudResource(R.drawable.selector_round_translate);
        grlv_article.setBackgroud(R.drawable.selector_round_translate);
        mAdapter = new WeMediaAdapter(this);
        mAdapter.setOnItemClickListener(this);
        grlv_article.setAdapter(mAdapter);
        grlv_article.setOnLoadingListener(this);
        // listener
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_ARTICLE_PUBLISH",
                "ACTION_ARTICLE_ARTICLE_DELETE"});
        // The first load uses whatever paging values the new adapter starts with.
        requestArticleList();
    }

    private void getIntentData() {
        // getExtras returns null for an intent with no extras, so this screen expects to be opened
        // with "KEY_ID", as startAction does.
        Bundle arguments = getIntent().getExtras();
        targetUserId = arguments.getString("KEY_ID");
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the base class tears down, so no broadcast reaches a
        // destroyed screen.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_publish:
                startActivity(new Intent(this, ExpressionActivity.class));
                break;
        }
    }

    private void requestArticleList() {
        // The adapter supplies the paging cursor, so onRefresh and onLoadMore set it up before
        // calling this method.
        GRequest.articlePersonalList(this, "02", targetUserId, mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Both outcomes stop the progress display and end the pull or load state, so the
                // list is never left waiting.
                grlv_article.hideProgress(true);
                grlv_article.onLoadComplete();
                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // The avatar comes from the first returned article's head photo; an empty batch
                // leaves the avatar as it was.
                if (articleDetailDatas != null && articleDetailDatas.size() > 0) {
                    sdv_photo.setImageURI(FrescoUtil.uriHttp(GImage.getSmallImageUrl(articleDetailDatas.get(0).getHeadPhoto())));
                }
                // Hands the fetched articles to ArticleUpdateTask, running in the background; the
                // completion callback does nothing.
                new ArticleUpdateTask(WeMediaActivity2.this, new ArticleUpdateTask.OnArticleDbLoadingListener() {
                    @Override
                    public void onSuccess() {
                    }
                }).execute(articleDetailDatas);
                // Only an empty or missing batch turns off load-more; a batch of any size, even a
                // short one, keeps it on.
                grlv_article.setHasMore(articleDetailDatas != null && !articleDetailDatas.isEmpty());
                // The adapter takes the batch and keeps the paging state that the next request
                // reads.
                mAdapter.updatePagingData(articleDetailDatas);
            }

            @Override
            public void onError(String errorCode, String message) {
                grlv_article.hideProgress(true);
                grlv_article.onLoadComplete();
                ToastUitl.showShort(WeMediaActivity2.this, message);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mAdapter.loadMorePaging();
        requestArticleList();
    }

    @Override
    public void onRefresh() {
        mAdapter.homePaging();
        requestArticleList();
    }

    @Override
    public void onItemClick(View view, int position) {
        ArticleDetailData articleDetail = mAdapter.get(position);
        // Type "01" opens the talk detail, "02" and "05" open the web view, and any other type
        // ignores the tap.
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

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ARTICLE_ARTICLE_PUBLISH")) {
                // A new publication reloads the list from the first page.
                onRefresh();
            } else if (intent.getAction().equals("ACTION_ARTICLE_ARTICLE_DELETE")) {
                // Deletion carries the article id under "KEY_DATA" instead, and only that item is
                // removed.
                mAdapter.removeById(intent.getStringExtra("KEY_DATA"));
            } else if (intent.getAction().equals("ACTION_ARTICLE_PRAISE_ADD")) {
                addPraise(intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
            } else if (intent.getAction().equals("ACTION_ARTICLE_PRAISE_DELETE")) {
                deletePraise(intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
            } else if (intent.getAction().equals("ACTION_ARTICLE_COMMENT_ADD")) {
                addComment(intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
            } else if (intent.getAction().equals("ACTION_ARTICLE_COMMENT_DELETE")) {
                deleteComment(intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
            }
        }
    };

    /***********************************************************************************************
     * updateStatus
     **********************************************************************************************/

    private void addPraise(final String infoId) {
        // Returns early for an empty id. The loop then stops at the first match; for example, a
        // match at index 3 raises its praise count by one, sets its flag to 1 and redraws only row
        // 3.
        if (mAdapter == null || TextUtils.isEmpty(infoId))
            return;
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mAdapter.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addPraiseNum();
                articleDetailData.setPraiseFlag(1);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Mirrors addPraise: the first matching item loses one praise and its flag goes back to 0.
     */
    private void deletePraise(final String infoId) {
        if (mAdapter == null || TextUtils.isEmpty(infoId))
            return;
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mAdapter.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subPraiseNum();
                articleDetailData.setPraiseFlag(0);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same scan as addPraise, but only the comment count rises; the praise flag is untouched.
     */
    private void addComment(final String infoId) {
        if (mAdapter == null || TextUtils.isEmpty(infoId))
            return;
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mAdapter.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addCommentNum();
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same scan: the first matching item loses one comment and only that row is redrawn.
     */
    private void deleteComment(final String infoId) {
        if (mAdapter == null || TextUtils.isEmpty(infoId))
            return;
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mAdapter.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subCommentNum();
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
