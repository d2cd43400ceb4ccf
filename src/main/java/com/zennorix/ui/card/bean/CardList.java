/*
 * Wraps one page of a card query: the cards on this page plus the total count the server gives,
 * which callers can compare with the page size.
 */
package com.zennorix.ui.card.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of cards and the total count the server reports.
 */
public class CardList {
    //名片总数
    private int totalCount;
    //名片列表
    private List<Card> cards;

    public CardList() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<Card> getCards() {
        // The list created here is stored in the field, so items a caller adds to it stay in this
        // object.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    /**
     * true when this page holds no card.
     */
    public boolean isEmpty() {
        // Checks without creating a list, unlike getCards.
        return cards == null || cards.isEmpty();
    }
}
