/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, loading pages from the server
 * and keeping loaded items current through local broadcasts. Refresh and load-more first move the
 * adapter's paging cursor; requestMineArticleList then sends that cursor and passes the parsed
 * page back to the adapter and the list view. Comment and reply taps from list rows arrive through
 * static listeners set in onViewCreated. Those listeners store the target post, user and parent
 * comment in shared fields, which the reply screen launch and comment deletion read afterwards.
 * Long-pressing one's own post offers to delete it. The broadcast receiver is active from attach
 * to detach.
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
 * Serves as the list's loading listener and as the adapter's click and long-click listener, so all
 * list events come back to this one object.
 */
public class CircleMinePublishFragment extends GBaseFragment implements
        GRefreshListView.OnLoadingListener, ItemLongOnClickListener,
        ItemOnClickListener {

    @Bind(R.id.grlv_list)
    GRefreshListView grlvList;

    private ArticleCircleAdapter mAdapter;
    /**
     * Read from the arguments in onCreateView and handed to the adapter. It stays false when no
     * arguments are set.
     */
    private boolean mIsShowData = false;


    /**
     * Reply target state filled by updateCommentParameter before the reply screen opens or a
     * comment is deleted. requestCommentDelete uses mArticleId to find the post whose comment it
     * removes.
     */
    String mAtUsersJson, mArticleId, mToUserId, mToUserNickname, mToUserHeadPhoto, mParentId;
    private int mTag;

    /**
     * Values stored in mTag to tell a top-level comment on a post from a reply to an existing
     * comment.
     */
    private static final int TAG_COMMENT = 0;
    private static final int TAG_REPLY = 1;

    /**
     * Only builds the fragment and stores the flag under KEY_DATA, where onCreateView reads it
     * back.
     */
    public static CircleMinePublishFragment startAction(Context fragmentOrActivity, boolean isShowData) {
        CircleMinePublishFragment fragment = new CircleMinePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_DATA", isShowData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three publish actions triggers a full reload from the first page. Every
            // other action is applied to the already loaded item with the matching info id,
            // without a network request.
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")) {
                onRefresh();
            } else {
                // The remaining actions identify the post by KEY_ARTICLE_INFO_ID, except the grab
                // action, which reads only its KEY_DATA extra.
                String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
                switch (intent.getAction()) {
                    case "ACTION_ARTICLE_COMMENT_DELETE":
                        String commentInfoId = intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                        mAdapter.removeComment(infoId, commentInfoId);
                        break;
                    case "ACTION_ARTICLE_COMMENT_ADD":
                        CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                        mAdapter.addComment(infoId, commentData);
                        break;
                    case "ACTION_ARTICLE_PRAISE_ADD":
                        PraiseData praiseData = intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                        mAdapter.addPraise(infoId, praiseData);
                        break;
                    case "ACTION_ARTICLE_POOR_ADD":
                        PraiseData poorData = intent.getParcelableExtra("KEY_ARTICLE_POOR");
                        mAdapter.addPity(infoId, poorData);
                        break;
                    case "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB":
                        ArticleDetailData.ExtJson data = intent.getParcelableExtra("KEY_DATA");
                        mAdapter.updateRedEnvelope(data);
                        break;
                }
            }
        }
    };

    /**
     * Registers all eight actions that the refresh check and the switch handle. The receiver is
     * removed in onDetach, so updates arrive only while attached. The host must be a
     * GBaseActivity, or the cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_TALK_PUBLISH", "ACTION_ARTICLE_COMMENT_ADD", "ACTION_ARTICLE_COMMENT_DELETE", "ACTION_ARTICLE_PRAISE_ADD", "ACTION_ARTICLE_POOR_ADD", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB"});
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view has to be bound before grlvList is used below.
        View view = inflater.inflate(R.layout.fragment_circle_list_self, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            mIsShowData = getArguments().getBoolean("KEY_DATA", false);
        }

        // The adapter holds both the items and the paging cursor, so it must exist before any
        // refresh runs.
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
        initReply();
        // The first load runs 200 ms later. If the view was destroyed in between, unbinding has
        // set grlvList to null and the load is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
        // The static player is stopped and released on every pause, not only when the fragment is
        // destroyed.
        Player.stop();
        Player.release();
        super.onPause();
    }

    @Override
    public void onLoadMore() {
        // The cursor must move before the request, because requestMineArticleList reads the paging
        // id, time and orientation from the adapter.
        mAdapter.loadMorePaging();
        requestMineArticleList();
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to the first page, then requests. The broadcast receiver also comes
        // through here for new posts.
        mAdapter.homeOrRefreshPaging();
        requestMineArticleList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls grlvList, which the delayed load and the list request callbacks check
        // before touching the view.
        ButterKnife.unbind(this);
    }

    public void scrollToTop() {
        if (grlvList != null) {
            // Starts the list's own refresh, then jumps the inner recycler view to position 0.
            // Does nothing once the view is unbound.
            grlvList.onRefresh();
            grlvList.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        ArticleDetailData articleDetail = mAdapter.get(position);

        // Types 01 and 08 open the talk detail screen, while 02, 05 and 07 open the web view
        // screen. Type 06 and any other type do nothing.
        switch (articleDetail.getInfoType()) {
            case "01":
            case "08":
                CircleDetailTalkActivity.startAction(this.getActivity(), articleDetail);
                break;
            case "02":
            case "05":
            case "07":
                ArticleWebViewActivity.startAction(this.getActivity(), articleDetail);
                break;
            case "06":
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        final ArticleDetailData articleDetailData = mAdapter.get(position);
        // Only the author's own posts offer deletion; a long press on anyone else's post does
        // nothing. The dialog has a single entry, so any click deletes.
        if (UserInfoUtil.isSelf(articleDetailData.getUserId())) {
            SingleChoseDialog.create(getActivity(), new String[]{"删除说说"}, Color.BLACK, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    requestArticleDelete(articleDetailData.getArticleInfoId());
                }
            }).show();
        }
    }

    private void requestMineArticleList() {
        // Sends the adapter's current cursor for the signed-in user. A success is ignored once the
        // fragment is detached or the view is unbound. Otherwise the parsed page goes to the
        // adapter, and the same list goes to the list view so it can set its status.
        GRequest.articleCircleSelfList(getActivity(), UserInfoUtil.getUserId(), mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult gResult) {
                if (!isDetached() && grlvList != null) {
                    grlvList.hideProgress(true);
                    List<ArticleDetailData> articleDetailDatas = JSON.parseArray(gResult.getData(), ArticleDetailData.class);
                    mAdapter.updatePagingData(articleDetailDatas);
                    grlvList.updateStatus(articleDetailDatas);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (grlvList != null) {
                    grlvList.hideProgress(true);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog. On success it shows the server's message and removes
     * the post with this id from the adapter; on failure it shows the error message. Both
     * callbacks call getActivity, so they expect the fragment to still be attached when the reply
     * arrives.
     */
    private void requestArticleDelete(final String infoId) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...", false);
        GRequest.articleArticleDelete(getActivity(), infoId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult gResult) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), gResult.getMsg());
                mAdapter.removeById(infoId);
            }

            @Override
            public void onError(String code, String msg) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), msg);
            }
        });
    }

    private void requestCommentDelete(final String commentInfoId) {
        // A null or empty id sends nothing. On success the comment is removed from the post stored
        // in mArticleId, which was set when the reply row was tapped.
        if (!TextUtils.isEmpty(commentInfoId)) {
            ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...", false);
            GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult gResult) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除成功");
                    mAdapter.removeComment(mArticleId, commentInfoId);
                }

                @Override
                public void onError(String code, String msg) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除失败");
                }
            });
        }
    }

    private void initReply() {
        // Stores the tapped comment's post, author and id as the reply target. One's own comment
        // opens the delete dialog, while another user's comment opens the reply screen for that
        // post.
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(CommentData commentData) {
                updateCommentParameter(commentData.getAtUsersJson(), commentData.getTargetId(),
                        commentData.getFromUserId(), commentData.getFromUserNickname(),
                        commentData.getCommentInfoId(), TAG_REPLY);

                if (UserInfoUtil.isSelf(commentData.getFromUserId())) {
                    showDeleteCommentDialog(commentData.getCommentInfoId());
                } else {
                    showCommentDialog(commentData.getTargetId());
                }
            }
        });
        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atUsersJson, String articleId, String toUserId, String toUserName) {
                // A top-level comment has no parent or nickname, so both are stored as empty
                // strings.
                updateCommentParameter(atUsersJson, articleId, toUserId, "", "", TAG_COMMENT);
                showCommentDialog(articleId);
            }
        });
    }


    /**
     * Overwrites every reply target field in one call, so values from an earlier tap never mix
     * with the new target.
     */
    private void updateCommentParameter(String atUsersJson, String articleId, String toUserId, String toNickname, String parentId, int tag) {
        this.mAtUsersJson = atUsersJson;
        this.mArticleId = articleId;
        this.mToUserId = toUserId;
        this.mToUserNickname = toNickname;
        this.mParentId = parentId;
        this.mTag = tag;
    }

    private void showCommentDialog(String articleId) {
        // Passes the parent id and nickname from the last updateCommentParameter call, so that
        // call must come first.
        ArticleReplyActivity.startAction(getActivity(), articleId, mParentId, mToUserNickname, mToUserHeadPhoto);
    }

    private void showDeleteCommentDialog(final String commentInfoId) {
        SingleChoseDialog.create(getActivity(), new String[]{"删除"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // The one-entry dialog only yields index 0, which deletes the comment.
                switch (position) {
                    case 0:
                        requestCommentDelete(commentInfoId);
                        break;
                }
            }
        }).show();
    }

    /**
     * Single-method callback with no arguments for a back event from the circle view.
     */
    public interface OnCircleBackListener {
        void onCircleBack();
    }
}
