/*
 * Shows a paged list of world articles, with a seek bar that picks a day up to one month back and
 * reloads the list from that day when released. Pull-to-refresh and load-more from the list widget
 * first move the adapter's paging state, then call requestWorldInfoList, or requestCircleList when
 * mRoleType is non-empty. Both request callbacks stop the widget's loading state and hand the
 * parsed rows to the adapter. bIsClearLastMore decides whether a successful world response
 * replaces the rows already shown. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, keeps the praise, comment and collect state of displayed articles in
 * step, shifting indices by one when a header is shown.
 */
package com.zennorix.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.WorldNewAdapter;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WorldNewActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {

    private RelativeLayout layout_back;
    private GRefreshListView grlv_list;
    /**
     * 头部
     */
    private SeekBar seekBar;
    private TextView tv_day, tv_month;
    /**
     * adapter&bean
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();
    /**
     * The broadcast handlers and onItemClick look rows up by index in infoBlockList, the list
     * handed to this adapter's setData.
     */
    private WorldNewAdapter worldAdapter;
    /**
     * While true, each adapter position is one more than the matching infoBlockList index; it is
     * assigned only in switchHasHeaderView.
     */
    private boolean mExistHeader = false;

    /**
     * When true, the next successful world response that contains rows clears the adapter before
     * adding them. It is set on refresh of a non-empty list and on seek-bar release, and reset
     * only by onLoadMore.
     */
    private boolean bIsClearLastMore = false;
    /**
     * Seconds in thirty days: 30 * 24 * 60 * 60 = 2,592,000, assigned in initView.
     */
    private long months;//一个月（秒）
    /**
     * Year, month and day parts from the last setTextViewDate call; onStopTrackingTouch reads all
     * three.
     */
    private String[] currentDate = {};
    /**
     * Stays empty until the seek bar is first released; while empty, requestWorldInfoList falls
     * back to the adapter's last create time.
     */
    private String createTime = "";
    /**
     * A non-empty value sends refresh and load-more to requestCircleList instead of the world
     * list.
     */
    private String mRoleType;//角色类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_new);
        initView();
        // These action names must match the cases in mReceiver's switch; the registration is
        // paired with unregisterLocalReceiver in onDestroy.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_PRAISE_ADD", "ACTION_ARTICLE_PRAISE_DELETE",
                "ACTION_ARTICLE_COMMENT_ADD", "ACTION_ARTICLE_COMMENT_DELETE", "ACTION_COLLECT_ADD"});
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initView() {
        months = 30 * 24 * 60 * 60;
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_month = (TextView) findViewById(R.id.tv_month);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);

        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        grlv_list.setOnLoadingListener(this);
        layout_back.setOnClickListener(this);
        grlv_list.setBackgroudColor(R.color.transparent);
        worldAdapter = new WorldNewAdapter(getActivity());
        worldAdapter.setData(infoBlockList);
        worldAdapter.setOnItemClickListener(this);
        grlv_list.setAdapter(worldAdapter);
        // Starts the first load through the list widget, then sets the date labels to the current
        // time in seconds.
        grlv_list.onRefresh();
        setTextViewDate(System.currentTimeMillis() / 1000);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 99 maps linearly onto that share of a month back; for example,
                // progress 50 gives 2,592,000 * 50 * 0.01 = 1,296,000 seconds, or 15 days. At 100,
                // progress % 100 is 0, so the separate branch below is needed to go back a full
                // month.
                double modulus = months * (progress % 100) * 0.01;
                if (progress == 100) {
                    setTextViewDate((System.currentTimeMillis() / 1000) - months);
                } else {
                    setTextViewDate((System.currentTimeMillis() / 1000) - (long) modulus);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar reloads from the displayed day and clears the old rows once a
                // non-empty response arrives.
                bIsClearLastMore = true;
                // Joins the displayed year, month and day with dashes, parses them with the same
                // format that produced them, and passes orientation -1 so the request does not
                // take the adapter's orientation.
                createTime = "" + DateUtil.getDatelongMills(DateUtil.dateFormatYMD, currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2]);
                requestWorldInfoList(createTime, -1);
            }
        });
    }

    private void setTextViewDate(long seconds) {
        // Seconds are turned into milliseconds, formatted and split on dashes, so the format must
        // yield three dash-separated parts: year, month, day.
        currentDate = DateUtil.getStringByFormat(1000 * seconds, DateUtil.dateFormatYMD).split("-");
        tv_day.setText(currentDate[2]);
        String month = currentDate[1];
        // Drops a leading zero, so month "03" is shown as "3" followed by 月.
        if (currentDate[1].startsWith("0")) {
            month = currentDate[1].substring(1);
        }
        tv_month.setText(month + "月");
    }

    @Override
    public void onLoadMore() {
        bIsClearLastMore = false;//为了本次加载显示而不情空
        // Paging has to move before the request, because requestWorldInfoList reads the adapter's
        // paging id, time and orientation.
        worldAdapter.loadMorePaging();
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList(createTime, 0);
        } else {
            requestCircleList(mRoleType);
        }
    }

    @Override
    public void onRefresh() {
        // The first load uses home paging. Later refreshes mark the next response to replace the
        // current rows.
        if (worldAdapter.isEmpty()) {
            worldAdapter.homePaging();
        } else {
            bIsClearLastMore = true;
            worldAdapter.refreshPaging();
        }
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList(createTime, 1);
        } else {
            requestCircleList(mRoleType);
        }
    }

    /**
     * 世界文章列表数据
     */
    private void requestWorldInfoList(String createTime1, int orientation) {

        // An empty createTime1 falls back to the create time of the adapter's last row.
        String createTime = TextUtils.isEmpty(createTime1) ? worldAdapter.getLastTtCreateTime() : createTime1;
        // Only -1, which the seek bar uses, passes through. The 0 and 1 sent by onLoadMore and
        // onRefresh are replaced by the adapter's paging orientation.
        int orientation1 = orientation == -1 ? orientation : worldAdapter.getPagingOrientation();
        GRequest.articleWorldList(getActivity(), worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(), orientation1, createTime,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // A null or empty page turns off further loading.
                        grlv_list.setHasMore(articleDetailDatas != null && !articleDetailDatas.isEmpty());
                        // Clearing needs rows in the response, so an empty result after a seek
                        // keeps the old rows. The flag is not reset here and stays in effect until
                        // the next load-more.
                        if (bIsClearLastMore && articleDetailDatas != null && !articleDetailDatas.isEmpty())
                            worldAdapter.clear();
                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();
                    }
                });

    }

    /**
     * 圈子列表数据
     */
    private void requestCircleList(String roleType) {
        GRequest.articleCircleList(getActivity(), roleType, worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(), worldAdapter.getPagingOrientation(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        // Unlike the world list, this path never clears the adapter; each page
                        // goes to updatePagingData.
                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        grlv_list.setHasMore(!articleDetailDatas.isEmpty());
                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            default:
        }
    }

    /**
     * The simple version of the app always forces the header off, whatever is passed; the adapter
     * gets the final value.
     */
    private void switchHasHeaderView(boolean hasHeader) {
        mExistHeader = hasHeader;
        if (GCache.isSimpleVersion()) {
            mExistHeader = false;
        }
        worldAdapter.setVisibilityHeader(mExistHeader);
    }

    /**
     * 点击列表
     *
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Removes the header offset to get the data index. Type "01" opens the talk detail, "02",
        // "05" and "99" open the web view, and any other type ignores the click.
        ArticleDetailData data = infoBlockList.get(position - (mExistHeader ? 1 : 0));
        switch (data.getInfoType()) {
            case "01":
                CircleDetailTalkActivity.startAction(getActivity(), data);
                break;
            case "02":
            case "05":
            case "99":
                ArticleWebViewActivity.startAction(getActivity(), data, false);
                break;
            default:
        }
    }


    /* **************************************** 删除世界文章 ************************************* */

    public void articleDelete(String articleId) {
        // Removes the row whose article id matches; no broadcast is involved.
        worldAdapter.removeById(articleId);
    }


    /**
     * Every handled action carries the article id in "KEY_ARTICLE_INFO_ID". Unknown actions are
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_PRAISE_ADD":
                    addPraise(infoId);
                    break;
                case "ACTION_ARTICLE_PRAISE_DELETE":
                    deletePraise(infoId);
                    break;
                case "ACTION_ARTICLE_COMMENT_ADD":
                    addComment(infoId);
                    break;
                case "ACTION_ARTICLE_COMMENT_DELETE":
                    deleteComment(infoId);
                    break;
                case "ACTION_COLLECT_ADD":
                    addCollect(infoId);
                    break;
                default:
                    break;
            }
        }
    };

    private void addPraise(String infoId) {
        // A null list or an empty id makes the call a no-op.
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addPraiseNum();
                articleDetailData.setPraiseFlag(1);
                // Only the first matching article is updated. The adapter position is one more
                // than the list index while the header is shown.
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Mirrors addPraise, lowering the count and clearing the praise flag on the first match only.
     */
    private void deletePraise(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subPraiseNum();
                articleDetailData.setPraiseFlag(0);
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Raises the comment count of the first article with this id and redraws it at its
     * header-adjusted position.
     */
    private void addComment(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addCommentNum();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Lowers the comment count of the first matching article. An id with no match changes nothing.
     */
    private void deleteComment(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subCommentNum();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Marks the first matching article as collected, then redraws that row.
     */
    private void addCollect(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.setCollect();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    public void scrollToTop() {
        // Does nothing before initView has found the list; otherwise it shows the progress
        // indicator and jumps to the first position.
        if (null != grlv_list) {
            grlv_list.showProgress();
            grlv_list.getRecyclerView().scrollToPosition(0);
        }

    }
}
