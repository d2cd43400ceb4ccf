/*
 * Main cash screen: shows the account's usable balance and whether a card is bound, and routes
 * each menu row to another screen. The UserAccount comes from the Intent built by startAction and
 * is displayed once in initView. After that, the receiver registered in onCreate replaces the
 * account whenever an ACTION_USER_ACCOUNT_UPDATE broadcast carries a new one under KEY_DATA, and
 * updateUI redraws it. The receiver is unregistered in onDestroy, so updates arrive only while the
 * activity exists. onClick maps each clicked view id to its target screen.
 */
package com.zennorix.ui.assets.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.UserAccount;
import com.zennorix.ui.assets.award.activity.AwardListActivity;
import com.zennorix.ui.assets.bundle.BundleActivity;
import com.zennorix.ui.assets.incomeandexpenses.IncomeAndExpensesActivity;
import com.zennorix.ui.assets.pay.RechargeActivity;
import com.zennorix.ui.assets.transfer.TransferRecentListActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawActivity;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeActivity;

public class CashActivity extends GBaseActivity implements View.OnClickListener {
    private TextView headText, endText;
    private ImageView leftArrow;
    private TextView tv_cash;

    /**
     * startAction writes the account under this key and initView reads it back.
     */
    private static final String INTENT_ACCOUNT = "INTENT_ACCOUNT";
    public static void startAction(Context context, UserAccount userAccount){
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra(INTENT_ACCOUNT,userAccount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        initView();
        contentView();
        // Registered only after initView has bound tv_cash and tv_bundleTag, which updateUI writes
        // to whenever an update broadcast arrives.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_TRANSFER", "ACTION_USER_ACCOUNT_UPDATE"});
    }

    /**
     * The receiver is created along with the activity instance, so it already exists when onCreate
     * registers it. Two actions are registered, but only ACTION_USER_ACCOUNT_UPDATE changes state
     * here, and any other action passes through without effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_USER_ACCOUNT_UPDATE")){
                mUserAccount = intent.getParcelableExtra("KEY_DATA");
                updateUI();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }


    private TextView tv_bundleTag;

    private UserAccount mUserAccount;
    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.cash));
        headText.setTextColor(Color.BLACK);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_bundleTag = (TextView)findViewById(R.id.tv_bundle_tag);


        findViewById(R.id.ly_take_cash).setOnClickListener(this);
        findViewById(R.id.ly_cash_recharge).setOnClickListener(this);
        findViewById(R.id.ly_cash_transfer).setOnClickListener(this);
        findViewById(R.id.ly_bandle_pay).setOnClickListener(this);
        findViewById(R.id.ly_bandle_card).setOnClickListener(this);
        findViewById(R.id.ly_red_envelope).setOnClickListener(this);
        findViewById(R.id.ly_award).setOnClickListener(this);
        findViewById(R.id.ly_collect).setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);

        // Read after the views are bound, because updateUI writes into them straight away.
        mUserAccount = getIntent().getParcelableExtra(INTENT_ACCOUNT);
        updateUI();


    }

    /**
     * Does nothing while no account is available, leaving the layout's own texts. For example, a
     * card count of 2 shows "已绑定" and 0 shows "未绑定". The balance is shown with getUseMoney's
     * toString.
     */
    private void updateUI(){
        if (mUserAccount!=null){
            tv_cash.setText(mUserAccount.getUseMoney().toString());
            tv_bundleTag.setText(mUserAccount.getCardNum()>0 ? "已绑定" : "未绑定");
        }

    }

    private void contentView() {
    }

    @Override
    public void onClick(View v) {
        // Most rows open their screen through the base class's gotoActivity, the last three
        // through a plain explicit Intent, and the back arrow just finishes.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end:
                gotoActivity(IncomeAndExpensesActivity.class);
                break;
            case R.id.ly_take_cash:
                gotoActivity(WithdrawActivity.class);
                break;
            case R.id.ly_cash_recharge:
                gotoActivity(RechargeActivity.class);
                break;
            case R.id.ly_cash_transfer:
                gotoActivity(TransferRecentListActivity.class);
                break;
            case R.id.ly_bandle_pay:
                gotoActivity(BundleActivity.class);
                break;
            case R.id.ly_bandle_card:
                gotoActivity(BundleCardActivity.class);
                break;
            case R.id.ly_red_envelope:
                startActivity(new Intent(this,RedEnvelopeActivity.class));
                break;
            case R.id.ly_award:
                startActivity(new Intent(this, AwardListActivity.class));
                break;
            case R.id.ly_collect:
                startActivity(new Intent(this, CollectListActivity.class));
                break;

        }
    }
}
