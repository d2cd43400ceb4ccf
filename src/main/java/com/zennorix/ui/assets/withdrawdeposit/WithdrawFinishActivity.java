/*
 * Shows the result of a withdrawal: time, account type, account name and amount. Callers launch it
 * through startAction, which puts the four values under the KEY_ constants; onCreate reads them
 * back under the same keys, so the two must stay in step. Back and confirm both simply close the
 * screen.
 */
package com.zennorix.ui.assets.withdrawdeposit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;

public class WithdrawFinishActivity extends GBaseActivity implements View.OnClickListener {
    private final static String KEY_TYPE = "KEY_TYPE";
    private final static String KEY_NAME = "KEY_NAME";
    private final static String KEY_PRICE = "KEY_PRICE";
    private final static String KEY_TIME = "KEY_TIME";

    private String mAccountType;
    private String mAccountName;
    private String mPrice;
    private Long mTime;

    private TextView tv_time;
    private TextView tv_accountType;
    private TextView tv_accountName;
    private TextView tv_price;

    /**
     * Packs all four values into the Intent and starts this activity from the given context;
     * nothing is validated or formatted here.
     */
    public static void startAction(Context context, String accountType, String accountName, String price, Long time) {
        Intent intent = new Intent(context, WithdrawFinishActivity.class);
        intent.putExtra(KEY_TYPE, accountType);
        intent.putExtra(KEY_NAME, accountName);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_TIME, time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.withdraw_withdraw_detail);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_accountType = (TextView) findViewById(R.id.tv_card_name_tag);
        tv_accountName = (TextView) findViewById(R.id.tv_card_name);
        tv_price = (TextView) findViewById(R.id.tv_withdraw_price);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Reads every extra under the same key startAction wrote it with; a missing string extra
        // leaves its field null.
        mAccountType = getIntent().getStringExtra(KEY_TYPE);
        mAccountName = getIntent().getStringExtra(KEY_NAME);
        mPrice = getIntent().getStringExtra(KEY_PRICE);
        // A missing time extra falls back to 0, which is then passed to DateUtil for formatting
        // like any other value.
        mTime = getIntent().getLongExtra(KEY_TIME, 0);

        DLog.v("time",""+mTime);
        // The formatted timestamp is inserted into the withdraw_format_time string resource, using
        // DateUtil's year-month-day-hour-minute-second pattern.
        tv_time.setText(getString(R.string.withdraw_format_time, DateUtil.getStringByFormat(mTime, DateUtil.dateFormatYMDHMS)));
        tv_accountType.setText(mAccountType);
        tv_accountName.setText(mAccountName);
        // The amount is shown as received with "元" appended, e.g. "100.5" becomes "100.5元"; no
        // rounding or number formatting is applied.
        tv_price.setText(mPrice + "元");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Falls through so both back and confirm close the screen the same way.
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
}
