/*
 * Holds one member's entry in a group: ids, nickname, remark, role, status, avatar and phone
 * number, with string fields starting empty rather than null.
 */
package com.zennorix.ui.nexus.group.bean;

public class GroupMemberBean {
    private String crowdUserId = "";
    private String crowdId = "";
    private String userId = "";
    private String crowdUserNickname = "";
    private String crowdUserRemark = "";
    /**
     * Stored as an int but exposed as a string by getCrowdUserRole, while the setter still takes
     * an int.
     */
    private int crowdUserRole = 0;
    /**
     * Defaults to 0; no values are defined or checked here.
     */
    private int status = 0;
    private String headPhoto = "";
    private String mobilePhone = "";

    public String getCrowdUserId() {
        return crowdUserId;
    }

    public void setCrowdUserId(String crowdUserId) {
        this.crowdUserId = crowdUserId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCrowdUserNickname() {
        return crowdUserNickname;
    }

    public void setCrowdUserNickname(String crowdUserNickname) {
        this.crowdUserNickname = crowdUserNickname;
    }

    public String getCrowdUserRemark() {
        return crowdUserRemark;
    }

    public void setCrowdUserRemark(String crowdUserRemark) {
        this.crowdUserRemark = crowdUserRemark;
    }

    /**
     * Converts the int role to text with String.valueOf, so role 2 returns "2" and the default 0
     * returns "0". Callers comparing roles must compare strings, and the result is never null or
     * empty.
     */
    public String getCrowdUserRole() {
        return String.valueOf(crowdUserRole);
    }

    public void setCrowdUserRole(int crowdUserRole) {
        this.crowdUserRole = crowdUserRole;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

}
