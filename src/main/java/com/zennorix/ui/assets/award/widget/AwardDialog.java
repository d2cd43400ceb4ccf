/*
 * Multi-step dialog for choosing a reward amount and paying it. Four panels in views (custom
 * amount, preset amounts, payment confirmation, method list) share one window, and switchView
 * shows one at a time; the starting panel comes from mCurrentView, which onCreate reads. The
 * chosen method is kept as an index under the preference key KEY_AWARD_PAYMENT, shared with later
 * dialogs and read again by finish(). Alipay and WeChat go through the listener, and so does
 * balance, except for payment type "10", where a password dialog and a server request handle it;
 * Alipay outcomes come back as local broadcasts.
 */
package com.zennorix.ui.assets.award.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.award.activity.AwardFinishActivity;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UnitUtil;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

import java.util.Map;

public class AwardDialog extends Dialog implements View.OnClickListener {
    /**
     * Dialog width as a fraction of AppConfig.SCREEN_WIDTH. For example, a 1080-pixel screen gives
     * (int)(1080 * 0.7) = 756.
     */
    private static final double DIALOG_PERCENT = 0.7;
    /**
     * Panel indices into views. They must match the order in which onCreate fills views[0] to
     * views[3].
     */
    private static final int VIEW_AMOUNT = 0x00;
    private static final int VIEW_AMOUNT_CHOICE = 0x01;
    private static final int VIEW_PAYMENT = 0x02;
    private static final int VIEW_PAYMENT_CHOICE = 0x03;
    /**
     * Indexed by the ITEM_* values, which are also what is stored under KEY_AWARD_PAYMENT. Stored
     * values must therefore stay within 0 to 2.
     */
    private static final int[] PAYMENT_NAMES = {R.string.award_payment_alipay, R.string.award_payment_wxpay, R.string.award_payment_balance};
    private static final int ITEM_ALIPAY = 0x00;
    private static final int ITEM_WXPAY = 0x01;
    private static final int ITEM_BALANCE = 0x02;

    /**
     * This is the panel shown when onCreate runs. Changing it through setCurrentView after the
     * dialog has been created has no effect.
     */
    private int mCurrentView;
    private View[] views = new View[4];
    /**
     * paymentItems holds the clickable method rows and paymentChoice holds their check marks; both
     * are indexed by ITEM_*.
     */
    private View[] paymentItems = new View[3];
    private ImageView[] paymentChoice = new ImageView[3];
    private TextView tv_switchChoiceAmount;
    private EditText et_amount;
    private TextView tv_amountCancel;
    private TextView tv_amountConfirm;
    private TextView tv_passwordCancel;
    private TextView tv_passwordConfirm;
    private TextView tv_paymentName;
    private TextView tv_paymentAccount;
    private TextView tv_paymentPrice;
    private ImageView iv_switchChoicePayment;
    private ImageView iv_backPassword;
    private TextView tv_amount5;
    private TextView tv_amount10;
    private TextView tv_amount50;
    private TextView tv_amountOther;
    private View layout_amount;

    private String mUserId;
    private String mUserName;
    private String mUserAvatar;
    private OnPaymentListener mOnPaymentListener;
    private String mPaymentName;
    private String mPaymentAccount;
    /**
     * Starts as "0" and is replaced through setPayment, which showPaymentDialog and toPaymentView
     * call.
     */
    private String mPaymentPrice = "0";
    /**
     * Only the value "10" is tested. It sends a balance payment to the in-dialog password flow
     * instead of to the listener.
     */
    private String mPaymentType;

    private Context mContext;

    /**
     * The default starting panel is the preset amount grid; both static helpers set the panel
     * explicitly.
     */
    public AwardDialog(Context context) {
        super(context, R.style.AwardDialog);
        mCurrentView = VIEW_AMOUNT_CHOICE;
        mContext = context;
    }

    /**
     * 选择支付方式的对话框
     */
    public static void showPaymentDialog(Context context, String paymentPrice, String paymentType, OnPaymentListener onPaymentListener) {
        AwardDialog awardDialog = new AwardDialog(context);
        // Preselects the stored method's name, falling back to balance when nothing is stored, and
        // leaves the account empty.
        awardDialog.setPayment(paymentPrice, context.getString(PAYMENT_NAMES[SPUtil.getInt(context, "KEY_AWARD_PAYMENT", ITEM_BALANCE)]), "");
        awardDialog.setPaymentType(paymentType);
        awardDialog.setCurrentView(VIEW_PAYMENT);
        awardDialog.setOnPaymentListener(onPaymentListener);
        awardDialog.show();
    }


