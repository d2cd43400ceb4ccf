/*
 * Shows a paged, refreshable circle feed and keeps it current from local broadcasts and network
 * replies. onCreateView builds the adapter and wires the list. onViewCreated installs the reply
 * and comment handlers and starts the first load 200 ms later. Each refresh or load-more first
 * moves the adapter's paging cursor and then calls requestCircleList, whose result goes back into
 * the adapter. The receiver, registered in onAttach and removed in onDetach, edits comments,
 * praises, deletions and red-envelope state in place, while reply and comment taps keep their
 * target in shared fields that showCommentDialog and requestCommentDelete read later.
 */
package com.zennorix.ui.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.article.adapter.ArticleCircleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.BaseInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

/**
 * 自己的朋友圈列表
 */
public class CircleSelfFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemLongOnClickListener, ItemOnClickListener {
    /**
     * Set by the ViewBinder during ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so code that can run after the view is gone (the delayed runnable, request
     * callbacks, scrollToTop) checks it for null.
     */
    @Bind(R.id.grlv_list)
    GRefreshListView grlvList;

    /**
     * Holds the loaded posts and the paging cursor (id, time, orientation) that requestCircleList
     * sends with each request.
     */
    private ArticleCircleAdapter mAdapter;


    //++++++++++++++++++++回复+++++++++++++++++++++++
    private static final int TAG_COMMENT = 0;//评论
    /**
     * Stored in mTag by updateCommentParameter: TAG_COMMENT when a post itself is commented on,
     * TAG_REPLY when an existing comment is answered.
     */
    private static final int TAG_REPLY = 1; //回复评论
    /**
     * These target fields hold only the most recent tap and are overwritten together by
     * updateCommentParameter. showCommentDialog reads them later, and requestCommentDelete uses
     * mArticleId to find the post the deleted comment belongs to.
     */
    String mAtUsersJson;//@的成员们
    String mArticleId;//朋友圈信息id,即动态id
    String mToUserId;//评论目标人id(用户id)
    String mToUserNickname;//评论目标人昵称
    String mParentId;//父评论ID(文章评论或回复评论)
    String mToUserHeadPhoto;//被评论人的头像URL

    private int mTag;//标签，评论或回复评论

    /**
     * Read from the "KEY_DATA" argument in onCreateView and passed to the adapter; it stays false
     * when the fragment has no arguments.
     */
    private boolean mIsShowData = false;
    //++++++++++++++++++++回复+++++++++++++++++++++++

    public interface OnCircleBackListener {

        void onCircleBack();
    }


