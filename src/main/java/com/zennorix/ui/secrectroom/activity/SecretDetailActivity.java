package com.zennorix.ui.secrectroom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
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
import com.zennorix.ui.secrectroom.secretevent.SecretStatusChangeEvent;
import com.zennorix.ui.secrectroom.widget.ColorTextView;
import com.zennorix.ui.secrectroom.widget.DateAndNameView;
import com.zennorix.ui.secrectroom.widget.EmotionView;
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
 * Shows one secret message with its photos, voice clip, text, emoji reactions and comments, and
 * handles the user's actions on it. When opened from the list screen (NORMAL_IN), edits are posted
 * as EventBus events carrying the list position, and the new data comes back through
 * onEventMainThread. When opened from an unread message (NOT_READ_IN), the detail is fetched by id
 * and each edit goes straight to the server through GRequest, with the local copy updated on
 * success.
 */
public class SecretDetailActivity extends GBaseActivity implements SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action, ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {

    /**
     * Index of this secret in the screen that opened it, sent in every event so that screen can
     * find the right row. In NORMAL_IN it comes from the intent, where -1 means the extra was
     * missing. In NOT_READ_IN nothing sets it from the intent, so it stays 0 unless an event calls
     * setData.
     */
    private int position;
    /**
     * Read by every action handler to choose between a direct server request (NOT_READ_IN) and an
     * event to the list screen (NORMAL_IN).
     */
    private Type mType;

    /**
     * Used when the caller already holds the loaded detail and header. The position is stored
     * under KEY_SECRETDETAIL_STAUS and read back in getIntentData.
     */
    public static void startAction(Context context, SecretDetail secretDetail, SecretDetail secretHeader, int position) {
        Intent intent = new Intent(context, SecretDetailActivity.class);
        intent.putExtra("KEY_SECRETDETAIL_ID2", secretDetail);
        intent.putExtra("KEY_SECRETHEADER_ID2", secretHeader);
        intent.putExtra("KEY_TYPE", Type.NORMAL_IN);
        intent.putExtra("KEY_SECRETDETAIL_STAUS", position);
        context.startActivity(intent);
    }

    /**
     * Passed through the intent as a Serializable extra and read back with getSerializableExtra.
     */
    public enum Type {
        NOT_READ_IN, NORMAL_IN
    }

    /**
     * Passes only the message id. getIntentData then loads the detail through openSecret, so the
     * screen is blank until that request returns.
     */
    public static void startActionFromNotRead(Context context, String id, SecretDetail secretHeader) {
        Intent intent = new Intent(context, SecretDetailActivity.class);
        intent.putExtra("MSG_ID", id);
        intent.putExtra("KEY_SECRETHEADER_ID2", secretHeader);
        intent.putExtra("KEY_TYPE", Type.NOT_READ_IN);
        context.startActivity(intent);
    }

    private TextView tvTitle;
    private Context mContext;

    private DateAndNameView dateAndNameView;
    private ViewpagerPhotoView viewPagerPhoto;
    private ArticleVoiceView articleVoiceView;
    private ColorTextView tvContent;
    private EmotionView emotionView;
    private TextView tv_date;
    private LinearLayout ll_comment_content;
    /**
     * Voice length parsed by setArticleVoiceViewData. It is 0 when the part after the bar is empty
     * or not an integer.
     */
    private int duration;
    private RelativeLayout rl_whole_item;
    private AlertDialog mAlertDialog;
    /**
     * Labels of the long-press dialog. They are kept in a field because the click callback looks
     * up the chosen label by its index.
     */
    private List<String> items;

    private SecretDetail secretDetail;
    private SecretDetail secretHeader;
    /**
     * Pool of comment row views, keyed by comment index. initView fills keys 0 to 9, and
     * setCommentList adds more when a list is longer. The same views are taken out and put back on
     * each redraw.
     */
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<>();

    /**
     * Static, so one listener is shared by all instances of this screen. It is set through
     * setOnReplyClickListener.
     */
    public static OnReplyClickListener mCommentOnEditListener;
    private ImageView iv_right;

