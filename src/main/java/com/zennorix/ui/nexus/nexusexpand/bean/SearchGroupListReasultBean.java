/*
 * Pairs one page of group hits with a total count and a flag telling whether more pages follow.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a group search. The list starts empty, never null, so the screen can hand it to its
 * adapter before the first page arrives.
 */
public class SearchGroupListReasultBean {
    private List<SearchGroupResultItemBean> listData = new ArrayList<>();
    /**
     * totalCount is stored apart from listData and never derived from its size; it stays 0 until
     * set.
     */
    private int totalCount;
    private boolean nextPage;

    public List<SearchGroupResultItemBean> getListData() {
        return listData;
    }

    /**
     * The given list is assigned, not copied into the default one, so anything still holding the
     * previous list no longer sees this bean's data.
     */
    public void setListData(List<SearchGroupResultItemBean> listData) {
        this.listData = listData;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
