/*
 * Renders one comment as "nickname[ 回复 target]：content", with the nicknames as colored,
 * non-underlined clickable spans. setSpanText stores the list position, the comment and both
 * listeners, then builds the text. setContentText applies that text and installs the tap handler
 * (reports the view's bottom edge, then asks for a reply) and the long-press handler (opens a copy
 * dialog). onTouchEvent puts a gray background on a nickname span while it is pressed.
 * ContentAsyncTask builds the same text on a background thread and applies it through
 * setContentText when it finishes.
 */
package com.zennorix.ui.main.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.CommentData;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.utils.ClipUtil;
import com.zennorix.widget.emoji.Emoji;

public class CommentTextView extends TextView {
    private int mStart = -1, mEnd = -1;
    /**
     * The highlight span currently attached to the text, kept so the same object can be removed on
     * up or cancel.
     */
    private BackgroundColorSpan mPressedSpan;
    private CommentData mComment;
    private Context mContext;
    private AlertDialog mAlertDialog;
    private OnCommentPositionListener mOnCommentPositionListener;
    private OnReplyClickListener mOnReplyClickListener;
    /**
     * Adapter position of this comment, passed back to OnCommentPositionListener on tap.
     */
    private int mPosition;
    private final static String TAG = CommentTextView.class.getSimpleName();

    public CommentTextView(Context context) {
        super(context);
        this.mContext = context;
        // Vertical centering is set only here, so instances inflated from XML keep whatever
        // gravity their attributes give.
        this.setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.setBackgroundResource(R.drawable.selector_bg_comment);
        // setPadding takes raw pixels, so this padding does not scale with screen density, unlike
        // the 12dip text size above.
        this.setPadding(8, 2, 8, 2);
    }

