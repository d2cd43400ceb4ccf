/*
 * Binds one secret-room list card to a SecretDetail: a cover image or default letter background,
 * the author and date row, emoji reactions and a stack of comment rows. User actions do not change
 * the bound data here. Instead they post a SecretOpenEvent, EmotionEvent or CommentEvent on
 * EventBus with the adapter position, and a subscriber updates the list. The holder itself listens
 * to its comment popup, emoji dialog, reply dialog, comment rows and clicks. setData must run
 * before any click, because the handlers read the secretDetail, position and status it stores.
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
import com.zennorix.ui.secrectroom.widget.EmotionCrowView;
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

/**
 * One object implements all five listener interfaces, so popup, dialog, comment-row and view
 * callbacks all land here and share the fields below.
 */
public class SecretCrowCloseViewHolder extends RecyclerView.ViewHolder implements
        SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action, ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {

    private ImageView im_open_secret;
    private SimpleDraweeView sdv_bg;
   private TextView tv_tip;
    private SimpleDraweeView sdv_show;
    private DateAndNameView dateAndNameView;
    private TextView tv_date;
    private EmotionCrowView emotionView;
    private LinearLayout ll_comment_content;
    /**
     * Comment row views keyed by row index. Ten are pre-built in initView, more are added on
     * demand in setCommentList, and they are reused on every rebind instead of being inflated
     * again.
     */
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<SecretCommentTextView>();
    private OnCommentPositionListener mCommentPositionListener;
    /**
     * This is static, so one listener is shared by every instance, and a later call to
     * setOnReplyClickListener replaces it for all holders.
     */
    public static OnReplyClickListener mCommentOnEditListener;
    private int position;
    /**
     * This is the target of the next reply. The value -1 means the secret itself; a comment row
     * index means that comment. onSend passes it into the CommentEvent.
     */
    private int positionComment = -1;
    SecretCommentPopupWindow mCommentPopupWindow;
    private Context mContext;
    ReplyDialog mReplyDialog;
    private SecretDetail secretDetail;
    /**
     * When the status is "2", checkSecretStatu blocks the emoji and reply actions that start from
     * the popup.
     */
    private String status;

    public SecretCrowCloseViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    public static SecretCrowCloseViewHolder create(Context context) {

        // The item layout is inflated with no parent, so the RecyclerView supplies layout params
        // when it attaches the view.
        SecretCrowCloseViewHolder closeViewHolder = new SecretCrowCloseViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_secret_list_crow_item, null), context);

        return closeViewHolder;
    }

    private void initView(View view) {
        sdv_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
        sdv_show = (SimpleDraweeView) view.findViewById(R.id.sdv_show);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // The tip and thumbnail stay hidden until setDateAndNamePhotoDate finds at least one
        // image.
        tv_tip.setVisibility(View.GONE);
        sdv_show.setVisibility(View.GONE);
        dateAndNameView = (DateAndNameView) view.findViewById(R.id.ll_date_name);
        im_open_secret = (ImageView) view.findViewById(R.id.im_open_secret);
        im_open_secret.setOnClickListener(this);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        view.findViewById(R.id.iv_comment).setOnClickListener(this);
        emotionView = (EmotionCrowView) view.findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) view.findViewById(R.id.ll_comment_content);
        // This pre-creates rows for indices 0 to 9 so that common comment counts need no new views
        // while binding.
        for (int i = 0; i < 10; i++) {
            SecretCommentTextView secretCommentTextView = new SecretCommentTextView(mContext);
            this.secretCommentTextView.put(i, secretCommentTextView);
        }
    }

    public void setData(SecretDetail secretDetail, int position, String status) {
        // These three values are kept for the click handlers, which run after binding and tag
        // their events with them.
        this.secretDetail = secretDetail;
        this.position = position;
        this.status = status;

        // This is the default button background. setDateAndNamePhotoDate replaces it with
        // ms_letter_bg when the secret has an image.
        im_open_secret.setBackgroundResource(R.drawable.open_secret_large);

        setDateAndNamePhotoDate(secretDetail);
        setEmotionViewList(secretDetail.getPraiseList());
        setCommentList(secretDetail.getCommentList());
        setDate(secretDetail.getCreateTime());

    }


    /**
     * 设置最下面的日期
     */
    public void setDate(long time) {
        tv_date.setText(DateUtil.getStringByFormat(time, DateUtil.dateFormatMDofChinese));
    }

    /**
     * 设置图片和头像与名字
     *
     * @param secretDetail
     */
    public void setDateAndNamePhotoDate(SecretDetail secretDetail) {
        // imgs holds a JSON array string. A null or empty string skips parsing and counts as
        // having no images. Only the first image is used, both for the background and for a
        // thumbnail requested at size 200.
        List<GImage> imageList = (secretDetail.getImgs() != null && secretDetail.getImgs().length() > 0)
                ? JSON.parseArray(secretDetail.getImgs(), GImage.class) : null;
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
        // The author row is filled in both branches, whether or not an image exists.
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), secretDetail.getNickname(), secretDetail.getHeadPhoto());
    }


    /**
     * 设置表情数据
     *
     * @param praiseList
     */
    public void setEmotionViewList(List<Praise> praiseList) {
        // A null or empty list hides the view, but setData still receives the list, so the emotion
        // view must accept null.
        emotionView.setVisibility(praiseList != null && praiseList.size() > 0 ? View.VISIBLE : View.GONE);
        emotionView.setData(praiseList);
    }

    /**
     * @param list
     * @Description 设置评论数据
     */
    public void setCommentList(List<Comment> list) {

        // Views are cleared in both branches, so a recycled holder never keeps comment rows from
        // the item it showed before.
        if (list == null || list.isEmpty()) {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        } else {
            ll_comment_content.setVisibility(View.VISIBLE);
            ll_comment_content.removeAllViews();
            // For 12 comments, indices 0 to 9 reuse cached rows, and rows 10 and 11 are created
            // and cached for later binds. Each row gets its index i, which it reports back through
            // onClickComment and onLongClickComment.
            for (int i = 0; i < list.size(); i++) {
                SecretCommentTextView sbc = secretCommentTextView.get(i);
                if (sbc == null) {
                    sbc = new SecretCommentTextView(mContext);
                    secretCommentTextView.put(i, sbc);
                }
                sbc.setData(list.get(i), i, true);
                sbc.setCommentListener(this);
                ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 设置评论dialog的监听
     *
     * @param onEditListener
     */
    public static void setOnReplyClickListener(OnReplyClickListener onEditListener) {
        mCommentOnEditListener = onEditListener;

    }

    /**
     * @param listener
     * @Description 设置Item中点击，长按监听
     */
    public void setOnCommentPositionListener(OnCommentPositionListener listener) {
        mCommentPositionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:

                // A new popup is built on every tap, and this holder is its control listener.
                mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(this);
                mCommentPopupWindow.showPopupWindow(v);


                break;
            case R.id.im_open_secret:
                // The open event carries the position and the whole detail, so the subscriber can
                // find and act on this item.
                EventBus.getDefault().post(new SecretOpenEvent(position, secretDetail));
                break;

            default:

                break;
        }
    }

    @Override
    public void onClickMotion() {
        // This is reached from the popup. The emoji dialog opens only when the secret is not in
        // status "2".
        if (checkSecretStatu()) {
            emotionDialog.create(mContext, this);
        }
    }

    @Override
    public void onClickReply() {
        if (checkSecretStatu()) {
            // The target is reset so the reply goes to the secret, not to a comment chosen
            // earlier.
            positionComment = -1;
            // The previous dialog is passed back in, and the adapter position is passed as a
            // string id. onSend ignores that id and reads the fields instead.
            mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
        }
    }

    @Override
    public void onClickItem(  String emojiName, int emojiResId) {
        // The praise is built from the logged-in user's cached info, so GCache must hold a login
        // before an emoji is picked.
        Praise praise = new Praise();
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        praise.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
    }

    @Override
    public void onSend(String InfoId, String infoMessage) {
        // mReplyDialog is set before any send, because the dialog calling this was created by
        // onClickReply or onClickComment.
        mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(infoMessage);
        comment.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        comment.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        // positionComment is read at send time, so whichever reply target was last chosen decides
        // whether this is a top-level comment or a reply to a comment.
        EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
    }

    @Override
    public void onLongClickComment(int positionComment, int type, Comment object) {
        DLog.d("长按了评论", position + positionComment + object.getContent());
        // The row index is kept before the event is forwarded, with the row's own type, so a later
        // send from the reply dialog targets the same comment.
        this.positionComment = positionComment;

        EventBus.getDefault().post(new CommentEvent(position, positionComment, type, object));
    }

    @Override
    public void onClickComment(int position, Comment comment) {
        // A tapped comment becomes the reply target. Its row index is also passed to the dialog as
        // the id string.
        this.positionComment = position;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickPhotoOrName(int position, Comment comment) {

        // The profile page opens with the comment author's id, nickname and photo taken from the
        // comment.
        UserCoverActivity.startAction(mContext, comment.getUserId(), comment.getNickname(), comment.getHeadPhoto());
    }

    private boolean checkSecretStatu() {
        boolean flag = true;
        // Only the exact string "2" blocks the action and shows the toast. A null or any other
        // status allows it.
        if ("2".equals(status)) {
            ToastUitl.showShort(mContext, "你已逃离小圈子，请先恢复再操作！");
            flag = false;
        }
        return flag;
    }

}
