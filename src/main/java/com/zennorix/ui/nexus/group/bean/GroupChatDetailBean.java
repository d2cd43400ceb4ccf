/*
 * Holds the detail of one group chat in three nested parts, the assistant, a user and the group
 * itself, plus a membership flag. The nested classes are plain holders with a setter and a getter
 * for each field. Nothing here checks or converts values, so any parsing of the string fields is
 * left to callers. Unlike ChatGroupInfoBean, the group part keeps its coordinates, code, assistant
 * id and join flag as strings.
 */
package com.zennorix.ui.nexus.group.bean;

import android.text.TextUtils;

public class GroupChatDetailBean {
    /**
     * These three parts stay null until a setter supplies them, so callers must check the results
     * of getAssistantInfo, getUserInfo and getCrowdInfo for null.
     */
    private AssistantInfoEntity assistantInfo;
    private UserInfoEntity userInfo;
    private CrowdInfoEntity crowdInfo;
    private String isMember = "";//0不是成员 1是成员

    /**
     * True only for the exact string "1"; null, empty, "0" or any other text such as " 1" gives
     * false. The isEmpty check keeps equals from being called on a null passed to setIsMember.
     */
    public boolean isMember() {
        return !TextUtils.isEmpty(isMember) && isMember.equals("1");
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public void setAssistantInfo(AssistantInfoEntity assistantInfo) {
        this.assistantInfo = assistantInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setCrowdInfo(CrowdInfoEntity crowdInfo) {
        this.crowdInfo = crowdInfo;
    }

    public AssistantInfoEntity getAssistantInfo() {
        return assistantInfo;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public CrowdInfoEntity getCrowdInfo() {
        return crowdInfo;
    }

    /**
     * Until set, userId is 0 and both strings are null.
     */
    public static class AssistantInfoEntity {
        private String userHeadPic;
        private long userId;
        private String userName;

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Same shape as AssistantInfoEntity but a separate type, so one cannot be passed where the
     * other is expected.
     */
    public static class UserInfoEntity {
        private String userHeadPic;
        private long userId;
        private String userName;

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Group profile fields, all strings except numlimit and quantity, with no defaults: unset
     * strings are null and the two counts are 0. assistantId, code and isJoin are strings here but
     * long, long and int in ChatGroupInfoBean, so copying between the two needs a parse that can
     * fail on empty or non-numeric text.
     */
    public static class CrowdInfoEntity {
        private String assistantId;
        private String category;
        private String description;
        private String name;
        private String crowdId;
        private int numlimit;
        private int quantity;
        private String userId;
        private String address;
        /**
         * Coordinates are kept as text; moving them into the float fields of ChatGroupInfoBean
         * needs parsing, for example "12.5" becomes 12.5f, and null or empty text has to be
         * handled first.
         */
        private String longitude;
        private String latitude;
        /**
         * createTime has a setter and a getter but no matching field in ChatGroupInfoBean.
         */
        private String createTime;
        private String headPic;
        private String code;
        private String keyword;
        private String isJoin;
        private String qrcodeUrl;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public void setNumlimit(int numlimit) {
            this.numlimit = numlimit;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getCode() {
            return code;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public int getNumlimit() {
            return numlimit;
        }

        public String getCategory() {
            return category;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return description;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getIsJoin() {
            return isJoin;
        }
    }
}
