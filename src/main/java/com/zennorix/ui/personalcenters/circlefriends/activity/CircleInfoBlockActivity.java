/*
 * Shows the logged-in user's circle feed in a pull-to-refresh list whose first row is a header
 * built from the cached user info. PagingModule supplies the cursor for each page request, and the
 * response is prepended on refresh or appended on load-more. Taps on a post's comment button or on
 * an existing comment come through static listeners set in initReply. Those taps record the
 * comment target in shared fields before opening ReplyDialog, and the send callback reads the same
 * fields. Local broadcasts and completed requests patch the matching post in place, while a
 * keyboard resize scrolls the tapped item above the reply dialog.
 */
package com.zennorix.ui.personalcenters.circlefriends.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.personalcenters.circlefriends.adapter.CircleInfoBlockAdapter;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.BaseInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishVideoActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishVoiceActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.utils.camerautil.ImageDealThread;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.zennorix.widget.resizeview.OnResizeListener;
import com.zennorix.widget.resizeview.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页页面信息块页面
 */
public class CircleInfoBlockActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {

    /**
     * Passed with the handler to ImageDealThread in onActivityResult; the thread reports back to
     * that handler.
     */
    private static final int REQUEST_PICK_PICTURE = 100;
    private static final int REQUEST_PRIVATE_PHOTO_ALBUM = 101;
    private static final int PICKPHOTO_COUNT_MAX = 9;
    /**
     * Selects the dialog prompt format in showCommentDialog, and in the CommentData overload
     * decides whether mParentId is filled.
     */
    private static final int TAG_COMMENT = 0;
    private static final int TAG_REPLY = 1;


    private Context context;
    private GRefreshListView grlv_list;
    private ResizeRelativeLayout rrl_root;

    private CircleInfoBlockAdapter circleInfoBlockAdapter;
    /**
     * The one list the adapter renders; paging, comment, praise and pity updates all mutate it in
     * place and then call notifyDataSetChanged.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();
    private SingleChoseDialog identityDialog = null;
    private CameraUtil cameraUtil;

    /**
     * Holds the id/time/orientation cursor sent with each list request and remembers whether the
     * current request is a refresh.
     */
    private PagingModule mPagingModule = new PagingModule();
    /**
     * Null until the first comment dialog; afterwards it is handed back to ReplyDialog.create so
     * the existing dialog can be reused.
     */
    private ReplyDialog mReplyDialog;

