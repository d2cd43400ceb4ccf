/*
 * Shows a paged list of circle articles for one role: the rows live in mList, and CircleAdapter
 * renders them. Pull-to-refresh and load-more first update mPagingModule from mList and then
 * request a page. The network callback posts the result to mHandler, which parses it, hands it to
 * ArticleUpdateTask and then puts it at the front or the end of mList, depending on whether the
 * paging state is a refresh. A local broadcast receiver, registered while the fragment is
 * attached, patches praise and comment counts in place or removes a deleted article. Tapping an
 * item opens a detail screen chosen by the item's info type.
 */
package com.zennorix.ui.world.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Role;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.adapter.CircleAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check for the non-default constructor is silenced here. A fragment rebuilt through the
 * empty constructor takes role back from its saved state, and requestCircleInfoList reads it.
 */
@SuppressLint("ValidFragment")
public class CircleFragment extends GBaseFragment
        implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {
    /**
     * The module number of this role is sent with every list request; when the fragment is
     * recreated, the role comes back from the saved state under KEY_ROLE.
     */
    private Role role;
    private GRefreshListView lv_list;
    private CircleAdapter mAdapter;
    /**
     * One backing list shared with the adapter through setData, so the page merges and count
     * patches below appear once the adapter is notified.
     */
    private List<ArticleDetailData> mList = new ArrayList<>();
    /**
     * Holds the paging cursor (id, time, orientation) that each request sends; it is updated from
     * mList just before each refresh or load-more request.
     */
    private PagingModule mPagingModule = new PagingModule();

    public CircleFragment() {
    }

    public CircleFragment(Role role) {
        this.role = role;
    }

    /**
     * Registers for the five article actions before super.onAttach, and onDetach unregisters the
     * same receiver, so updates arrive only while the fragment is attached; the host must be a
     * GBaseActivity or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver,
                new String[]{"ACTION_ARTICLE_PRAISE_ADD", "ACTION_ARTICLE_PRAISE_DELETE",
                        "ACTION_ARTICLE_COMMENT_ADD", "ACTION_ARTICLE_COMMENT_DELETE",
                        "ACTION_ARTICLE_ARTICLE_DELETE"});
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            role = savedInstanceState.getParcelable("KEY_ROLE");
        }
        // The inflated view is kept across view re-creation; on later calls it is reused, but
        // first removed from its old parent, because the framework throws when it adds a view that
        // still has a parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_circle, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_ROLE", role);
    }

    /**
     * Wires the list and adapter once per inflation and shows the progress indicator; no request
     * is made here, so the first page comes through the list's loading callbacks.
     */
    private void initView() {
        lv_list = (GRefreshListView) contentView.findViewById(R.id.lv_list);
        lv_list.setOnLoadingListener(this);
        mAdapter = new CircleAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        lv_list.setAdapter(mAdapter);
        lv_list.showProgress();
    }

    /**
     * Info type "01" opens the talk detail screen, and "02" or "05" open the article web view; a
     * tap on any other type does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        ArticleDetailData articleDetail = mList.get(position);
        switch (articleDetail.getInfoType()) {
            case "01": // 说说
                CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
                break;
            case "02":
            case "05":
                ArticleWebViewActivity.startAction(getActivity(), articleDetail);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The paging state is moved from the current list before the request, so the request carries
     * the cursor of the list's edge.
     */
    @Override
    public void onLoadMore() {
        mPagingModule.loadMore(mList);
        requestCircleInfoList();
    }

    @Override
    public void onRefresh() {
        mPagingModule.refresh(mList);
        requestCircleInfoList();
    }

    /**
     * role must already be set, by the constructor or from saved state; results are passed through
     * mHandler rather than touching views from the callback.
     */
    private void requestCircleInfoList() {
        GRequest.articleCircleList(getActivity(), role.getModuleNumber(),
                mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        Message msg = new Message();
                        msg.what = 1000;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        mHandler.sendEmptyMessage(1001);
                    }
                });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so list and adapter updates
     * run there; code 1000 carries a GResult and 1001 marks a failed request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    GResult result = (GResult) msg.obj;

                    lv_list.hideProgress(true);
                    lv_list.onLoadComplete();

                    List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);

                    new ArticleUpdateTask(getActivity(), new ArticleUpdateTask.OnArticleDbLoadingListener() {
                        @Override
                        public void onSuccess() {
                        }
                    }).execute(new List[]{articleDetailDatas});

                    // A null parse result turns off load-more and leaves the list and adapter
                    // unchanged.
                    if (articleDetailDatas == null) {
                        lv_list.setHasMore(false);
                        return;
                    }

                    // A refresh puts the new page in front, and a load-more appends it; with [A,
                    // B] shown, a refresh page [X] gives [X, A, B], while a load-more page [C]
                    // gives [A, B, C].
                    if (mPagingModule.isRefresh()) {
                        mList.addAll(0, articleDetailDatas);
                    } else {
                        mList.addAll(articleDetailDatas);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1001:
                    // On error the list is left as it was and only the progress indicator is
                    // hidden.
                    lv_list.hideProgress(true);
                    break;
            }
        }
    };


    /**
     * 资讯相关广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The praise and comment actions name the article by KEY_ARTICLE_INFO_ID, while the
            // delete action reads its id from KEY_DATA instead.
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_PRAISE_ADD": // 增加点赞
                    addPraise(infoId);
                    break;
                case "ACTION_ARTICLE_PRAISE_DELETE": // 删除点赞
                    deletePraise(infoId);
                    break;
                case "ACTION_ARTICLE_COMMENT_ADD": // 增加评论
                    addComment(infoId);
                    break;
                case "ACTION_ARTICLE_COMMENT_DELETE": // 删除评论
                    deleteComment(infoId);
                    break;
                case "ACTION_ARTICLE_ARTICLE_DELETE": // 删除资讯
                    mAdapter.removeById(intent.getStringExtra("KEY_DATA"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加点赞数量
     *
     * @param infoId 资讯ID
     */
    private void addPraise(String infoId) {
        // An empty id is ignored; only the first article whose id matches is changed, and only its
        // row is redrawn, while no match changes nothing; the three methods below follow the same
        // pattern.
        if (mList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addPraiseNum();
                articleDetailData.setPraiseFlag(1);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 删除点赞数量
     *
     * @param infoId 资讯ID
     */
    private void deletePraise(String infoId) {
        // Mirror of addPraise: lowers the praise count and sets the praise flag back to 0.
        if (mList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subPraiseNum();
                articleDetailData.setPraiseFlag(0);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 添加评论数量
     *
     * @param infoId 资讯ID
     */
    private void addComment(String infoId) {
        // Only the comment count changes; the praise flag is left alone.
        if (mList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.addCommentNum();
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 删除评论数量
     *
     * @param infoId 资讯ID
     */
    private void deleteComment(String infoId) {
        if (mList == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = mList.get(i);
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.subCommentNum();
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
