/*
 * Holds a published talk post with its lifecycle fields (creation and update times, status and
 * delete flag) next to author, role, text, mentions, images, page link and address. It has fewer
 * fields than PublishArticle, without title, cover or media links, and keeps articleInfoId as a
 * String. Fields are plain and unchecked, set and read through simple accessors, and toString
 * prints all fourteen for debugging.
 */
package com.zennorix.bean;

public class PublishTalkilalk {
    /**
     * The two times are longs that start at 0; nothing here relates them or fixes their unit.
     */
    private long    createTime;
    private long    updateTime;
    private String    status;
    private String    infoType;
    /**
     * Mentions and images are opaque Strings that this class never parses.
     */
    private String    atUsersJson;
    /**
     * A String here, where PublishArticle uses a long, so an unset id is null rather than 0.
     */
    private String articleInfoId;
    private String    imgsJson;
    private String    mobileType;
    private String    content;
    private String    htmlUrl;
    private String    address;
    private String    userId;
    private String    roleType;
    /**
     * Status and delete flag are kept as Strings and passed through unchanged.
     */
    private String    deleteFlag;


    @Override
    public String toString() {
        // Prints the fields in declaration order. createTime, updateTime, articleInfoId and userId
        // appear without quotes even though the last two are Strings, and nulls print as null.
        return "PublishTalkilalk{" +
                "createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status='" + status + '\'' +
                ", infoType='" + infoType + '\'' +
                ", atUsersJson='" + atUsersJson + '\'' +
                ", articleInfoId=" + articleInfoId +
                ", imgsJson='" + imgsJson + '\'' +
                ", mobileType='" + mobileType + '\'' +
                ", content='" + content + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", address='" + address + '\'' +
                ", userId=" + userId +
                ", roleType='" + roleType + '\'' +
                ", deleteFlag='" + deleteFlag + '\'' +
                '}';
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setImgsJson(String imgsJson) {
        this.imgsJson = imgsJson;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getImgsJson() {
        return imgsJson;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getContent() {
        return content;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }
}
