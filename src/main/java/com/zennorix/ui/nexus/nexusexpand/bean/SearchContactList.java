/*
 * Pairs one page of users with a flag telling whether another page follows.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

import com.zennorix.bean.UserInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user search. The list starts empty, never null, because callers clear it and add
 * to it before the first page arrives.
 */
public class SearchContactList {
    private List<UserInfoData> listData = new ArrayList<>();
    private boolean nextPage;

    public List<UserInfoData> getListData() {
        return listData;
    }

    /**
     * The passed list replaces the default, null included, so the never-null rule holds only while
     * callers pass a list.
     */
    public void setListData(List<UserInfoData> listData) {
        this.listData = listData;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
