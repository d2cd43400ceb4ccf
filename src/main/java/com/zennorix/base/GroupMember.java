/*
 * Plain data holder for one group member: ids, display names, head-image URL, level and join time.
 * String fields start as empty strings and joinTime as 0, so getters return non-null values unless
 * a setter was given null.
 */
package com.zennorix.base;

public class GroupMember {
    /** mper of master */
    public static final String USER_LEVEL_MASTER = "1";
    /** mper of assistant */
    public static final String USER_LEVEL_ASSISTANT = "2";
    /** mper of nomal */
    public static final String USER_LEVEL_NOMAL = "3";
    /** mper of the one who has been removed */
    public static final String USER_LEVEL_REMOVE = "4";

    private String userId = "";
    private String userNickName = "";
    private String userRemark = "";
    private String userHeadImgUrl = "";
    private String groupId = "";
    private String userLevel = "";
    private long joinTime = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The level is a raw string, so compare it with equals against the USER_LEVEL constants, from
     * "1" for master to "4" for removed.
     */
    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
