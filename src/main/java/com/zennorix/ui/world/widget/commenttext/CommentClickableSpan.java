/*
 * ClickableSpan that holds any object and gives it back to a
 * CommentTextView.OnClickSpecialTextListener when its text is tapped.
 */
package com.zennorix.ui.world.widget.commenttext;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CommentClickableSpan extends ClickableSpan {

    private Object object;

    private CommentTextView.OnClickSpecialTextListener onClickSpecialTextListener;

    public CommentClickableSpan(Object object, CommentTextView.OnClickSpecialTextListener onClickSpecialTextListener) {
        this.object = object;
        this.onClickSpecialTextListener = onClickSpecialTextListener;
    }

    @Override
    public void onClick(View widget) {
        Spannable spanText = (Spannable) ((TextView) widget)
                .getText();
        // Clears any text selection before the listener runs, so the tapped text does not stay
        // selected.
        Selection.removeSelection(spanText);
        if (onClickSpecialTextListener != null) {
            onClickSpecialTextListener.onClickSpecialText(object);
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so only this fixed color is applied and the superclass's link color
        // and underline are skipped.
        ds.setColor(Color.parseColor("#b665a7"));
    }
}
