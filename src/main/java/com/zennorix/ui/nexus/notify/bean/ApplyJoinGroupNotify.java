/*
 * Holds one user's request to join a group as plain string fields filled and read through paired
 * accessors. The notification id, status and selection flag used by the view holder come from the
 * GNotify base class, not from here. All fields start as null because none has a default value.
 */
package com.zennorix.ui.nexus.notify.bean;

import com.zennorix.bean.GNotify;

public class ApplyJoinGroupNotify extends GNotify {
    /**
     * The view holder sends this id back to the server as the key when the request is agreed or
     * refused.
     */
    private String applyId;
    private String userHeadPic;
    private String sex;
    private String remark;
    private String userId;
    /**
     * Stored as a string, but the view holder parses it with Long.valueOf to open the group detail
     * screen, so it must hold a number.
     */
    private String crowdId;
    private String crowdName;
    private String userNickName;
    private String profile;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setCrowdName(String crowdName) {
        this.crowdName = crowdName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public String getSex() {
        return sex;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getProfile() {
        return profile;
    }
}
