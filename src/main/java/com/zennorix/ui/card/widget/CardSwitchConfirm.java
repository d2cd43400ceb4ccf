/*
 * Shows the confirm controls for a card exchange and forwards button taps to an
 * OnCardSwitchConfirmListener. changeCardReceiveStatus stores the ReceiveMode and redraws. PENDING
 * hides everything, HOLDING shows only cancel, and any other mode shows the confirm row with a
 * switch label chosen by mode. Switch and refuse taps report the stored mode, so the listener sees
 * the mode last set here.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.card.bean.ReceiveMode;

public class CardSwitchConfirm extends RelativeLayout implements View.OnClickListener {

    private View     llConfirm;
    private TextView tv_tips;
    private TextView tv_switch;
    private TextView tv_switchAll;
    private TextView tv_refuse;
    private TextView tv_cancel;

    /**
     * Starts as RECEIVER, but the layout is not updated until changeCardReceiveStatus is first
     * called.
     */
    private ReceiveMode mCurrentReceiveMode = ReceiveMode.RECEIVER;

    private OnCardSwitchConfirmListener mOnCardSwitchConfirmListener;

    /**
     * Callbacks for the four buttons; clickRefuse and clickSwitch receive the mode that is current
     * at the time of the tap.
     */
    public interface OnCardSwitchConfirmListener {

        void clickRefuse(ReceiveMode receiveMode);

        void clickSwitch(ReceiveMode receiveMode);

        void clickSwitchAll();

        void clickCancel();
    }

    public CardSwitchConfirm(Context context) {
        super(context);
        initView();
    }

    public CardSwitchConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.widget_card_switch_confirm, this);

        llConfirm = findViewById(R.id.ll_confirm);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_switchAll = (TextView) findViewById(R.id.tv_switch_all);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_switch.setOnClickListener(this);
        tv_switchAll.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap is ignored when no listener is set, and ids other than the four buttons fall
        // through the switch.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mOnCardSwitchConfirmListener != null) {
                    mOnCardSwitchConfirmListener.clickCancel();
                }
                break;
            case R.id.tv_switch:
                if (mOnCardSwitchConfirmListener != null) {
                    mOnCardSwitchConfirmListener.clickSwitch(mCurrentReceiveMode);
                }
                break;
            case R.id.tv_switch_all:
                if (mOnCardSwitchConfirmListener != null) {
                    mOnCardSwitchConfirmListener.clickSwitchAll();
                }
                break;
            case R.id.tv_refuse:
                if (mOnCardSwitchConfirmListener != null) {
                    mOnCardSwitchConfirmListener.clickRefuse(mCurrentReceiveMode);
                }
                break;
        }
    }

    /**
     * 更新布局显示
     */
    public void changeCardReceiveStatus(ReceiveMode receiveMode) {

        // Stored before updateUI, which reads this field rather than the argument.
        this.mCurrentReceiveMode = receiveMode;
        updateUI();
    }

    private void updateUI() {

        if (mCurrentReceiveMode == ReceiveMode.PENDING) {
            // 待机
            llConfirm.setVisibility(GONE);
            tv_cancel.setVisibility(GONE);
        } else if (mCurrentReceiveMode == ReceiveMode.HOLDING) {
            // 取消请求交换
            llConfirm.setVisibility(GONE);
            tv_cancel.setVisibility(VISIBLE);
        } else {
            // Reached by RECEIVER, CONFIRMER and any other mode besides PENDING and HOLDING.
            llConfirm.setVisibility(VISIBLE);
            tv_cancel.setVisibility(GONE);
            // RECEIVER shows the card_swap text, and every other mode that reaches here, such as
            // CONFIRMER, shows card_swap_confirm.
            tv_switch.setText(mCurrentReceiveMode == ReceiveMode.RECEIVER ? R.string.card_swap : R.string.card_swap_confirm);
        }
    }

    /**
     * Passing null turns all four buttons into no-ops.
     */
    public void setOnCardSwitchConfirmListener(OnCardSwitchConfirmListener listener) {
        this.mOnCardSwitchConfirmListener = listener;
    }
}
