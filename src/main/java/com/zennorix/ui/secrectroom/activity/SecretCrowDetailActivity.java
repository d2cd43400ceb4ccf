/*
 * Shows one message from the secret room: author, voice clip, photos, text, emotion reactions and
 * comments, with actions to react, comment, copy and delete. The screen opens in one of two modes.
 * In NORMAL_IN the message, its list position and status come in the Intent, and every change is
 * posted on EventBus for the list that holds the message to apply and push back through
 * SecretCrowDetailEvent. In NOT_READ_IN only a message id is given, so the message is fetched from
 * the server and each change is sent to the server here and then announced with a REFRESH event.
 * The field positionComment links the comment taps to onSend, which reads it after the reply
 * dialog closes.
 */
package com.zennorix.ui.secrectroom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.CircleRoomStatusEvent;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretCrowDetailEvent;
import com.zennorix.ui.secrectroom.widget.ColorTextView;
import com.zennorix.ui.secrectroom.widget.DateAndNameView;
import com.zennorix.ui.secrectroom.widget.EmotionCrowView;
import com.zennorix.ui.secrectroom.widget.SecretCommentPopupWindow;
import com.zennorix.ui.secrectroom.widget.SecretCommentTextView;
import com.zennorix.ui.secrectroom.widget.ViewpagerPhotoView;
import com.zennorix.ui.secrectroom.widget.emotionDialog;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.SingleChoseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a screen, it is the listener for the comment popup, the emotion picker, the reply
 * dialog and every comment row, so all user actions come back to this one object.
 */
