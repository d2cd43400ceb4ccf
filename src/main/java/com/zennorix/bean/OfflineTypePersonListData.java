/*
 * Holds the offline messages of one person (uId) or one group (groupId), with a count mCount.
 * mList keeps the message list as a raw JSON string rather than parsed objects, so callers must
 * parse it themselves and handle null.
 */
package com.zennorix.bean;

/**
 * 某人/某群的离线消息，mList 为消息列表的 json
 */
public class OfflineTypePersonListData {
    private String uId;
    private String groupId;
    private int mCount;
    private String mList;

    public OfflineTypePersonListData() {
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public String getmList() {
        return mList;
    }

    public void setmList(String mList) {
        this.mList = mList;
    }
}
