/*
 * Shows the basic facts of an entry in ten text fields and writes edits back into the same
 * BaiKeBasic. setData stores the owning BaiKeShowEditActivity and the bean, then fills the fields.
 * getData copies the field text back into that stored bean and returns it, so setData must come
 * first. Changes to the Chinese name and occupation fields are also passed to the activity as they
 * happen. showOrEdit switches all ten fields between a read-only look and an editable one.
 */
package com.zennorix.ui.baike.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.baike.bean.BaiKeBasic;

public class BasicInfoView extends LinearLayout {
    private EditText et_chinese_name, et_english_name, et_sex_name, et_country_name, et_height_name, et_birthplace_name,
            et_occupation_name, et_sign_name, et_blood_name, et_birthdate_name;
    /**
     * The bean given to setData. getData changes and returns this same instance rather than a new
     * one.
     */
    private BaiKeBasic entryValue;
    /**
     * Set by setData. Until then it is null, and the text watchers do nothing.
     */
    private BaiKeShowEditActivity activity;

    public BasicInfoView(Context context) {
        super(context);
        initView();
    }


    public BasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasicInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasicInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.activity_baike_basic_info, null);
        // Inflating with no parent drops the XML root's layout params, so MATCH_PARENT in both
        // directions is set here before the view is added.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        et_chinese_name = (EditText) view.findViewById(R.id.et_chinese_name);
        et_english_name = (EditText) view.findViewById(R.id.et_english_name);
        et_sex_name = (EditText) view.findViewById(R.id.et_sex_name);
        et_country_name = (EditText) view.findViewById(R.id.et_country_name);
        et_height_name = (EditText) view.findViewById(R.id.et_height_name);
        et_birthplace_name = (EditText) view.findViewById(R.id.et_birthplace_name);
        et_occupation_name = (EditText) view.findViewById(R.id.et_occupation_name);
        et_sign_name = (EditText) view.findViewById(R.id.et_sign_name);
        et_blood_name = (EditText) view.findViewById(R.id.et_blood_name);
        et_birthdate_name = (EditText) view.findViewById(R.id.et_birthdate_name);

        // Only occupation and Chinese name get watchers. The other eight fields reach the bean
        // only when getData is called.
        et_occupation_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity != null) {
                    // Passes the EditText itself, not a copy of its text, after every change.
                    activity.setEtItendifyOccupation(et_occupation_name);
                }
            }
        });

        et_chinese_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity != null) {
                    activity.setEtName(et_chinese_name);
                }
            }
        });
    }

    public void setData(BaiKeShowEditActivity activity, BaiKeBasic entryValue) {
        // activity is assigned before the setText calls. Filling the Chinese name and occupation
        // fields therefore already fires the watchers and reports the loaded values to the
        // activity.
        this.activity = activity;
        this.entryValue = entryValue;
        // Each getter's value goes straight to setText, and a null value shows as an empty field.
        et_chinese_name.setText(entryValue.getZhName());
        et_english_name.setText(entryValue.getEnName());
        et_sex_name.setText(entryValue.getSex());
        et_country_name.setText(entryValue.getCountry());
        et_height_name.setText(entryValue.getStature());
        et_birthplace_name.setText(entryValue.getBirthAddress());
        et_occupation_name.setText(entryValue.getWork());
        et_sign_name.setText(entryValue.getHoroscope());
        et_blood_name.setText(entryValue.getBloodType());
        et_birthdate_name.setText(entryValue.getBirthDate());
    }

    /**
     * Requires an earlier setData, because entryValue is null until then. Each field is read
     * through traslateToString, so an empty field is stored as "".
     */
    public BaiKeBasic getData() {
        entryValue.setZhName(traslateToString(et_chinese_name));
        entryValue.setEnName(traslateToString(et_english_name));
        entryValue.setSex(traslateToString(et_sex_name));
        entryValue.setCountry(traslateToString(et_country_name));
        entryValue.setStature(traslateToString(et_height_name));
        entryValue.setBirthAddress(traslateToString(et_birthplace_name));
        entryValue.setWork(traslateToString(et_occupation_name));
        entryValue.setHoroscope(traslateToString(et_sign_name));
        entryValue.setBloodType(traslateToString(et_blood_name));
        entryValue.setBirthDate(traslateToString(et_birthdate_name));
        return entryValue;
    }

    /**
     * setBackground needs API 16, hence the annotation. true gives display mode: backgrounds are
     * removed and fields are disabled so they cannot be edited. false restores the gray-to-blue
     * bottom-line selector and enables the fields again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showOrEdit(boolean showTrue) {
        if (showTrue) {
            et_chinese_name.setBackground(null);
            et_chinese_name.setEnabled(false);
            et_english_name.setBackground(null);
            et_english_name.setEnabled(false);
            et_sex_name.setBackground(null);
            et_sex_name.setEnabled(false);
            et_country_name.setBackground(null);
            et_country_name.setEnabled(false);
            et_height_name.setBackground(null);
            et_height_name.setEnabled(false);
            et_birthplace_name.setBackground(null);
            et_birthplace_name.setEnabled(false);
            et_occupation_name.setBackground(null);
            et_occupation_name.setEnabled(false);
            et_sign_name.setBackground(null);
            et_sign_name.setEnabled(false);
            et_blood_name.setBackground(null);
            et_blood_name.setEnabled(false);
            et_birthdate_name.setBackground(null);
            et_birthdate_name.setEnabled(false);
        } else {
            et_chinese_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_chinese_name.setEnabled(true);
            et_english_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_english_name.setEnabled(true);
            et_sex_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_sex_name.setEnabled(true);
            et_country_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_country_name.setEnabled(true);
            et_height_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_height_name.setEnabled(true);
            et_birthplace_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_birthplace_name.setEnabled(true);
            et_occupation_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_occupation_name.setEnabled(true);
            et_sign_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_sign_name.setEnabled(true);
            et_blood_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_blood_name.setEnabled(true);
            et_birthdate_name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
            et_birthdate_name.setEnabled(true);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and zero-length text, and either case gives "" instead of
     * null.
     */
    private String traslateToString(EditText editText) {
        return TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
    }
}
