/*
 * Collects cards received during an exchange into a horizontal pager and runs the countdown while
 * waiting for an exchange request. startReceiverListener starts a once-per-second Timer that
 * updates the ticker on the UI thread. When the count runs out, the timer stops itself and posts
 * ACTION_CARD_SWITCH_SEND_TIMEOUT on the default EventBus. Incoming cards are deduplicated by card
 * id and appended to the adapter, while the arrows and page changes keep the position label in
 * step. The current card can be read, mapped to a ReceiveMode or removed once confirmed.
 * isReceiving is shared by the timer thread and the UI thread.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.card.adapter.CardPagerAdapter;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardReceive;
import com.zennorix.ui.card.bean.CardReceiveResult;
import com.zennorix.ui.card.bean.ReceiveMode;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class CardSwitchReceiver extends RelativeLayout implements View.OnClickListener {

    private static final int     RECEIVER_TIMER  = 16;

    private Timer    mTimer;
    private int      mCurrentTick     = RECEIVER_TIMER;
    /**
     * Set when the countdown starts and cleared by stopTimer; startReceiverListener checks it so a
     * second timer is not started.
     */
    private boolean  isReceiving      = false;
    private TextView tvReceiveTicker; // 交换名片接收倒计时
    private TextView tvReceiveTips; // 交换名片接收状态
    private TextView tv_receiveCount; // 交换名片接收数量
    private View     rl_receiverControl; // 交换名片接收控制区域
    private ImageView iv_receiveLeft; // 交换名片接收，向左
    private ImageView iv_receiveRight; // 交换名片接收，向右

    private ViewPager                   pager;
    private CardPagerAdapter<Card> mAdapter;

    public CardSwitchReceiver(Context context) {
        super(context);
        initView();
    }

    public CardSwitchReceiver(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.widget_card_switch_receiver, this);

        tvReceiveTicker = (TextView) findViewById(R.id.tv_receive_ticker);
        tvReceiveTips = (TextView) findViewById(R.id.tv_receiver_tips);
        iv_receiveLeft = (ImageView) findViewById(R.id.iv_receive_left);
        iv_receiveRight = (ImageView) findViewById(R.id.iv_receive_right);
        tv_receiveCount = (TextView) findViewById(R.id.tv_receive_count);
        rl_receiverControl = findViewById(R.id.rl_receiver_control);

        iv_receiveLeft.setOnClickListener(this);
        iv_receiveRight.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new CardPagerAdapter<>(getContext());
        pager.setAdapter(mAdapter);
        // Keeps the position label in step when the user swipes as well as when the arrows move
        // the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {

                updateReceiveCount(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 启动接收者时间，等待请求交换事件
     */
    public void startReceiverListener() {

        // Repeated calls while a countdown is running do nothing.
        if (!isReceiving) {
            isReceiving = true;
            startTimer();
        }
    }

    private void startTimer() {

        mCurrentTick = RECEIVER_TIMER;
        // A daemon Timer, so its thread does not keep the process alive; each start resets the
        // counter and creates a new Timer.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                isReceiving = true;
                // The first run is immediate and the count drops by one per run, so starting from
                // 16 the timeout fires on the sixteenth run, about 15 seconds after the start.
                if (mCurrentTick <= 1) {
                    stopTimer();
                    EventBus.getDefault().post("ACTION_CARD_SWITCH_SEND_TIMEOUT");
                } else {
                    // This code runs on the Timer thread, so view changes are posted to the UI
                    // thread.
                    tvReceiveTicker.post(new Runnable() {
                        @Override
                        public void run() {

                            tvReceiveTicker.setVisibility(VISIBLE);
                            tvReceiveTips.setVisibility(INVISIBLE);
                            tvReceiveTicker.setText(mCurrentTick + "s");
                        }
                    });
                    mCurrentTick--;
                }
            }
        }, 0, 1000);
    }

    /**
     * 取消定时器
     */
    public void stopTimer() {

        isReceiving = false;
        // Posted because stopTimer is also called from the Timer thread; the ticker is hidden and
        // the status tips are shown again.
        tvReceiveTicker.post(new Runnable() {
            @Override
            public void run() {

                tvReceiveTicker.setVisibility(INVISIBLE);
                tvReceiveTips.setVisibility(VISIBLE);
            }
        });
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * 切换交换名片的Item
     */
    @Override
    public void onClick(View v) {

        int index = pager.getCurrentItem();
        switch (v.getId()) {
            case R.id.iv_receive_left:
                // The arrows stop at the first and last card rather than wrapping.
                if (index > 0) {
                    pager.setCurrentItem(index - 1, true);
                }
                break;
            case R.id.iv_receive_right:
                if (index < mAdapter.getCount() - 1) {
                    pager.setCurrentItem(index + 1, true);
                }
                break;
        }
    }

    /**
     * 更新当前Item的位置
     */
    private void updateReceiveCount(int position) {

        // Shows a 1-based position over the total; for example, position 0 of 3 cards gives "1/3".
        tv_receiveCount.setText(String.format("%d/%d", position + 1, mAdapter.getCount()));
    }

    /**
     * 对待接收的名片列表进行切换显示
     */
    public void receiverCardOrCardReconfirm(Card card) {

        // A card whose id is already in the list is ignored, so a repeat of the same card adds
        // nothing.
        for (int i = 0; i < mAdapter.getCount(); i++) {

            if (card.getCardId().equals(mAdapter.get(i).getCardId())) {

                return;
            }
        }

        rl_receiverControl.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        mAdapter.add(card);
        // With two cards held and page 0 current, adding a third shows "1/3".
        updateReceiveCount(pager.getCurrentItem());
    }

    /**
     * 切换到接收者移动区域。
     */
    public void moveToReceiverArea(boolean isSending) {

        tvReceiveTicker.setText("");
        tvReceiveTicker.setVisibility(isSending ? VISIBLE : INVISIBLE);
    }

    /**
     * 获取当前显示名片的数据
     */
    public Card getCurrentCardReceive() {

        return mAdapter.get(pager.getCurrentItem());
    }

    /**
     * 移除已经确认给接收者的名片
     */
    public void removeCurrentCardReceive() {

        // After removal the label uses the new current item and count; when nothing is left, the
        // controls and pager are hidden.
        mAdapter.remove(pager.getCurrentItem());
        updateReceiveCount(pager.getCurrentItem());
        if (mAdapter.isEmpty()) {
            rl_receiverControl.setVisibility(GONE);
            pager.setVisibility(GONE);
        }
    }

    public boolean isEmpty() {

        return mAdapter.isEmpty();
    }

    public boolean isReceiving() {

        return isReceiving;
    }

    public ReceiveMode getCurrentCardReceiveMode() {

        Card card = getCurrentCardReceive();
        // A CardReceive maps to RECEIVER and a CardReceiveResult maps to CONFIRMER; any other card
        // falls back to RECEIVER.
        return card instanceof CardReceive
                       ? ReceiveMode.RECEIVER
                       : card instanceof CardReceiveResult ? ReceiveMode.CONFIRMER : ReceiveMode.RECEIVER;
    }
}
