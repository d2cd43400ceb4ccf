/*
 * Screen with a fixed title string and two buttons, back and confirm, that both just close it. It
 * reads no intent extras, so whatever the caller puts in the intent goes unused here.
 */
package com.zennorix.ui.assets.withdrawdeposit;

import android.os.Bundle;
import android.view.View;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * Details step of a channel withdrawal, opened by KeyboardUtil with the six typed digits as the
 * IntegerArrayList "passwordList". No request is sent from this screen and nothing is paid out:
 * it only shows the details layout; back and confirm close it.
 */
public class WithdrawDepositDetailsActivity extends GBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_details);
        setTopTitle(R.string.withdraw_withdraw_detail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm behaves exactly like back: finish() with no result set.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
}