    //++++++++++++++++++++广播+++++++++++++++++++++++
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three publish actions carry no item data, so they reset paging and reload the
            // list from its first page instead of editing one item.
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")) {
                //说说发布、红包信息发布的接收
                onRefresh();
            } else {
                // Id of the post that the comment, praise and pity cases edit; the delete and
                // red-envelope cases read their own extras.
                String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");

                // Only the actions registered in onAttach arrive here, and any action without a
                // case below leaves the list unchanged.
                switch (intent.getAction()) {
                    case "ACTION_ARTICLE_COMMENT_ADD":
                        //评论
                        CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                        mAdapter.addComment(infoId, commentData);
                        break;
                    case "ACTION_ARTICLE_COMMENT_DELETE":
                        //删除评论
                        String commentInfoId = intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                        mAdapter.removeComment(infoId, commentInfoId);
                        break;
                    case "ACTION_ARTICLE_ARTICLE_DELETE":
                        //删除动态
                        String articleInfoId = intent.getStringExtra("KEY_DATA");
                        mAdapter.removeById(articleInfoId);
                        break;
                    case "ACTION_ARTICLE_PRAISE_ADD":
                        //赞
                        PraiseData praiseData = intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                        mAdapter.addPraise(infoId, praiseData);
                        break;
                    case "ACTION_ARTICLE_POOR_ADD":
                        //可怜
                        PraiseData poorData = intent.getParcelableExtra("KEY_ARTICLE_POOR");
                        mAdapter.addPity(infoId, poorData);
                        break;

                    case "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB":
                        //抢到红包
                        ArticleDetailData.ExtJson extJson = intent.getParcelableExtra("KEY_DATA");
                        // Only the ExtJson is passed; unlike the other cases, no post id goes to
                        // the adapter.
                        mAdapter.updateRedEnvelope(extJson);
                        break;

                }
            }

        }
    };
    //++++++++++++++++++++广播+++++++++++++++++++++++


    public static CircleSelfFragment startAction(boolean isShowData) {
        // The flag travels in the arguments Bundle, which Android keeps when it re-creates the
        // fragment, and onCreateView reads it back.
        CircleSelfFragment fragment = new CircleSelfFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_DATA", isShowData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 当前Fragment被附加到宿主Activity时调用，并绑定广播
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver, new String[]{
                "ACTION_ARTICLE_ARTICLE_DELETE", "ACTION_ARTICLE_TALK_PUBLISH",
                "ACTION_ARTICLE_COMMENT_ADD",
                "ACTION_ARTICLE_COMMENT_DELETE",
                "ACTION_ARTICLE_PRAISE_ADD", "ACTION_ARTICLE_POOR_ADD",
                "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB"
        });
        // Registration goes through a cast of the host, so the host activity must be a
        // GBaseActivity or this throws ClassCastException.
        super.onAttach(activity);
    }

    /**
     * 当前Fragment从宿主Activity中解绑时调用，并解绑广播
     */
    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        // Pairs with the registration in onAttach, so each attachment adds and removes the same
        // receiver instance.
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_list_self, null);
        // Binding fills grlvList, which the adapter wiring below needs before setAdapter is
        // called.
        ButterKnife.bind(this, view);


        if (getArguments() != null) {
            mIsShowData = getArguments().getBoolean("KEY_DATA", false);
        }

        // This fragment is the adapter's click and long-click listener and the list's loading
        // listener, so taps and pull gestures come back to onItemClick, onItemLongClick, onRefresh
        // and onLoadMore.
        mAdapter = new ArticleCircleAdapter(getActivity());
        mAdapter.setIsShowData(mIsShowData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        grlvList.setAdapter(mAdapter);
        grlvList.setOnLoadingListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs each time a view is created, so the handlers refer to this fragment's current
        // state.
        initReply();
        //延时异步查询
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was destroyed during the 200 ms delay, unbind has set grlvList to
                // null, and the first load is skipped.
                if (grlvList == null) {
                    return;
                }
                grlvList.showProgress();
                onRefresh();
            }
        }, 200);
    }

    @Override
    public void onPause() {
        // Player's static stop and then release run on every pause, before the superclass handles
        // it.
        Player.stop();
        Player.release();
        super.onPause();
    }



    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //   列表上拉加载、下拉刷新、滚动位置
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    @Override
    public void onLoadMore() {
        // The cursor must move first because requestCircleList reads the paging id, time and
        // orientation at call time; the other order would request the same page again.
        mAdapter.loadMorePaging();
        requestCircleList();
    }

    @Override
    public void onRefresh() {
        // homePaging resets the cursor to the first page before the same request path runs.
        mAdapter.homePaging();
        requestCircleList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, grlvList is null; the request callbacks and scrollToTop check for that.
        ButterKnife.unbind(this);

    }


    public void scrollToTop() {
        if (grlvList != null) {
            // Starts the list widget's own refresh and then jumps the RecyclerView to position 0;
            // it does nothing when no view is bound.
            grlvList.onRefresh();
            grlvList.getRecyclerView().scrollToPosition(0);
        }
    }



    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //   列表项点击、长按
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    @Override
    public void onItemClick(View view, int position) {
        ArticleDetailData articleDetail = mAdapter.get(position);
        // The info type string picks the screen: "01" and "08" open the talk detail, "02", "05"
        // and "07" open the web view, and "06" or any other value does nothing.
        switch (articleDetail.getInfoType()) {
            case "01":
            case "08":
                CircleDetailTalkActivity.startAction(getActivity(),articleDetail);
                break;
            case "02":
            case "05":
            case "07":
                ArticleWebViewActivity.startAction(getActivity(), articleDetail);
                break;
            case "06":
            default:
                break;

        }
    }


    @Override
    public void onItemLongClick(View view, int position) {
        final ArticleDetailData articleDetailData = mAdapter.get(position);
        // Only posts whose user id matches the current user get the delete menu; a long press on
        // any other post does nothing.
        if (UserInfoUtil.isSelf(articleDetailData.getUserId())) {
            SingleChoseDialog.create(getActivity(), new String[]{"删除说说"}, Color.BLACK, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    // The dialog has one entry, so any click deletes the post captured when the
                    // long press happened.
                    requestArticleDelete(articleDetailData.getArticleInfoId());
                }
            }).show();
        }

    }



    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //  请求网络
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 请求:个人朋友圈动态
     */
    private void requestCircleList() {

        // Paging arguments are read from the adapter when the request is made, so onRefresh or
        // onLoadMore must set the cursor first.
        GRequest.articleCircleListWithPrivate(getActivity(), mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<ArticleDetailData> articleList = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // The adapter is updated even if the view has gone; the list status is updated
                // only while grlvList is still bound.
                mAdapter.updatePagingData(articleList);
                if (grlvList != null) {
                    grlvList.updateStatus(articleList);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                if (grlvList != null) {
                    grlvList.hideProgress(true);
                }
            }
        });
    }

    /**
     * 请求:删除说说
     */
    private void requestArticleDelete(final String infoId) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...", false);
        // The loading dialog opened above is dismissed in both the success and the error callback.
        GRequest.articleArticleDelete(getActivity(), infoId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // The post is removed locally only after the server reports success, using the id
                // captured by the long press; the server's message is shown as a toast.
                mAdapter.removeById(infoId);
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 请求:删除评论
     */
    private void requestCommentDelete(final String commentInfoId) {
        // A null or empty comment id sends no request and opens no dialog.
        if (!TextUtils.isEmpty(commentInfoId)) {
            ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...", false);
            GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除成功");
                    // The post is located by mArticleId from the last reply tap; for replies that
                    // value is the comment's target id.
                    mAdapter.removeComment(mArticleId, commentInfoId);
                }

                @Override
                public void onError(String errorCode, String message) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除失败");
                }
            });
        }
    }


    /**
     * 初始化回复和评论,连续多次将会被覆盖
     */
    private void initReply() {
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(CommentData comment) {
                // For a reply, the comment's target id becomes the article id, its author becomes
                // the recipient, and its comment id becomes the parent.
                updateCommentParameter(comment.getAtUsersJson(), comment.getTargetId(), comment.getFromUserId(),
                        comment.getFromUserNickname(), comment.getCommentInfoId(), TAG_REPLY);

                // Tapping one's own comment offers deletion; tapping someone else's comment opens
                // the reply screen.
                if (UserInfoUtil.isSelf(comment.getFromUserId())) {
                    showDeleteCommentDialog(comment.getCommentInfoId());
                } else {
                    showCommentDialog(comment.getTargetId());
                }

            }
        });

        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atUsersJson, String articleId, String toUserId, String toUserName) {
                // Nickname and parent id are set to empty strings so the values from an earlier
                // reply do not reach showCommentDialog.
                updateCommentParameter(atUsersJson, articleId, toUserId, "", "", TAG_COMMENT);
                showCommentDialog(articleId);
            }
        });
    }

    /**
     * Overwrites every target field except the head photo in one step, so a tap never leaves a mix
     * of old and new target values.
     */
    private void updateCommentParameter(String atUsersJson, String articleId, String toUserId, String toUserNickName, String parentId, int tag) {
        mAtUsersJson = atUsersJson;
        mArticleId = articleId;
        mToUserId = toUserId;
        mToUserNickname = toUserNickName;
        mParentId = parentId;
        mTag = tag;
    }

    /**
     * 显示评论
     */
    private void showCommentDialog(String articleId) {
        // The article id comes from the argument, but the parent, nickname and photo come from
        // fields, so updateCommentParameter must run before this call.
        ArticleReplyActivity.startAction(getActivity(),articleId,mParentId,mToUserNickname,mToUserHeadPhoto);

    }


    /**
     * 删除评论
     */
    private void showDeleteCommentDialog(final String commentInfoId) {
        SingleChoseDialog.create(getActivity(), new String[]{"删除"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // The dialog has a single entry, so only position 0 can occur.
                switch (position) {
                    case 0:
                        //删除
                        requestCommentDelete(commentInfoId);
                        break;
                }
            }
        }).show();
    }


}
