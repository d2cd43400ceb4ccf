/*
 * Plain bean for a gift row. The text fields, price included, are display strings, and viewId is
 * an int resource for the icon. It has no behaviour beyond its getters and setters.
 */
package com.zennorix.ui.assets.gift.bean;

/**
 * One gift row of "我的礼品": name, description, pick-up period, price and the icon resource.
 */
public class GiftBean {
    private String tittle;
    private String describe;
    private String time;
    private String price;
    private int viewId;

    public GiftBean() {
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
