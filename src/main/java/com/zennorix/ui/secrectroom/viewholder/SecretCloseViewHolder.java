/*
 * Binds one secret-room list row and turns taps on it into EventBus events. A caller builds the
 * holder with create, registers listeners, then calls one of the two setData overloads. The
 * header-aware overload fills photo, name, praise emotions, comments and date, while the
 * two-argument overload only sets the images and the poster's own name and photo. The position and
 * SecretDetail stored by setData are what the click handlers later attach to SecretOpenEvent,
 * EmotionEvent and CommentEvent, so setData must run before any interaction. positionComment
 * records which comment a reply targets.
 */
package com.zennorix.ui.secrectroom.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretOpenEvent;
import com.zennorix.ui.secrectroom.widget.DateAndNameView;
import com.zennorix.ui.secrectroom.widget.EmotionView;
import com.zennorix.ui.secrectroom.widget.SecretCommentPopupWindow;
import com.zennorix.ui.secrectroom.widget.SecretCommentTextView;
import com.zennorix.ui.secrectroom.widget.emotionDialog;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SecretCloseViewHolder extends RecyclerView.ViewHolder implements SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action, ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {

    /**
     * Static, so one listener is shared by every instance of this holder, and
     * setOnReplyClickListener replaces it for all rows at once.
     */
    public static OnReplyClickListener mCommentOnEditListener;
    private ImageView im_open_secret;

    private SimpleDraweeView sdv_bg;
    private TextView tv_tip;
    private SimpleDraweeView sdv_show;
    private DateAndNameView dateAndNameView;
    private TextView tv_date;//发布日期
    private EmotionView emotionView;//表情
    private LinearLayout ll_comment_content;//评论
    private int position;
    /**
     * Index of the comment a reply targets; -1 means a new comment on the secret itself.
     * onClickReply resets it, onClickComment and onLongClickComment set it, and onSend copies it
     * into CommentEvent.
     */
    private int positionComment = -1;
    /**
     * Set only by the three-argument setData, it supplies both users' names and photos and is read
     * by checkSecretStatu. It stays null if only the two-argument setData ran, and then
     * checkSecretStatu lets every action through.
     */
    private SecretDetail secretHeader;
    private SecretDetail secretDetail;
    /**
     * Comment views cached by comment index and reused across rebinds of this recycled row.
     * initView pre-fills indices 0 to 9, and setCommentList adds more on demand.
     */
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<>();
    /**
     * Handed back into ReplyDialog.create on each reply tap and replaced by its result. onSend
     * relies on it being set.
     */
    ReplyDialog mReplyDialog;
    SecretCommentPopupWindow mCommentPopupWindow;
    private Context mContext;
    private OnCommentPositionListener mCommentPositionListener;

    public SecretCloseViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    public static SecretCloseViewHolder create(Context context) {
        // Inflated with a null parent, so the root element's XML layout params are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_secret_list_secret_item, null);
        SecretCloseViewHolder closeViewHolder = new SecretCloseViewHolder(view, context);
        return closeViewHolder;
    }

    private void initView(View view) {
        sdv_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
        sdv_show = (SimpleDraweeView) view.findViewById(R.id.sdv_show);

        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // The preview and its tip start hidden; setDateAndNamePhotoDate shows them only when the
        // secret has images.
        tv_tip.setVisibility(View.GONE);
        sdv_show.setVisibility(View.GONE);
        dateAndNameView = (DateAndNameView) view.findViewById(R.id.ll_date_name);
        im_open_secret = (ImageView) view.findViewById(R.id.im_open_secret);
        im_open_secret.setOnClickListener(this);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        view.findViewById(R.id.iv_comment).setOnClickListener(this);
        emotionView = (EmotionView) view.findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) view.findViewById(R.id.ll_comment_content);
        // mContext must already be set, which the constructor does before calling initView.
        for (int i = 0; i < 10; i++) {
            secretCommentTextView.put(i, new SecretCommentTextView(mContext));
        }

    }

    /**
     * 显示数据
     *
     * @param secretDetail
     * @param position
     */
    public void setData(SecretDetail secretDetail, SecretDetail headerDetail, int position) {
        this.secretDetail = secretDetail;
        this.position = position;
        secretHeader = headerDetail;
        // headerDetail must be non-null: this step and the two after it all read names or photos
        // from it.
        setDateAndNamePhotoDate(secretDetail, headerDetail);
        setEmotionViewList(secretDetail.getPraiseList(), headerDetail);
        setCommentList(secretDetail.getCommentList(), headerDetail);
        setDate(secretDetail.getCreateTime());
    }

    public void setDate(long time) {
        // Formats createTime with DateUtil's month-day pattern constant.
        tv_date.setText(DateUtil.getStringByFormat(time, DateUtil.dateFormatMDofChinese));
    }

    /**
     * 设置用户表情列表
     *
     * @param praiseList
     */
    public void setEmotionViewList(List<Praise> praiseList, SecretDetail headerDetail) {
        // Hidden for a null or empty list. emotionView.setData is still called either way, even
        // with null.
        emotionView.setVisibility(praiseList != null && praiseList.size() > 0 ? View.VISIBLE : View.GONE);
        emotionView.setData(praiseList, headerDetail.getStrOtherName());
    }

    /**
     * 设置用户评论列表
     *
     * @param list       评论
     * @param headerDetail 数据
     */
    public void setCommentList(List<Comment> list, SecretDetail headerDetail) {
        // A null or empty list takes the else branch, which also clears views left from an earlier
        // binding of this recycled row.
        if (list!=null &&!list.isEmpty() && list.size() > 0) {
            ll_comment_content.setVisibility(View.VISIBLE);
            // Cached views may still be attached from the last binding, and a child that already
            // has a parent cannot be added again, so all views are detached first.
            ll_comment_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Reuses the cached view for index i, or creates and caches one when there are
                // more comments than cached views.
                SecretCommentTextView sbc = secretCommentTextView.get(i);
                if (sbc == null) {
                    sbc = new SecretCommentTextView(mContext);
                    secretCommentTextView.put(i, sbc);
                }
                // Rewrites each comment's display name and photo in place. Comments by the
                // logged-in user get the header's "my" fields, and all others get the "other"
                // fields. The Comment objects in the list are modified, not copied.
                if (list.get(i).getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                    list.get(i).setUserName(headerDetail.getStrMyName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrMyphotoUrl());

                } else {
                    list.get(i).setUserName(headerDetail.getStrOtherName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrOtherPhotoUrl());
                }
                sbc.setData(list.get(i), i);
                // This holder then receives the long-click, click and name/photo callbacks, each
                // with the comment index i.
                sbc.setCommentListener(this);
                ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        }
    }

    /**
     * Lighter binding that sets the poster's own nickname, photo and images. It leaves emotions,
     * comments, date and secretHeader untouched, so values from an earlier binding of this
     * recycled holder remain.
     */
    public void setData(SecretDetail secretDetail, int position) {
        this.secretDetail = secretDetail;
        this.position = position;
        im_open_secret.setBackgroundResource(R.drawable.open_secret_large);
        setDateAndNamePhotoDate(secretDetail);
    }

    public void setDateAndNamePhotoDate(SecretDetail secretDetail, SecretDetail headerDetail) {

        String photoUrl;
        String name;
        //筛选数据
        if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
            photoUrl = headerDetail.getStrMyphotoUrl();
            name = headerDetail.getStrMyName();

        } else {
            photoUrl = headerDetail.getStrOtherPhotoUrl();
            name = headerDetail.getStrOtherName();
        }

        //显示图片
        List<GImage> imageList = (secretDetail.getImgs() != null && secretDetail.getImgs().length() > 0)
                ? JSON.parseArray(secretDetail.getImgs(), GImage.class) : null;
        // imgs holds a JSON array of GImage, and a null or empty string yields null. With at least
        // one image, the first URL goes to FglassUtil.setAvatarBackground with 15 and, through
        // GImage.getTagterImageUrl with 200, to sdv_show. Each branch sets all four views because
        // a recycled row may carry the other branch's state.
        if (imageList != null && !imageList.isEmpty()) {
            FglassUtil.setAvatarBackground(sdv_bg, imageList.get(0).getUrl(), 15);
            sdv_show.setVisibility(View.VISIBLE);
            im_open_secret.setBackgroundResource(R.drawable.ms_letter_bg);
            tv_tip.setVisibility(View.VISIBLE);
            sdv_show.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imageList.get(0).getUrl(), 200)));
        } else {
            FglassUtil.setAvatarBackgroundRes(sdv_bg, R.drawable.ms_letter_default, 15);
            sdv_show.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            im_open_secret.setBackgroundResource(R.drawable.open_secret_large);
        }

        //昵称,密报日期
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), name, photoUrl);
    }

    public void setDateAndNamePhotoDate(SecretDetail secretDetail) {

        // Same image handling as the header overload, but the name and photo come from the
        // secret's own nickname and headPhoto rather than from a header.
        if (secretDetail.getImgs() != null && secretDetail.getImgs().length() > 0) {
            List<GImage> imageList = JSON.parseArray(secretDetail.getImgs(), GImage.class);
            FglassUtil.setAvatarBackground(sdv_bg, imageList.get(0).getUrl(), 15);
            sdv_show.setVisibility(View.VISIBLE);
            im_open_secret.setBackgroundResource(R.drawable.ms_letter_bg);
            tv_tip.setVisibility(View.VISIBLE);
            sdv_show.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imageList.get(0).getUrl(), 200)));
        } else {
            FglassUtil.setAvatarBackgroundRes(sdv_bg, R.drawable.ms_letter_default, 15);
            sdv_show.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            im_open_secret.setBackgroundResource(R.drawable.open_secret_large);
        }
        //昵称,密报日期
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), secretDetail.getNickname(), secretDetail.getHeadPhoto());
    }

    /**
     * Static setter: it affects every holder, including ones already created.
     */
    public static void setOnReplyClickListener(OnReplyClickListener onEditListener) {
        mCommentOnEditListener = onEditListener;
    }

    public void setOnCommentPositionListener(OnCommentPositionListener listener) {
        mCommentPositionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment://评论弹出层
                // A new popup is built on every tap, with this holder set as its control listener
                // so it receives the popup's choices.
                mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(this);
                mCommentPopupWindow.showPopupWindow(v);
                break;
            case R.id.im_open_secret:
                // Uses the position and detail stored by the most recent setData call.
                EventBus.getDefault().post(new SecretOpenEvent(position, secretDetail));
                break;
            default:
                break;

        }
    }

    @Override
    public void onClickMotion() {
        // Blocked, with a toast, when checkSecretStatu returns false.
        if(checkSecretStatu()) {
            emotionDialog.create(mContext,this);
        }

    }

    @Override
    public void onClickReply() {
        if(checkSecretStatu()) {
            // Resetting to -1 marks the coming message as a new comment on the secret rather than
            // a reply. The row position, as a string, is passed as the dialog's id argument.
            positionComment = -1;
            mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
        }

    }

    /**
     * 表情窗
     *
     * @param emojiName
     * @param emojiResId
     */
    @Override
    public void onClickItem(String emojiName, int emojiResId) {
        // Builds a praise by the logged-in user with the emoji name as content and posts it as an
        // EmotionEvent with this row's position and type 1.
        Praise praise = new Praise();
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
    }

    /**
     * 提交评论
     *
     * @param InfoId
     * @param message
     */
    @Override
    public void onSend(String InfoId, String message) {
        // mReplyDialog must already exist from onClickReply or onClickComment. The comment is tied
        // to the secret's msgId, and positionComment (-1 or the target comment index) goes into
        // the CommentEvent with type 1.
        mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(message);
        EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
        DLog.d("评论", message);
    }

    /**
     * 长按评论
     *
     * @param positionComment 评论位置
     * @param type            类型
     * @param comment
     */
    @Override
    public void onLongClickComment(int positionComment, int type, Comment comment) {
        DLog.d("长按了评论", position + positionComment + comment.getContent());
        // Remembers the long-pressed comment so that a following onSend targets it. It then
        // forwards the press with the view's type unchanged.
        this.positionComment = positionComment;
        EventBus.getDefault().post(new CommentEvent(position, positionComment, type, comment));
    }

    /**
     * 点击评论 回复
     *
     * @param position
     * @param comment
     */
    @Override
    public void onClickComment(int position, Comment comment) {
        // The parameter shadows the row field: position here is the comment index. It is used both
        // as positionComment and as the dialog id, whereas onClickReply passes the row position.
        positionComment = position;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickPhotoOrName(int position, Comment comment) {
        // Opens the commenter's cover page using the name and photo that setCommentList wrote into
        // the comment.
        UserCoverActivity.startAction(mContext, comment.getUserId(), comment.getUserName(), comment.getUserPhotoUrl());
    }
    private boolean checkSecretStatu(){
        // Returns false only when a header exists, its updateby equals the current user's id and
        // its status is "2", in which case a toast tells the user they have left the room. Every
        // other case, including no header, allows the action.
        if(secretHeader != null && secretHeader.getStrMyUserId().equals(secretHeader.getUpdateby())&&"2".equals(secretHeader.getStatus())){
            ToastUitl.showShort(mContext, "你已逃离密室，请先恢复密室再操作！");
            return false;
        }
      return true;
    }
}
