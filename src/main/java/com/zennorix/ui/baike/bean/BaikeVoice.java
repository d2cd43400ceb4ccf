/*
 * Holds one custom voice entry of a baike page as a plain bean, with a no-argument constructor and
 * getter/setter pairs, so a property-based JSON mapper can fill it and write it out. The
 * recording's address and its length share the single value string.
 */
package com.zennorix.ui.baike.bean;

/**
 * A custom voice entry. value is "url|seconds", e.g. "http://host/a.amr|15".
 * Not to be confused with the recording widget ui.baike.widget.BaikeVoice.
 */
public class BaikeVoice {
    //标题
    private String title;
    //类型
    private int type;
    //是否基础条目
    private int isBase;
    //语音地址|时长
    private String value;

    public BaikeVoice() {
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

    /**
     * Returned exactly as stored, and null when unset. Splitting the address from the seconds at
     * the '|' is left to the caller.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