    /**
     * 打赏的对话框
     */
    public static void showAwardDialog(Context context, String userId, String userName, String userAvatar, OnPaymentListener onPaymentListener) {
        AwardDialog awardDialog = new AwardDialog(context);
        awardDialog.setUser(userId, userName, userAvatar);
        awardDialog.setOnPaymentListener(onPaymentListener);
        // Type "10" makes a balance confirmation go through balance() and requestAward() with
        // mUserId instead of to the listener.
        awardDialog.setPaymentType("10");
        awardDialog.setCurrentView(VIEW_AMOUNT_CHOICE);
        awardDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_award);
        setCanceledOnTouchOutside(false);
        // Dismissal unregisters the receiver registered just below, so registration and removal
        // are paired for each created dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PAY_ALI_FAILED");
        intentFilter.addAction("ACTION_PAY_ALI_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (AppConfig.SCREEN_WIDTH * DIALOG_PERCENT);
        getWindow().setAttributes(lp);

        // Array order follows the VIEW_* constants. The array must be filled before switchView
        // runs.
        views[0] = findViewById(R.id.layout_award_amount);
        views[1] = findViewById(R.id.layout_award_amount_choice);
        views[2] = findViewById(R.id.layout_award_password);
        views[3] = findViewById(R.id.layout_award_pay_choice);

        switchView(mCurrentView);

        tv_switchChoiceAmount = (TextView) findViewById(R.id.tv_switch_choice_amount);
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_amountCancel = (TextView) findViewById(R.id.tv_amount_cancel);
        tv_amountConfirm = (TextView) findViewById(R.id.tv_amount_confirm);

        tv_switchChoiceAmount.setOnClickListener(this);
        tv_amountCancel.setOnClickListener(this);
        tv_amountConfirm.setOnClickListener(this);
        et_amount.addTextChangedListener(mTextWatcher);

        layout_amount = findViewById(R.id.ll_amount);
        tv_amount5 = (TextView) findViewById(R.id.tv_amount5);
        tv_amount10 = (TextView) findViewById(R.id.tv_amount10);
        tv_amount50 = (TextView) findViewById(R.id.tv_amount50);
        tv_amountOther = (TextView) findViewById(R.id.tv_amount_other);

        tv_amountOther.setOnClickListener(this);
        tv_amount5.setOnClickListener(this);
        tv_amount10.setOnClickListener(this);
        tv_amount50.setOnClickListener(this);

        // The preset-amount row is a third of what remains after 90dp is taken from the dialog
        // width. For example, a width of 756 with 90dp = 270px gives (756 - 270) / 3 = 162 pixels.
        layout_amount.getLayoutParams().height = (lp.width - UnitUtil.dp2px(mContext, 90)) / 3;

        tv_paymentName = (TextView) findViewById(R.id.tv_payment_name);
        tv_paymentAccount = (TextView) findViewById(R.id.tv_payment_account);
        tv_paymentPrice = (TextView) findViewById(R.id.tv_payment_price);

        // Shows the values set through setPayment before show(). In the award flow, name and
        // account are still unset and the price is "0" until an amount is picked.
        tv_paymentName.setText(mPaymentName);
        tv_paymentAccount.setText(mPaymentAccount);
        tv_paymentPrice.setText(mPaymentPrice);

        iv_switchChoicePayment = (ImageView) findViewById(R.id.iv_switch_choice_payment);
        tv_passwordCancel = (TextView) findViewById(R.id.tv_password_cancel);
        tv_passwordConfirm = (TextView) findViewById(R.id.tv_password_confirm);

        iv_switchChoicePayment.setOnClickListener(this);
        tv_passwordCancel.setOnClickListener(this);
        tv_passwordConfirm.setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);

        paymentChoice[0] = (ImageView) findViewById(R.id.iv_pay_choice_alipay);
        paymentChoice[1] = (ImageView) findViewById(R.id.iv_pay_choice_wxpay);
        paymentChoice[2] = (ImageView) findViewById(R.id.iv_pay_choice_balance);
        paymentItems[ITEM_ALIPAY] = findViewById(R.id.rl_payment_alipay);
        paymentItems[ITEM_WXPAY] = findViewById(R.id.rl_payment_wxpay);
        paymentItems[ITEM_BALANCE] = findViewById(R.id.rl_payment_balance);

