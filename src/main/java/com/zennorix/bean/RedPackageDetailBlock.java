/*
 * Plain data holder for one row of a red-packet claim detail list: name, content, time, jia and
 * price, all strings with no parsing or formatting here.
 */
package com.zennorix.bean;

/**
 * 红包领取明细条目
 */
public class RedPackageDetailBlock {
    private String name;
    private String content;
    private String time;
    private String jia;
    /**
     * Text as supplied; no numeric check.
     */
    private String price;

    public RedPackageDetailBlock() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getJia() {
        return jia;
    }

    public void setJia(String jia) {
        this.jia = jia;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
