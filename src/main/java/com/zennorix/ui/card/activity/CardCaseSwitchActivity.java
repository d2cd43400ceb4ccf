/*
 * Runs the card exchange screen. onCreate loads the user's own cards into the switch view and
 * starts a one-shot location fix; that fix stores mLat/mLon and starts a timer that reports them
 * to the server every 15 seconds while the screen is visible. Sending, page changes, timeouts and
 * incoming cards arrive as EventBus events, which become server requests or calls on the switch
 * view. Accept and refuse choices from the confirm dialog go through dealCardConfirm to a first or
 * second confirmation request, depending on the receive mode.
 */
package com.zennorix.ui.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.ErrorLog;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.ui.card.bean.CardReceive;
import com.zennorix.ui.card.bean.CardReceiveResult;
import com.zennorix.ui.card.bean.ReceiveMode;
import com.zennorix.ui.card.widget.CardSwitchConfirm;
import com.zennorix.ui.card.widget.CardSwitchView;
import com.zennorix.utils.DLog;
import com.zennorix.utils.LocationUtil;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 名片夹调换页
 */
public class CardCaseSwitchActivity extends GBaseActivity implements CardSwitchConfirm.OnCardSwitchConfirmListener {

    /**
     * Filled by ButterKnife.bind in onCreate; the view also reports confirm-dialog choices back to
     * this activity through the listener set there.
     */
    @Bind(R.id.card_switch_view)
    CardSwitchView cardSwitchView;
    @Bind(R.id.tv_receive_count)
    TextView tvReceiveCount;

    /**
     * Counts exchanges accepted at the second confirmation while this screen lives, and is shown
     * as the badge text in tvReceiveCount.
     */
    private int mReceiveCount = 0;

    /**
     * Created in startLocation, which onCreate calls; onDestroy depends on that having happened.
     */
    private LocationClient mLocationClient;

    /**
     * Null until the first location fix calls online(), which is why onDestroy checks it before
     * cancelling.
     */
    private Timer mOnlineTimer;

    /**
     * Read by the timer task so that position updates are skipped while paused; the timer itself
     * keeps ticking.
     */
    private boolean mIsActivityVisibility = true;

    /**
     * Stay 0 until the first fix arrives; both the exchange-start and the online requests send
     * whatever is stored here.
     */
    private double mLon = 0;
    private double mLat = 0;

