/*
 * Plain bean for a coupon row: display strings for name, condition, period and value, an int icon
 * resource, and a selection flag. Only the getters and setters give access to them.
 */
package com.zennorix.ui.assets.coupons.bean;

/**
 * One coupon row of "我的优惠券": name, condition text, valid period, value, icon resource and the
 * checked state used while editing.
 */
public class CouponsBean {
    private String tittle;
    private String content;
    private String time;
    private String price;
    private int viewId;
    /**
     * Starts false, so new rows begin unselected; it is changed through setIsChecked as rows are
     * ticked while editing.
     */
    private boolean isChecked;

    public CouponsBean() {
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
