/*
 * Shows a paged feed of articles in a GRefreshListView and keeps its rows in step with changes
 * made on other screens. Pull-to-refresh and load-more both set the adapter's paging state first
 * (homePaging or loadMorePaging). They then request either the general world list or, once a role
 * type is picked from the title popup, the circle list for that type, and each successful page
 * goes to updatePagingData. The left icon rotates to show or hide a search header, and while that
 * header shows, adapter positions run one ahead of infoBlockList indices. Local broadcasts
 * carrying an article id update praise, comment and collect state on the matching row in place.
 */
package com.zennorix.ui.main.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.WorldAdapter;
import com.zennorix.ui.world.widget.WorldPopupWindow;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页
 */

public class WorldActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {
    /**
     * Rows the list shows. initView hands them to the adapter with setData, and onItemClick and
     * the broadcast helpers read them by index.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();

    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_edit;
    private View viewHeader;
    private GRefreshListView grlv_list;
    private WorldAdapter worldAdapter;
    private View viewSearch;
    private EditText et_search;

    /**
     * Sets the one-row offset between adapter positions and infoBlockList indices. It is forced
     * false in the simple version even while the search box shows.
     */
    private boolean mExistHeader = false;//是否有搜索head布局
    /**
     * Set only by a pull-to-refresh on a non-empty list, which asks for the first page again; that
     * page replaces the old rows, and a failed refresh keeps them. It stays set until the next
     * onLoadMore.
     */
    private boolean bIsClearLastMore = false;//是否使用刷新的

    /**
     * Null or empty requests the world list; any other value requests the circle list for this
     * type. Only the title popup sets it.
     */
    private String mRoleType;

