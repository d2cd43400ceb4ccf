/*
 * Shows a scrolling feed of article entries, either the general stream or one sub-circle picked
 * from a drop-down under the title, and keeps loaded entries in step with changes broadcast from
 * elsewhere in the app. onCreateView builds the views and ends by calling onRefresh. onRefresh
 * picks a request from mRoleType and sends the adapter's paging cursor with it, and both response
 * callbacks end the loading state and hand the parsed page to the adapter. A local broadcast
 * receiver is registered in onAttach and removed in onDetach, and it patches the praise, comment
 * or collect state of one loaded entry in place. The left icon's rotation toggles a search box
 * that takes the title's place, and mExistHeader records whether the adapter shows an extra
 * leading header row, which shifts list indexes by one when they are mapped to adapter positions.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class WorldFragment extends GBaseFragment
        implements GRefreshListView.OnLoadingListener,
        View.OnClickListener,
        ItemOnClickListener {

    private TextView tv_title;//标题

    private View viewHeader;//header头
    private View viewSearch;//搜索布局
    private ImageView iv_left;//左图
    private ImageView iv_right;//右图
    private ImageView iv_back;//搜索返回图
    private ImageView iv_edit;//搜索编辑
    private EditText et_search;//搜索框

    private GRefreshListView grlv_list;
    private WorldAdapter worldAdapter;//适配器
    private WorldPopupWindow worldPopupWindow;

    /**
     * Entries handed to the adapter through setData in initView; the item-click and broadcast
     * handlers index into this list and turn the index into an adapter position by adding one
     * while mExistHeader is set.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();

    private ObjectAnimator animatorRight90;
    private ObjectAnimator animatorLeft90;

    /**
     * Empty or null selects the general feed request; any other value is sent to the sub-circle
     * request as its type. It is set only from the popup selection.
     */
    private String mRoleType;//筛选类型

    /**
     * True only while the search header is shown and the build is not the simple version; then
     * adapter position equals list index plus one, e.g. list index 2 is drawn at position 3.
     */
    private boolean mExistHeader = false;

    //标志位
    private boolean bIsClearLastMore = false;

    /**
     * The host must be a GBaseActivity or the cast throws; the receiver is registered before the
     * base class runs. Each of these five action strings must match a case in mReceiver to have
     * any effect.
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver, new String[]{
                "ACTION_ARTICLE_PRAISE_ADD",//资讯增加点赞
                "ACTION_ARTICLE_PRAISE_DELETE",//资讯取消点赞
                "ACTION_ARTICLE_COMMENT_ADD",//资讯增加评论
                "ACTION_ARTICLE_COMMENT_DELETE",//资讯删除评论
                "ACTION_COLLECT_ADD"//增加收藏
        });
        super.onAttach(activity);
    }


    /**
     * Pairs with onAttach, removing mReceiver through the same host activity before the base class
     * detaches.
     */
    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * contentView is the inherited field that initView searches for views, and initView also
     * starts the first load, so the feed begins loading as soon as the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.activity_world, container, false);
        initView();
        return contentView;
    }


    private void initView() {

        tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        // Only the full version makes the title clickable and gives it a down arrow, because a
        // title click opens the circle filter popup; the simple version keeps a plain title and so
        // never leaves the general feed.
        if (!GCache.isSimpleVersion()) {
            tv_title.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; left unset, the arrow would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
        }

        viewHeader = contentView.findViewById(R.id.view_header);
        viewSearch = contentView.findViewById(R.id.ll_search);

        et_search = (EditText) contentView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed; returning false for any other action leaves
                // it to the default editor handling.
                boolean rlt = false;
                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        //关闭键盘
                        KeyboardUtil.closeKeybord(et_search, getActivity());

                        String strSearch = et_search.getText().toString();
                        // An empty query only shows a prompt and stays on this screen; a non-empty
                        // one clears the box before opening the search page so the box is empty on
                        // return.
                        if (TextUtils.isEmpty(strSearch)) {

                            ToastUitl.showShort(getActivity(), "请输入关键字...");
                        } else {

                            //设置空字符串
                            et_search.setText("");

                            //携带关键字跳转到搜索页面
                            WorldSearchActivity.startAction(getActivity(), strSearch);
                        }

                        // Reported as handled for the search action whether or not a query was
                        // actually sent.
                        rlt = true;
                        break;

                    default:
                        break;
                }
                return rlt;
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

        grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);

        worldAdapter = new WorldAdapter(getActivity());
        worldAdapter.setData(infoBlockList);
        worldAdapter.setOnItemClickListener(this);
        grlv_list.setAdapter(worldAdapter);


        // Both animate the same rotation property of iv_left over 200 ms, one from 0 to 90 degrees
        // and the other back to 0, so the icon's angle shows whether the search box is open.
        animatorRight90 = ObjectAnimator.ofFloat(iv_left, "rotation", new float[]{0, 90}).setDuration(200);
        animatorLeft90 = ObjectAnimator.ofFloat(iv_left, "rotation", new float[]{90, 0}).setDuration(200);

        // Opening takes effect only when the rotation ends: the header switch comes first so
        // et_search is visible, then the text is cleared, the list returns to the top, and focus
        // is requested before the keyboard is opened for et_search.
        animatorRight90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //切换顶部
                switchHasHeaderView(true);

                //设置空字符串
                et_search.setText("");

                //滚动到顶部
                grlv_list.getRecyclerView().scrollToPosition(0);

                //设置焦点并打开键盘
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

        // Closing reverses the order: text is cleared and the keyboard closed while et_search is
        // still visible, and only then does the layout switch back to the title.
        animatorLeft90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //设置空字符串
                et_search.setText("");

                //滚动到顶部
                grlv_list.getRecyclerView().scrollToPosition(0);

                //关闭键盘
                KeyboardUtil.closeKeybord(et_search, getActivity());

                //切换顶部
                switchHasHeaderView(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        //刷新
        onRefresh();
    }


    /**
     * Appends the next page from the adapter's cursor; the flag is reset so the general-feed
     * response is added to the loaded entries rather than replacing them.
     */
    @Override
    public void onLoadMore() {

        bIsClearLastMore = false;
        worldAdapter.loadMorePaging();

        if (TextUtils.isEmpty(mRoleType)) {

            //动态请求
            requestWorldInfoList();
        } else {
            //子圈增加请求
            requestCircleList(mRoleType);
        }
    }

    /**
     * With nothing loaded the adapter starts from its first page via homePaging; otherwise it
     * moves the cursor with loadMorePaging and sets bIsClearLastMore so a non-empty general-feed
     * result replaces the current entries. Which request runs depends only on mRoleType.
     */
    @Override
    public void onRefresh() {

        if (worldAdapter.isEmpty()) {
            worldAdapter.homePaging();
        } else {
            bIsClearLastMore = true;
            worldAdapter.loadMorePaging();
        }

        if (TextUtils.isEmpty(mRoleType)) {

            //动态请求
            requestWorldInfoList();
        } else {
            //子圈增加请求
            requestCircleList(mRoleType);
        }
    }

    /**
     * 请求信息流
     */
    private void requestWorldInfoList() {
        // Sends the adapter's paging id, time, orientation and last creation time; the callback
        // reads bIsClearLastMore at response time, the flag shared with onRefresh and onLoadMore.
        GRequest.articleWorldList(getActivity(),
                worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(),
                worldAdapter.getLastTtCreateTime(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult gResult) {

                        //进度条隐藏
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        // This local list shadows the field of the same name and may be null,
                        // which the checks below treat the same as an empty page.
                        List<ArticleDetailData> infoBlockList = JSON.parseArray(gResult.getData(), ArticleDetailData.class);

                        //设置更多
                        grlv_list.setHasMore(infoBlockList != null && !infoBlockList.isEmpty());

                        //清楚更新前的数据
                        if (bIsClearLastMore && infoBlockList != null && !infoBlockList.isEmpty()) {
                            // Old entries are dropped only when a refresh brings at least one new
                            // entry, so an empty refresh keeps the current list: 20 entries shown
                            // and a refresh returning 0 leaves all 20 shown and marks no more
                            // pages.
                            worldAdapter.clear();
                        }

                        //更新数据
                        worldAdapter.updatePagingData(infoBlockList);
                    }

                    @Override
                    public void onError(String code, String error) {

                        //进度条隐藏
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();
                    }
                });
    }


    /**
     * 子圈请求
     *
     * @param roleType 子圈请求分类
     */
    private void requestCircleList(String roleType) {
        // Unlike the general feed, this request sends no last creation time, and its callback
        // never reads bIsClearLastMore, so every page it returns goes straight to updatePagingData
        // without clearing first.
        GRequest.articleCircleList(getActivity(),
                roleType,
                worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult gResult) {

                        //进度条隐藏
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();

                        List<ArticleDetailData> infoBlockList = JSON.parseArray(gResult.getData(), ArticleDetailData.class);

                        //设置更多
                        grlv_list.setHasMore(infoBlockList != null && !infoBlockList.isEmpty());

                        //更新数据
                        worldAdapter.updatePagingData(infoBlockList);
                    }

                    @Override
                    public void onError(String code, String error) {

                        //进度条隐藏
                        grlv_list.hideProgress(true);
                        grlv_list.onLoadComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored while this fragment is hidden.
        if (isHidden()) {
            return;
        }

        switch (v.getId()) {

            case R.id.tv_title:

                // The popup is built once and reused; its listener sets the chosen title and type,
                // clears the adapter, then calls onRefresh, which checks worldAdapter.isEmpty() to
                // choose its paging mode.
                if (worldPopupWindow == null) {

                    worldPopupWindow = new WorldPopupWindow(getActivity());
                    worldPopupWindow.setOnWorldPopupListener(new WorldPopupWindow.OnWorldPopupListener() {
                        @Override
                        public void onItemClick(String title, String type) {

                            tv_title.setText(title);
                            WorldFragment.this.mRoleType = type;
                            worldAdapter.clear();

                            //刷新数据
                            onRefresh();
                        }
                    });
                }
                worldPopupWindow.showAsDropDown(tv_title);
                break;

            case R.id.iv_left:


                //切换搜索效果
                if (tv_title.getVisibility() == View.GONE) {
                    animatorLeft90.start();

                } else {
                    animatorRight90.start();
                }
                break;

            // Both the right icon and the edit icon open the collect list with three empty string
            // arguments.
            case R.id.iv_right:
            case R.id.iv_edit://收藏列表
                CollectListActivity.startAction(getActivity(), "", "", "");
                break;
        }
    }

    /**
     * 根据搜索是否展示切换布局
     *
     * @param hasSearchView 是否搜索显示
     */
    private void switchHasHeaderView(boolean hasSearchView) {

        mExistHeader = hasSearchView;

        tv_title.setVisibility(hasSearchView ? View.GONE : View.VISIBLE);
        et_search.setVisibility(hasSearchView ? View.VISIBLE : View.GONE);

        // The simple version never shows the adapter header, so mExistHeader is forced false after
        // the visibility switch and list indexes then map to positions one to one.
        if (GCache.isSimpleVersion()) {
            mExistHeader = false;
        }
        worldAdapter.setVisibilityHeader(mExistHeader);
    }

    @Override
    public void onItemClick(View view, int position) {

        //关闭键盘
        KeyboardUtil.closeKeybord(et_search, getActivity());

        // Click positions count the header row when it is shown, so one is subtracted: with the
        // header, position 1 is list index 0; without it, position 1 is list index 1.
        ArticleDetailData articleDetailData = infoBlockList.get(position - (mExistHeader ? 1 : 0));

        // Type 01 opens the circle talk detail; 02, 05 and 99 open the article web page; any other
        // type does nothing.
        switch (articleDetailData.getInfoType()) {

            case "01":
                //跳转个人圈下动态详情
                CircleDetailTalkActivity.startAction(getActivity(), articleDetailData);
                break;

            case "02":
            case "05":
            case "99":

                //H5文章
                ArticleWebViewActivity.startAction(getActivity(), articleDetailData, false);
                break;
        }
    }

    /**
     * 删除某一条数据
     *
     * @param articleId 删除数据id
     */
    public void articleDelete(String articleId) {

        // Public entry for outside callers; removal by id is left entirely to the adapter, while
        // the broadcast handlers below edit entries of infoBlockList here.
        worldAdapter.removeById(articleId);
    }

    /**
     * 增加点赞
     *
     * @param articleInfoId
     */
    private void addPraise(String articleInfoId) {

        // Each broadcast handler returns at once on an empty or null id, stops at the first entry
        // whose id matches, and redraws only that row at its list index, plus one while the header
        // is shown.
        if (infoBlockList == null || TextUtils.isEmpty(articleInfoId)) {
            return;
        }

        final int size = infoBlockList.size();
        for (int i = 0; i < size; i++) {

            final ArticleDetailData data = infoBlockList.get(i);
            if (data.getArticleInfoId().equals(articleInfoId)) {

                //添加点赞数
                data.addPraiseNum();

                //设置点赞状态
                data.setPraiseFlag(1);

                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);

                break;
            }
        }
    }

    /**
     * 取消点赞
     *
     * @param articleInfoId
     */
    private void deletePraise(String articleInfoId) {

        if (infoBlockList == null || TextUtils.isEmpty(articleInfoId)) {
            return;
        }

        final int size = infoBlockList.size();
        for (int i = 0; i < size; i++) {

            final ArticleDetailData data = infoBlockList.get(i);
            if (data.getArticleInfoId().equals(articleInfoId)) {

                // Undoes addPraise for the same entry: one less praise and the praise flag back to
                // 0.
                data.subPraiseNum();

                //设置点赞状态
                data.setPraiseFlag(0);

                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 增加评论数
     *
     * @param articleInfoId
     */
    private void addComment(String articleInfoId) {

        if (infoBlockList == null || TextUtils.isEmpty(articleInfoId)) {
            return;
        }

        final int size = infoBlockList.size();
        for (int i = 0; i < size; i++) {

            final ArticleDetailData data = infoBlockList.get(i);
            if (data.getArticleInfoId().equals(articleInfoId)) {

                //添加评论数
                data.addCommentNum();

                // Only the matching row is redrawn, so the count change shows without reloading
                // the page.
                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);

                break;
            }
        }
    }

    /**
     * 删除评论数
     *
     * @param articleInfoId
     */
    private void deleteComment(String articleInfoId) {

        if (infoBlockList == null || TextUtils.isEmpty(articleInfoId)) {
            return;
        }
        final int size = infoBlockList.size();
        for (int i = 0; i < size; i++) {

            final ArticleDetailData data = infoBlockList.get(i);
            if (data.getArticleInfoId().equals(articleInfoId)) {

                // Lowers the comment count of the first matching entry only; other entries are not
                // searched after the match.
                data.subCommentNum();

                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 增加一个收藏
     *
     * @param articleInfoId
     */
    private void addCollect(String articleInfoId) {
        if (infoBlockList == null || TextUtils.isEmpty(articleInfoId)) {
            return;
        }
        final int size = infoBlockList.size();
        for (int i = 0; i < size; i++) {

            final ArticleDetailData data = infoBlockList.get(i);
            if (data.getArticleInfoId().equals(articleInfoId)) {

                // Marks the first matching entry as collected; there is no matching handler here
                // for removing a collect.
                data.setCollect();

                worldAdapter.notifyItemChanged(mExistHeader ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * 业务广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // The article id comes from the extra KEY_ARTICLE_INFO_ID and is passed unchecked; each
        // handler does its own empty check, and any action without a case is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {

            String articleId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");

            switch (intent.getAction()) {

                //资讯增加点赞
                case "ACTION_ARTICLE_PRAISE_ADD":
                    addPraise(articleId);

                    break;

                //资讯取消点赞
                case "ACTION_ARTICLE_PRAISE_DELETE":
                    deletePraise(articleId);
                    break;

                //资讯增加评论
                case "ACTION_ARTICLE_COMMENT_ADD":
                    addComment(articleId);
                    break;

                //资讯删除评论
                case "ACTION_ARTICLE_COMMENT_DELETE":
                    deleteComment(articleId);
                    break;

                //增加一个收藏
                case "ACTION_COLLECT_ADD":
                    addCollect(articleId);
                    break;
            }
        }
    };

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {

        // grlv_list is null until onCreateView has run, so an earlier call does nothing; otherwise
        // the progress indicator is shown and the list jumps to the first row.
        if (grlv_list != null) {

            grlv_list.showProgress();
            grlv_list.getRecyclerView().scrollToPosition(0);
        }
    }
}
