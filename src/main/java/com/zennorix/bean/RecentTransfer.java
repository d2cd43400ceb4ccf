/*
 * Records a contact the user recently transferred to: id, display name, avatar url and a time. The
 * static generate builds one from a GUser.
 */
package com.zennorix.bean;

/**
 * 最近转账对象
 */
public class RecentTransfer {
    private String contactId;
    private String contactName;
    private String contactImgUrl;
    private long time;

    public RecentTransfer() {
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactImgUrl() {
        return contactImgUrl;
    }

    public void setContactImgUrl(String contactImgUrl) {
        this.contactImgUrl = contactImgUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 由联系人生成转账对象：显示名优先用备注
     */
    public static RecentTransfer generate(GUser user) {
        // user must not be null, because its getters are called directly.
        RecentTransfer recentTransfer = new RecentTransfer();
        recentTransfer.setContactId(user.getUserId());
        recentTransfer.setContactName(user.getDiaplayName());
        recentTransfer.setContactImgUrl(user.getHeadPhoto());
        // The time is the moment generate runs, in epoch milliseconds, and is not taken from the
        // user. Calling it twice for the same contact therefore gives two records with different
        // times.
        recentTransfer.setTime(System.currentTimeMillis());
        return recentTransfer;
    }
}
