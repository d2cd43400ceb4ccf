/*
 * A multi-line text box for a baike section that switches between a borderless read-only look and
 * a framed editable box. initView builds a single EditText that fills the layout width and starts
 * in display mode. showOrEdit changes the background, padding and enabled state, while
 * getInputText and setInputText move the text in and out.
 */
package com.zennorix.ui.baike.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.utils.UiUtil;

/**
 * Multi-line text field of a baike section. showOrEdit(true) shows the text read-only and without
 * a frame, lined up with the section title; showOrEdit(false) makes it an editable framed box,
 * the same way BaikeTextView does for custom text entries.
 */
public class InputView extends LinearLayout {
    private EditText et_input;
    private int padding;

    public InputView(Context context) {
        super(context);
        initView();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // 10dp, the same inner spacing the custom text entries use.
        padding = UiUtil.dip2px(getContext(), 10);
        et_input = new EditText(getContext());
        // Text is anchored at the top-left, so the extra lines that setMinLine adds stay empty
        // below the text instead of centring it.
        et_input.setGravity(Gravity.TOP | Gravity.LEFT);
        et_input.setTextSize(14);
        et_input.setMinLines(1);
        addView(et_input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every new instance starts read-only, and callers switch it to editing with
        // showOrEdit(false).
        showOrEdit(true);
    }

    /**
     * true: read-only display; false: editable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showOrEdit(boolean show) {
        if (show) {
            // Removing the background drops the frame. Disabling the field keeps it from taking
            // focus or opening the keyboard while it is only being shown.
            et_input.setBackground(null);
            et_input.setEnabled(false);
            // A left padding of 0 keeps the text flush with the left edge, while the other three
            // sides keep the 10dp spacing.
            et_input.setPadding(0, padding, padding, padding);
        } else {
            // The framed box gets the same 10dp on all four sides so the text never touches the
            // frame.
            et_input.setBackgroundResource(R.drawable.selector_edit_gray2blue);
            et_input.setPadding(padding, padding, padding, padding);
            et_input.setEnabled(true);
        }
    }

    /**
     * Never returns null: empty input gives "".
     */
    public String getInputText() {
        // TextUtils.isEmpty covers both a null Editable and a zero-length one.
        return TextUtils.isEmpty(et_input.getText()) ? "" : et_input.getText().toString();
    }

    public void setInputText(String text) {
        et_input.setText(text);
    }

    /**
     * Sets only a minimum height in lines, so longer text still grows the box.
     */
    public void setMinLine(int minLine) {
        et_input.setMinLines(minLine);
    }
}
