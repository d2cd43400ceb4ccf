/*
 * Groups records of one type: the type number, a total count and the list of
 * OfflineTypePersonListData entries for that type. The count is set on its own and is not derived
 * from the list size here.
 */
package com.zennorix.bean;

import java.util.List;

public class OfflineTypeListData {
    /**
     * 此类型数
     */
    private int mType;
    /**
     * 总数量
     */
    private int count;
    /**
     * 同类型所有列表
     */
    private List<OfflineTypePersonListData> list;

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<OfflineTypePersonListData> list) {
        this.list = list;
    }

    public int getMType() {
        return mType;
    }

    public int getCount() {
        return count;
    }

    public List<OfflineTypePersonListData> getList() {
        return list;
    }
}
