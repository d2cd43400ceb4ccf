/*
 * Shows one G-coin order: the direction text in front of the amount, the other party's nickname,
 * and the creation time. startAction packs these into extras, and onCreate reads them back under
 * the same keys once the views are bound.
 */
package com.zennorix.ui.gcoin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.DateUtil;

public class GCoinOrderDetailActivity extends GBaseActivity{
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;

    private String  mUserId;
    private String  mUserNickName;
    private Long mCreateTime;
    private String mAmount;
    private String mDirect;

    /**
     * The keys must match those read in onCreate; the amount travels under KEY_PRICE and the
     * direction under KEY_DATA.
     */
    public static void startAction(Context context, String userId, String userNickName, long createTime, String amount,String direct) {
        Intent intent = new Intent(context, GCoinOrderDetailActivity.class);
        intent.putExtra("KEY_ID", userId);
        intent.putExtra("KEY_NICK_NAME", userNickName);
        intent.putExtra("KEY_TIME", createTime);
        intent.putExtra("KEY_PRICE", amount);
        intent.putExtra("KEY_DATA", direct);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcoin_notify_success);
        ButterKnife.bind(this);

        mUserId = getIntent().getStringExtra("KEY_ID");
        mUserNickName = getIntent().getStringExtra("KEY_NICK_NAME");
        // A missing time falls back to 0, which is then formatted like any other time value.
        mCreateTime = getIntent().getLongExtra("KEY_TIME",0L);
        mAmount = getIntent().getStringExtra("KEY_PRICE");
        mDirect = getIntent().getStringExtra("KEY_DATA");

        // The two strings are joined as they are: a direction of "+" and an amount of "10" show
        // "+10", and a null direction shows as "null".
        tvAmount.setText(mDirect+mAmount);
        tvName.setText(mUserNickName);
        tvTime.setText(DateUtil.getStringByFormat(mCreateTime,DateUtil.dateFormatYMDHMS));
    }
}
