/*
 * Shows the detail of one comment: it fetches the comment by id, renders its author, text, images,
 * praise and pity lists and replies, and lets the user praise, pity, reply or delete their own
 * replies. Control starts in onCreate, which reads the intent extras and calls getCommentDetail;
 * on success displayCommentDetail fills the views from commentItem. The iv_comment button opens a
 * CommentPopupWindow whose callbacks either toggle praise or pity or open a ReplyDialog, and
 * onSend routes the typed text to one of two publishReply overloads. Each successful server call
 * changes the shared commentItem locally, re-renders the affected list and posts commentItem on
 * the default EventBus.
 */
package com.zennorix.ui.main.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.main.activity.images.ImagePagerActivity;
import com.zennorix.ui.main.bean.AttachInfo;
import com.zennorix.ui.main.bean.Comment;
import com.zennorix.ui.main.bean.CommentItem;
import com.zennorix.ui.main.widget.CommentTextView;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.world.widget.CommentPopupWindow;
import com.zennorix.ui.world.widget.SudokuImageLayout3;
import com.zennorix.ui.world.widget.commenttext.TextPraiseList;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.SingleChoseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends GBaseActivity implements View.OnClickListener, CommentPopupWindow.IControlPopupWindowListener, ReplyDialog.OnReplySendListener{
    /**
     * Id of the displayed comment, read from the KEY_COMMENT_ID extra; used for the detail fetch,
     * the praise and pity calls and as the target of every reply.
     */
    private String commentId;
    /**
     * Id of the reply the user last tapped, set by onReplyClickListener; it is the delete target
     * or the parent for a nested reply, and keeps its value until another reply is tapped.
     */
    private String pCommentId;
    /**
     * When true, the reply dialog opens as soon as the detail has been displayed.
     */
    private boolean isComment = false;

    private SimpleDraweeView sdv_header;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_content;
    private SudokuImageLayout3 sil_image_content;
    private LinearLayout ll_comment_content;
    /**
     * Reply views cached by list position so setCommentList can reuse them across rebuilds;
     * entries are added but never removed.
     */
    private SparseArray<CommentTextView> commentTextViews = new SparseArray<>();
    private TextPraiseList pityList;
    private TextPraiseList praiseList;

    /**
     * Null until the detail request succeeds; onClick checks it so the popup, and with it every
     * praise, pity and reply path, is only reachable after loading.
     */
    private CommentItem commentItem;
    /**
     * Logged-in user, read once in initView; used to spot the user's own replies, praise and pity
     * and to fill in locally added entries.
     */
    private UserInfoData user;
    /**
     * mTag values; they pick the hint text used by showCommentDialog.
     */
    private static final int TAG_COMMENT=0;
    private static final int TAG_REPLY=1;
    /**
     * Kept so it can be handed back to ReplyDialog.create on the next open and dismissed after a
     * send.
     */
    private ReplyDialog mCommentDialog;
    int mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Views are bound before the request starts because the response callback writes straight
        // into them.
        initView();
        Bundle bundle = getIntent().getExtras();
        commentId = bundle.getString("KEY_COMMENT_ID");
        isComment = bundle.getBoolean("KEY_COMMENT", false);
        getCommentDetail(commentId);
    }
    private void initView() {
        user = GCache.getUserLoginInfo().getUserInfo();
        setTopTitle("评价详情");
        sdv_header = findView(R.id.sdv_header);
        tv_nick_name = findView(R.id.tv_nick_name);
        tv_date = findView(R.id.tv_date);
        tv_content = findView(R.id.tv_content);
        sil_image_content = findView(R.id.sil_image_content);
        ll_comment_content = findView(R.id.ll_comment_content);
        pityList = findView(R.id.textPity);
        praiseList = findView(R.id.textPraise);
        // Both lists use the same widget class; setType decides which kind of entry each one
        // renders.
        pityList.setType(TextPraiseList.TYPE.PITY);
        praiseList.setType(TextPraiseList.TYPE.PRAISE);
        // The only click target; onClick opens the action popup from it.
        findView(R.id.iv_comment).setOnClickListener(this);
    }
    private void getCommentDetail(String commentId) {
        showLoadingDialog("正在加载数据", false);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        GRequest.doRequest(GAddress.getInstance().COMMENT_DETAIL, params  , new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // Both the success flag and non-empty data are required; otherwise the screen is
                // closed with a message, while a network error in onError only shows the message
                // and leaves the screen open.
                if(result.isSuccess()&&!TextUtils.isEmpty(result.getData())){
                    // The parsed item becomes the shared state that every later add or delete
                    // method changes in place.
                    commentItem = JSON.parseObject(result.getData(), CommentItem.class);
                    displayCommentDetail(commentItem);
                } else {
                    ToastUitl.showShort(getActivity(), "该评论不存在或已被删除");
                    finish();
                }
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
    private void displayCommentDetail(CommentItem commentItem) {
        Comment comment = commentItem.getComment();
        AttachInfo attachInfo = commentItem.getAttachinfo();
        sdv_header.setImageURI(FrescoUtil.uriHttp(comment.getHeadPhoto()));
        tv_date.setText(DateUtil.getStringByFormat(comment.getCreateTime(), DateUtil.dateFormatMDofChinese));
        tv_nick_name.setText(comment.getNickname());
        tv_content.setText(comment.getContent());
        praiseList.setDatas(attachInfo.getPraise1List());
        pityList.setDatas(attachInfo.getPraise2List());
        // setImageCompatibility returns the images it laid out; a tap opens the pager at the
        // tapped index, and no listener is set when there are none.
        final List<GImage> imageList = sil_image_content.setImageCompatibility(comment.getExt());
        if (imageList != null && !imageList.isEmpty()) {
            sil_image_content.setOnClickSudokuImageListener(new SudokuImageLayout3.OnClickSudokuImageListener() {
                @Override
                public void onClickSudokuImage(View view, int index) {
                    ImagePagerActivity.startGImages(getActivity(), imageList, index);
                }
            });
        }
        // Server replies come as Comment objects; they are converted to CommentData and stored
        // back on attachInfo, so addCommend and deleteReply work on the commentDatas list, not on
        // the raw list.
        List<Comment> list = attachInfo.getCommentList();
        if(list!=null&&!list.isEmpty()){
            ll_comment_content.setVisibility(View.VISIBLE);
            List<CommentData> commentDatas=new ArrayList<>();
            for (Comment item : list) {
                commentDatas.add(item.convertToCommentData());
            }
            attachInfo.setCommentDatas(commentDatas);
            setCommentList(attachInfo.getCommentDatas());
        }else {
            ll_comment_content.setVisibility(View.GONE);
        }
        // Opening the dialog here, after display, ensures commentItem is already set when the
        // reply is sent.
        if(isComment){
            showCommentDialog();
        }
    }

    //显示删除对话框
    private void showDeleteReplyDialog(final String commentInfoId) {
        String str_delete="删除";
        String[] items = new String[] { str_delete};
        SingleChoseDialog.Action action = new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                if (position == 0) {
                    replyDelete(commentInfoId);
                }
            }
        };
        SingleChoseDialog.create(getActivity(), items, Color.BLACK, action).show();
    }
    //删除评论回复
    private void replyDelete(final String commentId) {
        showLoadingDialog("正在删除...", false);
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        GRequest.doRequest(GAddress.getInstance().COMMENT_DELETE, params, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                deleteReply(commentId);
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
    /**
     * Top-level reply: mTag must be set before the shared overload runs, since it chooses the
     * hint; the target is commentId and the hint gets an empty name.
     */
    private void showCommentDialog() {
        mTag=TAG_COMMENT;
        showCommentDialog(commentId,"");
    }
    /**
     * Reply to a reply: targets pCommentId, so onReplyClickListener must have set it first.
     */
    private void showReplyDialog(String username) {
        mTag=TAG_REPLY;
        showCommentDialog(pCommentId,username);
    }

    /**
     * Builds the hint from mTag, e.g. TAG_REPLY with name Tom gives "回复 Tom", and TAG_COMMENT with
     * "" keeps the template with a trailing space; onSend later compares the id it receives with
     * commentId to pick the overload.
     */
    private void showCommentDialog(String modualId,String replyObject) {
        String tagName = "";
        switch (mTag){
            case TAG_COMMENT:
                tagName = "写点评论吧 %s";
                break;
            case TAG_REPLY:
                tagName = "回复 %s";
                break;
        }
        mCommentDialog = ReplyDialog.create(this, mCommentDialog, modualId, String.format(tagName, replyObject), this);
    }
    /**
     * Posts a top-level reply; the response data is the new reply as JSON, which addCommend
     * appends locally.
     */
    private void publishReply(final String modualId, final String content) {
        showLoadingDialog("正在发布...", false);
        GRequest.publishReplyComment(modualId, content, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                addCommend(result.getData());
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);

            }
        });
    }
    /**
     * A tap on a reply written by the current user offers deletion; any other reply opens the
     * reply dialog addressed to its author. pCommentId is set in both cases.
     */
    private OnReplyClickListener onReplyClickListener = new OnReplyClickListener() {
        @Override
        public void reply(CommentData comment) {
            String userId=comment.getFromUserId();
            pCommentId=comment.getCommentInfoId();
            if(TextUtils.equals(user.getUserId(),userId)){
                showDeleteReplyDialog(pCommentId);
            }else {
                String username=comment.getFromUserNickname();
                showReplyDialog(username);
            }
        }
    };
    /**
     * Rebuilds the reply area from scratch each time; e.g. going from 4 replies to 3 reuses cached
     * views 0 to 2 and leaves view 3 in the cache unattached. An empty or null list hides the
     * area.
     */
    public void setCommentList(List<CommentData> list) {
        if(list!=null&&!list.isEmpty()){
            ll_comment_content.setVisibility(View.VISIBLE);
            ll_comment_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                CommentTextView civ = commentTextViews.get(i);
                if (civ == null) {
                    civ = new CommentTextView(getActivity());
                    commentTextViews.put(i, civ);
                }
                civ.setSpanText(i, list.get(i), null, onReplyClickListener);
                ll_comment_content.addView(civ, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }else {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(View.GONE);
        }
    }
    /**
     * Appends the reply returned by the server: nickname and head photo come from the logged-in
     * user, the list is created if missing, commentNum grows by one, then the list is redrawn and
     * the item posted; empty or unparsable JSON changes nothing.
     */
    private void addCommend(String json) {
        if (!TextUtils.isEmpty(json)) {
            Comment comment = JSON.parseObject(json, Comment.class);
            if (comment != null) {
                CommentData commentData = comment.convertToCommentData();
                commentData.setFromUserNickname(user.getNickName());
                commentData.setFromUserHeadPhoto(user.getHeadPhoto());
                List<CommentData> commentDatas = commentItem.getAttachinfo().getCommentDatas();
                if(commentDatas==null){
                    commentDatas=new ArrayList<>();
                }
                commentDatas.add(commentData);
                commentItem.getAttachinfo().setCommentDatas(commentDatas);
                AttachInfo attachInfo=commentItem.getAttachinfo();
                commentItem.getAttachinfo().setCommentNum(attachInfo.getCommentNum()+1);
                setCommentList(commentItem.getAttachinfo().getCommentDatas());
                postCommentItem();
            }
        }
    }
    /**
     * Removes the first reply whose id matches and lowers commentNum by one; nothing changes when
     * the list is null, the id is empty or no reply matches.
     */
    private void deleteReply(String commentId) {
        List<CommentData> commentDatas = commentItem.getAttachinfo().getCommentDatas();
        if(commentDatas==null||TextUtils.isEmpty(commentId)){
            return;
        }
        for (CommentData commentData : commentDatas) {
            if(TextUtils.equals(commentId,commentData.getCommentInfoId())){
                // The break below leaves the for-each right after this remove, before its iterator
                // advances again, which for an ArrayList would otherwise throw
                // ConcurrentModificationException.
                commentDatas.remove(commentData);
                commentItem.getAttachinfo().setCommentDatas(commentDatas);
                AttachInfo attachInfo=commentItem.getAttachinfo();
                commentItem.getAttachinfo().setCommentNum(attachInfo.getCommentNum()-1);
                setCommentList(commentItem.getAttachinfo().getCommentDatas());
                postCommentItem();
                break;
            }
        }
    }

    /**
     * Posts a nested reply: modualId is still the main comment and pcommentId names the reply
     * being answered; success goes through the same addCommend path.
     */
    private void publishReply(final String modualId, final String content, String pcommentId) {
        showLoadingDialog("正在发布", false);
        GRequest.publishReplyComment(modualId, content,pcommentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                addCommend(result.getData());
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);

            }
        });
    }
    @Override
    public void onClick(View v) {
        if (commentItem == null) {
            return;
        }
        // A new popup is built on each click and reports praise, pity and reply taps back to this
        // activity.
        CommentPopupWindow commentPopupWindow = new CommentPopupWindow(getActivity());
        commentPopupWindow.setControlListener(this);
        commentPopupWindow.showPopupWindow(v);
    }
    /**
     * Adds a praise on the server for commentId and, only on success, mirrors it locally in
     * addPraise.
     */
    private void praiseAdd() {
        showLoadingDialog("正在点赞...", false);
        GRequest.praiseAdd(commentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                addPraise();
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);

            }
        });
    }
    private void praiseDelete() {
        showLoadingDialog("正在删除", false);
        GRequest.praiseDelete(commentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                deletePraise();
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
    /**
     * Builds a praise or pity entry for the current user, stamped with the current time in
     * milliseconds.
     */
    private PraiseData userToPraiseData(){
        PraiseData praiseData=new PraiseData();
        praiseData.setUserId(user.getUserId());
        praiseData.setNickname(user.getNickName());
        praiseData.setHeadPhoto(user.getHeadPhoto());
        praiseData.setCreateTime(System.currentTimeMillis());
        return praiseData;
    }
    /**
     * Creates and stores the praise list if missing, then raises praise1Num by one (e.g. 4 to 5),
     * sets the flag so the next tap deletes, appends the entry, redraws and posts.
     */
    private void addPraise() {
        if(commentItem==null||user==null){
            return;
        }
        final PraiseData praiseData = userToPraiseData();
        //点赞
        List<PraiseData> praiseDatas = commentItem.getAttachinfo().getPraise1List();
        if (praiseDatas == null) {
            praiseDatas = new ArrayList<>();
            commentItem.getAttachinfo().setPraise1List(praiseDatas);
        }
        AttachInfo attachInfo=commentItem.getAttachinfo();
        commentItem.getAttachinfo().setPraise1Num(attachInfo.getPraise1Num() + 1);
        commentItem.getAttachinfo().setPraise1Flag(AttachInfo.FLAG_TRUE);
        commentItem.getAttachinfo().getPraise1List().add(praiseData);
        praiseList.setDatas(commentItem.getAttachinfo().getPraise1List());
        postCommentItem();
    }
    /**
     * Removes the current user's first praise entry, lowering praise1Num and clearing the flag
     * only when a match is found; returns early on an empty list, but otherwise posts even if
     * nothing matched.
     */
    private void deletePraise() {
        if(commentItem==null||user==null){
            return;
        }
        final String userId = user.getUserId();
        //取消赞
        List<PraiseData> list = commentItem.getAttachinfo().getPraise1List();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final PraiseData data : list) {
            if (TextUtils.equals(userId, data.getUserId())) {
                AttachInfo attachInfo = commentItem.getAttachinfo();
                commentItem.getAttachinfo().setPraise1Num(attachInfo.getPraise1Num() - 1);
                commentItem.getAttachinfo().setPraise1Flag(AttachInfo.FLAG_FALSE);
                commentItem.getAttachinfo().getPraise1List().remove(data);
                praiseList.setDatas(commentItem.getAttachinfo().getPraise1List());
                break;
            }
        }
        postCommentItem();
    }

    /**
     * Same flow as praiseAdd for the pity list; success leads to addPity.
     */
    private void pityAdd() {
        showLoadingDialog("正在点怜...", false);
        GRequest.pityAdd(commentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                addPity();
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);

            }
        });
    }
    /**
     * Loading text comes from a string resource here rather than a literal; success leads to
     * deletePity.
     */
    private void pityDelete() {
        showLoadingDialog(R.string.loading_delete, false);
        GRequest.pityDelete(commentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                deletePity();
            }
            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);

            }
        });
    }
    /**
     * Mirror of addPraise on the praise2 fields: list created if missing, count plus one, flag
     * set, entry appended, redraw, post.
     */
    private void addPity() {
        if(commentItem==null||user==null){
            return;
        }
        final PraiseData pityData = userToPraiseData();
        //点怜
        List<PraiseData> pityDatas = commentItem.getAttachinfo().getPraise2List();
        if (pityDatas == null) {
            pityDatas = new ArrayList<>();
            commentItem.getAttachinfo().setPraise2List(pityDatas);
        }
        AttachInfo attachInfo=commentItem.getAttachinfo();
        commentItem.getAttachinfo().setPraise2Num(attachInfo.getPraise2Num() + 1);
        commentItem.getAttachinfo().setPraise2Flag(AttachInfo.FLAG_TRUE);
        commentItem.getAttachinfo().getPraise2List().add(pityData);
        pityList.setDatas(commentItem.getAttachinfo().getPraise2List());
        postCommentItem();
    }
    /**
     * Mirror of deletePraise on the praise2 fields; count and flag change only when the user's
     * entry is found.
     */
    private void deletePity() {
        if(commentItem==null||user==null){
            return;
        }
        final String userId = user.getUserId();
        //取消怜
        List<PraiseData> list = commentItem.getAttachinfo().getPraise2List();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final PraiseData data : list) {
            if (TextUtils.equals(userId, data.getUserId())) {
                AttachInfo attachInfo = commentItem.getAttachinfo();
                commentItem.getAttachinfo().setPraise2Num(attachInfo.getPraise2Num() - 1);
                commentItem.getAttachinfo().setPraise2Flag(AttachInfo.FLAG_FALSE);
                commentItem.getAttachinfo().getPraise2List().remove(data);
                pityList.setDatas(commentItem.getAttachinfo().getPraise2List());
                break;
            }
        }
        postCommentItem();
    }

    @Override
    public void onClickPraise() {
        // The flag, loaded from the server and then toggled locally, decides between add and
        // delete; any other flag value does nothing.
        switch (commentItem.getAttachinfo().getPraise1Flag()) {
            case AttachInfo.FLAG_FALSE:
                praiseAdd();
                break;
            case AttachInfo.FLAG_TRUE:
                praiseDelete();
                break;
        }
    }
    @Override
    public void onClickPity() {
        // Same toggle for pity, driven by praise2Flag.
        switch (commentItem.getAttachinfo().getPraise2Flag()) {
            case AttachInfo.FLAG_FALSE:
                pityAdd();
                break;
            case AttachInfo.FLAG_TRUE:
                pityDelete();
                break;
        }
    }
    @Override
    public void onClickReply() {
        // Popup reply always targets the main comment, never a selected reply.
        showCommentDialog();
    }
    @Override
    public void onSend(String InfoId, String message) {
        // An id equal to commentId means a top-level reply; any other id sends a nested reply
        // under pCommentId, both posted against commentId.
        if(TextUtils.equals(commentId,InfoId)){
            publishReply(commentId, message);
        }else {
            publishReply(commentId, message,pCommentId);
        }
        // The dialog is closed right after the request starts, without waiting for the result.
        if (mCommentDialog != null) {
            mCommentDialog.dismiss();
        }
    }

    /**
     * Posts the whole changed commentItem on the default EventBus; every local add or delete ends
     * here.
     */
    private void postCommentItem(){
        EventBus.getDefault().post(commentItem);
    }
}