    /**
     * Runs on the main thread because EventBus calls handlers by this method name there. An event
     * with a detail redraws the screen with the new data and position. An event without one closes
     * the screen.
     */
    public void onEventMainThread(SecretCrowDetailEvent secretCrowDetailEvent) {
        if (secretCrowDetailEvent != null) {
            if (secretCrowDetailEvent.getSecretDetail() != null) {
                setData(secretCrowDetailEvent.getSecretDetail(), secretCrowDetailEvent.getSecretHeader(), secretCrowDetailEvent.getPosition());
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_detail);
        // Paired with the unregister in onDestroy, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        mContext = this;
        // initView has to run before getIntentData, because setData writes into the views looked
        // up there.
        initView();
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mType = (Type) intent.getSerializableExtra("KEY_TYPE");
        switch (mType) {
            case NOT_READ_IN:
                secretHeader = intent.getParcelableExtra("KEY_SECRETHEADER_ID2");
                // Only the header comes from the intent here. The detail arrives asynchronously
                // and is rendered in openSecret's callback.
                openSecret(getIntent().getStringExtra("MSG_ID"));
                break;
            case NORMAL_IN:
                secretDetail = intent.getParcelableExtra("KEY_SECRETDETAIL_ID2");
                secretHeader = intent.getParcelableExtra("KEY_SECRETHEADER_ID2");
                position = intent.getIntExtra("KEY_SECRETDETAIL_STAUS", -1);
                // If any piece is missing, the screen shows a toast and stays open with nothing
                // rendered.
                if ((secretDetail == null) || (secretHeader == null) || position == -1) {
                    ToastUitl.showShort(getApplicationContext(), "信息不完整！");
                } else {
                    setData(secretDetail, secretHeader, position);
                }
                break;
        }
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getText(R.string.text22));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        iv_right = (ImageView) findViewById(R.id.iv_more);

        tv_date = (TextView) findViewById(R.id.tv_date);
        rl_whole_item = (RelativeLayout) findViewById(R.id.rl_whole_item);

        dateAndNameView = (DateAndNameView) findViewById(R.id.ll_date_name);
        viewPagerPhoto = (ViewpagerPhotoView) findViewById(R.id.viewPager_photo);
        articleVoiceView = (ArticleVoiceView) findViewById(R.id.av_voice);
        tvContent = (ColorTextView) findViewById(R.id.ctv_content);

        findViewById(R.id.iv_comment).setOnClickListener(this);

        emotionView = (EmotionView) findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);

