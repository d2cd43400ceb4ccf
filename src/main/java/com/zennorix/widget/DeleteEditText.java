/*
 * Text field with a clear button: a LinearLayout holding an inflated EditText and ImageButton. The
 * button shows while the field holds text, and tapping it empties the field. A TextWatcher sets
 * the button's visibility on every change, so typing, setText and clearing all update it. The
 * setters pass hint, text and a length limit straight to the inner EditText.
 */
package com.zennorix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zennorix.R;

public class DeleteEditText extends LinearLayout {

    EditText et;
    ImageButton btn;

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the button; any other length shows it.
            if (s.length() == 0) {
                hideImageButton();
            } else {
                showImageButton();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * This is the only constructor, so the view is created from layout XML.
     */
    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the root's XML layout params are dropped and addView
        // applies LinearLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.edit_delete, null);

        et = (EditText) view.findViewById(R.id.edit_text1);
        btn = (ImageButton) view.findViewById(R.id.image_button1);

        addView(view);
        init();
    }

    protected void showImageButton() {
        if (!btn.isShown()) {
            btn.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        et.addTextChangedListener(myTextWatcher);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") below also fires the watcher, which hides the button for empty text
                // as well.
                hideImageButton();
                et.setText("");
            }
        });
    }

    protected void hideImageButton() {
        if (btn.isShown()) {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * 获取文本
     *
     * @return
     */
    public String getText() {
        String s = et.getText().toString();
        if (s == null) {
            s = "你所填的信息不能为空";
        }
        return s;
    }

    public void setText(String txt) {
        et.setText(txt);
        // Moves the cursor to the end of the new text; null text puts it at 0.
        et.setSelection(txt == null ? 0 : txt.length());
    }

    public void setHintText(String hintText) {
        et.setHint(hintText);
    }

    /**
     * 设置限制字数
     *
     * @param maxLength
     */
    public void setLimitNum(int maxLength) {
        // -1 leaves the current filters as they are; any other value replaces all filters with one
        // length filter, e.g. 20 caps input at 20 characters.
        if (maxLength == -1) {
            return;
        }
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