    /**
     * Marks the pressed nickname span with a gray background on down, and removes that background
     * on up or cancel. mStart and mEnd keep the marked range between those events and are -1
     * when nothing is marked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs first so normal click and long-click detection still happen;
        // its result is returned unchanged when the text is empty or plain.
        boolean touch = super.onTouchEvent(event);
        int action = event.getAction();
        // 获取当前点击事件相对于整个控件的坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to text-layout coordinates by removing padding and adding
        // scroll, e.g. a touch at x=50 with 8px total left padding and no scroll gives x=42.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        // 得到TextView的布局
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        // 得到点击事件在当前行的位置偏移
        int off = layout.getOffsetForHorizontal(line, x);
        Spannable buffer = null;
        // 如果文本是空,或者不是Spannable类型
        CharSequence text = getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable)) {
            return touch;
        }
        buffer = (Spannable) text;
        // 获得被点击位置的链接
        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        if (link.length != 0) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStart = buffer.getSpanStart(link[0]);
                    mEnd = buffer.getSpanEnd(link[0]);
                    if(mStart>=0&&mEnd>=mStart) {
                        mPressedSpan = new BackgroundColorSpan(Color.GRAY);
                        buffer.setSpan(mPressedSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(mStart>=0&&mEnd>=mStart){
                        buffer.removeSpan(mPressedSpan);
                        mStart=-1;
                        mEnd=-1;
                    }
                    break;
            }
            // Returning true keeps this view receiving the rest of the gesture, so the matching up
            // or cancel can clear the highlight.
            touch=true;
        } else {
            // The touch is outside any link, so any highlight still left from an earlier down is
            // cleared and the selection LinkMovementMethod may have set is dropped.
            if(mStart>=0&&mEnd>=mStart){
                buffer.removeSpan(mPressedSpan);
                mStart=-1;
                mEnd=-1;
            }
            Selection.removeSelection(buffer);
            touch=true;
        }
        return touch;
    }

    /**
     * Each ClickableSpan has an empty onClick; it only supplies the link color and keeps the text
     * underline off.
     */
    public void setSpanText( int position, CommentData comment, OnCommentPositionListener onCommentPositionListener,
                            OnReplyClickListener onReplyClickListener
    ) {
        this.mOnCommentPositionListener = onCommentPositionListener;
        this.mOnReplyClickListener = onReplyClickListener;
        this.mPosition = position;
        this.mComment = comment;
        SpanTag stFromUser = new SpanTag();
        stFromUser.start = 0;
        stFromUser.end = comment.getFromUserNickname().length();
        stFromUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        stFromUser.object = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#576B95"));
                ds.setUnderlineText(false);
            }
        };
        SpanTag stToUser = new SpanTag();
        if (comment.isRelpy()) {
            // Offsets count characters in the assembled string; " 回复 " is 4 chars, so from "Ann"
            // and to "Bo" give from 0..3 and to 7..9.
            stToUser.start = stFromUser.end + " 回复 ".length();
            stToUser.end = stFromUser.end + " 回复 ".length() + comment.getToUserNickname().length();
            stToUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            stToUser.object = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#576B95"));
                    ds.setUnderlineText(false);
                }
            };
        }
        // For a plain comment the reply part is empty and only the sender span is set.
        String repaly = comment.isRelpy() ? " 回复 " + comment.getToUserNickname() : "";
        String sourceStr = comment.getFromUserNickname() + repaly + "：" + comment.getCommentContent();
        // Emoji.parseString runs on the whole string before the spans are attached, using the
        // offsets computed above.
        SpannableString spannableString = new SpannableString(Emoji.parseString(CommentTextView.this.mContext, sourceStr));
        spannableString.setSpan(stFromUser.object, stFromUser.start, stFromUser.end, stFromUser.flags);
        if (comment.isRelpy()) {
            spannableString.setSpan(stToUser.object, stToUser.start, stToUser.end, stToUser.flags);
        }
        setContentText(spannableString);
    }


    /**
     * 长按，弹出复制
     */
    public void showLongClickDialog() {
        // The dialog is built once and reused; mComment is read when the item is chosen, so it
        // copies whichever comment is current then.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Only the comment body is copied, without the nicknames.
                                    ClipUtil.copy(mContext, mComment.getCommentContent(), "评论已复制");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setCancelable(true).create();
        }
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();
    }

    private void setContentText(SpannableString spannableString) {
        this.setText(spannableString);
        // Tap handler: first reports the screen y of the view's bottom, then requests a reply;
        // mOnReplyClickListener is called without a null check, so setSpanText must be given a
        // non-null one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentPositionListener != null) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Example: screen top 400, measured height 40, padding 2 and 2 gives h=44 and
                    // a reported y of 444.
                    int h = getMeasuredHeight() + getPaddingBottom() + getPaddingTop();
                    mOnCommentPositionListener.onSetPosition(mPosition, location[1] + h);
                }
                mOnReplyClickListener.reply(mComment);
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog();
                // Returning true consumes the long press, so lifting the finger afterwards
                // does not run the click listener.
                return true;
            }
        });
        // LinkMovementMethod routes taps inside the text to the ClickableSpans; without it the
        // nickname spans get no touch handling.
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Plain holder for one span: its range, span object and flags.
     */
    class SpanTag {
        int start;
        int end;
        Object object;
        int flags;
    }

    /**
     * Builds the same text as setSpanText, but does not store position, comment or listeners, so
     * those must already be set for the handlers installed in onPostExecute.
     */
    class ContentAsyncTask extends AsyncTask<CommentData, Void, SpannableString> {
        @Override
        protected SpannableString doInBackground(CommentData... params) {
            // Only the first argument is read.
            CommentData comment = params[0];
            SpanTag stFromUser = new SpanTag();
            stFromUser.start = 0;
            stFromUser.end = comment.getFromUserNickname().length();
            stFromUser.flags = SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE;
            stFromUser.object = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#576B95"));
                    ds.setUnderlineText(false);
                }
            };
            SpanTag stToUser = new SpanTag();
            if (comment.isRelpy()) {
                stToUser.start = stFromUser.end + " 回复 ".length();
                stToUser.end = stFromUser.end + " 回复 ".length() + comment.getToUserNickname().length();
                stToUser.flags = SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE;
                stToUser.object = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#576B95"));
                        ds.setUnderlineText(false);
                    }
                };
            }
            String repaly = comment.isRelpy() ? " 回复 " + comment.getToUserNickname() : "";
            String sourceStr = comment.getFromUserNickname() + repaly + "：" + comment.getCommentContent();
            SpannableString spannableString = new SpannableString(Emoji.parseString(CommentTextView.this.mContext, sourceStr));
            spannableString.setSpan(stFromUser.object, stFromUser.start, stFromUser.end, stFromUser.flags);
            if (comment.isRelpy()) {
                spannableString.setSpan(stToUser.object, stToUser.start, stToUser.end, stToUser.flags);
            }
            return spannableString;
        }

        @Override
        protected void onPostExecute(SpannableString spannableString) {
            super.onPostExecute(spannableString);
            // onPostExecute runs on the UI thread, so setting text and listeners here happens
            // there.
            setContentText(spannableString);
        }
    }
}
