/*
 * Shows the user's G-coin balance and links to recharge, transfer and the income and expenses
 * detail. The balance is requested when the screen is created and again whenever an EventBus
 * string reports a recharge or a transfer. updateUI swaps the count for a progress bar during a
 * load. A successful load also broadcasts the account locally. The server error for a missing
 * payment password sends the user to set one and closes this screen.
 */
package com.zennorix.ui.gcoin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserAccount;
import com.zennorix.ui.assets.incomeandexpenses.IncomeAndExpensesActivity;
import com.zennorix.ui.assets.transfer.TransferContactListActivity;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

/**
 *
 * Gcoin钱包主页
 */
public class GCoinHomeActivity extends GBaseActivity {

    @Bind(R.id.tv_gcoin_mine)
    TextView tvGcoinMine;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_recharge)
    TextView tvRecharge;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.layout_count)
    RelativeLayout layoutCount;
    @Bind(R.id.tv_count_unit)
    TextView tvCountUnit;


    /**
     * Null until the first successful load; updateUI writes the count only once this is set.
     */
    private UserAccount mUserAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcoin_home);
        setTopBackToFinish();
        setTopRightText(R.string.gcoin_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(IncomeAndExpensesActivity.class);
            }
        });
        // Must come before requestUserAssets, because updateUI touches the bound views straight
        // away.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach the activity only during
        // that span.
        EventBus.getDefault().register(this);
        requestUserAssets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_recharge)
    public void recharge() { //充值
       gotoActivity(GCoinRechargeListActivity.class);
    }

    @OnClick(R.id.tv_transfer)
    public void transfer() { //转账
        gotoActivity(TransferContactListActivity.class);
    }

    private void updateUI(boolean isLoading){
        // INVISIBLE rather than GONE keeps the count's space in the layout, so nothing shifts
        // while the progress bar shows.
        tvCount.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        tvCountUnit.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        if(mUserAccount!=null){
            tvCount.setText(mUserAccount.getUseGcoin().toString());
        }
    }

    private void requestUserAssets() {
        updateUI(true);
        GRequest.getUserAssets(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                mUserAccount = JSON.parseObject(result.getData(), UserAccount.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_DATA", mUserAccount);
                // Other screens receive the freshly parsed account under KEY_DATA before this
                // screen shows it.
                sendLocalBroadcast("ACTION_USER_ACCOUNT_UPDATE", bundle);
                updateUI(false);
            }

            @Override
            public void onError(String errorCode, String message) {
               // For the missing-password error the progress bar is left showing, because the
               // activity finishes instead.
               if(errorCode.equals("0110103")){ //未设置支付密码
                   gotoSetPassword();
               }else{
                   ToastUitl.showShort(getActivity(), "请求数据失败");
                   updateUI(false);
               }
            }
        });
    }

    private void gotoSetPassword(){
        ToastUitl.showShort(getActivity(), "请设置支付密码");
        SetCodeLockActivity.startActionPay(this);
        finish();
    }

    /**
     * The two actions fall through to the same reload, so the balance refreshes after either a
     * recharge or a transfer; every other string is ignored.
     */
    @Override
    public void onEventMainThread(String action) {
        switch (action){
            case "ACTION_RECHARGE_GCOIN":
            case "ACTION_TRANSFER":
                requestUserAssets();
                break;
            default:
                break;
        }
    }
}
