/*
 * Opens a payment dialog as soon as the activity is created, then steps through three panels in
 * the dialog's layout. Tapping tv_yes hides ll_layout1 and shows ll_layout2. Tapping any of the
 * three rows ll_zhifubao_layout, ll_weixin_layout or ll_yue_layout shows ll_layout3. No handler
 * here moves back to an earlier panel.
 */
package com.zennorix.ui.managercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennorix.R;

/**
 * 打赏界面中输入密码
 */
public class RewardInputPwActivity extends Activity {
    /**
     * Looked up in the dialog's view, not in the activity's own layout.
     */
    private EditText et_price;   // 输入打赏金额

    LinearLayout ll_layout1;
    LinearLayout ll_layout2;
    LinearLayout ll_layout3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_pw_layout);
        initView();

    }
    private void initView(){
        // Inflated without a parent. Every later lookup goes through this view, not through the
        // activity.
        View view = View.inflate(this, R.layout.dialog_reward_input_layout, null);
        et_price = (EditText) view.findViewById(R.id.et_input);

        final Dialog pwDialog = new Dialog(this, R.style.eidit_dialog);
        pwDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pwDialog.setContentView(view);
        // Cancelable, so back or an outside tap closes only the dialog, and the activity stays
        // underneath it.
        pwDialog.setCancelable(true);
        // The size is applied after show() through setAttributes, which updates the window that is
        // already showing.
        pwDialog.show();

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Both sizes come from the display width. On a display 1080 px wide, the dialog is 1080 −
        // 300 = 780 px wide and 1080 − 450 = 630 px high.
        int width = display.getWidth() - 300;
        int heigth = display.getWidth() - 450;

        WindowManager.LayoutParams lp = pwDialog.getWindow().getAttributes();
        lp.width = width; // 宽度
        lp.height = heigth; // 高度
        pwDialog.getWindow().setAttributes(lp);

        /***
         * 支付布局
         */
        ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        ll_layout3 = (LinearLayout) view.findViewById(R.id.ll_layout3);

        // Step one to step two: the amount panel is hidden and the payment-method panel is shown.
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_layout1.setVisibility(View.GONE);
                ll_layout2.setVisibility(View.VISIBLE);
                ll_layout3.setVisibility(View.GONE);
            }
        });
        // This handler and the two below it do the same thing: they hide the first two panels and
        // show ll_layout3.
        view.findViewById(R.id.ll_zhifubao_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_layout1.setVisibility(View.GONE);
                ll_layout2.setVisibility(View.GONE);
                ll_layout3.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.ll_weixin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_layout1.setVisibility(View.GONE);
                ll_layout2.setVisibility(View.GONE);
                ll_layout3.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.ll_yue_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_layout1.setVisibility(View.GONE);
                ll_layout2.setVisibility(View.GONE);
                ll_layout3.setVisibility(View.VISIBLE);
            }
        });
    }
}
