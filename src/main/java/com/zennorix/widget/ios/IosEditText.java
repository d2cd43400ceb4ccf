/*
 * Single-line search field. Unless the layout sets its own android:background, it draws a
 * light-grey rounded box with padding. Pressing the keyboard's search action, or the Enter key,
 * hides the soft keyboard and passes the trimmed text to the listener's onSearch. Every text
 * change is forwarded to the same listener's onTextChanged. The listener is optional, and both
 * calls are skipped while it is null.
 */
package com.zennorix.widget.ios;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * ios风格搜索框：圆角灰底单行输入，按键盘上的"搜索"时回调 {@link OnSearchClickListener#onSearch(String)}
 */
public class IosEditText extends EditText {

    private OnSearchClickListener mOnSearchClickListener;

    public IosEditText(Context context) {
        this(context, null);
    }

    public IosEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IosEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The default box is applied when there is no background, when the view is built without
        // attributes, or when the attributes lack android:background. A background coming only
        // from the theme or style is therefore replaced.
        if (getBackground() == null || attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFEEEEEE);
            bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            setBackgroundDrawable(bg);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            // Horizontal padding is 8dp and vertical padding half of that; at density 2.0 this is
            // 16 px left and right, 8 px top and bottom.
            setPadding(pad, pad / 2, pad, pad / 2);
        }
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event. A hardware Enter counts only on
                // ACTION_DOWN, so one key press does not trigger twice through its down and up
                // events.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                    if (mOnSearchClickListener != null) {
                        mOnSearchClickListener.onSearch(getText().toString().trim());
                    }
                    // Returning true consumes the action, so the editor's default handling of the
                    // search key does not run afterwards.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check also covers text changes made while the view is being constructed, before
        // any listener can be set.
        if (mOnSearchClickListener != null) {
            mOnSearchClickListener.onTextChanged(text.toString());
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.mOnSearchClickListener = listener;
    }

    /**
     * 搜索回调
     */
    public interface OnSearchClickListener {
        void onSearch(String keyword);

        /**
         * 输入内容变化
         */
        void onTextChanged(String content);
    }
}
