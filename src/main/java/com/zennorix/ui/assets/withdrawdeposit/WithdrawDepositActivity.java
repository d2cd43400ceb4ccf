/*
 * Shows a withdraw screen with two channel labels and a back button that closes it. The public
 * weixinPay and zhifubaoPay methods each take a View and open InputPwActivity, passing the trimmed
 * text of the matching label as "titleContent". No click listener is set on the two labels in this
 * code.
 */
package com.zennorix.ui.assets.withdrawdeposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

public class WithdrawDepositActivity extends GBaseActivity {
    TextView tv_title;
    TextView tv_weixin_pay, tv_zhifubao_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_layout);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提现");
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
     * Sends the label text with surrounding whitespace trimmed, so the next screen receives
     * exactly the visible channel name.
     */
    public void weixinPay(View v) {
        Intent intent = new Intent(this, InputPwActivity.class);
        intent.putExtra("titleContent", tv_weixin_pay.getText().toString().trim());
        startActivity(intent);
    }


    /**
     * Same as weixinPay, but uses the other label's text under the same "titleContent" key.
     */
    public void zhifubaoPay(View v) {
        Intent intent = new Intent(this, InputPwActivity.class);
        intent.putExtra("titleContent", tv_zhifubao_pay.getText().toString().trim());
        startActivity(intent);
    }
}
