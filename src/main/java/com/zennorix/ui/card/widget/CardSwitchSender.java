/*
 * Combines the user's own cards (CardMine) with the exchange confirm controls (CardSwitchConfirm)
 * and switches between them by SendMode. PENDING shows the cards, while HOLDING, RECEIVING and
 * DEALING hide them and show the confirm controls, passing on the matching ReceiveMode. Card
 * queries, touch tests and the confirm listener are delegated to the two child views found in the
 * inflated layout.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.ui.card.bean.ReceiveMode;
import com.zennorix.ui.card.bean.SendMode;

public class CardSwitchSender extends RelativeLayout {

    private CardMine               cardMine;
    private CardSwitchConfirm      cardSwitchConfirm;
    private SendMode               mSendMode;

    public CardSwitchSender(Context context) {
        super(context);
        initView();
    }

    public CardSwitchSender(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.widget_card_switch_sender, this);

        cardMine = (CardMine) findViewById(R.id.cardMine);
        cardSwitchConfirm = (CardSwitchConfirm) findViewById(R.id.card_switch_confirm);
        // Starts in PENDING, but child visibility stays as inflated until one of the status
        // methods runs.
        mSendMode = SendMode.PENDING;
    }

    public View getCurrentCardView () {

        // Returns null when the layout has no CardMine.
        return cardMine == null ? null : cardMine.getCurrentCardView();
    }

    public void setCardList(CardList cardList) {

        if (cardMine != null) {
            cardMine.setCardList(cardList);
        }
    }

    public Card getCurrentCard() {

        return cardMine.getCurrentCard();
    }

    public void showMineCards(boolean isShow) {

        cardMine.setVisibility(isShow ? VISIBLE : GONE);
    }

    public SendMode getSendMode() {

        return mSendMode;
    }

    /**
     * 切换卡片为待机状态
     */
    public void changeCardPendingStatus() {

        mSendMode = SendMode.PENDING;
        cardMine.setVisibility(VISIBLE);
        cardSwitchConfirm.setVisibility(GONE);
    }

    /**
     * 切换卡片状态为等待交换状态。
     */
    public void changeCardHoldingStatus() {

        mSendMode = SendMode.HOLDING;
        cardMine.setVisibility(GONE);
        cardSwitchConfirm.setVisibility(VISIBLE);
        cardSwitchConfirm.changeCardReceiveStatus(ReceiveMode.HOLDING);
    }

    /**
     * The confirm controls switch to PENDING only when isEmpty is true; otherwise they keep the
     * ReceiveMode they last had.
     */
    public void changeCardReceivingStatus(boolean isEmpty) {

        mSendMode = SendMode.RECEIVING;
        cardMine.setVisibility(GONE);
        cardSwitchConfirm.setVisibility(VISIBLE);
        if (isEmpty) {
            cardSwitchConfirm.changeCardReceiveStatus(ReceiveMode.PENDING);
        }
    }

    /**
     * The given mode decides what the confirm controls show; for example, RECEIVER labels the
     * switch button card_swap.
     */
    public void changeCardDealStatus(ReceiveMode receiveMode) {

        mSendMode = SendMode.DEALING;
        cardMine.setVisibility(GONE);
        cardSwitchConfirm.setVisibility(VISIBLE);
        cardSwitchConfirm.changeCardReceiveStatus(receiveMode);
    }

    public void setCardSwitchConfirmListener (CardSwitchConfirm.OnCardSwitchConfirmListener listener) {

        cardSwitchConfirm.setOnCardSwitchConfirmListener(listener);
    }


    public boolean isTouchCardView(int x, int y) {
        // A hit counts only while CardMine itself is visible, so after HOLDING, RECEIVING or
        // DEALING, which hide CardMine, this returns false until CardMine is shown again.
        return  cardMine.isTouchCardView(x, y) && cardMine.getVisibility() == VISIBLE;
    }


}
