/*
 * Binds one secret-room message to a list row and turns gestures on it into events on the default
 * EventBus. setData stores the message, the shared header and the adapter position, then fills the
 * author line, voice clip, photos, addressee text, reaction row, comments and time. The header
 * decides whose name and photo each part shows by comparing user ids with the logged-in user. Taps
 * open the comment popup or the detail screen, and long presses offer copy or delete. Reactions,
 * new comments and comment long presses are posted tagged with the stored position, so setData
 * must run before any gesture.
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
import com.zennorix.ui.secrectroom.activity.SecretDetailActivity;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.CommentEvent;
import com.zennorix.ui.secrectroom.secretevent.EmotionEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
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
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecretInfoViewHolder extends RecyclerView.ViewHolder implements SecretCommentPopupWindow.IControlPopupWindowListener, emotionDialog.Action
        , ReplyDialog.OnReplySendListener, SecretCommentTextView.CommentListener, View.OnClickListener {
    SecretCommentPopupWindow mCommentPopupWindow;
    ReplyDialog mReplyDialog;
    /**
     * Static, so one listener is shared by every instance of this holder and is replaced by each
     * call to setOnReplyClickListener.
     */
    public static OnReplyClickListener mCommentOnEditListener;
    private OnCommentPositionListener mCommentPositionListener;
    /**
     * Index of the comment being replied to, or -1 when the next sent message is a top-level
     * comment; onSend copies it into the CommentEvent.
     */
    private int positionComment = -1;
    private Context mContext;
    private View contentView;
    private int duration;
    private RelativeLayout rl_whole_item;
    private TextView tv_date;
    private DateAndNameView dateAndNameView;
    private ViewpagerPhotoView viewPagerPhoto;
    private ArticleVoiceView articleVoiceView;
    private ColorTextView tvContent;
    private EmotionView emotionView;
    private LinearLayout ll_comment_content;
    /**
     * Pool of comment views keyed by their index in the comment list, so rebinding reuses views
     * instead of creating new ones each time.
     */
    private SparseArray<SecretCommentTextView> secretCommentTextView = new SparseArray<>();
    private SecretDetail secretDetail;
    private SecretDetail secretHeader;
    private GRefreshListView glv;
    private List<String> items;
    private AlertDialog mAlertDialog;

    public static SecretInfoViewHolder create(Context context, GRefreshListView glv) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        SecretInfoViewHolder infoViewHolder = new SecretInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_secret_block_comment, null), context, glv);
        return infoViewHolder;
    }

    public SecretInfoViewHolder(View itemView, Context context, GRefreshListView glv) {
        super(itemView);
        this.glv = glv;
        mContext = context;
        initView(itemView);
    }

    private void initView(final View contentView) {
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        rl_whole_item = (RelativeLayout) contentView.findViewById(R.id.rl_whole_item);
        rl_whole_item.setOnClickListener(this);
        dateAndNameView = (DateAndNameView) contentView.findViewById(R.id.ll_date_name);
        viewPagerPhoto = (ViewpagerPhotoView) contentView.findViewById(R.id.viewPager_photo);
        articleVoiceView = (ArticleVoiceView) contentView.findViewById(R.id.av_voice);
        tvContent = (ColorTextView) contentView.findViewById(R.id.ctv_content);
        contentView.findViewById(R.id.iv_comment).setOnClickListener(this);
        emotionView = (EmotionView) contentView.findViewById(R.id.ll_emotion);
        emotionView.setOnClickListener(this);
        ll_comment_content = (LinearLayout) contentView.findViewById(R.id.ll_comment_content);
        // Pre-fills slots 0 to 9; setCommentList creates and caches views for index 10 and beyond
        // when a message has more comments.
        for (int i = 0; i < 10; i++) {
            secretCommentTextView.put(i, new SecretCommentTextView(mContext));
        }

        // 长按复制或删除
        rl_whole_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Rebuilt on each press because the delete entry depends on who owns the current
                // message; the click handler below looks labels up by index in this list.
                items = new ArrayList<>();

                items.add(mContext.getResources().getString(R.string.secret_copy));
                // Only the logged-in author of the message gets a delete entry; this reads
                // secretDetail, so setData must have run with a non-null message.
                if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(secretDetail.getUserId())) {
                    items.add(mContext.getResources().getString(R.string.secret_delete));
                }


                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Chooses the action by comparing the tapped label with fixed
                                // strings, so an entry acts only when its resource text equals one
                                // of these literals.
                                switch (items.get(which)) {
                                    case "删除":
                                        // Deletion is not done here: a SecretAddEvent with type 2,
                                        // this row's position and the message is posted for a
                                        // subscriber to handle.
                                        EventBus.getDefault().post(new SecretAddEvent(position, 2, secretDetail));
                                        break;
                                    case "复制":
                                        ClipUtil.copy(mContext, secretDetail.getContent(), "密信内容已复制");
                                        break;
                                }
                            }
                        }).setCancelable(true).show();
                mAlertDialog.setCanceledOnTouchOutside(true);
                mAlertDialog.show();
                return true;
            }

        });

    }

    /**
     *
     * 设置评论布局数据
     * @param secretDetail    评论内容
     * @param headerDetail      头部数据
     * @param position
     */
    public void setData(SecretDetail secretDetail, SecretDetail headerDetail, int position) {
        // Stored before the null check, so a null message still updates the position and header
        // used by later gestures while the views keep their previous content.
        this.position = position;
        this.secretDetail = secretDetail;
        this.secretHeader = headerDetail;
        if(secretDetail != null) {
            setDateAndNamePhotoDate(secretDetail, headerDetail);
            setArticleVoiceViewData(secretDetail.getVoice());
            setViewPagerPhotoData(secretDetail.getImgs());
            // The addressee is the other party when the header's own user wrote this message,
            // otherwise the header's own name; headerDetail must not be null here.
            setContent(secretDetail.getUserId().equals(headerDetail.getStrMyUserId())?headerDetail.getStrOtherName():headerDetail.getStrMyName(), secretDetail.getContent());
            setEmotionViewList(secretDetail.getPraiseList(), headerDetail);
            setCommentList(secretDetail.getCommentList(), headerDetail);
            setDate(secretDetail.getCreateTime());
        }

    }



    /**
     * Adapter position from the last setData call; every posted event and the detail screen launch
     * use it to identify this message.
     */
    private int position;

    /**
     * SecretDetail 传进来的secretDetail 和用户的信息
     * @param secretDetail   每一段对话
     * @param headerDetail     头部数据
     */
    public void setDateAndNamePhotoDate(SecretDetail secretDetail, SecretDetail headerDetail){

        String photoUrl;
        String  name;
        // Messages written by the logged-in user show the header's own name and photo; any other
        // author gets the other party's.
        if(secretDetail.getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())){
            photoUrl = headerDetail.getStrMyphotoUrl();
            name = headerDetail.getStrMyName();

        }else{
            photoUrl = headerDetail.getStrOtherPhotoUrl();
            name  = headerDetail.getStrOtherName();
        }

        dateAndNameView.setData(secretDetail,secretDetail.getCreateTime(),name,photoUrl);
    }

    public void setArticleVoiceViewData(String voiceList) {
        // The string holds a URL and a duration split by a bar, e.g. "a.mp3|12" gives URL "a.mp3"
        // and 12; strings of one character or fewer hide the player.
        if(voiceList != null && voiceList.length() > "|".length()) {
            // Reset so a value from an earlier bind never carries over when parsing fails.
            duration = 0;
            //截取声音的时间段
            String strDuration = voiceList.substring(voiceList.indexOf("|") == -1 ? 0 : voiceList.indexOf("|") + 1, voiceList.length());
            //截取声音的地址
            String voiceUrl = voiceList.substring(0, voiceList.indexOf("|") == -1 ? voiceList.length() : voiceList.indexOf("|"));
            if(strDuration != null && strDuration.length() > 0){
                try {
                    duration =  Integer.parseInt(strDuration);
                } catch (NumberFormatException e) {
                    duration = 0;
                    e.printStackTrace();
                }
            }
            articleVoiceView.setVisibility(View.VISIBLE);
            articleVoiceView.setSource(Uri.parse(voiceUrl),duration );

        }else {
            articleVoiceView.setVisibility(View.GONE);
        }
    }

    public void setViewPagerPhotoData(String imgUrlList) {
        // Any non-empty string shows the photo pager; the whole string goes to it together with
        // the list view and the current message.
        if(imgUrlList != null && imgUrlList.length() > 0) {

            viewPagerPhoto.setVisibility(View.VISIBLE);
            viewPagerPhoto.setData(mContext, imgUrlList,glv, secretDetail);
        }else {
            viewPagerPhoto.setVisibility(View.GONE);
        }
    }

    private void setContent(String name, String content)
    {
        // Model type 3 hides the text line entirely; any other type shows "写给：" followed by the
        // addressee, then the message text.
        if(secretDetail.getModelType() == 3)
        {
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setColorText("写给："+name,content);
        }
    }

    public void setDate(long time) {
        tv_date.setText(DateUtil.getChatTimeForShow(time));
    }

    /**
     * 设置点赞列表
     *
     * @param list 点赞列表数据
     * @param headerDetail          获取点赞用户名称全局变量
     */
    public void setEmotionViewList(List<Praise> list, SecretDetail headerDetail) {
        // The name passed below is always the header's other party, whoever the logged-in user is.
        emotionView.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
        // Data is set even when the view is hidden; headerDetail must not be null.
        emotionView.setData(list, headerDetail.getStrOtherName());
    }


    /**
     * 评论列表
     *
     * @param list         评论列表
     * @param headerDetail   获取全局变量
     */
    public void setCommentList(List<Comment> list, SecretDetail headerDetail) {
        // Null and empty lists both take the else branch, which clears and hides the comment area.
        if (list != null && !list.isEmpty() && list.size() > 0) {
            ll_comment_content.setVisibility(View.VISIBLE);
            // Cleared first because the pooled views may still be attached from the previous bind,
            // and Android refuses to add a view that already has a parent.
            ll_comment_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SecretCommentTextView sbc = secretCommentTextView.get(i);
                if (sbc == null) {
                    sbc = new SecretCommentTextView(mContext);
                    secretCommentTextView.put(i, sbc);
                }

                // Writes name and photo onto the Comment objects themselves, so the caller's list
                // is changed: the logged-in user's comments get the header's own details, all
                // others the other party's.
                if(list.get(i).getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())){
                    list.get(i).setUserName(headerDetail.getStrMyName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrMyphotoUrl());
                }else{
                    list.get(i).setUserName(headerDetail.getStrOtherName());
                    list.get(i).setUserPhotoUrl(headerDetail.getStrOtherPhotoUrl());
                }

                sbc.setData(list.get(i), i);
                // Each view reports taps and long presses back to this holder, which adds the row
                // position when it posts events.
                sbc.setCommentListener(this);
                ll_comment_content.addView(sbc, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the static field, so the last call wins for all holders.
     */
    public static  void setOnReplyClickListener(OnReplyClickListener onEditListener){
        mCommentOnEditListener = onEditListener;
    }

    public void setOnCommentPositionListener(OnCommentPositionListener listener){
        mCommentPositionListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
        // A new popup is built on each tap; it reports reaction or comment choices back through
        // onClickMotion and onClickReply.
        mCommentPopupWindow = new SecretCommentPopupWindow(mContext);
        mCommentPopupWindow.setControlListener(this);
        mCommentPopupWindow.showPopupWindow(v);
                break;

            case R.id.rl_whole_item:
                // Opens the detail screen with the message, header and row position stored by
                // setData.
                SecretDetailActivity.startAction(mContext,secretDetail,secretHeader, position);
                break;
        }



    }

    /**
     * 点赞
     */
    @Override
    public void onClickMotion() {
        // The reaction picker opens only when checkSecretStatu allows it; the chosen emoji comes
        // back through onClickItem.
        if(checkSecretStatu()) {
            emotionDialog.create(mContext, this);
        }
    }

    /**
     * 评论
     */
    @Override
    public void onClickReply() {
        if(checkSecretStatu()) {
            // -1 marks a top-level comment and clears any comment index left by an earlier reply
            // or long press.
            positionComment = -1;
            // The cast needs the holder's context to be an Activity; the row position goes in as
            // the id text, and the typed message returns through onSend.
            mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
        }
    }


    @Override
    public void onClickItem(String emojiName, int emojiResId) {
        // The emoji name becomes the praise content and the logged-in user its author; it is
        // posted with type 1 and the row position for a subscriber to apply.
        Praise praise = new Praise() ;
        praise.setContent(emojiName);
        praise.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        EventBus.getDefault().post(new EmotionEvent(position, 1, praise));
    }

    @Override
    public void onSend(String InfoId,String message) {
       // Tells the dialog the comment went out before posting; the message id ties the new comment
       // to this secret.
       mReplyDialog.commentSuccess();
        Comment comment = new Comment();
        comment.setMsgId(secretDetail.getMsgId());
        comment.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        comment.setContent(message);
        // Uses positionComment as last set by onClickReply, onClickComment or onLongClickComment,
        // so the order of those calls decides between a new comment and a reply.
        EventBus.getDefault().post(new CommentEvent(position, positionComment, 1, comment));
        DLog.d("评论", message);
    }


    /**
     * 长按点击评论
     *
     * @param positionComment 评论的位置
     * @param type            操作类型
     * @param comment         评论的内容
     */
    @Override
    public void onLongClickComment(int positionComment, int type, Comment comment) {
        DLog.d("长按了评论", position + positionComment + comment.getContent());
        // Remembered, so a message sent next is tied to this comment unless onClickReply resets it
        // first.
        this.positionComment = positionComment;
        // The type from the comment view is forwarded unchanged, along with the row position and
        // the comment index.
        EventBus.getDefault().post(new CommentEvent(position, positionComment, type, comment));
    }

    /**
     * 点击回复
     *
     * @param position 评论的位置
     * @param comment  评论的内容
     */
    @Override
    public void onClickComment(int position, Comment comment) {
        // The parameter position is the comment's index and hides the row-position field, so here
        // the dialog gets the comment index as its id text, unlike in onClickReply.
        positionComment = position;
        mReplyDialog = ReplyDialog.create((Activity) mContext, mReplyDialog, position + "", "说点什么吧...", this);
    }

    /**
     * 点击评论者头像或名称，进入用户主页
     */
    @Override
    public void onClickPhotoOrName(int position, Comment comment) {
        // Opens the commenter's profile using the name and photo that setCommentList wrote onto
        // the comment.
        UserCoverActivity.startAction(mContext, comment.getUserId(), comment.getUserName(), comment.getUserPhotoUrl());
    }


    private boolean checkSecretStatu(){

        boolean checkStatus = true;
        // Blocks an action only when the status is "2" and the last updater is the header's own
        // user; any other status, or a change made by the other party, lets it through.
        // secretHeader must be set by setData.
        if(secretHeader.getStrMyUserId().equals(secretHeader.getUpdateby()) && "2".equals(secretHeader.getStatus()))
        {
            checkStatus = false;
            ToastUitl.showShort(mContext,"你已逃离密室，请先恢复密室再操作！");
        }
        return checkStatus;
    }

}
