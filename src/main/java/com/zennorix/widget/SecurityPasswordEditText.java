/*
 * Shows a six-dot password field backed by an EditText. Typed characters are moved out of the
 * EditText into builder straight away, capped at six in total, and each append shows the dot for
 * the new length. Releasing the delete key removes the last character and hides its dot. When the
 * sixth character arrives, the registered listener receives the whole string. The soft keyboard is
 * requested on the EditText as soon as the view is built.
 */
package com.zennorix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.R;

public class SecurityPasswordEditText extends LinearLayout {

    Context mContext;
    LayoutInflater inflater;
    View contentView;
    private EditText et_password;
    ImageView[] imageViews = new ImageView[6];


    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(context);
        // builder must exist before initWidget runs, because the watcher and key listener wired
        // there write to it.
        builder = new StringBuilder();
        initWidget();
    }

    public SecurityEditCompleteListener mListener;

    private void initWidget() {
        contentView = inflater.inflate(R.layout.widget_security_password_edittext, null);
        et_password = (EditText) contentView.findViewById(R.id.et_password);
        imageViews[0] = (ImageView) contentView.findViewById(R.id.iv_password1);
        imageViews[1] = (ImageView) contentView.findViewById(R.id.iv_password2);
        imageViews[2] = (ImageView) contentView.findViewById(R.id.iv_password3);
        imageViews[3] = (ImageView) contentView.findViewById(R.id.iv_password4);
        imageViews[4] = (ImageView) contentView.findViewById(R.id.iv_password5);
        imageViews[5] = (ImageView) contentView.findViewById(R.id.iv_password6);
        LinearLayout.LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams
                        .WRAP_CONTENT);
        et_password.addTextChangedListener(mTextWatcher);
        et_password.setOnKeyListener(keyListener);
        addView(contentView, lParams);
        KeyboardUtil.openKeybord(et_password, mContext);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

            if (s.toString().length() != 0) {

                // Only the room left up to six is taken. For example, with builder at 4 and 5
                // characters pasted, 2 are appended and the length becomes 6.
                if (builder.length() < 6) {
                    String text = s.toString();
                    builder.append(text, 0, Math.min(text.length(), 6 - builder.length()));
                    setTextValue();
                }
                // Clearing the EditText keeps it empty, so each key arrives as fresh text. The
                // clear calls this method again, and the length check above turns that second call
                // into a no-op.
                s.delete(0, s

                        .length());
            }
        }
    };

    StringBuilder builder;

    OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean isDel = false;
            // Acting only on ACTION_UP handles each delete press once, and returning true consumes
            // that event.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                delTextValue();
                isDel = true;
            }
            return isDel;
        }
    };

    //显示
    private void setTextValue() {
        String str = builder.toString();
        int len = str.length();
        if (len <= 6) {
            // Shows the dot at the new last position; for example, length 4 shows imageViews[3].
            imageViews[len - 1].setVisibility(View.VISIBLE);
        }
        if (len == 6 && mListener != null) {
            mListener.onNumCompleted(str);
        }
    }


    private void delTextValue() {
        String str = builder.toString();
        int len = str.length();
        if (len == 0)
            return;
        if (len > 0) {
            if (len <= 6)
                builder.delete(len - 1, len);
        }

        // Uses the length read before the delete, so removing from 4 characters hides
        // imageViews[3].
        imageViews[len - 1].setVisibility(View.INVISIBLE);

    }

    public interface SecurityEditCompleteListener {
        public void onNumCompleted(String password);
    }

    //设置安全输入框的监听器
    public void setSecurityEditCompleListener(SecurityEditCompleteListener mListener) {
        // Only one listener is held, so a later call replaces it, and null stops the completion
        // callback.
        this.mListener = mListener;
    }

    /**
     * 清空密码框
     */
    public void clearSecurityEdit() {
        // The buffer is emptied whatever it holds. All six dots are hidden
        // either way.
        if (builder != null) {
            builder.delete(0, builder.length());
        }
        for (ImageView imageView : imageViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public EditText getSecurityEdit() {
        // Reading this field's text gives no password, because each change is moved into builder
        // and the field is then cleared.
        return et_password;
    }
}