        // Creates ten comment views up front. setCommentList creates more on demand for longer
        // lists.
        for (int i = 0; i < 10; i++) {
            secretCommentTextView.put(i, new SecretCommentTextView(mContext));
        }
        rl_whole_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Does nothing until a detail is loaded. In NOT_READ_IN that is while openSecret
                // is still pending.
                if (secretDetail == null) {
                    return false;
                }
                items = new ArrayList<>();
                items.add(mContext.getResources().getString(R.string.secret_copy));
                // Delete is offered only when the logged-in user wrote the secret. Anyone else
                // gets copy only.
                if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
                    items.add(mContext.getResources().getString(R.string.secret_delete));
                }
                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is matched by label text, so these literals must
                                // equal the text of R.string.secret_copy and
                                // R.string.secret_delete. Otherwise a tap does nothing.
                                switch (items.get(which)) {
                                    case "复制":
                                        ClipUtil.copy(mContext, secretDetail.getContent(), "密信内容已复制");
                                        break;
                                    case "删除":
                                        deleteSecret();
                                        break;
                                }
                            }
                        })
                        .setCancelable(true)
                        .show();
                mAlertDialog.setCanceledOnTouchOutside(true);
                mAlertDialog.show();
                return false;
            }
        });
    }

    /**
     * Callers must pass a non-null secretDetail and headerDetail, since the user id of the first is
     * read right away and the second supplies every name and photo. headerDetail holds both parties'
     * names and photos, split into "my" and "other".
     */
    public void setData(final SecretDetail secretDetail, SecretDetail headerDetail, int position) {
        // The "more" icon, which holds the delete menu, is shown only to the author. Its click
        // listener is wired here and not in initView.
        if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setOnClickListener(this);
        } else {
            iv_right.setVisibility(View.GONE);
        }
        // The fields are replaced before rendering. Later callbacks such as onSend, deleteSecret
        // and addPraise read these fields, not the parameters.
        this.position = position;
        this.secretDetail = secretDetail;
        this.secretHeader = headerDetail;
        if (secretDetail != null) {
            setDateAndNamePhotoDate(secretDetail, headerDetail);
            setArticleVoiceViewData(secretDetail.getVoice());
            setViewPagerPhotoData(secretDetail.getImgs());
            // The content is labelled with its recipient. If the author's id equals the header's
            // own user id, the recipient is the other party; otherwise it is the viewer. For
            // example, when A writes to B, the text reads as written to B.
            setContent(secretDetail.getUserId().equals(headerDetail.getStrMyUserId()) ?
                    headerDetail.getStrOtherName() : headerDetail.getStrMyName(), secretDetail.getContent());
            setEmotionViewList(secretDetail.getPraiseList(), headerDetail);
            setCommentList(secretDetail.getCommentList(), headerDetail);
            setDate(secretDetail.getCreateTime());
        }
    }

    public void setDateAndNamePhotoDate(SecretDetail secretDetail, SecretDetail headerDetail) {
        String photoUrl;
        String name;
        // The author's face and name are chosen by who wrote the secret. If the logged-in user
        // wrote it, the header's "my" fields are used; otherwise the "other" fields are used.
        if (secretDetail.getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            photoUrl = headerDetail.getStrMyphotoUrl();
            name = headerDetail.getStrMyName();
        } else {
            photoUrl = headerDetail.getStrOtherPhotoUrl();
            name = headerDetail.getStrOtherName();
        }
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), name, photoUrl);
    }

    // voice data has the form "url|duration"
    public void setArticleVoiceViewData(String voiceList) {
        // The string must be longer than one character. For "a.mp3|12", the bar is at index 5, the
        // URL is "a.mp3" and the duration is 12. With no bar, the whole string is both URL and
        // duration text, so parsing fails and the duration is 0. "a.mp3|" gives an empty duration,
        // which also leaves 0.
        if ((voiceList != null) && (voiceList.length() > "|".length())) {
            // Reset so a redraw with another secret does not keep the last clip's length.
            duration = 0;
            String strDuration = voiceList.substring(voiceList.indexOf("|") == -1 ? 0 : voiceList.indexOf("|") + 1, voiceList.length());
            final String voiceUrl = voiceList.substring(0, voiceList.indexOf("|") == -1 ? voiceList.length() : voiceList.indexOf("|"));
            if ((strDuration != null) && (strDuration.length() > 0)) {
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

    public void setViewPagerPhotoData(String imgUrlList) {
        if ((imgUrlList != null) && (imgUrlList.length() > 0)) {
            viewPagerPhoto.setVisibility(View.VISIBLE);
            // The photo string is handed over unparsed. The view also gets the secretDetail field,
            // which setData has already pointed at the same object.
            viewPagerPhoto.setData(mContext, imgUrlList, null,secretDetail);
        } else {
            viewPagerPhoto.setVisibility(View.GONE);
        }
    }

    private void setContent(String name, String content) {
        // Puts a "to" label with the recipient's name before the content, and hands both strings
        // to ColorTextView to display.
        tvContent.setColorText("写给：" + name, content);
    }

    public void setDate(long time) {
        tv_date.setText(DateUtil.getChatTimeForShow(time));
    }

    public void setEmotionViewList(List<Praise> praiseList, SecretDetail headerDetail) {
        // Hidden when the list is null or empty, but setData is still called with that list. Every
        // reaction list is labelled with the header's other-party name.
        emotionView.setVisibility((praiseList != null) && (praiseList.size() > 0) ? View.VISIBLE : View.GONE);
        emotionView.setData(praiseList, headerDetail.getStrOtherName());
    }

    public void setCommentList(List<Comment> list, SecretDetail headerDetail) {
        if ((list != null) && !list.isEmpty() && (list.size() > 0)) {
            ll_comment_content.setVisibility(View.VISIBLE);
            // The pooled rows are still children of this layout from the last draw. They must be
            // detached before being added again, because addView throws for a view that already
            // has a parent.
            ll_comment_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SecretCommentTextView sbc;
                // Index i reuses pooled row i. An index past the pool, such as 10 in an
                // eleven-item list, creates a view and stores it for later redraws.
                sbc = secretCommentTextView.get(i);
                if (sbc == null) {
                    sbc = new SecretCommentTextView(mContext);
                    secretCommentTextView.put(i, sbc);
                }
                // Writes the display name and photo onto the Comment objects themselves. This
                // changes secretDetail's list in place, and it overwrites any name set earlier,
                // such as in addDeleteComment.
                if (list.get(i).getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                    list.get(i).setUserName(headerDetail.getStrMyName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrMyphotoUrl());
                } else {
                    list.get(i).setUserName(headerDetail.getStrOtherName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrOtherPhotoUrl());
                }
                // The index given here is what the row reports back through onClickComment and
                // onLongClickComment, and it becomes positionComment.
                sbc.setData(list.get(i), i);
                sbc.setCommentListener(this);
                ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        }
    }

    SecretCommentPopupWindow mCommentPopupWindow;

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
            case R.id.iv_comment:
                // A new popup is built on each tap. Its choices come back to this activity through
                // onClickMotion and onClickReply.
                mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(this);
                mCommentPopupWindow.showPopupWindow(v);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // The only option is delete, shown in red. The list is local and separate from the
                // long-press items field.
                List<String> items = new ArrayList<>();
                items.add(getResources().getString(R.string.secret_delete));

                SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.RED, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Opened from an unread message, a delete also asks the room screen to
                        // refresh. deleteSecret uses the list position held in the field (the
                        // parameter is the dialog item index).
                        if (mType.equals(Type.NOT_READ_IN)) {
                            EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("REFRESH"));
                        }
                        deleteSecret();
                    }
                }).show();
                break;

        }
    }

    @Override
    public void onClickMotion() {//表情
        // Reactions are blocked while checkSecretStatu reports that the room was left.
        // emotionDialog reports the chosen emoji through onClickItem.
        if (checkSecretStatu()) {
            emotionDialog.create(mContext, this);
        }
    }

    ReplyDialog mReplyDialog;

    @Override
    public void onClickReply() {
        if (checkSecretStatu()) {
            // Setting -1 marks the reply as aimed at the secret, not at a comment, so onSend posts
            // its CommentEvent with comment index -1. The list position is passed as the dialog's
            // id text.
            positionComment = -1;
            mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
        }
    }

    @Override
    public void onClickItem(String emojiName, int emojiResId) {
        Praise praise = new Praise();
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        // From an unread message, the reaction is sent to the server here. Otherwise the list
        // screen gets an EmotionEvent with type 1 and this screen's position.
        if (mType.equals(Type.NOT_READ_IN)) {
            addPraise(praise);
        } else {
            EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
        }
    }

    @Override
    public void onSend(String InfoId, String message) {
        // The dialog is told of success as soon as the text is handed over. The request's result
        // is shown later, through a toast or a redraw.
        mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        // Requires a loaded detail, since the comment is tied to its message id.
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(message);
        //评论请求接口
        if (mType.equals(Type.NOT_READ_IN)) {
            addDeleteComment(1, comment);
        } else {
            // The CommentEvent carries the row position, the comment index (-1 for a reply to the
            // secret itself) and type 1 for add.
            EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
        }
        DLog.d("评论", message);
    }

    /**
     * Index of the comment being replied to or acted on, or -1 for the secret itself.
     * onClickReply, onClickComment and onLongClickComment set it, and onSend reads it.
     */
    private int positionComment = -1;

    @Override
    public void onLongClickComment(int positionComment, int type, Comment comment) {
        // The two ints are added before the content is appended, so positions 3 and 2 log as "5"
        // followed by the text.
        DLog.d("长按了评论", position + positionComment + comment.getContent());
        this.positionComment = positionComment;
        if (mType.equals(Type.NOT_READ_IN)) {
            // The row supplies the type, which addDeleteComment treats as 1 for add and 2 for
            // delete.
            addDeleteComment(type, comment);
        } else {
            EventBus.getDefault().post(new CommentEvent(position, positionComment, type, comment));
        }
    }

    @Override
    public void onClickComment(int position, Comment comment) {
        this.positionComment = position;
        // Stores the tapped comment's index before opening the dialog, so onSend tags the reply
        // with it.
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickPhotoOrName(int position, Comment comment) {
        // Opens the commenter's profile, using the name and photo that setCommentList wrote onto
        // the comment.
        UserCoverActivity.startAction(mContext, comment.getUserId(), comment.getUserName(), comment.getUserPhotoUrl());
    }

    /**
     * praisePosition and blHas are set by addPraise before its request and read in that request's
     * callback. A second addPraise before the first reply overwrites them.
     */
    private int praisePosition;
    private boolean blHas;

    private boolean checkSecretStatu() {
        boolean temp = true;
        // Returns false only when the logged-in user made the header's last update and its status
        // is "2". Then a toast asks the user to restore the room first. Every other case allows
        // the action.
        if (secretHeader.getStrMyUserId().equals(secretHeader.getUpdateby())) {
            if ("2".equals(secretHeader.getStatus())) {
                ToastUitl.showShort(mContext, "你已逃离密室，请先恢复密室再操作！");
                temp = false;
            }
        }
        return temp;
    }

    private void openSecret(final String msgId) {
        GRequest.SecretOpenMessage(getApplicationContext(), msgId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // An empty response leaves the screen blank with no message. Otherwise the JSON is
                // parsed into a SecretDetail and drawn with the current position.
                if (!TextUtils.isEmpty(result.getData())) {
                    secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                    setData(secretDetail, secretHeader, position);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }


    private void addDeleteComment(final int type, final Comment comment) {
        // Type 1 adds a comment by message id and text, and type 2 deletes one by comment id. Any
        // other type sends nothing.
        if (type == 1) {
            GRequest.SecretAddComment(getApplicationContext(), secretDetail.getMsgId(), comment.getContent(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The returned comment is added locally only when the detail already has a
                    // list and the response is not empty. Otherwise no redraw or refresh event
                    // follows.
                    if (secretDetail.getCommentList() != null) {
                        if (result.getData().length() > 0) {
                            Comment comm = JSON.parseObject(result.getData(), Comment.class);
                            // The nickname and photo come from the login info. setCommentList then
                            // sets the display name and photo from the header.
                            comm.setNickname(GCache.getUserLoginInfo().getUserInfo().getNickName());
                            comm.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                            secretDetail.getCommentList().add(comm);
                            setCommentList(secretDetail.getCommentList(), secretHeader);
                            // Asks other screens to reload after the local list has been redrawn.
                            EventBus.getDefault().post(new SecretStatusChangeEvent("REFRESH", ""));
                        }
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
                        // Removal uses List.remove(Object), so the comment is matched by Comment's
                        // equals against the object the row reported.
                        secretDetail.getCommentList().remove(comment);
                        setCommentList(secretDetail.getCommentList(), secretHeader);
                        EventBus.getDefault().post(new SecretStatusChangeEvent("REFRESH", ""));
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
     * Type 2 asks the list screen to delete this secret at its position. Opened from an unread
     * message there is no position, so the secret is deleted on the server here and the room
     * reloads.
     */
    private void deleteSecret() {
        if (mType.equals(Type.NOT_READ_IN)) {
            // Deletes on the server. On success it shows a toast, posts a refresh event and closes
            // the screen. On error it shows the message and stays open.
            GRequest.SecretDeleteMessage(getApplicationContext(), secretDetail.getMsgId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(getApplicationContext(), "删除成功！");
                    EventBus.getDefault().post(new SecretStatusChangeEvent("REFRESH", ""));
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getApplicationContext(), message);
                }
            });
        } else {
            // Type 2 in SecretAddEvent asks the list screen to delete the secret at this position.
            // This screen stays open here and closes only if it later receives an empty
            // SecretCrowDetailEvent.
            EventBus.getDefault().post(new SecretAddEvent(position, 2, secretDetail));
        }
    }

    private void addPraise(final Praise praise) {
        // Cleared on each call, so a match left from an earlier reaction is not reused.
        blHas = false;
        if (secretDetail.getPraiseList() != null) {
            // Each user has at most one reaction. If the user already has one, its index is kept
            // so that entry is replaced instead of a second one being added.
            for (int i = 0; i < secretDetail.getPraiseList().size(); i++) {
                if (secretDetail.getPraiseList().get(i).getUserId().equals(praise.getUserId())) {
                    blHas = true;
                    praisePosition = i;
                    break;
                }
            }
        }
        // The request is sent either way. The local list changes only in onSuccess, so a failed
        // request leaves it as it was.
        GRequest.SecretAddPraise(getApplicationContext(), secretDetail.getMsgId(), praise.getContent(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                if (blHas) {
                    secretDetail.getPraiseList().get(praisePosition).setContent(praise.getContent());
                } else {
                    // The list is created on the first reaction so that add has somewhere to go.
                    if (secretDetail.getPraiseList() == null) {
                        secretDetail.setPraiseList(new ArrayList<Praise>());
                    }
                    secretDetail.getPraiseList().add(praise);
                }
                setEmotionViewList(secretDetail.getPraiseList(), secretHeader);
                EventBus.getDefault().post(new SecretStatusChangeEvent("REFRESH", ""));

            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }

}