        iv_backPassword = (ImageView) findViewById(R.id.iv_back_password);

        paymentItems[ITEM_ALIPAY].setOnClickListener(this);
        paymentItems[ITEM_WXPAY].setOnClickListener(this);
        paymentItems[ITEM_BALANCE].setOnClickListener(this);
        iv_backPassword.setOnClickListener(this);

        // This call comes last because it needs paymentChoice filled. It marks the stored method,
        // or balance when none is stored.
        choiceDefaultPayment();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch_choice_amount:
                KeyboardUtil.closeKeybord(et_amount, mContext);
                switchView(VIEW_AMOUNT_CHOICE);
                break;
            case R.id.tv_amount_cancel:
            case R.id.tv_password_cancel:
                dismiss();
                break;
            case R.id.tv_amount_confirm: {
                // The text has already passed through LimitUtil.limitDecimal via mTextWatcher, so
                // only emptiness is checked here. On empty input the dialog stays on this panel
                // and shows a toast.
                String price = et_amount.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastUitl.showShort(mContext, "请输入打赏金额");
                    break;
                }
                // The payment name comes from the stored method index. The account is whatever was
                // set earlier, and showAwardDialog leaves it unset.
                toPaymentView(price, mContext.getString(PAYMENT_NAMES[SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT")]), mPaymentAccount);
            }
                break;
            case R.id.tv_amount5: {
                // Each preset button passes its fixed amount as a string, for example "5",
                // straight to the payment panel.
                toPaymentView("5", mContext.getString(PAYMENT_NAMES[SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT")]), mPaymentAccount);
            }
            break;
            case R.id.tv_amount10: {
                toPaymentView("10", mContext.getString(PAYMENT_NAMES[SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT")]), mPaymentAccount);
            }
                break;
            case R.id.tv_amount50: {
                toPaymentView("50", mContext.getString(PAYMENT_NAMES[SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT")]), mPaymentAccount);
            }
                break;
            case R.id.tv_amount_other:
                switchView(VIEW_AMOUNT);
                // The keyboard is opened for the custom amount field; the navigation cases that
                // leave it close the keyboard first.
                KeyboardUtil.openKeybord(et_amount, mContext);
                break;
            // The account row and the switch icon both open the method list.
            case R.id.rl_account:
            case R.id.iv_switch_choice_payment:
                KeyboardUtil.closeKeybord(et_amount, mContext);
                switchView(VIEW_PAYMENT_CHOICE);
                break;
            case R.id.tv_password_confirm:
                finish();
                break;
            case R.id.iv_back_password:
                KeyboardUtil.closeKeybord(et_amount, mContext);
                switchView(VIEW_PAYMENT);
                break;
            case R.id.rl_payment_alipay:
                switchPaymentItem(ITEM_ALIPAY);
                break;
            case R.id.rl_payment_wxpay:
                switchPaymentItem(ITEM_WXPAY);
                break;
            case R.id.rl_payment_balance:
                switchPaymentItem(ITEM_BALANCE);
                break;
            default:
                break;
        }
    }

    private void switchView(int index) {
        // Hides every panel, then shows one. index must be a VIEW_* value from 0 to 3.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
            views[index].setVisibility(View.VISIBLE);
    }

    private void switchPaymentItem(int index) {
        // The choice is saved first, so toPaymentView below and a later finish() both see the new
        // method. The price stays the one already chosen.
        choicePayment(index);
        toPaymentView(mPaymentPrice, mContext.getString(PAYMENT_NAMES[index]), mPaymentAccount);
    }

    private void choicePayment(int index) {
        // The loop is bounded by paymentItems.length, which equals paymentChoice.length (3).
        for (int i = 0; i < paymentItems.length; i++) {
            paymentChoice[i].setVisibility(View.GONE);
        }
        paymentChoice[index].setVisibility(View.VISIBLE);
        // Saving the index lets the next dialog, and finish(), start from this method.
        SPUtil.saveInt(mContext, "KEY_AWARD_PAYMENT", index);
    }

    private void choiceDefaultPayment() {
        int defaultIndex = SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT", ITEM_BALANCE);
        choicePayment(defaultIndex);
    }

    /**
     * setPayment records the values so that finish() and requestAward use this price; the panel is
     * then refreshed. The price is shown after the fullwidth yen sign U+FFE5.
     */
    private void toPaymentView(String paymentPrice, String paymentName, String paymentAccount) {
        setPayment(paymentPrice, paymentName, paymentAccount);
        tv_paymentPrice.setText("\uffe5" + paymentPrice);
        tv_paymentName.setText(paymentName);
        tv_paymentAccount.setText(paymentAccount);
        switchView(VIEW_PAYMENT);
    }

    private void finish() {
        // The method is read from storage, not from a field, so it is whatever choicePayment last
        // saved.
        int payWay = SPUtil.getInt(mContext, "KEY_AWARD_PAYMENT");
        switch (payWay) {
            case ITEM_ALIPAY:
                // Locks confirm and cancel and shows a toast. An Alipay failure broadcast unlocks
                // them.
                // The dialog stays open (its receiver registered) until the Alipay result arrives.
                enableAlipay(false);
                // Passes mUserId and the price last stored by setPayment.
                if (mOnPaymentListener != null) {
                    mOnPaymentListener.alipay(mUserId, mPaymentPrice);
                }
                break;
            case ITEM_WXPAY:
                if (mOnPaymentListener != null) {
                    dismiss();
                    mOnPaymentListener.wxpay();
                }
                break;
            case ITEM_BALANCE:
                // mPaymentType must be set beforehand; both static helpers set it.
                if (mPaymentType.equals("10")) {
                    balance();
                } else if (mOnPaymentListener != null) {
                    dismiss();
                    mOnPaymentListener.balance();
                }
                break;
            default:
                break;
        }
    }

    private void balance() {
        PaymentPasswordDialog dialog = new PaymentPasswordDialog(mContext);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String s) {
                dialog.dismiss();
                requestAward(s);
            }
        });
        dialog.show();
    }
    private void requestAward(String password) {
        // The price is sent as a string with the user id from setUser. On error only a toast is
        // shown and this dialog stays open on the payment panel, so the user can confirm again.
        GRequest.award(mContext, "" + mPaymentPrice, mUserId, password, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(mContext, result.getMsg());
                // The response data is parsed as a JSON object, and its sentenceOther value is
                // passed to AwardFinishActivity. dismiss runs last, after the activity has been
                // started.
                Map<String, String> map = JSON.parseObject(result.getData(), Map.class);
                AwardFinishActivity.startAction(mContext, mUserAvatar, mUserName, map.get("sentenceOther"));
                dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(mContext, message);
            }
        });
    }
    private void enableAlipay(boolean enable) {
        // The toast appears only when locking; unlocking after a failed Alipay result is silent.
        if (!enable) {
            ToastUitl.showShort(mContext, "正在请求支付...");
        }
        // Only these two buttons are locked. The back icon, the method rows and the other panels
        // stay clickable.
        tv_passwordConfirm.setClickable(enable);
        tv_passwordCancel.setClickable(enable);
    }


    /**
     * Handles the Alipay outcome while the dialog is open. Success passes an empty sentence to
     * AwardFinishActivity, unlike the balance path, which passes the server's sentenceOther.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_PAY_ALI_SUCCESS")) {
                AwardFinishActivity.startAction(mContext, mUserAvatar, mUserName, "");
                dismiss();
            } else if (intent.getAction().equals("ACTION_PAY_ALI_FAILED")) {
                enableAlipay(true);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit of the amount field is handed, together with the field, to
            // LimitUtil.limitDecimal.
            LimitUtil.limitDecimal(et_amount, s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * These setters only store values. onCreate reads mCurrentView, mPaymentName, mPaymentAccount
     * and mPaymentPrice, so those must be set before show().
     */
    public void setUser(String userId, String userName, String userAvatar) {
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserAvatar = userAvatar;
    }

    public void setPaymentType(String paymentType) {
        this.mPaymentType = paymentType;
    }

    public void setCurrentView(int currentView) {
        this.mCurrentView = currentView;
    }

    public void setPayment(String paymentPrice, String paymentName, String paymentAccount) {
        this.mPaymentPrice = paymentPrice;
        this.mPaymentName = paymentName;
        this.mPaymentAccount = paymentAccount;
    }

    public void setOnPaymentListener(OnPaymentListener onPaymentListener) {
        this.mOnPaymentListener = onPaymentListener;
    }

    /**
     * wxpay() and balance() run after the dialog has been dismissed; alipay() runs with it still
     * open, and its result broadcast closes it. balance() is used only for payment types other
     * than "10".
     */
    public interface OnPaymentListener {
        void alipay(String userId, String price);
        void wxpay();
        void balance();
    }
}
