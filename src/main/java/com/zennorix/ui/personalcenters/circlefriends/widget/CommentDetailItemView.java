/*
 * A row view for one comment that shows the sender's avatar, nickname, date, and text assembled
 * piece by piece in a CommentTextView. setData stores the comment and adds to ctv_comment without
 * clearing it, so clearComment is the separate way to empty the text. A long press on the row
 * opens a single-item dialog that copies the stored comment's content.
 */
package com.zennorix.ui.personalcenters.circlefriends.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.CommentData;
import com.zennorix.ui.world.widget.commenttext.CommentTextView;
import com.zennorix.utils.ClipUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.rockerhieu.emojicon.EmojiconTextView;

public class CommentDetailItemView extends LinearLayout {

    private Context mContext;
    private View contentView;
    private CommentTextView ctv_comment;
    private EmojiconTextView tv_name;
    private TextView tv_time;
    private SimpleDraweeView sdv_avatar;

    public CommentDetailItemView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CommentDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommentDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_comment_item_view2, this, true);
        // Returning false leaves the long press unconsumed, as the Android listener contract
        // defines.
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog();
                return false;
            }
        });
        sdv_avatar = (SimpleDraweeView) contentView.findViewById(R.id.sdv_avatar);
        ctv_comment = (CommentTextView) contentView.findViewById(R.id.ctv_comment);
        tv_name = (EmojiconTextView) contentView.findViewById(R.id.tv_name);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
    }

    public void clearComment(){
        ctv_comment.setText("");
    }

    public void addSpecialText(String specialText, Object mData, CommentTextView.OnClickSpecialTextListener onClickSpecialTextListener) {
        ctv_comment.addSpecialText(specialText, mData, onClickSpecialTextListener);
    }

    public void addText(String text) {
        ctv_comment.addText(text);
    }

    /**
     * The stored comment is what the copy dialog reads, so that dialog always copies the comment
     * most recently passed here.
     */
    public void setData(CommentData commentData) {
        mComment = commentData;
        sdv_avatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(commentData.getFromUserHeadPhoto()));
        tv_name.setText(commentData.getFromUserNickname());
        tv_time.setText(DateUtil.getStringByFormat(commentData.getCreateTime(), DateUtil.dateFormatYMD));
        // Only level-2 comments get the reply prefix. Example: level 2, target "Ann", content "hi"
        // adds the reply string, a tappable "Ann", "：" and then "hi". Tapping "Ann" shows a short
        // toast with that nickname.
        if (!TextUtils.isEmpty(""+commentData.getLevel()) && commentData.getLevel() == 2) {
            ctv_comment.addText(mContext.getString(R.string.pl_reply_text));
            ctv_comment.addSpecialText(commentData.getToUserNickname(),commentData,new CommentTextView.OnClickSpecialTextListener() {
                @Override
                public void onClickSpecialText(Object data) {
                    ToastUitl.showShort(mContext,((CommentData)data).getToUserNickname());
                }
            });
            ctv_comment.addText("：");
        }
        // Every level, including 2, ends with the comment content.
        ctv_comment.addText(commentData.getCommentContent());
    }


    private CommentData mComment;
    private AlertDialog mAlertDialog;

    /**
     * The dialog is built once and kept in mAlertDialog, so later long presses show the same
     * instance again. Its copy item reads mComment when tapped, not when the dialog was built.
     */
    public void showLongClickDialog(){
        if(mAlertDialog==null){
            mAlertDialog=new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    ClipUtil.copy(mContext,mComment.getCommentContent(),true);
                                    break;
                            }
                        }
                    }).show();
        }
        mAlertDialog.show();
    }

}
