/*
 * Bottom-anchored, full-width dialog that collects a payment password on a GridPasswordView fed
 * only by an on-screen VirtualNumberKeyboard. The keyboard's number, clear and backspace callbacks
 * are forwarded to the password view. Password changes go to the listener passed to
 * setPasswordChangedListener. onCreate runs on the first show, so that listener has to be set
 * before then.
 */
package com.zennorix.ui.assets.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.VirtualNumberKeyboard;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

/**
 * 支付密码对话框
 */

public class PaymentPasswordDialog extends Dialog implements VirtualNumberKeyboard.OnVirtualKeyboardClickListener {

    private Context mContext;

    private TextView tv_tips;

    /**
     * Handed to gpv_password only once, in onCreate, so setting it after the dialog has been
     * created does not reach the view.
     */
    private GridPasswordView.OnPasswordChangedListener mListener;

    public PaymentPasswordDialog(Context context) {
        super(context, R.style.PaymentPasswordDialog);
        this.mContext = context;
    }

    private GridPasswordView gpv_password;
    private VirtualNumberKeyboard virtualNumberKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_password);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(p);

        tv_tips = (TextView) findViewById(R.id.tv_tips);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gpv_password = (GridPasswordView) findViewById(R.id.gpv_password);
        gpv_password.setOnPasswordChangedListener(mListener);
        // Disabled and not clickable so the view takes no direct touch input; digits arrive only
        // through number() from the virtual keyboard.
        gpv_password.setEnabled(false);
        gpv_password.setClickable(false);

        virtualNumberKeyboard = (VirtualNumberKeyboard) findViewById(R.id.virtualNumberKeyboard);
        virtualNumberKeyboard.setOnVirtualKeyboardClickListener(this);

    }

    @Override
    public void show() {
        super.show();
        // Runs after the window is up, passing the password view to KeyboardUtil.closeKeybord so
        // only the virtual keyboard is used.
        KeyboardUtil.closeKeybord(gpv_password, mContext);
    }

    public void show(String tips) {
        // show() first so that onCreate has bound tv_tips
        show();
        tv_tips.setText(tips);
    }

    public void setPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void number(String number) {
        // Called by the virtual keyboard for each digit key pressed.
        gpv_password.appendPassword(number);
    }

    @Override
    public void clear() {
        gpv_password.clearPassword();
    }

    @Override
    public void backspace() {
        gpv_password.backspace();
    }
}
