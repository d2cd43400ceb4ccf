/*
 * An immutable event carrying a status change and who made it, plus an optional background url and
 * count. The two constructors differ only in whether backgroundUrl and count are set; nothing
 * changes after construction.
 */
package com.zennorix.ui.secrectroom.secretevent;

/**
 * 秘密花园状态改变事件 (status 1:恢复 2:暂停 3:解散, or "REFRESH"). The two-argument form leaves the
 * background null and the count 0.
 */
public class SecretStatusChangeEvent {

    /**
     * Kept as text, so readers compare it with string values such as "1" or "REFRESH".
     */
    private String status;

    private String updateBy;

    private String backgroundUrl;

    /**
     * An int field left 0 by the shorter constructor, so a real count of 0 and no count look the
     * same.
     */
    private int count;

    public SecretStatusChangeEvent(String status, String updateBy) {
        this.status = status;
        this.updateBy = updateBy;
    }

    public SecretStatusChangeEvent(String status, String updateBy, String backgroundUrl, int count) {
        this.status = status;
        this.updateBy = updateBy;
        this.backgroundUrl = backgroundUrl;
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "SecretStatusChangeEvent{" +
                "status='" + status + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", count=" + count +
                '}';
    }
}
