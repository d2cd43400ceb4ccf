/*
 * Plain data holder for one sign-in record with an id, a remark and a creation time. The
 * constructor sets nothing, so until the setters run the strings stay null and createTime stays 0.
 */
package com.zennorix.ui.sign.bean;

/**
 * One sign-in (签到) record: its remark and the time it was made.
 */
public class Sign {
    private String signId;
    private String signRemark;
    private long createTime;

    public Sign() {
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignRemark() {
        return signRemark;
    }

    public void setSignRemark(String signRemark) {
        this.signRemark = signRemark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
