/*
 * Holds the data for publishing a post with fields for text, images, a video, a voice clip and a
 * forward link, together with author, role, audience, mentions, address and display details.
 * Fields are set and read through plain setters and getters with no checks, so the object is a
 * carrier filled before use. Unlike PublishArticle, it has no update time, status or delete flag
 * and no toString. It keeps articleInfoId as a String and adds the media fields and a duration.
 */
package com.zennorix.bean;

public class PublishTalkAddBlock {
    /**
     * The only long field; it starts at 0 until setCreateTime is called.
     */
    private long createTime;
    /**
     * toWho is a String that starts null, and no audience values are validated here.
     */
    private String toWho;
    private String backgroundColor;
    private String videoUrl;
    private String infoType;
    /**
     * Mentions and images are single Strings that nothing here parses, so callers must keep them
     * in whatever format the receiver expects.
     */
    private String atUsersJson;
    /**
     * Kept as a String here, so an unset value is null, not 0 as with the long id in
     * PublishArticle.
     */
    private String articleInfoId;
    private String imgsJson;
    private String mobileType;
    private String forwardUrl;
    private String content;
    private String coverImgUrl;
    /**
     * An int that starts at 0; no unit or range is enforced here.
     */
    private int duration;
    private String title;
    private String htmlUrl;
    private String modelType;
    private String address;
    private String userId;
    private String iconographUrl;//图片
    /**
     * voiceUrl, videoUrl and forwardUrl are independent fields, and nothing here stops more than
     * one being set at once.
     */
    private String voiceUrl;
    private String roleType;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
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

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getToWho() {
        return toWho;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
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

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getRoleType() {
        return roleType;
    }
}
