/*
 * Screen that takes its title from an optional "titleContent" extra and wires two buttons: back
 * finishes, and confirm passes this activity to ToolClass.showCustomKeyboard for the next step.
 * When the extra is missing or empty, the layout's own title text stays.
 */
package com.zennorix.ui.assets.withdrawdeposit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToolClass;

/**
 * Pay-password step of a channel (WeChat / Alipay) recharge or withdrawal. The title is the
 * channel label passed as "titleContent". Confirm opens the number keyboard dialog
 * (ToolClass.showCustomKeyboard); after six digits it opens WithdrawDepositDetailsActivity.
 */
public class InputPwActivity extends GBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pw);
        String title = getIntent().getStringExtra("titleContent");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // The activity is the context the keyboard dialog is shown in; this screen does
                // not read the typed digits itself.
                ToolClass.showCustomKeyboard(this);
                break;
        }
    }
}
