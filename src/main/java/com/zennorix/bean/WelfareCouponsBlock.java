/*
 * Plain data holder for one coupon template row: tittle, content, time, price and number, all kept
 * as strings with no conversion. Because price and number are text, comparing or summing them
 * needs explicit parsing by the caller.
 */
package com.zennorix.bean;

/**
 * 代金券模板条目
 */
public class WelfareCouponsBlock {
    private String tittle;
    private String content;
    private String time;
    private String price;
    private String number;

    public WelfareCouponsBlock() {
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
