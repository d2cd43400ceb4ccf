/*
 * An asset screen that loads the user's account on creation, shows its usable balance, and gates
 * navigation to the cash, gift and coupon screens on that load. Two flags track the request:
 * requestPending while it is in flight, and requestFailed after an error. A tap retries after a
 * failure, does nothing while a request is pending, and redirects to payment-password setup when
 * no account is loaded and nothing is pending. Each successful load is rebroadcast locally as
 * ACTION_USER_ACCOUNT_UPDATE. A local receiver reloads on money and card actions and closes the
 * screen on ACTION_USER_ACCOUNT_SET_PAY.
 */
package com.zennorix.ui.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserAccount;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.coupons.activity.CouponActivity;
import com.zennorix.ui.assets.gift.activity.GiftActivity;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.ToastUitl;

public class AssetsActivity extends GBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        giftLayout = (LinearLayout) findViewById(R.id.ly_gift);
        couponsLayout = (LinearLayout) findViewById(R.id.ly_coupons);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        headText.setText(getResources().getString(R.string.text6));
        headText.setTextColor(Color.BLACK);

        findViewById(R.id.ry_cash).setOnClickListener(this);
        findViewById(R.id.ry_gift).setOnClickListener(this);
        findViewById(R.id.ry_coupons).setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        // Each action registered here is matched by one branch of mReceiver.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_USER_ACCOUNT_SET_PAY", "ACTION_TRANSFER", "ACTION_WITHDRAW",
                "ACTION_RECHARGE_CASH", "ACTION_CARD_DELETE", "ACTION_CARD_BUNDLE",
                "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK", "ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL"});
        requestUserAssets();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the base teardown.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void requestUserAssets() {
        // Set before the call so that taps during loading neither redirect nor navigate.
        requestPending = true;
        GRequest.getUserAssets(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Replaces any previously loaded account, and the local broadcast carries it under
                // KEY_DATA.
                mUserAccount = JSON.parseObject(result.getData(), UserAccount.class);
                Bundle data = new Bundle();
                data.putParcelable("KEY_DATA", mUserAccount);
                sendLocalBroadcast("ACTION_USER_ACCOUNT_UPDATE", data);
                updateUI();
                // Clearing the failure flag lets later taps navigate instead of retrying.
                requestFailed = false;
                requestPending = false;
            }

            @Override
            public void onError(String errorCode, String message) {
                requestPending = false;
                // This one error code redirects to password setup instead of recording a failure,
                // and requestFailed keeps its previous value.
                if (errorCode.equals("0110103")) {
                    gotoSetPassword();
                } else {
                    requestFailed = true;
                    ToastUitl.showShort(AssetsActivity.this, "请求数据失败");
                }
            }
        });
    }

    private void updateUI() {
        if (mUserAccount != null) {
            // The balance label changes only when an account has been parsed.
            tv_cash.setText(mUserAccount.getUseMoney().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_cash: {
                // After a failed load, the first tap only retries. Navigation needs a later tap
                // once the load succeeds.
                if (requestFailed) {
                    requestUserAssets();
                    return;
                }
                // With no account and no failure recorded, a tap does nothing while the request
                // is still pending.
                if (mUserAccount == null) {
                    if (!requestPending) {
                        gotoSetPassword();
                    }
                } else {
                    // The loaded account is passed on to the cash screen.
                    CashActivity.startAction(this, mUserAccount);
                }
                break;
            }
            case R.id.ry_gift: {
                // Follows the same gate as the cash entry.
                if (requestFailed) {
                    requestUserAssets();
                    return;
                }
                if (mUserAccount == null) {
                    if (!requestPending) {
                        gotoSetPassword();
                    }
                } else {
                    gotoActivity(GiftActivity.class);
                }
                break;
            }
            case R.id.ry_coupons: {
                // Follows the same gate as the cash entry.
                if (requestFailed) {
                    requestUserAssets();
                    return;
                }
                if (mUserAccount == null) {
                    if (!requestPending) {
                        gotoSetPassword();
                    }
                } else {
                    gotoActivity(CouponActivity.class);
                }
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    /**
     * Starts password setup and then finishes this activity, removing it from the back stack.
     */
    private void gotoSetPassword() {
        ToastUitl.showShort(getActivity(), "请设置支付密码");
        SetCodeLockActivity.startActionPay(this);
        finish();
    }

    /**
     * Shared by the request callbacks and the click handler to decide between retrying, waiting,
     * redirecting and navigating.
     */
    private boolean requestFailed = false;
    private boolean requestPending = false;
    private TextView headText;
    private ImageView leftArrow;
    private TextView tv_cash;
    private LinearLayout giftLayout;
    private LinearLayout couponsLayout;
    private UserAccount mUserAccount;
    /**
     * Handles the actions registered in onCreate.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_USER_ACCOUNT_SET_PAY")) {
                // ACTION_USER_ACCOUNT_SET_PAY closes this screen instead of reloading it.
                finish();
            } else if (intent.getAction().equals("ACTION_TRANSFER")
                    || intent.getAction().equals("ACTION_WITHDRAW")
                    || intent.getAction().equals("ACTION_RECHARGE_CASH")
                    || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK")
                    || intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL")
                    || intent.getAction().equals("ACTION_CARD_DELETE")
                    || intent.getAction().equals("ACTION_CARD_BUNDLE")) {
                // Money and card actions trigger a reload, and the shown balance stays unchanged
                // until that reload succeeds.
                requestUserAssets();
            }
        }
    };
}