    /**
     * Rotate the left icon from 0 to 90 degrees and back, each over 200 ms. The search header is
     * shown or hidden when a rotation ends, not when it starts.
     */
    private ObjectAnimator animatorRight90;
    private ObjectAnimator animatorLeft90;
    private WorldPopupWindow worldPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world);
        initView();

        // Registered after initView, so the list and adapter exist before any broadcast reaches
        // the update helpers; onDestroy unregisters it.
        registerLocalReceiver(mReceiver, new String[]{
                "ACTION_ARTICLE_PRAISE_ADD",
                "ACTION_ARTICLE_PRAISE_DELETE",
                "ACTION_ARTICLE_COMMENT_ADD",
                "ACTION_ARTICLE_COMMENT_DELETE",
                "ACTION_COLLECT_ADD"
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // In the simple version the title gets no click listener and no arrow, so the popup never
        // opens, mRoleType stays unset and only the world list is requested.
        if(!GCache.isSimpleVersion()){
            tv_title.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
        }

        viewHeader = findViewById(R.id.view_header);
        viewSearch = findViewById(R.id.ll_search);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and get
                // their default handling. An empty keyword stays on this screen with a toast, and
                // a non-empty one clears the box before the search page opens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.closeKeybord(et_search, getActivity());
                    String keyword = et_search.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUitl.showShort(getActivity(), "请输入关键字...");
                    } else {
                        et_search.setText("");
                        WorldSearchActivity.startAction(getActivity(), keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);
        worldAdapter = new WorldAdapter(getActivity());
        // The adapter gets its data and click listener before it is attached to the list, and the
        // first onRefresh runs only after all of this is set up.
        worldAdapter.setData(infoBlockList);
        worldAdapter.setOnItemClickListener(this);

        grlv_list.setAdapter(worldAdapter);

        animatorRight90 = ObjectAnimator.ofFloat(iv_left, "rotation", 0, 90).setDuration(200);
        animatorLeft90 = ObjectAnimator.ofFloat(iv_left, "rotation", 90, 0).setDuration(200);
        animatorRight90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The header row is turned on before scrolling to position 0, so the scroll lands
                // on it before the search box takes focus and the keyboard.
                switchHasHeaderView(true);//显示搜索header
                et_search.setText("");
                grlv_list.getRecyclerView().scrollToPosition(0);
                et_search.requestFocus();
                KeyboardUtil.openKeybord(et_search, getActivity());

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorLeft90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the header is removed last, after the box is cleared, the list
                // scrolled up and the keyboard closed.
                et_search.setText("");
                grlv_list.getRecyclerView().scrollToPosition(0);
                KeyboardUtil.closeKeybord(et_search, getActivity());
                switchHasHeaderView(false);//隐藏搜索header
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //加载数据
        onRefresh();
    }

    /**
     * Clears the refresh flag so the coming page is added instead of replacing rows. Paging
     * advances before the request reads it.
     */
    @Override
    public void onLoadMore() {
        bIsClearLastMore = false;
        worldAdapter.loadMorePaging();
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    /**
     * Both branches reset the adapter to home paging and differ only in bIsClearLastMore, which is
     * set only when rows are already shown. On an empty list the flag keeps its previous value.
     */
    @Override
    public void onRefresh() {
        //当前数据集为空时,使用第一页的paging值请求
        //当前数据集不为空时,即在列表界面下拉刷新,请求成功后再清除旧数据
        if (worldAdapter.isEmpty()) {
            worldAdapter.homePaging();
        } else {//说明当前处于列表界面,而非完全刚启动进入该界面
            bIsClearLastMore = true;
            worldAdapter.homePaging();
        }

        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    /**
     * 动态（新闻等资讯）列表
     */
    private void requestWorldInfoList() {
        // Sends the adapter's current paging id, time and orientation plus the last create time.
        // These already reflect homePaging or loadMorePaging, because onRefresh and onLoadMore
        // change paging before calling here.
        GRequest.articleWorldList(getActivity(),
                worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(),
                worldAdapter.getLastTtCreateTime(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Both callbacks end the progress and loading state before anything else.
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // A null or empty page turns further loading off: a page of 0 rows sets
                        // hasMore to false, and a page of 20 rows sets it to true.
                        grlv_list.setHasMore(articleDetailDatas != null && !articleDetailDatas.isEmpty());
                        if (bIsClearLastMore) {
                            // Clearing waits for a non-empty page; with home paging,
                            // updatePagingData replaces the rows with an empty one as well.
                            if (articleDetailDatas != null && !articleDetailDatas.isEmpty()) {
                                worldAdapter.clear();
                            }
                        }

                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On failure the rows are left as they are.
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();
                    }
                });
    }

    /**
     * 按角色类型请求圈子列表
     */
    private void requestCircleList(String roleType) {
        // Sends the role type plus the same paging id, time and orientation as the world list,
        // without the last create time.
        GRequest.articleCircleList(getActivity(), roleType,
                worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // Unlike the world list, this page goes straight to updatePagingData
                        // without checking bIsClearLastMore.
                        grlv_list.setHasMore(articleDetailDatas != null && !articleDetailDatas.isEmpty());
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
            case R.id.tv_title:
                // The popup is built on the first tap and reused. Picking an item changes the
                // title and role type, then refreshes so the list reloads from the first page for
                // that type.
                if (worldPopupWindow == null) {
                    worldPopupWindow = new WorldPopupWindow(getActivity());
                    worldPopupWindow.setOnWorldPopupListener(new WorldPopupWindow.OnWorldPopupListener() {
                        @Override
                        public void onItemClick(String title, String type) {
                            tv_title.setText(title);
                            mRoleType = type;
                            onRefresh();
                        }
                    });
                }
                worldPopupWindow.showAsDropDown(tv_title);
                break;
            // Both icons open the same collect list with empty arguments.
            case R.id.iv_edit:
            case R.id.iv_right:
                //收藏页面
                CollectListActivity.startAction(getActivity(), "", "", "");
                break;
            // Title visibility shows the current state. GONE means the search box is showing, so
            // the icon rotates back and the header is hidden when that animation ends.
            case R.id.iv_left://搜索
                if(this.tv_title.getVisibility()==View.GONE){
                    this.animatorLeft90.start();
                }else{
                    this.animatorRight90.start();
                }
                break;
        }
    }

    /**
     * 是否显示搜索header
     *
     * @param bIsExist
     */
    private void switchHasHeaderView(boolean bIsExist) {
        // Title and search box visibility follow bIsExist in every version; the simple version
        // overrides only the adapter's header flag.
        mExistHeader = bIsExist;

        if (bIsExist) {
            tv_title.setVisibility(View.GONE);
            et_search.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            et_search.setVisibility(View.GONE);
        }
        //精简版不显示搜索header
        if(GCache.isSimpleVersion()) {
            mExistHeader = false;
        }
        worldAdapter.setVisibilityHeader(mExistHeader);
    }

    /**
     * 首页item条目点击
     *
     * @param position
     */
    @Override
    public void onItemClick(View v, int position) {
        KeyboardUtil.closeKeybord(et_search, getActivity());//关闭键盘
        // Removes the header row from the adapter position: with the header shown, position 3
        // reads index 2.
        ArticleDetailData articleDetail = infoBlockList.get((mExistHeader ? position - 1 : position));
        // Info type 01 opens the circle talk page; 02, 05 and 99 open the article web view; any
        // other type does nothing.
        switch (articleDetail.getInfoType()) {
            case "01"://圈子动态
                CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
                break;
            case "02":
            case "05":
            case "99":
                ArticleWebViewActivity.startAction(getActivity(),articleDetail,false);
                break;
            default:
                break;
        }
    }

    /**
     * 从列表中删除某篇文章
     *
     * @param articleId
     */
    public void articleDelete(String articleId) {
        // Row removal is delegated to the adapter's removeById with the given id.
        worldAdapter.removeById(articleId);
    }

    /**
     * 某条列表数据,增加了点赞数
     *
     * @param infoId
     */
    private void addPraise(String infoId) {
        // A null or empty id does nothing. Only the first row with a matching id changes: its
        // praise count goes up and its praise flag becomes 1. An id not in the list leaves every
        // row as it is.
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        for (int i = 0, count = infoBlockList.size(); i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addPraiseNum();
                articleDetailData.setPraiseFlag(1);
                // The adapter position is the list index plus one while the header is shown.
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * 某条列表数据,减少了点赞数
     *
     * @param infoId
     */
    private void deletePraise(String infoId) {
        // Mirror of addPraise: counts praise down and sets the flag back to 0 on the first
        // matching row.
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        for (int i = 0, count = infoBlockList.size(); i < count; i++) {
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
     * 某条列表数据,增加了评论数
     *
     * @param infoId
     */
    private void addComment(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        // Same first-match scan as addPraise; only the comment count rises.
        for (int i = 0, count = infoBlockList.size(); i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addCommentNum();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * 某条列表数据,删除了评论数
     *
     * @param infoId
     */
    private void deleteComment(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        // Same first-match scan, counting the comments down.
        for (int i = 0, count = infoBlockList.size(); i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subCommentNum();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * 某条列表数据,增加收藏状态
     *
     * @param infoId
     */
    private void addCollect(String infoId) {
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        // Marks the first matching row as collected; no action registered here removes a collect.
        for (int i = 0, count = infoBlockList.size(); i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.setCollect();
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * The id extra is read once, and the action picks the helper that applies it. An action
     * outside these cases has no effect.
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
            }
        }
    };

    /**
     * Does nothing before the list view exists; otherwise it shows the list's progress and jumps
     * to the first row.
     */
    public void scrollToTop() {
        if (this.grlv_list != null) {
            this.grlv_list.showProgress();
            this.grlv_list.getRecyclerView().scrollToPosition(0);
        }
    }
}
