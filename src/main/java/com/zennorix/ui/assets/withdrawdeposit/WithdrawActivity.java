/*
 * Lets the user choose a bank card, enter an amount and withdraw it after typing a payment
 * password. Tapping the card row opens RechargeUserCardListActivity for a result, and the returned
 * card is stored in mCard and its bank name shown. Confirm runs withdraw(), which validates and
 * then opens PaymentPasswordDialog. A full password triggers requestWithdraw(), which on success
 * broadcasts "ACTION_WITHDRAW", opens WithdrawFinishActivity and closes this screen. The activity
 * also watches the amount field to limit its decimals and toggle the confirm button.
 */
package com.zennorix.ui.assets.withdrawdeposit;

import android.app.Activity;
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
import com.zennorix.bean.Withdraw;
import com.zennorix.ui.assets.pay.RechargeUserCardListActivity;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

/**
 * Description
 * 提现
 */
public class WithdrawActivity extends GBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Request code for the card picker; onActivityResult matches it to know the returned Intent
     * carries a "card" extra.
     */
    private final static int REQUEST_USER_CARD_LIST = 100;

    private TextView tv_cardName;
    private TextView tv_confirm;
    private EditTextWithDelete et_price;
    private View layout_card;

    /**
     * Set only from the card picker's result; withdraw() refuses to continue while it is null, and
     * the success path of requestWithdraw reads its bank name and card number.
     */
    private BankCardList.BankCardItem mCard;//提现的银行卡号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        layout_card = findViewById(R.id.ll_card);
        layout_card.setOnClickListener(this);
        tv_cardName = (TextView) findViewById(R.id.tv_card_name);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        et_price = (EditTextWithDelete) findViewById(R.id.et_price);
        // One watcher drives both the decimal limiting and the confirm button state from the same
        // edits.
        et_price.addTextChangedListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                withdraw();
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
                if (resultCode == Activity.RESULT_OK) {
                    // Replaced only on RESULT_OK, so a cancelled picker keeps the previously
                    // chosen card.
                    mCard = data.getParcelableExtra("card");
                    if (mCard != null)
                        tv_cardName.setText(mCard.getBankName());
                }
                break;
        }
    }

    /**
     * Checks run in order: card chosen, amount not empty, amount above zero, each failing with its
     * own toast and stopping there; e.g. "0.00" parses to 0.0, compares <= 0 and shows the zero
     * tip.
     */
    private void withdraw() {
        if (mCard == null) {
            ToastUitl.showShort(this, R.string.withdraw_tips_channel);
        } else {
            // The raw text is kept final so the password callback sends exactly the string that
            // passed validation.
            final String price = et_price.getText().toString();
            if (TextUtils.isEmpty(price)) {
                ToastUitl.showShort(this, R.string.withdraw_tips_amount);
            } else if (Double.compare(Double.valueOf(price), 0) <= 0) {
                ToastUitl.showShort(this, R.string.withdraw_tips_zero);
            } else {
                final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
                dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onChanged(String psw) {

                    }

                    @Override
                    public void onMaxLength(String psw) {
                        dialog.dismiss();
                        requestWithdraw(price, mCard.getUserCardId(), psw);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Both callbacks dismiss the loading dialog shown here; only the success path leaves this
     * screen, while an error toasts the server message and keeps the form open for another try.
     */
    private void requestWithdraw(final String price, long cardId, String psw) {
        showLoadingDialog("正在请求..", false);
        GRequest.withdraw(this, price, cardId, psw, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                sendLocalBroadcast("ACTION_WITHDRAW");
                Withdraw withdraw = JSON.parseObject(result.getData(), Withdraw.class);
                // The bank name fills the finish screen's account-type slot and the card number
                // its account-name slot; the response's exTime, converted with Long.valueOf,
                // becomes the displayed time.
                WithdrawFinishActivity.startAction(WithdrawActivity.this, mCard.getBankName(),mCard.getCardNo(), price, Long.valueOf(withdraw.getExTime()));
                // Finishing removes the form, so pressing back on the finish screen does not
                // return here.
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(WithdrawActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes the field and each new text to LimitUtil.limitDecimal on every edit, before
        // afterTextChanged updates the button.
        LimitUtil.limitDecimal(et_price, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field gets the default background and is made unclickable; any text switches to
        // the active background and makes confirm clickable again.
        if (s.length() == 0) {
            tv_confirm.setBackgroundResource(R.drawable.scale_transfer_default_bg);
            tv_confirm.setClickable(false);
        } else {
            tv_confirm.setBackgroundResource(R.drawable.scale_transfer_on_bg);
            tv_confirm.setClickable(true);
        }
    }
}
