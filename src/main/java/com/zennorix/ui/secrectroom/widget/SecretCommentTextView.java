/*
 * Shows one comment row: an item layout with a colored name label and emoji-capable content text,
 * bound by one of two setData overloads. Binding stores the position and comment in fields that
 * the click and dialog handlers read later, so a reused row acts on its latest binding. Taps on
 * the name go to a CommentListener through onClick. A long press opens a list dialog offering
 * copy, plus delete when the comment's author matches the logged-in user. setCommentListener must
 * be called for any callback to fire; without a listener, only copying works.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.ui.secrectroom.bean.Comment;
import com.zennorix.utils.ClipUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SecretCommentTextView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout rl_comment_layout;
    private TextView tvName;
    private EmojiconTextView tvContent;
    private CommentListener mListener;
    private int position;
    private Context mContext;
    /**
     * Labels of the dialog most recently built or shown; replaced on every long press and read by
     * the dialog's item handler to map a tapped index back to an action.
     */
    private List<String> items;
    /**
     * Created lazily on the first long press and kept across rebinds, subject to the option-count
     * check below.
     */
    private AlertDialog mAlertDialog;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SecretCommentTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    public SecretCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public SecretCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SecretCommentTextView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates the item layout without a parent and adds it as this layout's only child. The name
     * label and the whole row register this view as their click listener, and the content text
     * gets the custom font chosen through TypefaceSwitch.
     */
    private void initView() {
        View view = inflate(mContext, R.layout.activity_secret_comment_item, null);
        tvName = (TextView) view.findViewById(R.id.tv_comment_name);
        tvName.setOnClickListener(this);
        tvContent = (EmojiconTextView) view.findViewById(R.id.tv_comment_content);
        rl_comment_layout = (RelativeLayout) view.findViewById(R.id.rl_comment_layout);
        rl_comment_layout.setOnClickListener(this);
        tvContent.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
        addView(view);
    }

    private Comment comment;

    /**
     * Binds a comment for the given list position. The comment and its user id must be non-null,
     * and a logged-in user must be cached, because the author id is compared with GCache's user id
     * through equals. Both color branches set a value because a recycled row may still carry the
     * other color. Each call installs a new long-click listener, replacing the one from the
     * previous binding.
     */
    public void setData(final Comment comment, final int position) {
        this.position = position;
        this.comment = comment;
        tvContent.setText(comment.getContent());
        if (comment.getUserId()
                .equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            tvName.setTextColor(getResources().getColor(R.color.blue_bg));
        }
        else {
            tvName.setTextColor(getResources().getColor(R.color.secret_other_color));
        }
        tvName.setText(comment.getUserName() + ":");

        rl_comment_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A fresh list is built on each press so the delete option follows the current
                // author: an own comment yields two labels, another user's comment yields one.
                items = new ArrayList<String>();
                items.add(getResources().getString(R.string.secret_copy));
                if (comment.getUserId()
                        .equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                    items.add(getResources().getString(R.string.secret_delete));
                }
                // The dialog is built once per view and reused while its labels stay the same; it is
                // built again when the rebound comment offers a different number of options.
                if (mAlertDialog == null || mAlertDialog.getListView().getCount() != items.size()) {
                    mAlertDialog = new AlertDialog.Builder(mContext).setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen label is matched against fixed literals, so an option
                            // acts only while its string resource text equals the literal. Delete
                            // passes type 2 and reads the position and comment fields rather than
                            // captured values, so a reused dialog targets the latest bound
                            // comment.
                            switch (items.get(which)) {
                                case "复制":
                                    // Copies the text currently shown in the content view.
                                    ClipUtil.copy(mContext, tvContent.getText().toString(), "评论内容已复制");
                                    break;
                                case "删除":
                                    if (mListener != null) {
                                        mListener.onLongClickComment(SecretCommentTextView.this.position, 2, SecretCommentTextView.this.comment);
                                    }
                                    break;
                            }
                        }
                    }).setCancelable(true).show();
                    mAlertDialog.setCanceledOnTouchOutside(true);
                }
                mAlertDialog.show();

                // Returning false reports the long press to the framework as not handled.
                return false;
            }
        });
    }

    /**
     * Same binding as the two-argument overload, except that the name label shows the nickname
     * instead of the user name; the boolean argument only selects this overload.
     */
    public void setData(final Comment comment, final int position, boolean gad) {
        this.position = position;
        this.comment = comment;
        tvContent.setText(comment.getContent());
        if (comment.getUserId()
                .equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            tvName.setTextColor(getResources().getColor(R.color.blue_bg));
        }
        else {
            tvName.setTextColor(getResources().getColor(R.color.secret_other_color));
        }
        tvName.setText(comment.getNickname() + ":");

        rl_comment_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                items = new ArrayList<String>();
                items.add(getResources().getString(R.string.secret_copy));
                if (comment.getUserId()
                        .equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                    items.add(getResources().getString(R.string.secret_delete));
                }
                // Both overloads share the same dialog field. A dialog built by one overload is
                // therefore reused after rebinding with the other whenever the option count
                // matches.
                if (mAlertDialog == null || mAlertDialog.getListView().getCount() != items.size()) {
                    mAlertDialog = new AlertDialog.Builder(mContext)
                            .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (items.get(which)) {
                                        case "复制":
                                            ClipUtil.copy(mContext, tvContent.getText().toString(), "评论内容已复制");
                                            break;
                                        case "删除":
                                            if (mListener != null) {
                                                mListener.onLongClickComment(SecretCommentTextView.this.position, 2, SecretCommentTextView.this.comment);
                                            }
                                            break;
                                    }
                                }
                            }).setCancelable(true).show();
                    mAlertDialog.setCanceledOnTouchOutside(true);
                }
                mAlertDialog.show();
                return false;
            }
        });
    }

    public void setCommentListener(CommentListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Dispatches by view id. Both handled ids report the bound position and comment to
     * onClickPhotoOrName; any other id, including the row layout's, falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_photo:
                if (mListener != null) {
                    mListener.onClickPhotoOrName(position, comment);
                }
                break;
            case R.id.tv_comment_name:
                if (mListener != null) {
                    mListener.onClickPhotoOrName(position, comment);
                }
                break;
        }
    }


    /**
     * Callbacks for the host. Within this class, delete calls onLongClickComment with type 2, and
     * name taps call onClickPhotoOrName.
     */
    public interface CommentListener {
        void onClickComment(int position, Comment comment);

        void onLongClickComment(int position, int type, Comment comment);

        void onClickPhotoOrName(int position, Comment comment);
    }

}
