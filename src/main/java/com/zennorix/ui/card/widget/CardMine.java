/*
 * Shows the user's own cards in a vertical pager with a circle indicator and reports which card is
 * current. setCardList feeds the CardPagerAdapter, and getCurrentCard and getCurrentCardView read
 * the page the pager is on. isTouchCardView hit-tests screen coordinates against that page's card
 * view.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.card.adapter.CardPagerAdapter;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.utils.DLog;
import com.zennorix.widget.indicator.CircleIndicator;

public class CardMine extends RelativeLayout {

    private TextView               tvSurplus;
    private VerticalViewPager      pager;
    private CardPagerAdapter<Card> mAdapter;
    private CircleIndicator        indicator;

    public CardMine (Context context) {
        super(context);
        init();
    }

    public CardMine (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init () {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_card_case_self, this);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        pager = (VerticalViewPager) view.findViewById(R.id.pager);
        pager.setIsIntercept(false);
        tvSurplus = (TextView) view.findViewById(R.id.tv_surplus);
        mAdapter = new CardPagerAdapter<>(getContext());
        pager.setAdapter(mAdapter);

        indicator.setViewPager(pager);
    }

    public void setCardList (CardList cardList) {

        // Cards are appended to whatever the adapter already holds. The indicator is hidden only
        // when exactly one card is held, so with zero or several cards it stays visible.
        mAdapter.addAll(cardList.getCards());
        indicator.setVisibility(mAdapter.getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public Card getCurrentCard () {

        // Returns null when there are no cards instead of indexing an empty adapter.
        return mAdapter.isEmpty() ? null : mAdapter.get(pager.getCurrentItem());
    }

    public View getCurrentCardView () {

        // Looks up a child whose id equals the current page index, then that child's cardView
        // descendant; returns null when the pager or that child is missing.
        return pager != null && pager.findViewById(pager.getCurrentItem()) != null
                         ? pager.findViewById(pager.getCurrentItem()).findViewById(R.id.cardView)
                         : null;
    }

    public boolean isTouchCardView (int x, int y) {

        boolean isCardVisible = false;
        int[] location = new int[2];
        View cardView = getCurrentCardView();
        if (cardView != null) {
            cardView.getLocationOnScreen(location);
            int height = cardView.getMeasuredHeight();
            int width = cardView.getMeasuredWidth();
            int l = location[0];
            int t = location[1];
            int r = l + width;
            int b = t + height;
            DLog.v(CardMine.class.getSimpleName(), String.format("l:%d, t:%d, r:%d, b:%d", l, t, r, b));
            // Bounds are exclusive. With the card at (100, 200) and 300 by 400 pixels, r is 400
            // and b is 600, so x 100 misses while x 101 with y 201 hits. A card that is not
            // VISIBLE never counts.
            isCardVisible = x > l && x < r && y > t && y < b && cardView.getVisibility() == VISIBLE;
        }
        return isCardVisible;
    }
}
