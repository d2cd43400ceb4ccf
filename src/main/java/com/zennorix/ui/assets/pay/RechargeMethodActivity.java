/*
 * Recharge payment-method picker. One handler opens InputPwActivity with the WeChat label text as
 * "titleContent"; the other opens RechargeActivity. The back icon finishes the screen.
 */
package com.zennorix.ui.assets.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.withdrawdeposit.InputPwActivity;

/**
 * 充值选择支付方式 微信支付 支付宝
 */
public class RechargeMethodActivity extends GBaseActivity {
    TextView tv_title;
    TextView tv_weixin_pay;
    TextView tv_zhifubao_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充值");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_weixin_pay = (TextView) findViewById(R.id.tv_weixin_pay);
        tv_zhifubao_pay = (TextView) findViewById(R.id.tv_zhifubao_pay);
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; no
     * listener is attached to it in this class. The label text is trimmed before being sent as the
     * "titleContent" extra.
     */
    public void weixinWallet(View v) {
        Intent intent = new Intent(this, InputPwActivity.class);
        intent.putExtra("titleContent", tv_weixin_pay.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Opens the amount entry screen directly, passing no extras.
     */
    public void zhifubaoPay(View v) {
        startActivity(new Intent(this,RechargeActivity.class));
    }
}
