/*
 * Hub for payment-lock settings. It offers a gesture-lock row, a password row whose label and
 * target depend on whether the cached login has a payment password, and direct change and reset
 * entries. The gesture screen is started for a result with request code 1, and onActivityResult
 * shows its outcome in tv_paycode_state. A request code 2 branch writes the album-lock preference
 * the same way CodedLockActivity reads it.
 */
package com.zennorix.ui.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.system.gesturelock.activity.GestureLockActivity;
import com.zennorix.utils.SPUtil;
import com.zennorix.widget.DefaultItemView;

public class PaySetLockCodeActivity extends GBaseActivity implements View.OnClickListener {

    private View contentView;
    /**
     * 标题文本
     */
    private TextView headText;
    private TextView tv_paycode_state;


    /**
     * 返回箭头图标
     */
    private ImageView leftArrow;

    /**
     * 支付设置
     */
    private DefaultItemView paySetLayout;
    private DefaultItemView albumSetLayout;
    private DefaultItemView loginSetLayout;


    /**
     * 开关图标
     */
    private ImageView switchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_set_lock_code);
        initView();
    }



    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        tv_paycode_state = (TextView) findViewById(R.id.tv_paycode_state);

        headText.setText(getResources().getString(R.string.sys_pay_lock_set));
        headText.setTextColor(Color.BLACK);

        View viewPay = findViewById(R.id.ly_handle_lock_set);
        viewPay.setOnClickListener(this);

        DefaultItemView tv_passwordSet = (DefaultItemView) findViewById(R.id.ly_state_lock_set);
        findViewById(R.id.div_change).setOnClickListener(this);
        findViewById(R.id.div_reset).setOnClickListener(this);

        leftArrow.setOnClickListener(this);
        tv_passwordSet.setOnClickListener(this);

        // The tip text is chosen once in onCreate from GCache.hasPayPassword(): the update label
        // when a payment password exists, otherwise the set label.
        tv_passwordSet.setTipText(getString(GCache.hasPayPassword() ? R.string
                .password_pay_update :
                R.string.password_pay_set));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:

                finish();
                break;
            //手势
            case R.id.ly_handle_lock_set:

                // No extras are passed; request code 1 ties the gesture screen's result to the
                // first case of onActivityResult.
                gotoActivityForResult(GestureLockActivity.class, null, 1);
                break;
            //密码设置
            case R.id.ly_state_lock_set:
                // The choice is made again at tap time from the cached login info. Without a
                // payment password, SetCodeLockActivity opens with KEY_ID 0; otherwise the change
                // screen opens, the same target as div_change.
                if (!(GCache.getUserLoginInfo().hasPayPassword())) {
                    Bundle codeBundle = new Bundle();
                    codeBundle.putInt("KEY_ID", 0);
                    gotoActivity(SetCodeLockActivity.class, codeBundle);
                } else {
                    gotoActivity(PasswordChangeActivity.class);
                }
                break;
            case R.id.div_change:
                gotoActivity(PasswordChangeActivity.class);
                break;
            /*重置*/
            case R.id.div_reset:
                gotoActivity(PasswordResetActivity.class);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:

                // A missing result intent leaves the status label unchanged; any "success" value
                // other than "success" shows "未设置".
                if (data != null) {

                    if (data.getExtras().get("success").equals("success")) {//设置成功
                        tv_paycode_state.setText("设置成功");
                    } else {
                        tv_paycode_state.setText("未设置");
                    }

                }
                break;

            case 2:
                if (data != null) {
                    if (data.getExtras().get("success").equals("success")) {
                        // Success stores a non-empty marker and anything else stores an empty
                        // string; CodedLockActivity treats a non-empty value as an existing album
                        // code.
                        SPUtil.saveString(getActivity(),"ALBUM_LOCK_CODE","ture");
                    }else {
                        SPUtil.saveString(getActivity(),"ALBUM_LOCK_CODE","");
                    }

                }
                break;
            default:
        }
    }
}
