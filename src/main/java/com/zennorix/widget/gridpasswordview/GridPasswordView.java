/*
 * Builds a row of equal-width TextView cells separated by thin divider views on a white bordered
 * background, with one character stored per cell in mPasswordArr. Characters arrive from
 * appendPassword, from hardware keys through onKeyDown, or from the soft keyboard through the
 * InputConnection, which forwards commits and single deletions to appendPassword and backspace.
 * Each cell shows its character or a mask, depending on mPasswordVisibility. The listener hears
 * every change made through appendPassword or backspace, while setPassword and clearPassword
 * update the cells without notifying it.
 */
package com.zennorix.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 格子密码输入框（默认 6 格）。输入来自 {@link #appendPassword(String)} / {@link #backspace()}
 * （如自定义数字键盘），或可用时点击弹出的系统键盘。每次变化回调
 * {@link OnPasswordChangedListener#onChanged(String)}，输满时回调 {@link OnPasswordChangedListener#onMaxLength(String)}。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    private static final int DEFAULT_PASSWORD_LENGTH = 6;
    private static final String DEFAULT_TRANSFORMATION = "●";

    /**
     * Read once by init to size both arrays and create the cells.
     */
    private int mPasswordLength = DEFAULT_PASSWORD_LENGTH;
    private int mTextColor = 0xFF333333;
    private int mTextSizeSp = 18;
    private int mLineColor = 0xFFCCCCCC;
    /**
     * Thickness of the border, the padding and the dividers, at least 1px: at a density of 0.75,
     * 1dp truncates to 0 and is raised to 1.
     */
    private int mLineWidth;

    /**
     * One entry per cell, where null means empty; cells are filled from index 0 upward.
     */
    private String[] mPasswordArr;
    private TextView[] mViewArr;
    private PasswordType mPasswordType = PasswordType.NUMBER;
    private boolean mPasswordVisibility = false;

    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mLineWidth = Math.max(1, Util.dp2px(context, 1));
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(mLineWidth, mLineColor);
        setBackgroundDrawable(border);
        // Padding equal to the stroke width keeps the cells inside the drawn border.
        setPadding(mLineWidth, mLineWidth, mLineWidth, mLineWidth);
        setFocusable(true);
        setFocusableInTouchMode(true);

        mPasswordArr = new String[mPasswordLength];
        mViewArr = new TextView[mPasswordLength];
        for (int i = 0; i < mPasswordLength; i++) {
            // A divider goes before every cell except the first, so 6 cells give 5 dividers and 11
            // children.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(mLineColor);
                addView(divider, new LayoutParams(mLineWidth, LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            // A width of 0 with weight 1 splits the width left after the dividers equally among
            // the cells.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mViewArr[i] = textView;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    /**
     * Not given a height (wrap_content), the grid is one row of cells 48dp high: its cells and lines fill its height,
     * so they have none of their own.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example at a density of 2 with 2px padding on each side: the height is 96 + 4 =
        // 100px, and an AT_MOST limit of 80 caps it at 80. The result is then forced to EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Util.dp2px(getContext(), 48) + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void forceInputViewGetFocus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Lets the input method attach to this view only while it is enabled.
        return isEnabled();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The keyboard type follows mPasswordType: a numeric password pad for NUMBER, a text
        // password keyboard otherwise.
        outAttrs.inputType = mPasswordType == PasswordType.NUMBER
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // No editable buffer is kept (fullEditor is false); each committed string is split into
        // single characters and fed to appendPassword.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    appendPassword(String.valueOf(text.charAt(i)));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a one-character delete before the cursor maps to backspace; any other
                // delete falls through to the default handling.
                if (beforeLength == 1 && afterLength == 0) {
                    backspace();
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            backspace();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The digit keycodes are consecutive, so KEYCODE_7 minus KEYCODE_0 gives "7".
            appendPassword(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        // Outside NUMBER mode, any key with a printable character is appended; in NUMBER mode,
        // non-digit keys go to the default handling.
        int unicode = event.getUnicodeChar();
        if (mPasswordType != PasswordType.NUMBER && unicode > 0) {
            appendPassword(String.valueOf((char) unicode));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 追加一个或多个字符（数字模式只接受数字），满格后忽略
     */
    @Override
    public void appendPassword(String text) {
        if (text == null) {
            return;
        }
        boolean changed = false;
        // In NUMBER mode with 5 cells filled, "1a2" puts '1' in the last cell, skips 'a', then
        // finds no empty cell for '2' and stops. The listener is notified once.
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            if (mPasswordType == PasswordType.NUMBER && !Character.isDigit(ch)) {
                continue;
            }
            int index = firstEmptyIndex();
            if (index < 0) {
                break;
            }
            mPasswordArr[index] = String.valueOf(ch);
            showCell(index);
            changed = true;
        }
        if (changed) {
            notifyTextChanged();
        }
    }

    /**
     * 删除最后一个字符
     */
    @Override
    public void backspace() {
        // Scans from the end for the last filled cell. On an empty grid nothing happens and no
        // callback fires.
        for (int i = mPasswordArr.length - 1; i >= 0; i--) {
            if (mPasswordArr[i] != null) {
                mPasswordArr[i] = null;
                mViewArr[i].setText(null);
                notifyTextChanged();
                break;
            }
        }
    }

    /**
     * Because appends fill the first gap and backspace clears the last filled cell, filled cells
     * always form a run starting at index 0.
     */
    private int firstEmptyIndex() {
        for (int i = 0; i < mPasswordArr.length; i++) {
            if (mPasswordArr[i] == null) {
                return i;
            }
        }
        return -1;
    }

    private void showCell(int index) {
        String ch = mPasswordArr[index];
        if (ch == null) {
            mViewArr[index].setText(null);
        } else {
            mViewArr[index].setText(mPasswordVisibility ? ch : DEFAULT_TRANSFORMATION);
        }
    }

    private void notifyTextChanged() {
        if (mListener == null) {
            return;
        }
        String currentPsw = getPassWord();
        mListener.onChanged(currentPsw);
        // The sixth digit fires onChanged("123456") and then onMaxLength("123456"). Further
        // appends to a full grid change nothing and fire nothing.
        if (currentPsw.length() == mPasswordLength) {
            mListener.onMaxLength(currentPsw);
        }
    }

    @Override
    public void clearPassword() {
        // No listener call here, so callers that clear programmatically get no onChanged("").
        for (int i = 0; i < mPasswordArr.length; i++) {
            mPasswordArr[i] = null;
            mViewArr[i].setText(null);
        }
    }

    @Override
    public void setPassword(String password) {
        // Characters beyond the cell count are dropped. They are not filtered by password type, so
        // NUMBER mode accepts letters here.
        clearPassword();
        if (password == null) {
            return;
        }
        for (int i = 0; i < password.length() && i < mPasswordArr.length; i++) {
            mPasswordArr[i] = String.valueOf(password.charAt(i));
            showCell(i);
        }
    }

    @Override
    public String getPassWord() {
        StringBuilder sb = new StringBuilder();
        for (String c : mPasswordArr) {
            if (c != null) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisibility);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        mPasswordVisibility = visible;
        for (int i = 0; i < mPasswordArr.length; i++) {
            showCell(i);
        }
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.mPasswordType = passwordType;
        // Visibility is tied to the type: TEXTVISIBLE shows characters and any other type masks
        // them. The type also sets the keyboard for the next input connection.
        setPasswordVisibility(passwordType == PasswordType.TEXTVISIBLE);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 密码变化回调
     */
    public interface OnPasswordChangedListener {
        /**
         * 每次输入或删除
         */
        void onChanged(String psw);

        /**
         * 输满所有格子
         */
        void onMaxLength(String psw);
    }
}
