/*
 * One page of orders: listData holds this page's orders and nextPage says whether another page can
 * be requested. nextPage is false until set.
 */
package com.zennorix.bean;

import java.util.List;

/**
 * 订单分页列表
 */
public class OrderList {
    private List<Order> listData;
    private boolean nextPage;

    public OrderList() {
    }

    public List<Order> getListData() {
        return listData;
    }

    public void setListData(List<Order> listData) {
        this.listData = listData;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
