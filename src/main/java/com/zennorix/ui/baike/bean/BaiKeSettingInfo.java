/*
 * Holds the settings section of a baike entry as a plain bean, with a public no-argument
 * constructor and getter/setter pairs, so a property-based JSON mapper can fill it and write it
 * out. The settings themselves live in the nested EntryValue, which callers reach through getValue
 * and setValue.
 */
package com.zennorix.ui.baike.bean;

/**
 * Slot 0 of the baike array: the settings section. Its value carries the setting fields of
 * EntryValue (isSecret 公开选项, isInit 是否初始化); it is read and written back unchanged.
 */
public class BaiKeSettingInfo {
    //标题
    private String title;
    //类型
    private int type;
    //是否基础条目
    private int isBase;
    //设置内容
    private EntryValue value;

    public BaiKeSettingInfo() {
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
     * Null until setValue or the mapper assigns it, because no default EntryValue is created.
     */
    public EntryValue getValue() {
        return value;
    }

    public void setValue(EntryValue value) {
        this.value = value;
    }
}