    /**
     * Handles a fix by storing the coordinates, stopping the client, closing the locating dialog
     * opened in startLocation and then starting the periodic online reports.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLon = bdLocation.getLongitude();
            mLat = bdLocation.getLatitude();
            DLog.v(CardCaseSwitchActivity.class.getName(), String.format("经度:%f, 纬度:%f", mLon, mLat));
            mLocationClient.stop();
            DLog.v(CardCaseSwitchActivity.class.getName(), "停止定位");
            ErrorLog.appentLog(CardCaseSwitchActivity.class.getSimpleName(), "停止定位," + String.format("经度:%f, 纬度:%f", mLon, mLat));

            dismissLoadingDialog();

            // online() is called only from here, so the periodic reports start after coordinates
            // have been stored.
            online();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_case_switch);
        ButterKnife.bind(this);

        setTopBackToFinish();
        setTopTitle("");

        // Lets the view's confirm dialog call clickSwitch, clickRefuse and clickCancel on this
        // activity.
        cardSwitchView.setCardSwitchConfirmListener(this);

        requestCardListMine();

        startLocation();
        // Registered last in onCreate, after the views and the location client exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityVisibility = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing does not cancel the timer; its ticks still fire but skip the request until
        // onResume sets the flag back.
        mIsActivityVisibility = false;
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the exchange: stop locating and go offline (posted while still
        // registered, so onEventMainThread sends the offline request). Unregistering and
        // cancelling the timer then stop later events and ticks from reaching this destroyed
        // activity.
        mLocationClient.stop();
        EventBus.getDefault().post("ACTION_CARD_SWITCH_OFFLINE");
        EventBus.getDefault().unregister(this);

        if (mOnlineTimer != null) {
            mOnlineTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The listener is registered before start() so it is in place for the fix; the options
        // come from LocationUtil.
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();

        DLog.v(CardCaseSwitchActivity.class.getName(), "开始定位");
        // This dialog is dismissed by the location listener once a fix arrives.
        showLoadingDialog("正在定位...", false);
        ErrorLog.appentLog(CardCaseSwitchActivity.class.getSimpleName(), "开始定位");
    }

    @OnClick(R.id.iv_card_case)
    public void cardCaseOther() {
        Intent intent = new Intent(this, CardCaseListOtherActivity.class);
        startActivity(intent);
    }

    /**
     * 开启交换名片
     */
    private void requestCardSend(Card card) {
        // The view switches to its receiving state before the request goes out and stays there
        // whether it succeeds or fails, because both callbacks only log.
        cardSwitchView.startReceiver();

        GRequest.cardCaseSend(this, card.getCardId(), mLat, mLon, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.v(CardCaseSwitchActivity.class.getSimpleName(), "开启名片交换:" + result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                DLog.v(CardCaseSwitchActivity.class.getSimpleName(), message);
            }
        });
    }

    /**
     * 第一次确认
     */
    private void requestCardConfirm(final CardReceive cardReceive, Card card, final boolean deal) {
        // If either the incoming card or the user's current card is null, neither a dialog nor a
        // request is made.
        if (cardReceive != null && card != null) {
            showLoadingDialog(R.string.loading_request, true);

            // Sends the record id and sender id from the incoming card, the accept/refuse flag and
            // the id of the card offered in return.
            GRequest.cardCaseConfirm(this, cardReceive.getSendRecordId(), cardReceive.getUserId(), deal, card.getCardId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), result.getMsg());
                    cardSwitchView.dealCurrentCard(deal);
                }

                @Override
                public void onError(String errorCode, String message) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                    // For this one error code the incoming card is still resolved in the view as
                    // on success; any other error leaves it pending so the user can choose again.
                    if (errorCode.equals("0039901")) {
                        cardSwitchView.dealCurrentCard(deal);
                    }
                }
            });
        }
    }

    /**
     * 第二次确认
     */
    private void requestCardReconfirm(CardReceiveResult result, final boolean deal) {
        if (result != null) {
            showLoadingDialog(R.string.loading_request, true);

            // Sends back the fields of the friend's confirmation (their card, agree time and
            // status) together with the accept/refuse flag.
            GRequest.cardCaseReconfirm(this, result.getMyCardId(), result.getSendRecordId(), deal, result.getFriendId(),
                    result.getFriendArgeeTime(), result.getFriendArgeeStatus(), result.getFriendCardId(), new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            dismissLoadingDialog();
                            ToastUitl.showShort(getActivity(), result.getMsg());
                            cardSwitchView.dealCurrentCard(deal);

                            // Only an accepted second confirmation counts as a completed exchange;
                            // for example, after two accepted results the badge shows "2".
                            if (deal) {
                                mReceiveCount++;
                                tvReceiveCount.setVisibility(View.VISIBLE);
                                tvReceiveCount.setText("" + mReceiveCount);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            dismissLoadingDialog();
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }
    }

    /**
     * 更新在线地理位置
     */
    private void requestCardOnline() {
        // Called by the timer on the UI thread; mLat/mLon are read at call time, so each tick
        // sends the currently stored coordinates.
        GRequest.cardCaseOnline(this, mLat, mLon, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.v(CardCaseSwitchActivity.class.getSimpleName(), "开启名片交换:" + result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 关闭名片交换功能
     */
    private void requestCardOffline() {
        // Reached through the ACTION_CARD_SWITCH_OFFLINE event posted in onDestroy.
        GRequest.cardCaseOffline(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.v(CardCaseSwitchActivity.class.getSimpleName(), "关闭名片交换:" + result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 自己的名片列表
     */
    private void requestCardListMine() {
        GRequest.cardCaseListMine(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The response data is parsed with fastjson into CardList and handed to the view,
                // which later supplies the current card for sending and confirming.
                CardList cardList = JSON.parseObject(result.getData(), CardList.class);
                cardSwitchView.setCardListMine(cardList);
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    @Override
    public void onEventMainThread(String action) {
        // super runs first so the base activity also sees each action; actions not listed here
        // have no further effect.
        super.onEventMainThread(action);
        switch (action) {
            case "ACTION_CARD_SWITCH_PAGE_CHANGE":
                cardSwitchView.cancelLongClickRunnable();
                break;
            case "ACTION_CARD_SWITCH_SEND":
                // A send request while no card is current is ignored.
                Card card = cardSwitchView.getCurrentCard();
                if (card != null) {
                    requestCardSend(card);
                }
                break;
            case "ACTION_CARD_SWITCH_OFFLINE":
                requestCardOffline();
                break;
            case "ACTION_CARD_SWITCH_SEND_TIMEOUT":
                cardSwitchView.cardSendTimeout();
                break;
        }
    }

    /**
     * Offers and confirmation results go to separate receiveCard overloads; dealCardConfirm later
     * reads the view's current received card and tells the two apart by type.
     */
    public void onEventMainThread(CardReceive cardReceive) {
        cardSwitchView.receiveCard(cardReceive);
    }

    public void onEventMainThread(CardReceiveResult cardReceiveResult) {
        cardSwitchView.receiveCard(cardReceiveResult);
    }

    /**
     * 每隔15秒提交一次坐标
     */
    private void online() {
        // Timer runs its task on a background thread, so each tick is posted to the UI thread
        // before the flag is read or a request sent; the first tick comes after 100 ms, then every
        // 15 000 ms.
        mOnlineTimer = new Timer();

        mOnlineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //仅在页面可见时提交坐标
                        if (mIsActivityVisibility) {
                            requestCardOnline();
                        }
                    }
                });
            }
        }, 100, 15 * 1000);
    }

    @Override
    public void clickSwitch(ReceiveMode mode) {
        // Accept and refuse share dealCardConfirm and differ only in the deal flag.
        dealCardConfirm(mode, true);
    }

    @Override
    public void clickSwitchAll() {

    }

    @Override
    public void clickRefuse(ReceiveMode mode) {
        dealCardConfirm(mode, false);
    }

    @Override
    public void clickCancel() {
        // Cancelling in the dialog ends the pending send the same way a send timeout does.
        cardSwitchView.cardSendTimeout();
    }

    /**
     * Chooses the request from both the mode and the runtime type of the view's current received
     * card: RECEIVER with a CardReceive gives the first confirmation, CONFIRMER with a
     * CardReceiveResult the second; any other pairing, null included, sends nothing.
     */
    private void dealCardConfirm(ReceiveMode mode, boolean deal) {
        Card card = cardSwitchView.getCurrentCardReceive();

        if (mode == ReceiveMode.RECEIVER && (card instanceof CardReceive)) {
            requestCardConfirm((CardReceive) card, cardSwitchView.getCurrentCard(), deal);
        } else if (mode == ReceiveMode.CONFIRMER && (card instanceof CardReceiveResult)) {
            requestCardReconfirm((CardReceiveResult) card, deal);
        }
    }
}
