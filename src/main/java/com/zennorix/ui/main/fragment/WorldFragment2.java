/*
 * Shows a paged article feed in a RecyclerView with pull-to-refresh and load-more. The feed is
 * either the general world list or, once a role type is picked from the title popup, a circle
 * list. Refresh and load-more both set the adapter's paging state first and then call the request
 * method for the current mode; its callback ends the refresh and load-more indicators and passes
 * the parsed page to the adapter. Local broadcasts received between onAttach and onDetach find an
 * item in infoBlockList by article id, change its praise, comment or collect state in place, and
 * redraw that row. The left icon's rotation animations switch between the title and a search box,
 * and when the header is shown every adapter position is one more than its list index.
 */
package com.zennorix.ui.main.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.main.activity.WorldSearchActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.WorldAdapter;
import com.zennorix.ui.world.widget.WorldPopupWindow;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.zennorix.widget.loadmore.LoadMoreRecycleViewContainer;
import com.zennorix.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.zennorix.widget.loadmore.LoadMoreRecyclerViewHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the refresh and load-more listener, the click listener for the top-bar views, and the
 * item click listener of the adapter.
 */
public class WorldFragment2 extends GBaseFragment implements GRefreshListView.OnLoadingListener,View.OnClickListener, ItemOnClickListener {

    private TextView tv_title;
    private EditText et_search;
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_back;
    private ImageView iv_edit;
    private View viewHeader;
    private View viewSearch;

    //刷新控件
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreRecycleViewContainer loadMore;
    private RecyclerView recyclerView;