public class SecretCrowDetailActivity extends GBaseActivity implements SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action,
        ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {

    private LinearLayout ll_comment_content;
    private EmotionCrowView emotionView;
    private DateAndNameView dateAndNameView;
    private ViewpagerPhotoView viewPagerPhoto;
    private ColorTextView tvContent;
    private TextView tvTitle, tv_date;
    private ArticleVoiceView articleVoiceView;
    SecretCommentPopupWindow mCommentPopupWindow;
    ReplyDialog mReplyDialog;
    /**
     * Reset in onClickReply and set in onClickComment and onLongClickComment; onSend reads it
     * later, so the last of these calls decides where a sent comment goes.
     */
    private int positionComment = -1;//点击评论标识位 -1为回复，其他为相应评论回复

    private int position;//当前类的标识
    private Context mContext;
    private ImageView iv_right;

    public static OnReplyClickListener mCommentOnEditListener;
    /**
     * Cache of comment row views keyed by comment index, so a redraw reuses rows instead of
     * inflating new ones.
     */
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<>();
    private RelativeLayout rl_whole_item;
    /**
     * Decides for each action whether the server is called here (NOT_READ_IN) or an event is
     * posted to the list (NORMAL_IN).
     */
    private SECRET_Type mType;
    private String status;
    private SecretDetail secretDetail;
    /**
     * Set by addPraise before its request and read in the success callback, together with
     * praisePosition.
     */
    private boolean blHas;
    private int praisePosition;
    private AlertDialog mAlertDialog;
    private List<String> items;
    private int duration;

    /**
     * The extra keys must match the ones read in getIntentData; a null detail, position -1 or
     * empty status makes that method stop and show a toast.
     */
    public static void startAction(Context context, SecretDetail secretDetail, int position, String status) {
        Intent mIntent = new Intent(context, SecretCrowDetailActivity.class);
        mIntent.putExtra("KEY_SECRETDETAIL_ID", secretDetail);
        mIntent.putExtra("KEY_TYPE", SECRET_Type.NORMAL_IN);
        mIntent.putExtra("KEY_SECRETDETAIL_POSITION", position);
        mIntent.putExtra("KEY_SECRETDETAIL_STAUS", status);
        context.startActivity(mIntent);
    }

    /**
     * Only the message id is sent, so position and status keep their field defaults while the
     * screen is in this mode.
     */
    public static void startActionFromNotRead(Context context, String msgId) {
        Intent mIntent = new Intent(context, SecretCrowDetailActivity.class);
        mIntent.putExtra("MSG_ID", msgId);
        mIntent.putExtra("KEY_TYPE", SECRET_Type.NOT_READ_IN);
        context.startActivity(mIntent);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; a posted event
     * with no detail closes the screen, and any other event redraws everything with the new data.
     */
    public void onEventMainThread(SecretCrowDetailEvent event) {
        if (event != null) {
            if (event.getSecretDetail() != null) {
                setData(event.getSecretDetail(), event.getPosition(), event.getStatus());
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before getIntentData, because the NORMAL_IN branch calls setData at
        // once and setData writes to the views that initView looks up.
        setContentView(R.layout.activity_secretcrow_detail);
        // Registered before the data is read so that an update posted right after the screen opens
        // is not missed.
        EventBus.getDefault().register(this);
        mContext = this;
        initView();
        getIntentData();
    }

    private void getIntentData() {
        Intent it = getIntent();
        mType = (SECRET_Type) getIntent().getSerializableExtra("KEY_TYPE");
        // Throws a NullPointerException if KEY_TYPE is missing, because switch on a null enum is
        // not allowed; both start methods always set it.
        switch (mType) {
            case NOT_READ_IN:
                // Asynchronous: the views stay empty until openCircleSecret gets a response.
                openCircleSecret(getIntent().getStringExtra("MSG_ID"));
                break;
            case NORMAL_IN:
                secretDetail = it.getParcelableExtra("KEY_SECRETDETAIL_ID");
                position = it.getIntExtra("KEY_SECRETDETAIL_POSITION", -1);
                status = it.getStringExtra("KEY_SECRETDETAIL_STAUS");
                // Incomplete input only shows a toast; the screen stays open with no data.
                if (secretDetail == null || position == -1 || TextUtils.isEmpty(status)) {
                    ToastUitl.showShort(getApplicationContext(),"信息不完整！");
                    return;
                }
                setData(secretDetail, position, status);
                break;
        }
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getText(R.string.text22));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        iv_right = (ImageView) findViewById(R.id.iv_more);
        tv_date = (TextView)findViewById(R.id.tv_date);
        rl_whole_item = (RelativeLayout) findViewById(R.id.rl_whole_item);
        dateAndNameView = (DateAndNameView) findViewById(R.id.ll_date_name);
        viewPagerPhoto = (ViewpagerPhotoView) findViewById(R.id.viewPager_photo);
        articleVoiceView = (ArticleVoiceView) findViewById(R.id.av_voice);
        tvContent = (ColorTextView) findViewById(R.id.ctv_content);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        emotionView = (EmotionCrowView) findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
        // Pre-creates ten rows; setCommentList adds more to the cache when a message has more
        // comments.
        for (int i = 0; i < 10; i++) {
            secretCommentTextView.put(i, new SecretCommentTextView(mContext));
        }
        // A long press always offers copy and adds delete only when the logged-in user wrote the
        // message. Returning false leaves the event unconsumed.
        rl_whole_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (secretDetail == null) {
                    return false;
                }
                items = new ArrayList<>();
                items.add(mContext.getResources().getString(R.string.secret_copy));
                if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
                    items.add(mContext.getResources().getString(R.string.secret_delete));
                }
                mAlertDialog = new AlertDialog.Builder(mContext).setItems(items.toArray(new String[items.size()]),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action is chosen by item text, so the literal case labels must equal
                        // the text of the secret_copy and secret_delete strings, or the tap does
                        // nothing.
                        switch(items.get(which)) {
                            case "复制":
                                ClipUtil.copy(mContext,secretDetail.getContent(),"密信内容已复制");
                                break;
                            case "删除":
                                deleteSecret();
                                break;
                        }
                    }
                }).setCancelable(true).show();
                mAlertDialog.setCanceledOnTouchOutside(true);
                mAlertDialog.show();
                return false;
            }
        });
    }

    /**
     * 设置数据
     *
     * @param secretDetail
     */
    public void setData(SecretDetail secretDetail, int position, String status) {
        // Owner check: the more icon, which leads to delete, is shown and wired only when the
        // message author id equals the logged-in user id.
        if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setOnClickListener(this);
        } else {
            iv_right.setVisibility(View.GONE);
        }
        this.status = status;
        this.position = position;
        this.secretDetail = secretDetail;
        // Each section hides itself when its part of the detail is empty, so a redraw with less
        // data also clears what was shown before.
        if (secretDetail != null) {
            setDateAndNamePhotoDate(secretDetail);
            setArticleVoiceViewData(secretDetail.getVoice());
            setViewPagerPhotoData(secretDetail.getImgs());
            setContent(secretDetail.getNickname(), secretDetail.getContent());
            setEmotionViewList(secretDetail.getPraiseList());
            setCommentList(secretDetail.getCommentList());
            setDate(secretDetail.getCreateTime());
        }

    }

    /**
     * 设置日期、昵称、头像
     */
    public void setDateAndNamePhotoDate(SecretDetail secretDetail) {
        // Passes the whole detail along with its fields to the header view.
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), secretDetail.getNickname(), secretDetail.getHeadPhoto());
    }

    /**
     * 设置语音view数据
     *
     * @param voiceList
     */
    public void setArticleVoiceViewData(String voiceList) {
        // The voice string is "url|seconds". A string of length 0 or 1 hides the player.
        if (voiceList != null && voiceList.length() > "|".length()) {
            duration = 0;
            // Text after the first '|', or the whole string when there is none. Example:
            // "a.amr|12" gives url "a.amr" and duration 12.
            String strDuration = voiceList.substring(voiceList.indexOf("|") == -1 ? 0 : voiceList.indexOf("|") + 1, voiceList.length());
            String voiceUrl = voiceList.substring(0, voiceList.indexOf("|") == -1 ? voiceList.length() : voiceList.indexOf("|"));
            // "x|" leaves an empty duration, and a string without '|' usually fails parseInt, so
            // the player is still shown with duration 0.
            if (strDuration != null && strDuration.length() > 0) {
                try {
                    duration = Integer.parseInt(strDuration);
                } catch (NumberFormatException e) {
                    duration = 0;
                    e.printStackTrace();
                }
            }
            articleVoiceView.setVisibility(View.VISIBLE);
            articleVoiceView.setSource(Uri.parse(voiceUrl), duration);
        } else {
            articleVoiceView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片列表显示
     *
     * @param imgUrlList
     */
    public void setViewPagerPhotoData(String imgUrlList) {
        // The image string is handed unsplit to the photo view together with the current detail.
        if (imgUrlList != null && imgUrlList.length() > 0) {
            viewPagerPhoto.setVisibility(View.VISIBLE);
            viewPagerPhoto.setData(mContext, imgUrlList,null,secretDetail);
        } else {
            viewPagerPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 设置密信内容
     *
     * @param name
     * @param content
     */
    private void setContent(String name, String content) {
        // Prefixes the author name and a colon to the body, e.g. "Ann:" then the text.
        tvContent.setColorText(name + ":", content);
    }

    /**
     * 设置日期显示数据
     *
     * @param time
     */
    public void setDate(long time) {
        tv_date.setText(DateUtil.getChatTimeForShow(time));
    }

    /**
     * 设置表情类列表数据
     *
     * @param praiseList
     */
    public void setEmotionViewList(List<Praise> praiseList) {
        // setData is still called when the list is null or empty; only visibility depends on the
        // count.
        emotionView.setVisibility((praiseList != null && praiseList.size() > 0) ? View.VISIBLE : View.GONE);
        emotionView.setData(praiseList);
    }

    /**
     * 设置评论或回复列表数据
     *
     * @param list
     */
    public void setCommentList(List<Comment> list) {
        if (list == null || list.isEmpty()) {
            // Removing the views as well as hiding them means an empty list leaves no stale rows
            // behind.
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
            return;
        }
        ll_comment_content.setVisibility(View.VISIBLE);
        // Rows come from the cache and may still be children of this layout from the last draw;
        // addView refuses a view that already has a parent, so they must be removed first.
        ll_comment_content.removeAllViews();
        SecretCommentTextView sbc;
        for (int i = 0; i < list.size(); i++) {
            sbc = secretCommentTextView.get(i);
            if (sbc == null) {
                sbc = new SecretCommentTextView(mContext);
                secretCommentTextView.put(i, sbc);
            }
            // The row gets its list index, which comes back as positionComment in the click and
            // long-click callbacks.
            sbc.setData(list.get(i), i, true);
            sbc.setCommentListener(this);
            ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Static, so the listener outlives any single instance of this screen.
     */
    public static void setOnReplyClickListener(OnReplyClickListener onEditListener) {
        mCommentOnEditListener = onEditListener;
    }

    private OnCommentPositionListener mCommentPositionListener;

    public void setOnCommentPositionListener(OnCommentPositionListener listener) {
        mCommentPositionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment://弹出菜单，点击评论和表情菜单
                // A new popup is built on every tap; it answers through onClickMotion and
                // onClickReply.
                mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(this);
                mCommentPopupWindow.showPopupWindow(v);
                break;
            case R.id.iv_back:
                finish();
                break;
            // The more icon only gets this listener in setData when the viewer owns the message.
            case R.id.iv_more:
                final List<String> items = new ArrayList<>();
                items.add(getResources().getString(R.string.secret_delete));
                SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Integer.valueOf(-65536), new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // deleteSecret uses the field, since the parameter position here is the
                        // dialog item index.
                        deleteSecret();
                    }
                }).show();
                break;
        }
    }


    @Override
    public void onClickMotion() {
        // The picked emoji comes back through onClickItem.
        emotionDialog.create(mContext, this);
    }

    @Override
    public void onClickReply() {
        // -1 marks a reply to the message itself rather than to a comment. The previous dialog is
        // passed so ReplyDialog.create can reuse it, and the list position is passed as the dialog
        // id.
        positionComment = -1;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickItem(String emojiName, int emojiResId) {
        // The praise is built from the cached login user; the server or the list owner decides
        // what to do with it.
        Praise praise = new Praise();
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        praise.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        if (mType.equals(SECRET_Type.NOT_READ_IN)) {
            addPraise(praise);
        } else {
            // The 1 is the action code passed to the list owner together with the list position
            // and the praise.
            EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
        }
    }

    @Override
    public void onSend(String InfoId, String message) {
        // The dialog is told of success before any request is sent; the comment is built locally
        // from login data.
        mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(message);
        comment.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        comment.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        if (mType.equals(SECRET_Type.NOT_READ_IN)) {
            addDeleteComment(1,comment);
        } else {
            // positionComment tells the list owner whether this is a reply to the message (-1) or
            // to the comment at that index.
            EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
        }
    }

    @Override
    public void onLongClickComment(int positionComment, int type, Comment comment) {
        // The comment row passes the action type: 1 adds and 2 deletes, the codes addDeleteComment
        // handles.
        DLog.d("长按了评论", position + positionComment + comment.getContent());
        this.positionComment = positionComment;
        if (mType.equals(SECRET_Type.NOT_READ_IN)) {
            addDeleteComment(type,comment);
        } else {
            EventBus.getDefault().post(new CommentEvent(position, positionComment, type, comment));
        }
    }

    @Override
    public void onClickComment(int position, Comment comment) {
        // The parameter is the comment index and hides the field position; it becomes
        // positionComment and the dialog id.
        positionComment = position;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickPhotoOrName(int position, Comment comment) {
        // Opens the profile of the comment author from the comment's own user fields.
        UserCoverActivity.startAction(mContext, comment.getUserId(),comment.getUserName(),comment.getUserPhotoUrl());
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding on to and calling into a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openCircleSecret(String keyId) {
        GRequest.SecretCircleMsGOpen(getApplicationContext(), keyId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Empty data leaves the screen blank. The current position and status fields are
                // passed on, which in this mode were never set from the Intent.
                if (!TextUtils.isEmpty(result.getData())) {
                    secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                    setData(secretDetail, position, status);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }

    /**
     * Type 1 adds a comment and type 2 deletes one; any other type does nothing. Both update the
     * local list only after the server confirms.
     */
    private void addDeleteComment(int type, final Comment comment) {
        if (type == 1) {
            GRequest.SecretAddComment(getApplicationContext(), secretDetail.getMsgId(), comment.getContent(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The server returns the new comment; nickname and photo are filled in from
                    // login data before it is appended. When the detail has no comment list the
                    // server still stores the comment, but the screen is not updated.
                    if (secretDetail.getCommentList() != null && result.getData().length() > 0) {
                        Comment comm = JSON.parseObject(result.getData(), Comment.class);
                        comm.setNickname(GCache.getUserLoginInfo().getUserInfo().getNickName());
                        comm.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                        secretDetail.getCommentList().add(comm);
                        setCommentList(secretDetail.getCommentList());
                        // REFRESH tells other screens the message changed, since in this mode no
                        // list owner applies the edit.
                        EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("REFRESH"));
                    }
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getApplicationContext(), message);
                }
            });
        } else if (type == 2) {
            GRequest.SecretDeleteComment(getApplicationContext(), comment.getCommentId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    if (secretDetail.getCommentList() != null) {
                        // Removal relies on Comment equality; the object comes from the
                        // long-pressed row, which was drawn from this same list.
                        secretDetail.getCommentList().remove(comment);
                        setCommentList(secretDetail.getCommentList());
                        EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("REFRESH"));
                    }
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getApplicationContext(), message);
                }
            });
        }
    }

    /**
     * Type 2 asks the list owner to delete this message at its position. Opened from an unread
     * message there is no position, so the message is deleted on the server here and the list
     * reloads.
     */
    private void deleteSecret() {
        // On success the screen closes after the toast and the REFRESH event, because the message
        // no longer exists.
        if (mType.equals(SECRET_Type.NOT_READ_IN)) {
            GRequest.SecretCircleMsGDelete(getApplicationContext(), secretDetail.getMsgId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(getApplicationContext(), "删除成功！");
                    EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("REFRESH"));
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getApplicationContext(), message);
                }
            });
        } else {
            // The list owner is given the position and the detail and does the removal; this
            // screen stays open until it gets a SecretCrowDetailEvent with no detail.
            EventBus.getDefault().post(new SecretAddEvent(position, 2, secretDetail));
        }
    }

    private void addPraise(final Praise praise) {
        // Each user holds at most one reaction: the search looks for an existing praise with the
        // same user id before the request is sent.
        blHas = false;
        if (secretDetail.getPraiseList() != null) {
            for (int i = 0; i < secretDetail.getPraiseList().size(); i++) {
                if (secretDetail.getPraiseList().get(i).getUserId().equals(praise.getUserId())) {
                    blHas = true;
                    praisePosition = i;
                    break;
                }
            }
        }
        GRequest.SecretAddPraise(getApplicationContext(), secretDetail.getMsgId(), praise.getContent(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                // An existing reaction has its emoji replaced in place; otherwise the praise is
                // appended, creating the list when the detail had none.
                if (blHas) {
                    secretDetail.getPraiseList().get(praisePosition).setContent(praise.getContent());
                } else {
                    if (secretDetail.getPraiseList() == null) {
                        secretDetail.setPraiseList(new ArrayList<Praise>());
                    }
                    secretDetail.getPraiseList().add(praise);
                }
                setEmotionViewList(secretDetail.getPraiseList());
                EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("REFRESH"));
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }



    /**
     * Entry mode, stored as a Serializable Intent extra under KEY_TYPE.
     */
    public enum SECRET_Type {
        NOT_READ_IN,
        NORMAL_IN
    }
}
