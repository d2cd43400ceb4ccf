/*
 * Holds the data of one published article: its author and role, text, title and address, links to
 * a page, cover and icon, mentioned users and images as text, plus status and delete markers. The
 * two times and articleInfoId are longs that start at 0. Every other field is a String that starts
 * null and is stored exactly as set, with no parsing or checking. Getters and setters simply read
 * and write these fields, and toString prints them all for debugging.
 */
package com.zennorix.bean;

public class PublishArticle {
    /**
     * createTime and updateTime are plain longs; nothing here defines their unit or keeps
     * updateTime at or after createTime.
     */
    private long    createTime;
    private String    toWho;
    private long    updateTime;
    /**
     * status is free text, and no values are checked here.
     */
    private String    status;
    private String    backgroundColor;
    private String    infoType;
    /**
     * Kept as a single String; this class never parses or validates its contents, so any structure
     * is up to callers, and the same holds for imgsJson.
     */
    private String    atUsersJson;
    /**
     * A long here, while the talk beans in this package keep articleInfoId as a String, so values
     * must be converted when moving between them.
     */
    private long articleInfoId;
    private String    imgsJson;
    private String    mobileType;
    private String    content;
    private String    htmlUrl;
    private String    coverImgUrl;
    private String    title;
    private String    modelType;
    private String    address;
    private String    userId;
    private String    iconographUrl;
    private String    roleType;
    /**
     * Stored as a String, not a boolean, so whatever marker is set is kept as is.
     */
    private String    deleteFlag;

    @Override
    public String toString() {
        // Prints all twenty fields in declaration order. createTime, updateTime, articleInfoId and
        // userId appear without quotes and the other strings in single quotes, and null fields
        // print as null.
        return "PublishArticle{" +
                "createTime=" + createTime +
                ", toWho='" + toWho + '\'' +
                ", updateTime=" + updateTime +
                ", status='" + status + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", infoType='" + infoType + '\'' +
                ", atUsersJson='" + atUsersJson + '\'' +
                ", articleInfoId=" + articleInfoId +
                ", imgsJson='" + imgsJson + '\'' +
                ", mobileType='" + mobileType + '\'' +
                ", content='" + content + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", title='" + title + '\'' +
                ", modelType='" + modelType + '\'' +
                ", address='" + address + '\'' +
                ", userId=" + userId +
                ", iconographUrl='" + iconographUrl + '\'' +
                ", roleType='" + roleType + '\'' +
                ", deleteFlag='" + deleteFlag + '\'' +
                '}';
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public void setArticleInfoId(long articleInfoId) {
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

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIconographUrl(String iconographUrl) {
        this.iconographUrl = iconographUrl;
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

    public String getToWho() {
        return toWho;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public long getArticleInfoId() {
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

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getModelType() {
        return modelType;
    }

    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public String getIconographUrl() {
        return iconographUrl;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }
}
