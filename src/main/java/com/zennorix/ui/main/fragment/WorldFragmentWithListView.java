/*
 * Shows a paged list of articles under a header of four tag shortcuts, with a title that opens a
 * popup to filter by role type and a search box revealed by rotating the left icon. onRefresh and
 * onLoadMore set the adapter's paging state and then fetch either the world list, when mRoleType
 * is empty, or the circle list for that role type; fastjson parses each response and the adapter
 * receives the items. A local broadcast receiver, registered in onAttach and removed in onDetach,
 * marks a listed article as collected. Tapping an item opens a circle detail screen or a web view,
 * chosen by its info type.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zennorix.ui.main.activity.GmallIndexActivity;
import com.zennorix.ui.main.activity.WorldSearchActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.ArticleAdapter;
import com.zennorix.ui.world.news.NewsListActivity;
import com.zennorix.ui.world.widget.WorldPopupWindow;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class WorldFragmentWithListView extends GBaseFragment implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener, AdapterView.OnItemClickListener {
    private View viewHeader;
    private View viewSearch;
    private TextView tv_title;
    private EditText et_search;

    private ListView listView;
    private ArticleAdapter worldAdapter;

    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_back;
    private ImageView iv_edit;

    private ObjectAnimator animatorRight90;
    private ObjectAnimator animatorLeft90;
    /**
     * Read by the single-argument onItemClick to subtract one from the tapped position; set by
     * switchHasHeaderView, which forces it back to false in the simple version.
     */
    private boolean mExistHeader = false;

    private WorldPopupWindow worldPopupWindow;
    private String mRoleType;

    /**
     * Set true by onRefresh when the list already has items, so that a non-empty world-list
     * response replaces the current items instead of adding to them; onLoadMore resets it to
     * false. Only the world-list path reads it, and nothing else resets it.
     */
    private boolean bIsClearLastMore = false;

    /**
     * Takes the article id from the intent and acts only on ACTION_COLLECT_ADD; any other action
     * is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_COLLECT_ADD":
                    addCollect(infoId);
                    break;
            }
        }
    };

    /**
     * The host activity is cast to GBaseActivity, so attaching to any other activity type throws
     * ClassCastException; registration happens before super.onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver, new String[]{
                "ACTION_COLLECT_ADD"
        });
        super.onAttach(activity);
    }

    /**
     * Unregisters the receiver that onAttach registered, through the same GBaseActivity cast.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is the inherited field that initView reads, so it must be assigned before
        // initView runs.
        contentView = inflater.inflate(R.layout.activity_world2, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        // Only outside the simple version does the title respond to clicks and show a down arrow.
        // setBounds is needed because setCompoundDrawables draws with the drawable's current
        // bounds instead of sizing it.
        if (!GCache.isSimpleVersion()) {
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
                // Only the IME search action is consumed (returns true); other actions return
                // false so the default editor handling still runs. An empty keyword shows a toast
                // and leaves the field as is; otherwise the field is cleared before the search
                // screen opens.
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

        iv_left = (ImageView) contentView.findViewById(R.id.iv_left);
        iv_right = (ImageView) contentView.findViewById(R.id.iv_right);
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_edit = (ImageView) contentView.findViewById(R.id.iv_edit);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.listView);

        // The tag header is inflated without a parent and added before setAdapter, because older
        // ListView versions reject addHeaderView after an adapter is set.
        View listViewHeader = View.inflate(getActivity(), R.layout.template_world_header_block_item3, null);
        listViewHeader.findViewById(R.id.tv_tag1).setOnClickListener(this);
        listViewHeader.findViewById(R.id.tv_tag2).setOnClickListener(this);
        listViewHeader.findViewById(R.id.tv_tag3).setOnClickListener(this);
        listViewHeader.findViewById(R.id.tv_tag4).setOnClickListener(this);

        listView.addHeaderView(listViewHeader);

        worldAdapter = new ArticleAdapter(getActivity());
        listView.setAdapter(worldAdapter);

        listView.setOnItemClickListener(this);

        // Two 200 ms rotations of iv_left: 0 to 90 degrees enters search mode, 90 to 0 leaves it.
        // Their end listeners do the actual mode switch.
        animatorRight90 = ObjectAnimator.ofFloat(iv_left, "rotation", 0f, 90f).setDuration(200);
        animatorLeft90 = ObjectAnimator.ofFloat(iv_left, "rotation", 90f, 0f).setDuration(200);

        animatorRight90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After the opening rotation the title is hidden and the search box shown, the
                // list scrolls to the top, and the box takes focus with the keyboard open.
                switchHasHeaderView(true);
                et_search.setText("");
                listView.smoothScrollToPosition(0);
                et_search.requestFocus();
                KeyboardUtil.openKeybord(et_search, getActivity());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorLeft90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The closing rotation clears the text and hides the keyboard before
                // switchHasHeaderView hides the search box and shows the title again.
                et_search.setText("");
                listView.smoothScrollToPosition(0);
                KeyboardUtil.closeKeybord(et_search, getActivity());
                switchHasHeaderView(false);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Initial load: the adapter is new and empty here, so onRefresh takes its homePaging
        // branch.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag makes the next world-list response append instead of replacing the
        // list.
        bIsClearLastMore = false;
        worldAdapter.loadMorePaging();
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    @Override
    public void onRefresh() {
        // An empty adapter starts from the home page. A non-empty one keeps load-more paging but
        // raises bIsClearLastMore so a non-empty world response replaces the shown items.
        if (worldAdapter.isEmpty()) {
            worldAdapter.homePaging();
        } else {
            bIsClearLastMore = true;
            worldAdapter.loadMorePaging();
        }
        if (TextUtils.isEmpty(mRoleType)) {
            requestWorldInfoList();
        } else {
            requestCircleList(mRoleType);
        }
    }

    private void requestWorldInfoList() {
        // Sends the adapter's paging id, time and orientation, plus the create time of the last
        // "99" article from getLastTtCreateTime.
        GRequest.articleWorldList(getActivity(), worldAdapter.getPagingId(),
                worldAdapter.getPagingTime(), worldAdapter.getPagingOrientation(), getLastTtCreateTime(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        List<ArticleDetailData> articleDetailDatas =
                                JSON.parseArray(result.getData(), ArticleDetailData.class);

                        // Clearing only when the response has items means a refresh that returns
                        // nothing keeps the current list on screen.
                        if (bIsClearLastMore && articleDetailDatas != null && !articleDetailDatas.isEmpty()) {
                            worldAdapter.clear();
                        }

                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    // Errors are ignored, so the list stays as it was.
                    @Override
                    public void onError(String errorCode, String message) {
                    }
                });
    }

    private void requestCircleList(String roleType) {
        GRequest.articleCircleList(getActivity(), roleType, worldAdapter.getPagingId(), worldAdapter.getPagingTime(),
                worldAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        List<ArticleDetailData> articleDetailDatas =
                                JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // Circle results are passed to ArticleUpdateTask with an empty completion
                        // callback, and the adapter is updated right after execute instead of
                        // inside that callback.
                        new ArticleUpdateTask(getActivity(), new ArticleUpdateTask.OnArticleDbLoadingListener() {
                            @Override
                            public void onSuccess() {

                            }
                        }).execute(articleDetailDatas);
                        worldAdapter.updatePagingData(articleDetailDatas);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the fragment is hidden.
        if (isHidden()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tag1:
                // Builds the mall page URL by replacing the {fromuid} placeholder in the
                // configured index page with the user's mall id, both read from GCache login info,
                // and passes it as KEY_URL.
                String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_indexPage().
                        replace("{fromuid}", String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId()));

                Intent intent2 = new Intent(getActivity(), GmallIndexActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("KEY_URL", url);
                intent2.putExtras(bundle2);
                startActivity(intent2);

                break;
            case R.id.tv_tag2:
                ToastUitl.showShort(getActivity(), "玩");
                break;
            case R.id.tv_tag3:
                ToastUitl.showShort(getActivity(), "逛");
                break;
            case R.id.tv_tag4:
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            case R.id.tv_title:
                // The popup is created once and reused. A selection sets the title, stores the
                // type in mRoleType and clears the adapter, so the following onRefresh takes the
                // homePaging branch and, for a non-empty type, calls requestCircleList.
                if (worldPopupWindow == null) {
                    worldPopupWindow = new WorldPopupWindow(getActivity());
                    worldPopupWindow.setOnWorldPopupListener(new WorldPopupWindow.OnWorldPopupListener() {
                        @Override
                        public void onItemClick(String title, String type) {
                            tv_title.setText(title);
                            mRoleType = type;
                            worldAdapter.clear();
                            onRefresh();
                        }

                    });
                }

                worldPopupWindow.showAsDropDown(tv_title);

                break;
            case R.id.iv_left:
                // A hidden title means search mode is showing, so the icon rotates back; otherwise
                // it rotates open.
                if (tv_title.getVisibility() == View.GONE) {
                    animatorLeft90.start();
                } else {
                    animatorRight90.start();
                }
                break;

            // Both icons open the collect list with three empty arguments.
            case R.id.iv_edit:
            case R.id.iv_right:
                CollectListActivity.startAction(getActivity(), "", "", "");
                break;

        }
    }

    /**
     * Switches between title and search box; mExistHeader records which is showing for the
     * single-argument onItemClick.
     */
    private void switchHasHeaderView(boolean hasHeader) {
        mExistHeader = hasHeader;
        tv_title.setVisibility(hasHeader ? View.GONE : View.VISIBLE);
        et_search.setVisibility(hasHeader ? View.VISIBLE : View.GONE);

        // In the simple version the flag is reset after the switch, so no position offset is ever
        // applied there.
        if (GCache.isSimpleVersion()) {
            mExistHeader = false;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        KeyboardUtil.closeKeybord(et_search, getActivity());
        // Example: with the search box showing, position 3 maps to adapter item 2; with the title
        // showing, position 3 stays item 3.
        int itemPosition = position - (mExistHeader ? 1 : 0);
        ArticleDetailData articleDetailData = worldAdapter.getItem(itemPosition);

        // "01" opens the circle detail screen; "02", "05" and "99" open the article web view; any
        // other type does nothing.
        switch (articleDetailData.getInfoType()) {
            case "01":   //圈子类型文章
                CircleDetailTalkActivity.startAction(getActivity(), articleDetailData);
                break;
            case "02":
            case "05":
            case "99":
                ArticleWebViewActivity.startAction(getActivity(), articleDetailData, false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtil.closeKeybord(et_search, getActivity());
        // ListView positions count header views too. With the one tag header, position 1 maps to
        // item 0, and a tap on the header gives -1 and returns early.
        int itemPosition = position - listView.getHeaderViewsCount();
        if (itemPosition < 0) {
            return;
        }
        ArticleDetailData articleDetailData = worldAdapter.getItem(itemPosition);

        switch (articleDetailData.getInfoType()) {
            case "01":   //圈子类型文章
                CircleDetailTalkActivity.startAction(getActivity(), articleDetailData);
                break;
            case "02":
            case "05":
            case "99":
                ArticleWebViewActivity.startAction(getActivity(), articleDetailData, false);
                break;
        }
    }

    public void articleDelete(String articleId) {

    }

    /**
     * Scans from the first item and stops at the first article whose id matches, marking it
     * collected and redrawing the list. An empty list or empty id returns at once, and no match
     * leaves everything unchanged.
     */
    private void addCollect(String infoId) {
        if (worldAdapter.isEmpty() || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = worldAdapter.size();
        int i = 0;
        while (i < count) {
            ArticleDetailData articleDetailData = worldAdapter.getItem(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.setCollect();
                worldAdapter.notifyDataSetChanged();
                return;
            }
            i++;
        }
    }

    /**
     * Position 0 is the tag header, so this scrolls all the way up.
     */
    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * 获取列表中最后一条99类型文章的createTime，用于翻页请求
     */
    public String getLastTtCreateTime() {
        // An empty list returns "" and home-orientation paging returns "0". Otherwise the scan
        // goes from the last item backward. Example: info types 01, 99, 02, 99 give the createTime
        // of index 3, and a list with no "99" item returns "".
        if (worldAdapter.isEmpty()) {
            return "";
        }
        if (worldAdapter.getPagingOrientation() == PagingModule.ORIENTATION_HOME) {
            return "0";
        }

        int nCount = worldAdapter.size();
        for (int i = nCount - 1; i >= 0; i--) {
            if ("99".equals(worldAdapter.getItem(i).getInfoType())) {
                return "" + worldAdapter.getItem(i).getCreateTime();
            }
        }

        return "";
    }

}
