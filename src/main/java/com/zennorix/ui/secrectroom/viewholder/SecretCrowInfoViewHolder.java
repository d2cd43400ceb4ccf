/*
 * Binds one secret post (SecretDetail) into a RecyclerView row: author header, optional voice
 * clip, photo pager, text, emoji reactions and the comment list. setData must run before any click
 * handler, because every handler reads the secretDetail, position and status it stores. User
 * actions never change the data here. They open a popup, an emoji dialog or a ReplyDialog, then
 * post SecretAddEvent, EmotionEvent or CommentEvent on the default EventBus with the row position,
 * and the subscriber updates the list. A status of "2" makes checkSecretStatu refuse the emoji and
 * reply actions.
 */
package com.zennorix.ui.secrectroom.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.secrectroom.activity.SecretCrowDetailActivity;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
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
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecretCrowInfoViewHolder extends RecyclerView.ViewHolder
        implements SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action,
        ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {

    /**
     * Status passed to setData; "2" makes checkSecretStatu refuse actions, and the value is also
     * forwarded to SecretCrowDetailActivity when the row is tapped.
     */
    private String status;
    private GRefreshListView glv;
    private View contentView;
    private ViewpagerPhotoView viewPagerPhoto;
    private ArticleVoiceView articleVoiceView;
    private DateAndNameView dateAndNameView;
    private ColorTextView tvContent;
    private TextView tv_date;
    private EmotionCrowView emotionView;
    /**
     * Labels of the current long-press menu, rebuilt on every long press; the dialog callback
     * reads them back so that the tapped index maps to its label.
     */
    private List<String> items;
    /**
     * 评论列表
     */
    private LinearLayout ll_comment_content;
    /**
     * 是否长按称为对哪个评论进行操作
     */
    private int positionComment = -1;
    // 获取多条回复
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<>();
    private Context mContext;
    /**
     * Voice length parsed from the "url|duration" string, reset to 0 on each bind so a bad value
     * never carries over from a recycled row.
     */
    private int duration;
    private RelativeLayout rl_whole_item;
    /**
     * 当前操作的回复输入框DialogFragment
     */
    ReplyDialog mReplyDialog;
    /**
     * 评论弹出功能
     */
    SecretCommentPopupWindow mCommentPopupWindow;
    private AlertDialog mAlertDialog;
    /**
     * 回复函数回调接口
     */
    public static OnReplyClickListener mCommentOnEditListener;
    private OnCommentPositionListener mCommentPositionListener;
    private SecretDetail secretDetail;
    /**
     * Adapter position from setData; every event posted from this holder carries it so the
     * subscriber can find the row to change.
     */
    private int position;


    public SecretCrowInfoViewHolder(View itemView, Context context, GRefreshListView glv) {
        super(itemView);
        this.glv = glv;
        mContext = context;
        initView(itemView);
    }

    public static SecretCrowInfoViewHolder create(Context context, GRefreshListView glv) {
        // Inflated with a null parent, so the root's layout params are not applied from any
        // container.
        SecretCrowInfoViewHolder infoViewHolder = new SecretCrowInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_secretcrow_block_comment, null), context, glv);
        return infoViewHolder;
    }

    private void initView(View contentView) {
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        rl_whole_item = (RelativeLayout) contentView.findViewById(R.id.rl_whole_item);
        rl_whole_item.setOnClickListener(this);
        dateAndNameView = (DateAndNameView) contentView.findViewById(R.id.ll_date_name);
        viewPagerPhoto = (ViewpagerPhotoView) contentView.findViewById(R.id.viewPager_photo);
        articleVoiceView = (ArticleVoiceView) contentView.findViewById(R.id.av_voice);
        tvContent = (ColorTextView) contentView.findViewById(R.id.ctv_content);
        contentView.findViewById(R.id.iv_comment).setOnClickListener(this);
        emotionView = (EmotionCrowView) contentView.findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) contentView.findViewById(R.id.ll_comment_content);
        // Pre-creates ten comment views keyed 0 to 9; setCommentList reuses them by index and
        // creates more only when a post has over ten comments.
        for (int i = 0; i < 10; i++) {
            secretCommentTextView.put(i, new SecretCommentTextView(mContext));
        }

        rl_whole_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                items = new ArrayList<>();
                items.add(mContext.getResources().getString(R.string.secret_copy));
                // Delete is offered only when the logged-in user's id equals the post's userId;
                // this reads secretDetail, so a long press before setData has bound a non-null
                // detail would fail.
                if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
                    items.add(mContext.getResources().getString(R.string.secret_delete));
                }
                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The action is chosen by label text rather than by index, because
                                // the delete entry may be absent and indexes would then shift.
                                switch (items.get(which)) {
                                    case "复制":
                                        ClipUtil.copy(mContext, secretDetail.getContent(), "密信内容已复制");
                                        break;
                                    case "删除":
                                        // Deletion is not done here: a SecretAddEvent with type 2
                                        // and this row's position is posted, and the subscriber
                                        // removes the post.
                                        EventBus.getDefault().post(new SecretAddEvent(position, 2, secretDetail));
                                        break;
                                }
                            }
                        })
                        .setCancelable(true)
                        .show();
                mAlertDialog.setCanceledOnTouchOutside(true);
                mAlertDialog.show();
                return true;
            }
        });
    }

    public void setData(SecretDetail secretDetail, int position,String status) {
        this.status=status;
        this.position=position;
        this.secretDetail = secretDetail;
        // On a null detail nothing is rebound, so a recycled holder keeps showing the previous
        // post's views.
        if (secretDetail != null) {
            setDateAndNamePhotoDate(secretDetail);
            setArticleVoiceViewData(secretDetail.getVoice());
            setViewPagerPhotoData(secretDetail.getImgs());
            setContent(secretDetail.getNickname(), secretDetail.getContent());
            setEmotionViewList(secretDetail.getPraiseList());
            this.setCommentList(secretDetail.getCommentList());
            this.setDate(secretDetail.getCreateTime());
        }
    }

    /**
     * 扩展列表用户信息、时间和头像
     */
    public void  setDateAndNamePhotoDate(SecretDetail secretDetail) {
        dateAndNameView.setData(secretDetail, secretDetail.getCreateTime(), secretDetail.getNickname(), secretDetail.getHeadPhoto());
    }

    /**
     * 语音显示，格式为"地址|时长"
     *
     * @param voiceList
     */
    public void setArticleVoiceViewData(String voiceList) {
        // Needs more than one character. For "a.amr|12" the url is "a.amr" and the duration is 12.
        // Without a "|", the duration text is the whole string, which usually fails to parse and
        // leaves the duration at 0.
        if (voiceList != null && voiceList.length() > "|".length()) {
            duration = 0;
            String strDuration = voiceList.substring(voiceList.indexOf("|") == -1 ? 0 : voiceList.indexOf("|") + 1, voiceList.length());
            String voiceUrl = voiceList.substring(0, voiceList.indexOf("|") == -1 ? voiceList.length() : voiceList.indexOf("|"));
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
     * 图片显示
     */
    public void setViewPagerPhotoData(String imgUrlList) {

        if (imgUrlList != null && imgUrlList.length() > 0) {
            viewPagerPhoto.setVisibility(View.VISIBLE);
            // The list view and the post are passed through so the pager can work with the
            // surrounding list and the current post.
            viewPagerPhoto.setData(mContext, imgUrlList, glv, secretDetail);
        } else {
            viewPagerPhoto.setVisibility(View.GONE);
        }

    }


    /**
     * 内容显示
     *
     * @param name
     * @param content
     */
    private void setContent(String name, String content) {
        // Posts with modelType 3 hide the text body entirely; all others show the content with an
        // empty colored prefix.
        if (secretDetail.getModelType() == 3) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setColorText("", content);
        }
    }

    public void setDate(long time) {
        tv_date.setText(DateUtil.getChatTimeForShow(time));
    }

    /**
     * 表情评论显示
     *
     * @param praiseList
     */
    public void setEmotionViewList(List<Praise> praiseList) {
        // Visibility is decided before setData, and setData is still called with a null or empty
        // list.
        emotionView.setVisibility(praiseList != null && praiseList.size() > 0 ? View.VISIBLE : View.GONE);
        emotionView.setData(praiseList);
    }

    /**
     * 评论显示
     *
     * @param list
     */
    public void setCommentList(List<Comment> list) {
        if (list != null && !list.isEmpty()) {
            ll_comment_content.setVisibility(View.VISIBLE);
            // The pooled views are re-added on every bind, and a view can have only one parent.
            // Clearing first detaches them; without it, adding a view that is already attached
            // would fail.
            ll_comment_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SecretCommentTextView sbc = secretCommentTextView.get(i);
                if (sbc == null) {
                    sbc = new SecretCommentTextView(mContext);
                    secretCommentTextView.put(i, sbc);
                }
                // The index i is stored in each comment view so its long-click and click callbacks
                // report which comment was touched.
                sbc.setData(list.get(i), i, true);
                sbc.setCommentListener(this);
                ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        }
    }

    /**
     * The field is static, so one listener is shared by every holder instance and the last caller
     * replaces it for all rows.
     */
    public static void setOnReplyClickListener(OnReplyClickListener onEditListener) {
        mCommentOnEditListener = onEditListener;
    }

    public void setOnCommentPositionListener(OnCommentPositionListener onCommentPositionListener) {
        this.mCommentPositionListener = onCommentPositionListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
                // A new popup is built on each tap; its choices come back through onClickMotion
                // and onClickReply.
                mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(this);
                mCommentPopupWindow.showPopupWindow(v);
                break;
            case R.id.rl_whole_item:
                // Tapping anywhere on the row opens the detail screen with the same post, position
                // and status.
                SecretCrowDetailActivity.startAction(mContext,secretDetail,position,status);
                break;
        }
    }

    @Override
    public void onClickMotion() {
        if (checkSecretStatu()) {
            emotionDialog.create(mContext, this);
        }
    }

    @Override
    public void onClickReply() {
        if (checkSecretStatu()) {
            // -1 marks a reply to the post itself rather than to a comment, so onSend tells the
            // subscriber there is no target comment.
            positionComment = -1;
            // The dialog is kept in mReplyDialog so that onSend can call commentSuccess on it.
            mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog,
                    position + "", "说点什么吧...", this);
        }
    }

    @Override
    public void onClickItem(String emojiName, int emojiResId) {
        Praise praise = new Praise();
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        praise.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        // Type 1 with this row's position; the praise carries the current user's id and photo so
        // the subscriber can show it without a reload.
        EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
    }


    @Override
    public void onSend(String InfoId, String message) {
        // Relies on mReplyDialog having been set by onClickReply or onClickComment, the only
        // places that open it with this listener.
        mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(message);
        comment.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        comment.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        // positionComment tells the subscriber the target: -1 for the post, otherwise the index of
        // the comment being replied to.
        EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
    }

    @Override
    public void onLongClickComment(int positionComment, int type, Comment comment) {
        DLog.d("长按了评论", position + positionComment + comment.getContent());
        // Records which comment was long-pressed and forwards the type from the comment view
        // unchanged inside the CommentEvent.
        this.positionComment = positionComment;
        EventBus.getDefault().post(new CommentEvent(position, positionComment, type, comment));
    }

    @Override
    public void onClickComment(int position, Comment comment) {
        // Here position is the parameter, the comment's index, which hides the row-position field;
        // it is stored as the reply target and passed to the dialog.
        this.positionComment = position;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog,
                position + "", "说点什么吧...", this);
    }

    @Override
    public void onClickPhotoOrName(int position, Comment comment) {
        UserCoverActivity.startAction(mContext, comment.getUserId(), comment.getNickname(), comment.getHeadPhoto());
    }


    private boolean checkSecretStatu() {
        // Only the exact string "2" blocks; a null or any other status lets the action through.
        if ("2".equals(status)) {
            ToastUitl.showShort(mContext, "你已逃离小圈子，请先恢复再操作！");
            return false;
        }
        return true;
    }
}