    private WorldAdapter worldAdapter;
    private WorldPopupWindow worldPopupWindow;
    /**
     * Given to the adapter in initView; the item click and broadcast handlers read items from this
     * list by index.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();

    /**
     * True only while the search header is shown in the non-simple version; the position math in
     * onItemClick and the broadcast handlers uses it as an offset of one.
     */
    private boolean mExistHeader = false;
    /**
     * 加载更多的时候，如果真的有新的数据刷新 会清除掉旧的数据
     */
    private boolean bIsClearLastMore = false;

    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver, new String[]{
                "ACTION_ARTICLE_PRAISE_ADD",
                "ACTION_ARTICLE_PRAISE_DELETE",
                "ACTION_ARTICLE_COMMENT_ADD",
                "ACTION_ARTICLE_COMMENT_DELETE",
                "ACTION_COLLECT_ADD"});
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }

    /**
     * 本地广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id may be missing; each handler returns early on an empty id, and actions not
            // listed in the switch are ignored.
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
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads contentView, so this inflation must happen before initView is called.
        contentView = inflater.inflate(R.layout.activity_world3, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        // Only the non-simple version makes the title clickable and shows the down arrow.
        // setBounds is required because setCompoundDrawables draws the drawable using its bounds.
        if(!GCache.isSimpleVersion()){
            tv_title.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
        }
        viewHeader = contentView.findViewById(R.id.view_header);
        viewSearch = contentView.findViewById(R.id.ll_search);
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean hand = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hand = true;
                    KeyboardUtil.closeKeybord(et_search, getActivity());
                    String keyword = et_search.getText().toString();
                    // An empty keyword only shows a toast. A non-empty one clears the box before
                    // opening the search screen, so the box is empty when the user comes back.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUitl.showShort(getActivity(), "请输入关键字...");
                    } else {
                        et_search.setText("");
                        WorldSearchActivity.startAction(getActivity(), keyword);
                    }
                }
                return hand;
            }
        });
        iv_left = (ImageView) contentView.findViewById(R.id.iv_left);
        iv_right = (ImageView) contentView.findViewById(R.id.iv_right);
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_edit = (ImageView) contentView.findViewById(R.id.iv_edit);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        //刷新控件
        ptrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.ptrFrameLayout);
        loadMore = (LoadMoreRecycleViewContainer) contentView.findViewById(R.id.loadMore);
        loadMore.useDefaultFooter();
        // Does the same as onLoadMore: it resets the clear flag so the next page is added after
        // the current items.
        loadMore.setLoadMoreHandler(new LoadMoreRecyclerViewHandler() {
            @Override
            public void onLoadMore(LoadMoreRecyclerViewContainer loadMoreContainer) {
                bIsClearLastMore = false;
                worldAdapter.loadMorePaging();
                if (TextUtils.isEmpty(mRoleType)) {
                    requestWorldInfoList();
                } else {
                    requestCircleList(mRoleType);
                }
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the list is scrolled to its top and cannot
                // scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // The adapter is built before the animators and before the onRefresh call at the end,
        // because both load paths call worldAdapter methods.
        worldAdapter = new WorldAdapter(getActivity());
        worldAdapter.setData(infoBlockList);
        worldAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(worldAdapter);
        // Each animator rotates iv_left over 200 ms: 0 to 90 degrees opens search mode, and 90
        // back to 0 closes it.
        animatorRight90 = ObjectAnimator.ofFloat(iv_left, "rotation", 0, 90).setDuration(200);
        animatorLeft90 = ObjectAnimator.ofFloat(iv_left, "rotation", 90, 0).setDuration(200);
        animatorRight90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The header is switched only when the rotation ends. The field is then cleared,
                // the list scrolls to the top and the keyboard opens on the search box.
                switchHasHeaderView(true);
                et_search.setText("");
                recyclerView.scrollToPosition(0);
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
                // Closing does the reverse: it clears the box and hides the keyboard before
                // removing the header.
                et_search.setText("");
                recyclerView.scrollToPosition(0);
                KeyboardUtil.closeKeybord(et_search, getActivity());
                switchHasHeaderView(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        
        // Starts the first load. The adapter is still empty here, so onRefresh takes the
        // home-paging branch.
        onRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more must not clear the list, so the flag is reset before the adapter moves its
        // paging state forward.
        bIsClearLastMore = false;
        worldAdapter.loadMorePaging();
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // An empty adapter starts from the home page. Otherwise paging moves forward with the
        // clear flag set, so the world list response replaces the old items only if it contains
        // data. For example, with 20 items shown, an empty response leaves all 20, while 5 new
        // items clear the list before the 5 are passed on.
        if (worldAdapter.isEmpty()) {
            worldAdapter.homePaging();
        } else {
            bIsClearLastMore = true;
            worldAdapter.loadMorePaging();
        }
        // A null or empty mRoleType means the general world list; any other value requests the
        // circle list for that role.
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    /**
     * 请求世界列表
     */
    private void requestWorldInfoList() {
        // The paging id, time and direction come from the adapter's state, which homePaging or
        // loadMorePaging set just before this call. The world list also sends the adapter's last
        // create time.
        GRequest.articleWorldList(getActivity(),
                worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(),
                worldAdapter.getLastTtCreateTime(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Both callbacks stop the pull indicator first, so a failed request does
                        // not leave it spinning.
                        ptrFrameLayout.refreshComplete();
                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // This is evaluated before updatePagingData, so isEmpty reports the
                        // adapter as it was before this page arrived.
                        loadMore.loadMoreFinish(worldAdapter.isEmpty(), true);
                        // The old items are cleared only when the parsed page is non-null and
                        // non-empty, so an empty refresh keeps what is already shown.
                        if (bIsClearLastMore && articleDetailDatas != null && !articleDetailDatas.isEmpty()) {
                            worldAdapter.clear();
                        }
                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ptrFrameLayout.refreshComplete();
                        loadMore.loadMoreFinish(worldAdapter.isEmpty(), true);
                        ToastUitl.showShort(getActivity(), message);
                    }
                });
    }

    /**
     * 圈子列表
     */
    private void requestCircleList(String roleType) {
        GRequest.articleCircleList(getActivity(),
                roleType, worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Unlike the world list, this path never reads bIsClearLastMore, so a
                        // refresh passes its page to updatePagingData without clearing first.
                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        //保存文章到本地
                        new ArticleUpdateTask(getActivity(), new ArticleUpdateTask.OnArticleDbLoadingListener() {
                            @Override
                            public void onSuccess() {
                            }
                        }).execute(articleDetailDatas);
                        ptrFrameLayout.refreshComplete();
                        loadMore.loadMoreFinish(worldAdapter.isEmpty(), true);
                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ptrFrameLayout.refreshComplete();
                        loadMore.loadMoreFinish(worldAdapter.isEmpty(), true);
                        ToastUitl.showShort(getActivity(), message);
                    }
                });
    }

    private String mRoleType;
    private ObjectAnimator animatorLeft90;
    private ObjectAnimator animatorRight90;

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the fragment is hidden.
        if(isHidden()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                // A GONE title means switchHasHeaderView(true) has run and search mode is on, so
                // this click closes it; otherwise it opens it.
                if (tv_title.getVisibility() == View.GONE) {
                    //收起切换隐藏搜索
                    animatorLeft90.start();
                } else {
                    //展开切换显示搜索
                    animatorRight90.start();
                }
                break;
            case R.id.iv_right:
            // Both icons open the collect list with three empty arguments.
            case R.id.iv_edit:
                //打开收藏列表
                CollectListActivity.startAction(getActivity(), "", "", "");
                break;
            case R.id.tv_title:
                // The popup is created once and reused. Picking an entry sets the title and role
                // type, then empties the adapter so that onRefresh takes the home-paging branch
                // and loads the first page of the chosen list.
                if (worldPopupWindow == null) {
                    worldPopupWindow = new WorldPopupWindow(getActivity());
                    worldPopupWindow.setOnWorldPopupListener(new WorldPopupWindow.OnWorldPopupListener() {
                        @Override
                        public void onItemClick(String title, String roleType) {
                            tv_title.setText(title);
                            mRoleType = roleType;
                            worldAdapter.clear();
                            onRefresh();
                        }
                    });
                }
                worldPopupWindow.showAsDropDown(tv_title);
                break;
        }
    }

    /**
     * 切换头部header
     */
    private void switchHasHeaderView(boolean hasHeader) {
        // The title and search box are swapped in both versions, but the simple version forces
        // mExistHeader to false, so the adapter shows no header there and positions are not
        // shifted.
        mExistHeader = hasHeader;
        tv_title.setVisibility(hasHeader ? View.GONE : View.VISIBLE);
        et_search.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
        if (GCache.isSimpleVersion()) {
            mExistHeader = false;
        }
        worldAdapter.setVisibilityHeader(mExistHeader);
    }

    @Override
    public void onItemClick(View view, int position) {
        KeyboardUtil.closeKeybord(et_search, getActivity());
        // Turns the adapter position into a list index. For example, with the header shown,
        // position 3 reads infoBlockList index 2.
        ArticleDetailData articleDetail = infoBlockList.get(position - (mExistHeader ? 1 : 0));
        // Type "01" opens the talk detail screen; "02", "05" and "99" open the article web view;
        // any other type does nothing.
        switch (articleDetail.getInfoType()) {
            case "01":
                //跳转说说
                CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
                break;
            case "02":
            case "05":
            case "99":
                //跳转文章详情
                ArticleWebViewActivity.startAction(getActivity(), articleDetail, false);
                break;
        }
    }

    /**
     * 删除文章
     */
    public void articleDelete(String articleId) {
        // Removal is done by id in the adapter; this fragment keeps no index of its own.
        worldAdapter.removeById(articleId);
    }

    /**
     * 增加点赞数
     */
    private void addPraise(String infoId) {
        // Searches the list in order and changes only the first item whose id matches, so every
        // item must have a non-null id. The praise count goes up, the flag is set to 1, and the
        // row is redrawn with the header offset: a match at i = 4 with the header shown redraws
        // position 5.
        if (infoBlockList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = infoBlockList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addPraiseNum();
                articleDetailData.setPraiseFlag(1);
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * 减少点赞数
     */
    private void deletePraise(String infoId) {
        // The reverse of addPraise: it lowers the count, sets the flag to 0 and redraws the first
        // matching row.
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
     * 增加评论数
     */
    private void addComment(String infoId) {
        // Raises the comment count of the first matching item; the praise flag is left alone.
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
     * 减少评论数
     */
    private void deleteComment(String infoId) {
        // Lowers the comment count of the first matching item and redraws its row at the offset
        // position.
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
     * 增加收藏
     */
    private void addCollect(String infoId) {
        // Marks the first matching item as collected through setCollect; there is no broadcast
        // that undoes a collect here.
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
        // Scrolls smoothly to adapter position 0, which is the header when it is shown.
        recyclerView.smoothScrollToPosition(0);
    }
}
