/*
 * Shows a clear icon in the right compound drawable slot while the field has focus and text, and
 * clears the text when the icon is tapped. The view listens to its own focus and text changes, and
 * both paths call setDeleteIconVisible. That method swaps only the right drawable and keeps the
 * other three. The hasFocus field carries focus state into onTextChanged, which gets no focus
 * argument.
 */
package com.zennorix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除按钮的输入框：有内容且获得焦点时显示清除图标，点击图标清空内容并回调
 * {@link OnEditTextDeleteListener#delete()}。清除图标取 drawableRight，未设置时用系统图标。
 */
public class EditTextWithDelete extends EditText implements TextWatcher, android.view.View.OnFocusChangeListener {

    private Drawable mDeleteDrawable;

    private boolean hasFocus;

    private OnEditTextDeleteListener mOnEditTextDeleteListener;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so one set in the layout becomes the clear icon.
        mDeleteDrawable = getCompoundDrawables()[2];
        if (mDeleteDrawable == null) {
            mDeleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size: 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        mDeleteDrawable.setBounds(0, 0, size, size);
        setDeleteIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A right drawable is present only while the icon is visible, so a hidden icon never
        // swallows taps.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The hit area is the band between the text's right padding edge and the view's right
            // padding, where the right drawable is drawn; taps elsewhere go to normal editing.
            boolean touchable = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchable) {
                setText("");
                if (mOnEditTextDeleteListener != null) {
                    mOnEditTextDeleteListener.delete();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setDeleteIconVisible(hasFocus && length() > 0);
    }

    private void setDeleteIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // This method also overrides TextView's own onTextChanged, which can run from the
        // superclass constructor before init sets the drawable; the null check covers that case.
        if (mDeleteDrawable != null) {
            setDeleteIconVisible(hasFocus && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setOnEditTextDeleteListener(OnEditTextDeleteListener listener) {
        this.mOnEditTextDeleteListener = listener;
    }

    /**
     * 点击清除图标后回调
     */
    public interface OnEditTextDeleteListener {
        void delete();
    }
}
