/*
 * Comment line for lists, in the form "sender ：content" or "sender 回复 receiver：content". Each user
 * name is a clickable span that opens that user's profile. setSpanText builds the styled text, and
 * setContentText adds a row click that reports the line's screen position and asks for a reply. A
 * long press opens a copy dialog. onTouchEvent places a gray background over a span while it is
 * pressed, so the link shows touch feedback. ContentAsyncTask builds the same text off the UI
 * thread and applies it in onPostExecute.
 */
package com.zennorix.ui.world.widget.commenttext;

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
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.utils.ClipUtil;
import com.zennorix.widget.emoji.Emoji;

/**
 * 用于列表评论显示区域
 *
 */

public class CommentTextView2 extends TextView {

    private static final String TAG = CommentTextView2.class.getSimpleName();

    private Context mContext;
    private OnCommentPositionListener mOnCommentPositionListener;
    private OnReplyClickListener mOnReplyClickListener;
    private int mPosition;
    private CommentData mComment;
    private AlertDialog mAlertDialog;

    /**
     * Character range of the span being highlighted, or -1 at both ends when nothing is
     * highlighted.
     */
    private int mStart = -1;
    private int mEnd = -1;
    /**
     * The gray span added on press. It is removed on release, on cancel, or when a touch lands
     * outside every clickable span.
     */
    private BackgroundColorSpan mPressedSpan;

    public CommentTextView2(Context context) {
        super(context);
        mContext = context;
        // Only the one-argument constructor centers the text vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    public CommentTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setBackgroundResource(R.drawable.selector_bg_comment);
        // These padding values are raw pixels, not dp.
        setPadding(8, 2, 8, 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so the usual TextView click, long-click and movement-method handling
        // still happens; the return value may be replaced below.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns view coordinates into layout coordinates by removing padding and adding scroll, so
        // the line and character offset below match the text under the finger.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        CharSequence text = getText();

        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable buffer = (Spannable) text;

            // A span from off to off returns every span that covers that character; only the first
            // is highlighted.
            ClickableSpan[] link =
                    buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mStart = buffer.getSpanStart(link[0]);
                    mEnd = buffer.getSpanEnd(link[0]);
                    if (mStart >= 0 && mEnd >= mStart) {
                        mPressedSpan = new BackgroundColorSpan(Color.GRAY);
                        buffer.setSpan(mPressedSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (mStart >= 0 && mEnd >= mStart) {
                        // On release or cancel, the gray background is removed and the highlight
                        // state resets to -1.
                        buffer.removeSpan(mPressedSpan);
                        mStart = -1;
                        mEnd = -1;
                    }
                }
                // The event is consumed while over a span, so the rest of the gesture still
                // reaches this view.
                result = true;
            } else {
                // A touch that moves off the span, or lands away from it, clears any highlight
                // left from an earlier press.
                if (mStart >= 0 && mEnd >= mStart) {
                    buffer.removeSpan(mPressedSpan);
                    mStart = -1;
                    mEnd = -1;
                }
                Selection.removeSelection(buffer);
                result = true;
            }
        }
        return result;
    }

