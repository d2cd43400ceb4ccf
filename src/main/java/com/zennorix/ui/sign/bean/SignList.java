/*
 * Holds one page of sign-in records: listData carries the page's items and nextPage says whether
 * another page can be requested. The constructor sets neither, so listData stays null until
 * setListData is called.
 */
package com.zennorix.ui.sign.bean;

import java.util.List;

/**
 * One page of the user's sign-in records (GRequest.signList).
 */
public class SignList {
    private boolean nextPage;
    private List<Sign> listData;

    public SignList() {
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<Sign> getListData() {
        return listData;
    }

    public void setListData(List<Sign> listData) {
        this.listData = listData;
    }
}
