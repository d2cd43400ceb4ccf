/*
 * Shows a paged list of articles for the user id passed in the fragment arguments, loaded through
 * GRequest into an ArticleCircleAdapter that the GRefreshListView displays. The adapter holds the
 * paging cursor: refresh resets it and load-more advances it, and both then call
 * requestArticleList, whose response is fed back into the adapter and the list widget. A local
 * broadcast receiver, registered only while attached, either reloads the whole list or patches
 * comments, praises, pity entries and red envelopes in place. Comment and reply taps store their
 * target in the fragment's fields, which the reply screen and comment deletion read later.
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
 * Serves as the list's loading listener and the adapter's click and long-click listener, so user
 * actions on the list all route back into this class.
 */
public class CircleOtherFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemLongOnClickListener, ItemOnClickListener {

    /**
     * Set by the generated binder during ButterKnife.bind and set to null on unbind, so delayed
     * and network callbacks check it for null before touching the view.
     */
    @Bind(R.id.grlv_list)
    GRefreshListView grlvList;
    /**
     * Read from the arguments in onCreateView and sent with every list request.
     */
    private String mUserId;
    /**
     * Created in onCreateView; besides the items, it supplies the paging id, time and orientation
     * for each request.
     */
    private ArticleCircleAdapter mAdapter;

    /**
     * The user id is kept in the arguments bundle under KEY_ID, which onCreateView reads back,
     * rather than in a field.
     */
    public static CircleOtherFragment getInstance(String userId) {
        CircleOtherFragment f = new CircleOtherFragment();
        Bundle args = new Bundle();
        args.putString("KEY_ID", userId);
        f.setArguments(args);
        return f;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three publish actions reload the list from the first page instead of patching
            // it, and the return skips the switch below.
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH") || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL") ||
                    intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")) {
                onRefresh();
                return;
            }
            // Identifies the affected article for the comment, praise and pity cases; the grab
            // case reads it but does not pass it on.
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_COMMENT_ADD":
                    CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                    mAdapter.addComment(infoId, commentData);
                    break;
                case "ACTION_ARTICLE_COMMENT_DELETE":
                    String commentInfoId = intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                    mAdapter.removeComment(infoId, commentInfoId);
                    break;
                case "ACTION_ARTICLE_PRAISE_ADD":
                    PraiseData praiseData = intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                    mAdapter.addPraise(infoId, praiseData);
                    break;
                case "ACTION_ARTICLE_POOR_ADD":
                    PraiseData poorData = intent.getParcelableExtra("KEY_ARTICLE_POOR");
                    mAdapter.addPity(infoId, poorData);
                    break;
                // Only the parcelable ext data from KEY_DATA is handed to the adapter here.
                case "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB":
                    ArticleDetailData.ExtJson extJson = intent.getParcelableExtra("KEY_DATA");
                    mAdapter.updateRedEnvelope(extJson);
                    break;
            }
        }
    };


    /**
     * Registers for all eight actions the receiver handles; the cast requires the host activity to
     * be a GBaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {

        ((GBaseActivity) activity).registerLocalReceiver(mReceiver,
                new String[]{
                        "ACTION_ARTICLE_TALK_PUBLISH",
                        "ACTION_ARTICLE_COMMENT_ADD",
                        "ACTION_ARTICLE_COMMENT_DELETE",
                        "ACTION_ARTICLE_PRAISE_ADD",
                        "ACTION_ARTICLE_POOR_ADD",
                        "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL",
                        "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK",
                        "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB", });

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_list_self, null);
        ButterKnife.bind(this, view);
        // Must run after the arguments are set by getInstance; mUserId stays null otherwise.
        mUserId = getArguments().getString("KEY_ID");
        mAdapter = new ArticleCircleAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setIsShowData(true);
        grlvList.setAdapter(mAdapter);
        grlvList.setOnLoadingListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Installs the comment and reply handlers before the first load starts.
        initReply();
        // The first load is posted 200 ms later; if the view was destroyed meanwhile, grlvList is
        // null and the load is skipped.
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
        // Stops and releases the Player whenever the fragment pauses, so playback does not
        // continue off screen.
        Player.stop();
        Player.release();
        super.onPause();
    }


    @Override
    public void onLoadMore() {
        // Moving the adapter's cursor must come first, because requestArticleList reads the paging
        // values back from the adapter.
        mAdapter.loadMorePaging();
        requestArticleList();
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to the first page before requesting, for the same reason as in
        // onLoadMore.
        mAdapter.homeOrRefreshPaging();
        requestArticleList();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears grlvList after the view is torn down, which the null checks elsewhere rely on.
        ButterKnife.unbind(this);
    }

    public void scrollToTop() {
        // Does nothing while the view does not exist; otherwise asks the list widget to refresh
        // and jumps to the first row.
        if (grlvList != null) {
            grlvList.onRefresh();
            grlvList.getRecyclerView().scrollToPosition(0);
        }
    }

    public interface OnCircleBackListener {
        void onCircleBack();
    }


    @Override
    public void onItemClick(View view, int position) {
        // Info type chooses the screen: for example "01" or "08" opens the talk detail, "05" opens
        // the web view, and "06" or any unlisted type does nothing.
        ArticleDetailData articleDetail = mAdapter.get(position);
        switch (articleDetail.getInfoType()) {
            case "01":
            case "08":
                CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
                break;
            case "02":
            case "05":
            case "07":
                ArticleWebViewActivity.startAction(getActivity(), articleDetail);
                break;
            case "06":
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        final ArticleDetailData articleDetailData = mAdapter.get(position);
        // Only the current user's own posts get the delete dialog; long clicks on others' posts
        // are ignored.
        if (UserInfoUtil.isSelf(articleDetailData.getUserId())) {
            SingleChoseDialog.create(getActivity(), new String[]{"删除说说"}, Color.BLACK, new SingleChoseDialog.Action() {
                @Override
                public void onClickItem(int position) {
                    // The dialog has a single option, so the tapped position is not checked before
                    // deleting.
                    requestArticleDelete(articleDetailData.getArticleInfoId());
                }
            }).show();
        }

    }


    private void requestArticleList() {
        // Sends the user id with the adapter's current paging id, time and orientation; the
        // adapter's paging mode decides how the returned page is merged.
        GRequest.articleCircleSelfList(getActivity(), mUserId, mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The response may arrive after the view is destroyed, so it is dropped then.
                if (grlvList == null) {
                    return;
                }
                grlvList.hideProgress(true);
                // Parses the result data as an array of ArticleDetailData, then the adapter merges
                // it and the list widget gets the same page to update its status.
                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                mAdapter.updatePagingData(articleDetailDatas);
                grlvList.updateStatus(articleDetailDatas);
            }

            @Override
            public void onError(String errorCode, String message) {
                // On error only the progress is hidden; the adapter keeps the cursor it already
                // moved.
                if (grlvList != null) {
                    grlvList.hideProgress(true);
                }

            }
        });
    }


    /**
     * Shows a loading dialog before the request and dismisses it in both callbacks; the toast
     * shows the server's message either way.
     */
    private void requestArticleDelete(final String infoId) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...", false);
        GRequest.articleArticleDelete(getActivity(), infoId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // The post is removed locally by its info id only after the server reports
                // success.
                mAdapter.removeById(infoId);
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });

    }


    private void requestCommentDelete(final String commentInfoId) {
        // An empty or null comment id returns before any dialog or request.
        if (TextUtils.isEmpty(commentInfoId)) {
            return;
        }
        ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...", false);
        GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), "删除成功");
                // The article id comes from mArticleId, set by the last updateCommentParameter
                // call, which for an own-comment tap is that comment's target id.
                mAdapter.removeComment(mArticleId, commentInfoId);

            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), "删除失败");
            }
        });

    }


