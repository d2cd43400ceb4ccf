/*
 * Typed counterpart of BaiKe for the basic profile, with the same title, type and isBase fields
 * but a BaiKeBasic object as value instead of raw text. Unlike the list sections, value has no
 * default and stays null until it is set.
 */
package com.zennorix.ui.baike.bean;

/**
 * Slot 1 of the baike array: the basic profile.
 */
public class BaiKeBasicInfo {
    //标题
    private String title;
    //类型
    private int type;
    //是否基础条目
    private int isBase;
    //基本信息
    private BaiKeBasic value;

    public BaiKeBasicInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBase() {
        return isBase;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public BaiKeBasic getValue() {
        return value;
    }

    public void setValue(BaiKeBasic value) {
        this.value = value;
    }
}