    /**
     * A publish broadcast reloads the feed from the top; every other action carries a post id and
     * changes only that post. An action matching no case is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ARTICLE_TALK_PUBLISH")) {
                onRefresh();//刷新
            } else {
                // Read once because all four remaining actions identify the post by this extra.
                String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
                switch (intent.getAction()) {
                    case "ACTION_ARTICLE_COMMENT_ADD"://添加了评论
                        CommentData commentData = intent.getParcelableExtra("KEY_ARTICLE_COMMENT");
                        addComment(infoId, commentData);
                        break;
                    case "ACTION_ARTICLE_COMMENT_DELETE"://删除了评论
                        String commentInfoId = intent.getStringExtra("KEY_ARTICLE_COMMENT_INFO_ID");
                        removeComment(infoId, commentInfoId);
                        break;
                    case "ACTION_ARTICLE_PRAISE_ADD":
                        PraiseData praiseData = intent.getParcelableExtra("KEY_ARTICLE_PRAISE");
                        addPraise(infoId, praiseData);
                        break;
                    case "ACTION_ARTICLE_POOR_ADD":
                        PraiseData poorData = intent.getParcelableExtra("KEY_ARTICLE_POOR");
                        addPity(infoId, poorData);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_life);
        initView();
        // The listeners set here are static on the view holder classes, so taps reach whichever
        // activity instance set them last.
        initReply();
        //注册广播监听点赞或评论
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_COMMENT_ADD",
                "ACTION_ARTICLE_COMMENT_DELETE", "ACTION_ARTICLE_TALK_PUBLISH",
                "ACTION_ARTICLE_PRAISE_ADD", "ACTION_ARTICLE_POOR_ADD"});
    }

    private void initView() {
        context = this;
        // Shared by publishTalk, which opens the camera, and onActivityResult, which turns the
        // returned image into a path.
        cameraUtil = new CameraUtil(getActivity());
        ((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.py_title_text));
        TextView tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setText(R.string.text29);
        tv_right.setTextColor(getResources().getColor(R.color.black));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        rrl_root = (ResizeRelativeLayout) findViewById(R.id.rrl_root);
        // mResizeListener is a field initialised at declaration, which runs before onCreate, so it
        // is already non-null here.
        rrl_root.setOnResizeListener(mResizeListener);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);
        // The header row shows the logged-in user; the one-argument constructor would leave the
        // activity and every user field null.
        UserInfoData me = GCache.getUserLoginInfo().getUserInfo();
        circleInfoBlockAdapter = new CircleInfoBlockAdapter(getActivity(), me.getUserId(), me.getDiaplayName(),
                me.getSex(), me.getHeadPhoto(), me.getCity(), me.getProfile() == null ? "" : me.getProfile());
        circleInfoBlockAdapter.setData(infoBlockList);
        circleInfoBlockAdapter.setOnItemClickListener(this);
        // The same object receives the tapped item's bottom position from the adapter and the root
        // layout's resize events, which is how OnResize knows how far to scroll.
        circleInfoBlockAdapter.setOnPositionListener(mResizeListener);
        grlv_list.setAdapter(circleInfoBlockAdapter);
        grlv_list.showProgress();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.im_talk_more).setOnClickListener(this);
    }

    private void initReply() {
        WorldInfoBlockComment.setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void reply(CommentData comment) {
                // The target must be recorded before the dialog opens, because the send callback
                // only reads the fields.
                updateCommentParameter(comment, TAG_REPLY);
                // Tapping one's own comment offers deletion; tapping someone else's opens a reply
                // prompt with an empty name, so the prompt reads "回复 ".
                if (UserInfoUtil.isSelf(comment.getFromUserId())) {
                    showDeleteCommentDialog(comment.getCommentInfoId());
                } else {
                    showCommentDialog(comment.getTargetId(), "");
                }
            }
        });
        BaseInfoBlockViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void comment(String atUsersJson, String infoId, String toUid, String toUserName) {
                // A comment on the post itself carries no parent id, since this overload clears
                // mParentId.
                updateCommentParameter(atUsersJson, infoId, toUid, TAG_COMMENT);
                showCommentDialog(infoId, toUserName);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The module updates its cursor from the current list before the request; the response
        // handler checks isRefresh to decide where the new items go.
        mPagingModule.loadMore(infoBlockList);
        requestCircleInfoList2();
    }

    @Override
    public void onRefresh() {
        mPagingModule.refresh(infoBlockList);
        requestCircleInfoList2();
    }

    /**
     * Used for both refresh and load-more; the cursor values come entirely from mPagingModule.
     */
    private void requestCircleInfoList2() {
        GRequest.articleCircleListWithPrivate(this, mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(),
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        grlv_list.hideProgress(true);
                        // Ends the refresh or load-more animation; the error path only hides the
                        // progress view.
                        grlv_list.onLoadComplete();

                        List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                        // Only a null parse result stops paging; an empty array leaves hasMore as
                        // it was and adds nothing.
                        if (articleDetailDatas == null) {
                            grlv_list.setHasMore(false);
                        } else {
                            if (mPagingModule.isRefresh()) {//下拉刷新
                                // Inserting at index 0 keeps newer items above the ones already
                                // shown.
                                infoBlockList.addAll(0, articleDetailDatas);
                            } else {//上拉加载
                                infoBlockList.addAll(articleDetailDatas);
                            }
                            circleInfoBlockAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        DLog.e("errorCode:" + errorCode);
                        grlv_list.hideProgress(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the more icon close the page; the right title opens the publish
        // menu.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                publishRoot();
                break;
            case R.id.im_talk_more:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out through sendBroadcast, not the local receiver mechanism, so it is
        // sent before this page's own receiver is removed.
        Intent intent = new Intent();
        intent.setAction("ACTION_CONTROL_BTN_LAYOUT_HIDE");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CONTROL_BAR", "VALUE_CANCEL_BROADCAST");
        intent.putExtras(bundle);
        sendBroadcast(intent);
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Position 0 opens the article editor and position 1 opens the talk submenu.
     */
    private void publishRoot() {
        String[] items = new String[]{"文章", "说说"};
        SingleChoseDialog.create(this, items, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                if (position == 0) {
                    gotoActivity(ExpressionActivity.class);
                } else if (position == 1) {
                    publishTalk();
                }
            }
        }).show();
    }

    private void publishTalk() {
        String[] photoStr = new String[]{"语音图片", "小视频", "拍照", "私房照", "相册"};
        // Cropping is turned off before the camera can open, so the image returned for option 0 is
        // used as captured.
        cameraUtil.setCut(false, false);
        SingleChoseDialog.create(this, photoStr, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                if (position == 0) { //语音图片
                    // The photo comes back through onActivityResult, then the image thread, then
                    // the handler, which finally opens PublishVoiceActivity.
                    cameraUtil.openCamera();
                } else if (position == 1) {// 小视频
                    startActivity(new Intent(CircleInfoBlockActivity.this, PublishVideoActivity.class));
                } else if (position == 2) {
                    // Options 2 and 3 open the same screen and differ only in the "Choice" extra.
                    Intent intent = new Intent(CircleInfoBlockActivity.this, PublishTalkActivity.class);
                    intent.putExtra("Choice", "Camera");
                    startActivity(intent);
                } else if (position == 3) {// 私房照
                    Intent intent = new Intent(CircleInfoBlockActivity.this, PublishTalkActivity.class);
                    intent.putExtra("Choice", "PrivateLife");
                    startActivity(intent);
                } else if (position == 4) {
                    startActivity(new Intent(CircleInfoBlockActivity.this, PublishTalkActivity2.class));
                }
            }
        }).show();
    }

