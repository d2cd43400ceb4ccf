package com.zennorix.bean;

/**
 * 管理中心 - 红包条目
 */
public class RedPackageBlock {
    private String name;
    private String tittle;
    private String time;
    private String price;
    private String state;
    private GImage redHeadImage;

    public RedPackageBlock() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public GImage getRedHeadImage() {
        return redHeadImage;
    }

    public void setRedHeadImage(GImage redHeadImage) {
        this.redHeadImage = redHeadImage;
    }
}
