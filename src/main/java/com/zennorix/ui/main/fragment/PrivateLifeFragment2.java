/*
 * Shows one user's private feed page: a paged list of posts with their comments, praises, pity
 * marks and browse counts. Each page from the circle-list request is parsed into infoBlockList,
 * which the adapter also holds, and is saved to the local database through ArticleUpdateTask.
 * Local broadcasts, and the results of comment, delete and reply requests, find a post by its
 * article id in that shared list, change it, and notify the adapter. Adapter positions run one
 * ahead of list indices, so every list-to-adapter hop adds or subtracts one. Comment state lives
 * in the m-prefixed fields and must be set by updateCommentParameter before a comment request is
 * sent.
 */
package com.zennorix.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.adapter.CircleInfoBlockAdapter;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.BaseInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ArticleReplyActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.zennorix.widget.resizeview.OnResizeListener;
import com.zennorix.widget.resizeview.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-> 私人界面 模拟朋友圈
 */
public class PrivateLifeFragment2 extends GBaseFragment implements GRefreshListView.OnLoadingListener,
        ItemOnClickListener, ArticleItemHead.OnArticleContentMoreListener, ItemLongOnClickListener {
    private ResizeRelativeLayout rrl_root;
    private GRefreshListView grlv_list;

    /**
     * Built once in initView and handed infoBlockList, so later changes through the adapter and
     * direct edits of the list both act on the same data.
     */
    private CircleInfoBlockAdapter privateLifeAdapter;
    /**
     * Created with the fragment and never replaced, so the null checks in the update methods never
     * fire for this field.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();

    /**
     * Starts empty rather than null, so the adapter gets a string even when no arguments were
     * given.
     */
    private String mUserId = "";
    private String mUserName;
    private String mUserSex;
    private String mUserAvatar;
    private String mUserCity;
    private String mUserDesc;
    /**
     * Paging cursor: home() marks a first-page reload and loadMore(list) moves the cursor from the
     * current list, and requestCircleInfoList reads its id, time and orientation.
     */
    private PagingModule mPagingModule = new PagingModule();

    /************************************** 评论 ****************************************/
    String mAtUsersJson;
    /**
     * Id of the post being commented on; it is also the key used later to add or remove the
     * comment in infoBlockList.
     */
    String mInfoId;
    /**
     * Empty for a top-level comment; for a reply it holds the id of the comment being answered.
     */
    String mParentId;
    String mToUid;
    String mToUserNickname;
    String mToUserHeadPhoto;
    private ReplyDialog mReplyDialog;
    private static final int TAG_COMMENT = 0;
    private static final int TAG_REPLY = 1;
    /**
     * Holds TAG_COMMENT or TAG_REPLY, whichever updateCommentParameter stored last.
     */
    private int mTag;

    private ReplyDialog.OnReplySendListener mReplySendListener = new ReplyDialog.OnReplySendListener() {
        @Override
        public void onSend(String infoId, String message) {
            // The infoId argument is ignored; requestComment sends to mInfoId, so the comment
            // parameters must already be set.
            requestComment(message);
        }
    };

    /**********************************************************************************/
    @Override
    public void onAttach(Activity activity) {
        /* 监听评论和点赞广播 */
        ((GBaseActivity) activity).registerLocalReceiver(mReceiver,
                new String[]{"ACTION_ARTICLE_COMMENT_ADD",
                        "ACTION_ARTICLE_COMMENT_DELETE",
                        "ACTION_ARTICLE_PRAISE_ADD",
                        "ACTION_ARTICLE_POOR_ADD",
                        "ACTION_ARTICLE_BROWN_NUM_UPDATE",
                });
        // The receiver is registered before super.onAttach and is unregistered in onDetach, so
        // updates arrive only while the fragment is attached to its activity.
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        ((GBaseActivity) getActivity()).unregisterLocalReceiver(mReceiver);
        // Unregisters before super.onDetach, while getActivity() still returns the host activity
        // that is needed for the cast.
        super.onDetach();
    }

    /**
     * 调用实例
     */
    public static PrivateLifeFragment2 getInstance(String userId, String userName, String userSex, String userAvatar,
                                                   String userCity, String userDesc) {
        // Packs the user's profile into arguments so that onCreateView can read them back,
        // including after the fragment is recreated.
        PrivateLifeFragment2 fragment = new PrivateLifeFragment2();
        Bundle args = new Bundle();
        args.putString("KEY_ID", userId);
        args.putString("KEY_NICK_NAME", userName);
        args.putString("KEY_SEX", userSex);
        args.putString("KEY_CITY", userCity);
        args.putString("KEY_DESC", userDesc);
        args.putString("KEY_HEAD_PHOTO", userAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again on every onCreateView, but the adapter copies them only the
        // first time, when the view is built.
        if (getArguments() != null) {
            mUserId = getArguments().getString("KEY_ID");
            mUserName = getArguments().getString("KEY_NICK_NAME");
            mUserSex = getArguments().getString("KEY_SEX");
            mUserAvatar = getArguments().getString("KEY_HEAD_PHOTO");
            mUserCity = getArguments().getString("KEY_CITY");
            mUserDesc = getArguments().getString("KEY_DESC");
        }
        // The inflated view is kept across view recreation, so initView and initReply run only
        // once for each fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_private_life2, container, false);
            initView();
            initReply();
        } else {
            // A cached view may still be attached to its old container, and Android throws if a
            // view with a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }


    /**
     * Shared between the resize layout and the adapter: the adapter reports the tapped item's
     * bottom, and the resize callback uses that value to scroll.
     */
    private CustomOnResizeListener mResizeListener = new CustomOnResizeListener();

    //自定义事件
    public class CustomOnResizeListener implements OnResizeListener,
            OnCommentPositionListener {
        private int position;
        private int itemBottomPos;

        @Override
        @SuppressLint("NewApi")
        public void OnResize(int w, int h, int oldw, int oldh) {
            if (null != mReplyDialog) {
                // A height drop is taken as the keyboard opening. For example, with itemBottomPos
                // 1500, oldh 1800, h 1000 and a dialog 100 tall, the scroll is 1500 - 800 - 100 =
                // 600 px, which lifts the item above the keyboard and dialog.
                if (oldh > h) {
                    //高度变小表示键盘弹起，差值为键盘的高度
                    int hSub = itemBottomPos - (oldh - h) - mReplyDialog.getHeight();
                    grlv_list.getRecyclerView().smoothScrollBy(0, hSub);
                }
            }
        }

        @Override
        public void onSetPosition(int pos, int itemDis) {
            // Stored only for OnResize; position is kept but not read in this class.
            this.position = pos;
            itemBottomPos = itemDis;
        }

        @Override
        @SuppressLint("NewApi")
        public void OnLayout(boolean changed, int left, int top, int right,
                             int bottom) {
        }

    }

    private void initView() {
        rrl_root = (ResizeRelativeLayout) contentView.findViewById(R.id.rrl_root);
        // Must be set before any keyboard resize happens, or the list will not scroll to the
        // tapped item.
        rrl_root.setOnResizeListener(mResizeListener);

        grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);

        // The adapter also receives the profile data, presumably for the extra row at adapter
        // position 0 that the one-position offsets point to.
        privateLifeAdapter = new CircleInfoBlockAdapter(getActivity(), mUserId, mUserName, mUserSex, mUserAvatar
                , mUserCity, mUserDesc);
        privateLifeAdapter.setOnItemClickListener(this);
        privateLifeAdapter.setOnItemLongClickListener(this);
        privateLifeAdapter.setOnPositionListener(mResizeListener);
        privateLifeAdapter.setData(infoBlockList);
        privateLifeAdapter.setOnArticleContentMoreListener(this);
        grlv_list.setAdapter(privateLifeAdapter);

        // The progress indicator stays until a list request finishes, whether it succeeds or
        // fails.
        grlv_list.showProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells other local receivers to hide the control bar whenever this fragment's view is
        // torn down.
        Intent intent = new Intent("ACTION_CONTROL_BTN_LAYOUT_HIDE");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CONTROL_BAR", "VALUE_CANCEL_BROADCAST");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /********************************* 列表加载 ***********************************/

    @Override
    public void onLoadMore() {
        // The cursor is moved from the current list contents, so it must run before the request,
        // which reads the cursor.
        mPagingModule.loadMore(infoBlockList);
        requestCircleInfoList();
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to the first page; on success the list is cleared and replaced.
        mPagingModule.home();
        requestCircleInfoList();
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Subtracts one because adapter position 0 is not a post; position 1 maps to
        // infoBlockList.get(0).
        ArticleDetailData articleDetail = infoBlockList.get(postion - 1);
        // Type "01" opens the talk detail page; "02", "05" and "07" open the web article; "06" and
        // any other type do nothing.
        switch (articleDetail.getInfoType()) {
            case "01":
                CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
                break;
            case "02":
            case "05":
            case "07":
                ArticleWebViewActivity.startAction(getActivity(), articleDetail);
                break;
            case "06":
                break;
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped and released when the fragment pauses, so no audio or video keeps
        // running in the background.
        Player.stop();
        Player.release();
        super.onPause();
    }

    /**
     * 不可见时停止播放
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case is handled here; becoming visible does not restart playback.
        if (!isVisibleToUser) {
            Player.stop();
            Player.release();
        }
    }

    /********************************** 评论与回复 *********************************/

    private void initReply() {
        // Both listeners are static setters on the row classes, so the last fragment to call
        // initReply receives the clicks from every row of those types.
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(CommentData comment) {
                updateCommentParameter(comment, TAG_REPLY);
                // Tapping your own comment offers to delete it, and tapping someone else's opens a
                // reply; either way the parameters are stored first.
                if (UserInfoUtil.isSelf(comment.getFromUserId())) {
                    showDeleteCommentDialog(comment.getCommentInfoId());
                } else {
                    showCommentDialog(comment.getTargetId(), comment.getFromUserNickname());
                }
            }

        });
        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atUsersJson, String infoId, String toUid, String toUserName) {
                // A top-level comment clears the reply nickname and parent id, so the request is
                // not sent as a reply.
                updateCommentParameter(atUsersJson, infoId, toUid, TAG_COMMENT);
                showCommentDialog(infoId, toUserName);
            }
        });
    }

    private void showCommentDialog(String infoId, String replyObject) {
        if (mTag == TAG_COMMENT) {
        } else if (mTag == TAG_REPLY) {
        }
        // Builds the reply screen from the stored fields, not from the method's arguments.
        ArticleReplyActivity.startAction(getActivity(), mInfoId, mParentId, mToUserNickname, mToUserHeadPhoto);
    }

    private void showDeleteCommentDialog(final String commentInfoId) {
        String[] items = {"删除",};
        SingleChoseDialog.create(getActivity(), items, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // The menu has one item, so only index 0 leads to a delete request.
                if (position == 0) {
                    requestCommentDelete(commentInfoId);
                }
            }
        }).show();
    }

    private void requestCommentDelete(final String commentInfoId) {
        // Empty ids are ignored before the loading dialog is shown, so no dialog is left waiting
        // without a request.
        if (!TextUtils.isEmpty(commentInfoId)) {
            ((GBaseActivity) getActivity()).showLoadingDialog("正在提交...", false);
            GRequest.articleCommentDelete(getActivity(), commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除成功");
                    // Uses mInfoId, the post recorded when the comment was tapped, to find which
                    // post's comment list to trim.
                    removeComment(mInfoId, commentInfoId);
                }

                @Override
                public void onError(String errorCode, String message) {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), "删除失败");
                }
            });
        }
    }

    private void removeComment(String infoId, String commentId) {
        // Returns on an empty post or comment id; only the first post whose article id matches is
        // changed.
        if (null == infoBlockList || TextUtils.isEmpty(infoId) || TextUtils.isEmpty(commentId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                infoBlockList.get(i).removeComment(commentId);
                // The whole list is redrawn rather than one row, since a comment change can alter
                // the row's height.
                privateLifeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The browse count arrives by broadcast; a missing extra is read as 0 and is still written to
     * the post.
     */
    private void updateBrownNum(String infoId, int brownNum) {
        if (null == infoBlockList || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                infoBlockList.get(i).setBrowseNum(brownNum);
                //不进行全部更新
                privateLifeAdapter.notifyItemChanged(i + 1);
                break;
            }
        }
    }

    private void updateCommentParameter(String atUsersJson, String infoId,
                                        String toUid, int tag) {
        mAtUsersJson = atUsersJson;
        mInfoId = infoId;
        mToUid = toUid;
        // The target's nickname and head photo are left unset here; a top-level comment has no
        // reply target.
        mToUserNickname = "";
        mParentId = "";
        mTag = tag;
    }

    private void updateCommentParameter(CommentData comment, int tag) {
        mAtUsersJson = comment.getAtUsersJson();
        mInfoId = comment.getTargetId();
        mToUid = comment.getFromUserId();
        mToUserNickname = comment.getFromUserNickname();//fromUserNickname
        // Only replies carry a parent id; with TAG_COMMENT the parent is blank even though a
        // comment was passed in.
        mParentId = (tag == TAG_REPLY) ? comment.getCommentInfoId() : "";
        mTag = tag;
    }

    /******************************* 广播 ****************************************/
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // The publish action reloads the first page and returns before any article-id
            // handling.
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH")) {
                onRefresh();
                return;
            }
            // Each of the remaining actions reads the post id from the same extra and finds the
            // post by that id.
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_ARTICLE_COMMENT_ADD":
                    DLog.v("comment", "comment broad");
                    CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                    addComment(infoId, commentData);
                    break;
                case "ACTION_ARTICLE_COMMENT_DELETE":
                    String commentInfoId = intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                    removeComment(infoId, commentInfoId);
                    break;
                case "ACTION_ARTICLE_PRAISE_ADD":
                    DLog.v("praise", "praise broad");
                    PraiseData praiseData = intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                    addPraise(infoId, praiseData);
                    break;
                case "ACTION_ARTICLE_POOR_ADD":
                    DLog.v("pity", "pity broad");
                    PraiseData poorData = intent.getParcelableExtra("KEY_ARTICLE_POOR");
                    addPity(infoId, poorData);
                    break;
                case "ACTION_ARTICLE_BROWN_NUM_UPDATE":
                    // Defaults to 0 when the extra is absent.
                    int brownNum = intent.getIntExtra("KEY_ARTICLE_BROWN_NUM", 0);
                    updateBrownNum(infoId, brownNum);
                    break;
            }
        }
    };


    @Override
    public void more(boolean isBottom, int position) {
        // Scrolls only when the expanded item is not at the bottom; a bottom item is left where it
        // is.
        if (!isBottom) {
            grlv_list.getRecyclerView().smoothScrollToPosition(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int postion) {
        // Reads through the adapter with the same minus-one offset as onItemClick.
        final ArticleDetailData articleDetailData = privateLifeAdapter.get(postion - 1);
        boolean isSelf = UserInfoUtil.isSelf(articleDetailData.getUserId());
        // Only the author's own posts get the delete menu; long presses on other posts do nothing.
        if (isSelf) {
            SingleChoseDialog.create(getActivity(), new String[]{"删除说说"}, Color.BLACK, new SingleChoseDialog.Action() {

                @Override
                public void onClickItem(int position) {
                    // The menu has one entry, so any selection deletes the post.
                    requestArticleDelete(articleDetailData.getArticleInfoId());
                }
            }).show();
        }
    }

    /***************************************** request ****************************************/

    private void requestComment(String content) {
        // Sends type "01" together with the stored post id, parent id and mention JSON; the parent
        // id decides whether the server stores a comment or a reply.
        GRequest.articleCommentAdd(getActivity(), "01", mInfoId, content, mParentId, mAtUsersJson, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                DLog.e("result结果：" + result.getData());
                ToastUitl.showShort(getActivity(), result.getMsg());
                if (mReplyDialog != null) {
                    mReplyDialog.commentSuccess();
                }
                // The server's data is parsed into a CommentData, and the display fields are then
                // filled from the cached login user and the stored reply target.
                CommentData commentData = JSON.parseObject(result.getData(), new TypeReference<CommentData>() {
                });
                commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                commentData.setToUserNickname(mToUserNickname);
                commentData.setToUserHeadPhoto(mToUserHeadPhoto);
                commentData.setFromUserHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                // Added locally right away, so the new comment shows without reloading the page.
                addComment(mInfoId, commentData);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void addComment(String infoId, CommentData commentData) {
        // Empty post ids are ignored; the comment is added to the first post with that id.
        if (null == infoBlockList || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                infoBlockList.get(i).addComment(commentData);
                privateLifeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void addPraise(String infoId, PraiseData praiseData) {
        if (null == infoBlockList || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                // A praise is added to the matching post's data, and then the whole list is
                // redrawn.
                infoBlockList.get(i).addPraise(praiseData);
                privateLifeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void addPity(String infoId, PraiseData praiseData) {
        if (null == infoBlockList || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = infoBlockList.size();
        for (int i = 0; i < count; i++) {
            if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                // The pity mark uses the same PraiseData type but is stored through addPoor, which
                // keeps it apart from praises.
                infoBlockList.get(i).addPoor(praiseData);
                privateLifeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * 删除文章信息
     */
    private void requestArticleDelete(final String articleInfoId) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...", false);
        // The post is removed from the adapter by id only after the server confirms the delete.
        GRequest.articleArticleDelete(getActivity(), articleInfoId, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                privateLifeAdapter.removeById(articleInfoId);
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void requestCircleInfoList() {
        GRequest.articleCircleListWithPrivate(getActivity(), mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                // Both the progress view and the loading state are cleared before parsing, so an
                // empty page still ends the spinner.
                grlv_list.hideProgress(true);
                grlv_list.onLoadComplete();
                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // An empty or missing page turns off further loading and returns, so the list is
                // not cleared even on a home reload.
                if (null == articleDetailDatas || articleDetailDatas.isEmpty()) {
                    grlv_list.setHasMore(false);
                    return;
                }
                //数据保存到数据库
                new ArticleUpdateTask(getActivity(), new ArticleUpdateTask.OnArticleDbLoadingListener() {
                    @Override
                    public void onSuccess() {
                    }
                }).execute(articleDetailDatas);

                // A refresh prepends newer posts at the top, a home load replaces the whole list,
                // and a load-more appends to the end.
                if (mPagingModule.isRefresh()) {
                    privateLifeAdapter.addAll(0, articleDetailDatas);
                } else if (mPagingModule.isHome()) {
                    privateLifeAdapter.clear();
                    privateLifeAdapter.addAll(articleDetailDatas);

                } else {
                    privateLifeAdapter.addAll(articleDetailDatas);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                DLog.e("errorCode:" + errorCode);
                // Only the progress view is hidden here, and onLoadComplete is not called on
                // error.
                grlv_list.hideProgress(true);
            }
        });
    }

    /**************************** 列表数据变更 *******************************/

    public void updateRedEnvelope(ArticleDetailData.ExtJson extJson) {
        if (null == infoBlockList) {
            return;
        }
        for (int i = 0; i < infoBlockList.size(); i++) {
            ArticleDetailData.ExtJson tmpExt = infoBlockList.get(i).getExtJson();
            // Matching compares the incoming red bag id with the string form of each post's id;
            // posts with no extension or no red bag id are skipped.
            if (null != tmpExt && null != tmpExt.redBagId && extJson.redBagId != null && extJson.redBagId.equals(tmpExt.redBagId.toString())) {
                infoBlockList.get(i).setExtJson(extJson);
                // Only that row is redrawn, again one adapter position past the list index.
                privateLifeAdapter.notifyItemChanged(i + 1);
                break;
            }
        }
    }

    public void refreshAvatar() {
        // Reads the private-life photo from UserInfoUtil, not from the fragment's arguments, and
        // then redraws all rows.
        privateLifeAdapter.setUserAvatar(UserInfoUtil.getPrivateLifeHeadPhoto());
        privateLifeAdapter.notifyDataSetChanged();
    }

    public void refreshNickName() {
        // Takes the nickname of the "01" role from the cached login; unlike refreshAvatar, no
        // notify call follows it here.
        privateLifeAdapter.setUserName(GCache.getUserLoginInfo()
                .getTargetRole("01").getNickName());
    }

    /**
     * Lets other screens remove a post by id through the adapter, which is fed by infoBlockList.
     */
    public void articleDelete(String articleId) {
        privateLifeAdapter.removeById(articleId);
    }

    //刷新并回到第一条
    public void scrollToTop() {
        // Does nothing until the view has been built, since grlv_list is assigned only in
        // initView.
        if (null != grlv_list) {
            //重新刷新
            grlv_list.onRefresh();
            grlv_list.getRecyclerView().scrollToPosition(0);
        }
    }

    public List<ArticleDetailData> getArticleList() {
        // Returns the live list that the adapter uses, so changes made by the caller also change
        // what the adapter shows.
        return infoBlockList;
    }
}
