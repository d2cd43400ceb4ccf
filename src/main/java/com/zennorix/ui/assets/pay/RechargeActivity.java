/*
 * Lets the user enter a recharge amount, optionally pick a bound card, and pay through Alipay.
 * Each edit of et_price runs LimitUtil.limitDecimal and then sets the confirm button's background
 * and clickability by whether the field is empty. Confirm validates the amount, asks the server
 * for an order via GRequest.recharge, then hands the order fields and the typed amount to Alipay.
 * On pay success a local broadcast is sent and the screen closes. Tapping the card row opens
 * RechargeUserCardListActivity for a result, and the chosen card's bank name is shown.
 */
package com.zennorix.ui.assets.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.BankCardList;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Order;
import com.zennorix.ui.alipay.AliPayCallBack;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

/**
 * 充值（充点券）
 */
public class RechargeActivity extends GBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the card list's reply.
     */
    private static final int REQUEST_USER_CARD_LIST = 100;

    private View layout_card;
    private TextView tv_cardName;
    private TextView tv_confirm;
    private EditTextWithDelete et_price;

    /**
     * Card returned by the card list; it stays null until one is picked.
     */
    private BankCardList.BankCardItem mCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.recharge);

        layout_card = findViewById(R.id.ll_card);
        layout_card.setOnClickListener(this);
        tv_cardName = (TextView) findViewById(R.id.tv_card_name);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        et_price = (EditTextWithDelete) findViewById(R.id.et_price);
        et_price.addTextChangedListener(this);

        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, before afterTextChanged, so the button state set there reflects the
        // text after LimitUtil.limitDecimal has handled it.
        LimitUtil.limitDecimal(et_price, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text greys out the confirm button and disables clicks. Any non-empty text, even
        // "0", enables it, leaving the amount checks to recharge().
        if(s.length() == 0) {
            tv_confirm.setBackgroundResource(R.drawable.scale_transfer_default_bg);
            tv_confirm.setClickable(false);
        }else {
            tv_confirm.setBackgroundResource(R.drawable.scale_transfer_on_bg);
            tv_confirm.setClickable(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                recharge();
                break;
            case R.id.ll_card:
                startActivityForResult(new Intent(this, RechargeUserCardListActivity.class), REQUEST_USER_CARD_LIST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_CARD_LIST:
                if (resultCode == RESULT_OK) {
                    // Read with the same INTENT_CARD key that RechargeUserCardListActivity writes.
                    // The null check keeps the old label if no card came back. Only RESULT_OK is
                    // handled, so backing out of the list leaves mCard unchanged.
                    mCard = data.getParcelableExtra(RechargeUserCardListActivity.INTENT_CARD);
                    if (mCard != null) {
                        tv_cardName.setText(mCard.getBankName());
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order. Empty text shows the amount tip. Otherwise the text is parsed as a
     * double: "0.00" parses to 0.0, is not above zero and shows the zero tip, while "12.5" goes on
     * to requestRecharge.
     */
    private void recharge() {
        String price = et_price.getText().toString();
        if (TextUtils.isEmpty(price)) {
            ToastUitl.showShort(this, R.string.recharge_tips_amount);
        } else if (Double.compare(Double.valueOf(price), 0.0) <= 0) {
            ToastUitl.showShort(this, R.string.recharge_tips_zero);
        } else {
            requestRecharge(price);
        }
    }

    /**
     * The loading dialog shown here is dismissed in both callbacks. Order fields come from the
     * response data parsed with fastjson, but the amount passed on to Alipay is the typed price
     * string, not a value from the order.
     */
    private void requestRecharge(final String price) {
        showLoadingDialog("正在请求..", false);
        GRequest.recharge(this, price, "3", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                Order order = JSON.parseObject(result.getData(), Order.class);
                alipay(order.getAccountGlideId(), order.getOrderTitle(), order.getOrderBody(), price, order.getLocalIp());
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(RechargeActivity.this, message);
                dismissLoadingDialog();
            }
        });

    }

    /**
     * @param orderNo    商品订单号
     * @param orderTitle 商品标题
     * @param orderBody  商品描述
     * @param orderSum   商品价格
     * @param localIp    本地ip
     */
    private void alipay(String orderNo, String orderTitle, String orderBody, String orderSum, String localIp) {
        // When payment succeeds, the user sees a toast, receivers of "ACTION_RECHARGE_CASH" are
        // notified via sendLocalBroadcast, and the activity finishes.
        new Alipay(this, orderNo, orderTitle, orderBody, orderSum, localIp, new AliPayCallBack() {
            @Override
            public void onPaySuccess() {
                ToastUitl.showShort(RechargeActivity.this, "支付成功");
                sendLocalBroadcast("ACTION_RECHARGE_CASH");
                finish();
            }

            @Override
            public void onPayFail(String tips, String errCode) {

            }
        }).pay();
    }
}
