/*
 * Shows a password grid driven by a custom keyboard: inputPw binds a PwAdapter to the grid and has
 * KeyboardUtil show the keyboard for it. The KeyboardView found in the layout is published through
 * a static field so getKeyboardView() can return it. onDestroy clears that field only when it
 * still holds this instance's view.
 */
package com.zennorix.ui.assets.bundle;

import android.app.Dialog;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.adapter.PwAdapter;
import com.zennorix.widget.KeyboardUtil;

/**
 * @desc 绑定支付方式
 */
public class IdentifyCodeActivity extends GBaseActivity implements View.OnClickListener {

    private ImageView leftArrow;
    private GridView gv_input_pw;
    private TextView headText;
    /**
     * Static, so getKeyboardView() can hand out the view without an instance. It holds the view
     * from the most recent onCreate until that screen is destroyed.
     */
    private static KeyboardView keyboard_view;
    private Dialog dialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identify_code);
        //初始化view
        initView();

    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older screen's destruction from wiping a view that a newer
        // instance has already published.
        if (keyboard_view == findViewById(R.id.keyboard_view)) {
            keyboard_view = null;
        }
        super.onDestroy();
    }

    private void initView() {

        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        leftArrow.setOnClickListener(this);

        headText.setTextColor(Color.BLACK);
        headText.setText(getResources().getString(R.string.bundle_alipay));
        // Assigned before inputPw runs, so getKeyboardView() already returns this view by the time
        // KeyboardUtil is created.
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);

        inputPw();
    }

    /**
     * Returns null unless a live instance has run initView.
     */
    public static KeyboardView getKeyboardView() {
        return keyboard_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 输入密码弹出软键盘
     */
    private void inputPw() {
        gv_input_pw = (GridView) findViewById(R.id.gv_input_pw);
        PwAdapter pwAdapter = new PwAdapter();
        gv_input_pw.setAdapter(pwAdapter);
        // KeyboardUtil receives the same PwAdapter instance the grid displays.
        KeyboardUtil keyboardUtil = new KeyboardUtil(gv_input_pw.getContext(), pwAdapter, BundleActivity.class);
        keyboardUtil.showKeyboard();
    }
}