    private void showDeleteCommentDialog(final String commentInfoId) {
        String[] photoStr = new String[]{"删除"};
        SingleChoseDialog.create(this, photoStr, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // The dialog has one item, so position 0 is the delete action.
                if (position == 0) {
                    requestCommentDelete(commentInfoId);
                }
            }
        }).show();
    }

    /**
     * The prompt depends on mTag from the last updateCommentParameter call. For example,
     * TAG_COMMENT with replyObject "abc" gives "评论 abc". Any other tag leaves the format empty, so
     * the prompt is "".
     */
    private void showCommentDialog(final String infoId, final String replyObject) {
        String tagName = "";
        if (mTag == TAG_COMMENT) {//评论
            tagName = "评论 %s";
        } else if (mTag == TAG_REPLY) {//回复
            tagName = "回复 %s";
        }
        mReplyDialog = ReplyDialog.create(CircleInfoBlockActivity.this, mReplyDialog, infoId,
                String.format(tagName, replyObject), mReplySendListener);
    }

    /**
     * Nickname and parent id are reset here so that values from a previous reply cannot leak into
     * a top-level comment.
     */
    private void updateCommentParameter(String atUsersJson_, String infoId_, String toUid_, int tag) {
        mAtUsersJson = atUsersJson_;
        mInfoId = infoId_;
        mToUid = toUid_;
        mToUserNickname = "";
        mParentId = "";
        mTag = tag;
    }

    /**
     * Target of the next comment send: written when a comment or reply is tapped, then read in
     * requestComment and its success callback. mTag starts at 0, which equals TAG_COMMENT.
     */
    private int mTag;
    String mAtUsersJson;
    String mInfoId;
    String mToUid;
    String mToUserNickname;
    String mParentId;
    String mToUserHeadPhoto;

    /**
     * A reply targets the author of the tapped comment on the same post; that comment's id becomes
     * the parent only for TAG_REPLY.
     */
    private void updateCommentParameter(CommentData comment, int tag) {
        mAtUsersJson = comment.getAtUsersJson();
        mInfoId = comment.getTargetId();
        mToUid = comment.getFromUserId();
        mToUserNickname = comment.getFromUserNickname();
        mParentId = (tag == TAG_REPLY) ? comment.getCommentInfoId() : "";
        mTag = tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is routed through cameraUtil.
        cameraUtil.getImgPath(requestCode, resultCode, data, ImageDealThread.getImageDealThread(handler, REQUEST_PICK_PICTURE));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a successful image result is handled; String.valueOf turns a null obj into the
            // text "null".
            switch (msg.what) {
                case ImageDealThread.MSG_DEAL_SUCCESS:
                    String imagePath = String.valueOf(msg.obj);
                    Bundle bundle = new Bundle();
                    bundle.putString("image", imagePath);
                    gotoActivity(PublishVoiceActivity.class, bundle);// 发表语音图片
                    break;
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Row 0 of the adapter is the header, so row n shows infoBlockList[n - 1].
        ArticleDetailData articleDetail = infoBlockList.get(position - 1);
        // "06" and any unlisted type do nothing on click.
        switch (articleDetail.getInfoType()) {
            case "01"://说说类型文章
                CircleDetailTalkActivity.startAction(this, articleDetail);
                break;
            case "02"://文章类型
                ArticleWebViewActivity.startAction(this, articleDetail);
                break;
            case "06"://广告类型
                break;
        }
    }

    private void requestComment(final String message) {
        // mParentId is empty for a top-level comment and the parent comment's id for a reply.
        GRequest.articleCommentAdd(this, "01", mInfoId, message, mParentId, mAtUsersJson,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        DLog.e("result结果："+result.getData());
                        ToastUitl.showShort(CircleInfoBlockActivity.this, result.getMsg());
                        if (mReplyDialog != null) {
                            mReplyDialog.commentSuccess();
                        }
                        // The server's comment is completed locally with the current user's
                        // nickname and photo and the stored target nickname and photo. It is then
                        // inserted into the matching post without reloading the feed.
                        CommentData commentData = JSON.parseObject(result.getData(), new TypeReference<CommentData>() {
                        });
                        commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getNickName());
                        commentData.setToUserNickname(mToUserNickname);
                        commentData.setToUserHeadPhoto(mToUserHeadPhoto);
                        commentData.setFromUserHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                        commentData.setFromUserNickname(GCache.getUserLoginInfo().getUserInfo().getNickName());
                        addComment(mInfoId, commentData);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(context, message);
                    }
                });
    }

    private void requestCommentDelete(final String commentInfoId) {
        // An empty id does nothing and shows no loading dialog; otherwise the dialog is dismissed
        // on both success and error.
        if (!TextUtils.isEmpty(commentInfoId)) {
            showLoadingDialog("正在提交...", false);
            GRequest.articleCommentDelete(this, commentInfoId, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(CircleInfoBlockActivity.this, "删除成功");
                    // mInfoId is the post id recorded when the comment was tapped, so the comment
                    // is removed from that post only.
                    removeComment(mInfoId, commentInfoId);
                }

                @Override
                public void onError(String errorCode, String message) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(CircleInfoBlockActivity.this, "删除失败");
                }
            });
        }
    }

    /**
     * 更新评论数据
     */
    private void updateComments(Long infoId, List<CommentData> comments) {
        // Replaces the whole comment list of the first post whose id equals infoId, then stops.
        if (infoBlockList != null) {
            for (int i = 0, count = infoBlockList.size(); i < count; i++) {
                if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                    infoBlockList.get(i).setCommentList(comments);
                    circleInfoBlockAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 删除评论数据
     */
    private void removeComment(String infoId, String commentInfoId) {
        // Empty ids are ignored. Only the first matching post is changed, and the adapter is
        // refreshed only when a match is found.
        if (infoBlockList != null && !TextUtils.isEmpty(infoId) && !TextUtils.isEmpty(commentInfoId)) {
            for (int i = 0, count = infoBlockList.size(); i < count; i++) {
                if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                    infoBlockList.get(i).removeComment(commentInfoId);
                    circleInfoBlockAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 新增评论数据
     */
    private void addComment(String infoId, CommentData commentData) {
        // With three posts and a match at index 1, index 2 is never checked, because the loop
        // breaks after the first hit.
        if (infoBlockList != null && !TextUtils.isEmpty(infoId) && commentData != null) {
            for (int i = 0, count = infoBlockList.size(); i < count; i++) {
                if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                    infoBlockList.get(i).addComment(commentData);
                    circleInfoBlockAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 更新点赞数据
     *
     * @param infoId
     * @param praiseData
     */
    private void addPraise(String infoId, PraiseData praiseData) {
        if (infoBlockList != null && !TextUtils.isEmpty(infoId) && praiseData != null) {
            int count = infoBlockList.size();
            for (int i = 0; i < count; i++) {
                if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                    // The praise is added to the post's praise list, and setPraise then marks the
                    // post's own praise state.
                    infoBlockList.get(i).addPraise(praiseData);
                    infoBlockList.get(i).setPraise();
                    circleInfoBlockAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 更新点踩数据
     *
     * @param infoId
     * @param praiseData
     */
    private void addPity(String infoId, PraiseData praiseData) {
        if (infoBlockList != null && !TextUtils.isEmpty(infoId) && praiseData != null) {
            int count = infoBlockList.size();
            for (int i = 0; i < count; i++) {
                if (infoBlockList.get(i).getArticleInfoId().equals(infoId)) {
                    // Mirrors addPraise, but uses the poor list and setPity.
                    infoBlockList.get(i).addPoor(praiseData);
                    infoBlockList.get(i).setPity();
                    circleInfoBlockAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Scrolls the list so the tapped item sits just above the reply dialog when the keyboard
     * opens, and cancels the dialog when the layout grows back.
     */
    public class CustomOnResizeListener implements OnResizeListener, OnCommentPositionListener {

        private int itemBottomPos;
        private int position;

        @Override
        @SuppressLint("NewApi")
        public void OnResize(int w, int h, int oldw, int oldh) {
            // A shrinking height means the keyboard appeared. For example, itemBottomPos 1500 with
            // oldh 1800, h 1000 and a 200 px dialog gives 1500 - 800 - 200 = 500 px of scroll.
            if (oldh > h) {
                int hSub = 0;
                hSub = itemBottomPos - (oldh - h) - mReplyDialog.getHeight();
                grlv_list.getRecyclerView().smoothScrollBy(0, hSub);
            } else {
                // An unchanged or larger height is treated as the keyboard closing.
                if (mReplyDialog != null) {
                    mReplyDialog.commentCancel();
                }
            }
        }

        @Override
        public void onSetPosition(int position, int itemDis) {
            this.position = position;
            this.itemBottomPos = itemDis;
        }

        @Override
        @SuppressLint("NewApi")
        public void OnLayout(boolean changed, int l, int t, int r, int b) {

        }
    }

    private ReplyDialog.OnReplySendListener mReplySendListener = new ReplyDialog.OnReplySendListener() {
        @Override
        public void onSend(String InfoId, String message) {
            requestComment(message);
        }
    };

    /**
     * Created as a field so it exists when initView registers it with both the root layout and the
     * adapter.
     */
    private CustomOnResizeListener mResizeListener = new CustomOnResizeListener();
}
