/*
 * Entry screen for binding a payment method: each of the two pay rows opens BundlePayclassActivity
 * with a "PayClass" extra of "Weixinpay" or "Alipay", and the back arrow closes the screen.
 */
package com.zennorix.ui.assets.bundle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * @desc 绑定支付方式
 */
public class BundleActivity extends GBaseActivity implements View.OnClickListener {

    private TextView headText;
    private ImageView leftArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bundle);
        //初始化view
        initView();

    }

    private void initView() {

        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.bundle));
        headText.setTextColor(Color.BLACK);

        findViewById(R.id.ly_weixin_pay).setOnClickListener(this);
        findViewById(R.id.ly_aly_pay).setOnClickListener(this);

        leftArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Bundle is made on every click, including back, but only the two pay-row cases pass
        // it on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_weixin_pay:
                // BundlePayclassActivity compares against this exact string to choose its title
                // and labels, so the two values must stay in step with that screen.
                bundle.putString("PayClass", "Weixinpay");
                gotoActivity(BundlePayclassActivity.class, bundle);
                break;
            case R.id.ly_aly_pay:
                bundle.putString("PayClass", "Alipay");
                gotoActivity(BundlePayclassActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