    /**
     * For example, for sender "Ann" replying to "Bo" with "hi", the text is "Ann 回复 Bo：hi". The
     * sender span covers 0 to 3, and the receiver span starts at 3 plus the 4-character " 回复 ", so
     * it covers 7 to 9. A plain comment gives "Ann：hi" with only the sender span.
     */
    public void setSpanText(int position, final CommentData comment,
                            OnCommentPositionListener onCommentPositionListener,
                            OnReplyClickListener onReplyClickListener) {
        mOnCommentPositionListener = onCommentPositionListener;
        mOnReplyClickListener = onReplyClickListener;
        mPosition = position;
        mComment = comment;
        final SpanTag spanFromUser = new SpanTag();
        spanFromUser.start = 0;
        spanFromUser.end = comment.getFromUserNickname().length();
        spanFromUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        spanFromUser.object = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                PersonOtherActivity.startAction(mContext, comment.getFromUserId(), comment.getFromUserNickname(), comment.getFromUserHeadPhoto());

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#b665a7"));
                ds.setUnderlineText(false);
            }
        };
        final SpanTag spanToUser = new SpanTag();
        if (comment.isRelpy()) {
            // The receiver span starts right after the sender name and the separator, because that
            // is the order in which the text below is joined.
            spanToUser.start = spanFromUser.end + " 回复 ".length();
            spanToUser.end = spanFromUser.end + " 回复 ".length() + comment.getToUserNickname().length();
            spanToUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            spanToUser.object = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    PersonOtherActivity.startAction(mContext, comment.getToUserId(), comment.getToUserNickname(), comment.getToUserHeadPhoto());

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#b665a7"));
                    ds.setUnderlineText(false);
                }
            };
        }
        String text = (comment.isRelpy() ? " 回复 " + comment.getToUserNickname() : "") + "：" + comment.getCommentContent();
        // Emoji.parseString runs on the joined plain string, and the spans are then set on the
        // result it returns.
        SpannableString ssb = new SpannableString(Emoji.parseString(mContext, comment.getFromUserNickname() + text));
        ssb.setSpan(spanFromUser.object, spanFromUser.start, spanFromUser.end, spanFromUser.flags);
        if (comment.isRelpy()) {
            ssb.setSpan(spanToUser.object, spanToUser.start, spanToUser.end, spanToUser.flags);
        }
        setContentText(ssb);
    }

    public void showLongClickDialog() {
        if (mAlertDialog == null) {
            // The dialog is built once and reused on later long presses. Its only item, at index
            // 0, copies the comment content.
            mAlertDialog = new AlertDialog.Builder(mContext).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // mComment is read when the item is tapped, so the copy uses the most
                            // recently bound comment, not the one that was bound when the dialog
                            // was built.
                            ClipUtil.copy(mContext, mComment.getCommentContent(), "评论已复制");
                            break;
                    }
                }
            }).setCancelable(true).show();
            mAlertDialog.setCanceledOnTouchOutside(true);
        }
        mAlertDialog.show();
    }


    private void setContentText(final SpannableString spannableString) {
        setText(spannableString);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentPositionListener != null) {
                    int[] itemLoc = new int[2];
                    getLocationOnScreen(itemLoc);
                    // For example, if the view's top is at y 500 on screen, its measured height is
                    // 40 and its top and bottom padding are 2 each, the value reported is 544.
                    int commentH = getMeasuredHeight() + getPaddingBottom() + getPaddingTop();
                    mOnCommentPositionListener.onSetPosition(mPosition, (itemLoc[1] + commentH));
                }
                // The reply listener is called without a null check, so a non-null listener must
                // be passed to setSpanText before the row is tapped.
                mOnReplyClickListener.reply(mComment);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog();
                return true;
            }
        });
        // LinkMovementMethod is what sends taps on the text to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the same spanned text as setSpanText from the CommentData in params[0]. The work runs
     * in doInBackground, and onPostExecute then applies the result on the UI thread.
     */
    class ContentAsyncTask extends AsyncTask<CommentData, Void, SpannableString> {

        @Override
        protected SpannableString doInBackground(CommentData... params) {
            final CommentData comment = params[0];
            final SpanTag spanFromUser = new SpanTag();
            spanFromUser.start = 0;
            spanFromUser.end = comment.getFromUserNickname().length();
            spanFromUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            spanFromUser.object = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    PersonOtherActivity.startAction(mContext, comment.getFromUserId(), comment.getFromUserNickname(), comment.getFromUserHeadPhoto());

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#b665a7"));
                    ds.setUnderlineText(false);
                }
            };
            final SpanTag spanToUser = new SpanTag();
            if (comment.isRelpy()) {
                spanToUser.start = spanFromUser.end + " 回复 ".length();
                spanToUser.end = spanFromUser.end + " 回复 ".length() + comment.getToUserNickname().length();
                spanToUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                spanToUser.object = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        PersonOtherActivity.startAction(mContext, comment.getToUserId(), comment.getToUserNickname(), comment.getToUserHeadPhoto());

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#b665a7"));
                        ds.setUnderlineText(false);
                    }
                };
            }
            String text = (comment.isRelpy() ? " 回复 " + comment.getToUserNickname() : "") + "：" + comment.getCommentContent();
            SpannableString ssb = new SpannableString(Emoji.parseString(mContext, comment.getFromUserNickname() + text));
            ssb.setSpan(spanFromUser.object, spanFromUser.start, spanFromUser.end, spanFromUser.flags);
            if (comment.isRelpy()) {
                ssb.setSpan(spanToUser.object, spanToUser.start, spanToUser.end, spanToUser.flags);
            }
            return ssb;
        }

        @Override
        protected void onPostExecute(SpannableString spannableString) {
            super.onPostExecute(spannableString);
            // Applying the text and listeners here keeps the view changes on the UI thread.
            setContentText(spannableString);
        }
    }

    /**
     * Holds a span object with its start, end and flags until it is set on the SpannableString.
     */
    class SpanTag {
        int start;
        int end;
        int flags;
        Object object;
    }
}
