/*
 * Typed occupation section with the header fields shared with BaiKe and an EntryValue as value.
 * Unlike the list sections, getValue does not re-create the value, so setValue(null), or a null
 * from the mapper, leaves callers with null.
 */
package com.zennorix.ui.baike.bean;

/**
 * Slot 4 of the baike array: the occupation section (orgName 机构名字, job 工作, held in an
 * EntryValue). A fresh bean already holds an empty value, so the edit form can write into it.
 */
public class BaiKeOccupationInfo {
    //标题
    private String title;
    //类型
    private int type;
    //是否基础条目
    private int isBase;
    //职业信息
    private EntryValue value = new EntryValue();

    public BaiKeOccupationInfo() {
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

    public EntryValue getValue() {
        return value;
    }

    public void setValue(EntryValue value) {
        this.value = value;
    }
}
