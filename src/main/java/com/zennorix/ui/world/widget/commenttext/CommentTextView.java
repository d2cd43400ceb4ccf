/*
 * TextView for comment lines that mixes plain and clickable pieces by appending to the current
 * text, so pieces must be added in display order. Every constructor runs init, so clicks work
 * however the view is created. addSpecialText wraps each clickable piece in a CommentClickableSpan
 * built from the piece's data object and listener.
 */
package com.zennorix.ui.world.widget.commenttext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that is built up piece by piece: addText appends plain text, addSpecialText appends a
 * clickable piece (a user name, say) that hands its data object to the listener. setText("")
 * starts over.
 */
public class CommentTextView extends TextView {

    /**
     * Told which data object belongs to the clicked special text.
     */
    public interface OnClickSpecialTextListener {
        void onClickSpecialText(Object data);
    }

    public CommentTextView(Context context) {
        super(context);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes the ClickableSpans receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
        // No highlight box behind a pressed span.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void addText(String text) {
        // A null piece is skipped silently, so optional parts can be passed without a check.
        if (text != null) {
            append(text);
        }
    }

    public void addSpecialText(String specialText, Object data, OnClickSpecialTextListener onClickSpecialTextListener) {
        if (specialText == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(specialText);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended right after it, so
        // the next addText stays plain.
        spannableString.setSpan(new CommentClickableSpan(data, onClickSpecialTextListener), 0, specialText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
    }
}
