/*
 * Mutable holder for one page of results and its header totals, filled through setters; every
 * field stays null or false until set.
 */
package com.zennorix.ui.redenvelope.bean;

import java.util.List;

/**
 * One page of the user's sent or received red envelopes, with the totals shown in the list header.
 */
public class RedEnvelopeMine {
    /**
     * The totals are kept as text, not numbers, so they are shown as received with no parsing or
     * rounding.
     */
    private String countMoney;
    private String countNum;
    /**
     * Tells the caller whether another page may be requested; it is false when never set.
     */
    private boolean nextPage;
    /**
     * Null until setListData is called, so readers must allow for a missing list.
     */
    private List<RedEnvelopeOrder> listData;

    public RedEnvelopeMine() {
    }

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<RedEnvelopeOrder> getListData() {
        return listData;
    }

    public void setListData(List<RedEnvelopeOrder> listData) {
        this.listData = listData;
    }
}
