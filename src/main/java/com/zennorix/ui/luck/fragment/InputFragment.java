/*
 * Dialog for typing a card text. onCreateView builds a title-less, transparent dialog that asks
 * for the soft keyboard and labels itself by mType; onStart widens it and turns on the host's
 * blurred background, and onDismiss turns the blur off. On OK the trimmed text becomes a Location
 * through the matching DragText and is handed to the host; empty text only shows a toast and keeps
 * the dialog open. setType must be called before the dialog is shown, since mType is read when the
 * view is created.
 */
package com.zennorix.ui.luck.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.luck.widget.DragText;
import com.zennorix.utils.ToastUitl;

/**
 * 输入个性签名/喜欢话题的Dialog. The type chosen with setType decides which card widget gets the
 * text; the text is saved through LuckMeActivity.setPersonalWidget at the widget's current place.
 * The host activity must be LuckMeActivity.
 */
public class InputFragment extends DialogFragment implements View.OnClickListener {

    /** 个性签名 */
    public static final int SIGN_REQUEST_CODE = 1;
    /** 喜欢话题 */
    public static final int TOPIC_REQUEST_CODE = 2;

    /**
     * Any value other than TOPIC_REQUEST_CODE is treated as signature in every branch below, the
     * same as this default.
     */
    private int mType = SIGN_REQUEST_CODE;

    private EditText etContent;

    public void setType(int type) {
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it is the
        // first call here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.activity_luck_input_text, container);
        // A transparent window background removes the default dialog frame, leaving only the
        // layout's own background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gets focus, so typing can
        // start at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_input_title);
        etContent = (EditText) view.findViewById(R.id.et_input_content);
        view.findViewById(R.id.bt_input_ok).setOnClickListener(this);
        view.findViewById(R.id.bt_input_cancel).setOnClickListener(this);

        boolean isTopic = mType == TOPIC_REQUEST_CODE;
        tvTitle.setText(isTopic ? "喜欢话题" : "个性签名");
        etContent.setHint(isTopic ? "说说你喜欢的话题" : "写下你的个性签名");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists, so MATCH_PARENT replaces the default
        // wrapped dialog width.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        ((LuckMeActivity) getActivity()).setSdvBackgroundBlurVisible(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_input_ok:
                // Trimmed first, so whitespace-only input counts as empty and the dialog stays
                // open.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showShort(getActivity(), "内容不能为空");
                    return;
                }
                LuckMeActivity activity = (LuckMeActivity) getActivity();
                DragText dragText = getDragText();
                // When the fragment is detached or the host returns no widget, nothing is saved
                // but the dialog still closes; otherwise the flag passed is "topic" or "sign",
                // matching the widget chosen by getDragText.
                if (activity != null && dragText != null) {
                    activity.setPersonalWidget(dragText.toLocation(content, mType == TOPIC_REQUEST_CODE ? "topic" : "sign"));
                }
                dismiss();
                break;
            case R.id.bt_input_cancel:
                dismiss();
                break;
        }
    }

    private DragText getDragText() {
        LuckMeActivity activity = (LuckMeActivity) getActivity();
        if (activity == null) {
            return null;
        }
        // Picks the host's topic widget for TOPIC_REQUEST_CODE and the signature widget otherwise,
        // the same rule used for the flag and the title.
        return mType == TOPIC_REQUEST_CODE ? activity.getDtvTopic() : activity.getDtvSign();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity returns null once the fragment is detached, so the blur is only reset while
        // a host is attached.
        if (getActivity() != null) {
            ((LuckMeActivity) getActivity()).setSdvBackgroundBlurVisible(false);
        }
    }
}