//    =============  评论 ====================


    /*评论值*/
    private static final int TAG_COMMENT = 0;
    /**
     * mTag holds one of these two values to mark whether the stored parameters came from a plain
     * comment or a reply.
     */
    private static final int TAG_REPLY = 1;
    /*@用户的JSON字符串*/
    String mAtUsersJson;
    /*评论说说的ID*/
    String mArticleId;
    /* 回复的用户 ID */
    String mToUserId;
    /*回复的用户昵称*/
    String mToUserNickname;
    /*回复别人评论的头像，没有则为空*/
    String mToUserHeadPhoto;
    /*父评论ID,如果是回复别人评论才用*/
    String mParentId;
    /**
     * Only written by updateCommentParameter in this class.
     */
    private int mTag;


    /**
     * Registers two handlers: one for taps on an existing comment and one for the comment action
     * on an article.
     */
    private void initReply() {

        // 回复别人的评论
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(CommentData comment) {
                // For a reply the article id is the comment's target id, the recipient is the
                // comment's author, and the parent id is the comment's own id.
                updateCommentParameter(comment.getAtUsersJson(), comment.getTargetId(), comment.getFromUserId(),
                        comment.getFromUserNickname(), comment.getCommentInfoId(), TAG_REPLY);
                // Tapping one's own comment offers deletion instead of a reply.
                if (UserInfoUtil.isSelf(comment.getFromUserId())) {
                    showDeleteCommentDialog(comment.getCommentInfoId());
                } else {
                    showCommentDialog(comment.getTargetId());
                }

            }
        });

        // 评论
        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atUsersJson, String articleId, String toUserId, String toUserName) {
                // Nickname and parent id are set to empty strings so a previous reply target is
                // not carried into a new top-level comment.
                updateCommentParameter(atUsersJson, articleId, toUserId, "", "", TAG_COMMENT);
                showCommentDialog(articleId);


            }

        });
    }

    /**
     * 更新评论参数
     *
     * @param atUsersJson
     * @param articleId
     * @param toUserId
     * @param toUserNickName
     * @param parentId
     * @param tag
     */
    private void updateCommentParameter(String atUsersJson, String articleId, String toUserId, String toUserNickName, String parentId, int tag) {
        // Every field is overwritten on each call, so nothing from an earlier comment or reply
        // survives.
        mAtUsersJson = atUsersJson;
        mArticleId = articleId;
        mToUserId = toUserId;
        mToUserNickname = toUserNickName;
        mParentId = parentId;
        mTag = tag;
    }

// =================== 评论弹窗===================


    private void showCommentDialog(String articleId) {
        // Passes the stored parent id, nickname and head photo; after a plain comment the first
        // two are empty strings.
        ArticleReplyActivity.startAction(getActivity(), articleId, mParentId, mToUserNickname, mToUserHeadPhoto);
    }


    /*判断 自己的评论*/
    private void showDeleteCommentDialog(final String commentInfoId) {
        // One-option dialog; choosing its only entry, index 0, starts the delete request.
        SingleChoseDialog.create(getActivity(), new String[]{"删除"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        requestCommentDelete(commentInfoId);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }
}
