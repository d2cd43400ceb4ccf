/*
 * Plain data carrier for one nearby-search page, with a getter and a setter per field.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

import java.util.List;

/**
 * One page of the nearby search: the users of this page and the number of pages.
 */
public class SearchNearbyList {
    /**
     * nearUsers has no default and stays null until set, so check it before iterating; pageCount
     * is 0 until set.
     */
    private List<SearchNearbyResult> nearUsers;
    private int pageCount;

    public List<SearchNearbyResult> getNearUsers() {
        return nearUsers;
    }

    public void setNearUsers(List<SearchNearbyResult> nearUsers) {
        this.nearUsers = nearUsers;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
