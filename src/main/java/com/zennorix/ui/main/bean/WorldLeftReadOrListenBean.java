/*
 * Holds one article record for a list entry as plain mutable state: identity and type codes,
 * author and location data, media links kept as strings, counters, per-viewer flags and tag text,
 * plus a UI selection flag. Every property is read and written only through its getter and setter
 * pair, with no validation, parsing or derived value, so whatever a caller sets is exactly what
 * later readers get back. The field set matches WorldPersonalArticleDatabean apart from that
 * class's extJson and its conversion to ArticleDetailData; nothing here converts between the two
 * beans.
 */
package com.zennorix.ui.main.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String null, every int
 * and long zero and isSelected false until setters run.
 */
public class WorldLeftReadOrListenBean {
    /**文章ID*/
    private String articleInfoId ;
    /**文章角色类型*/
    private String roleType ;
    /**文章信息类型*/
    private String infoType ;
    /**文章篇幅类型*/
    private String modelType ;
    /** 创建人ID*/
    private String userId ;
    /**文章标题*/
    private String title ;
    /**文章内容*/
    private String content ;
    /**手机类型*/
    private String mobileType ;
    /**地址*/
    private String address ;
    /**经度*/
    private String lng ;
    /**纬度*/
    private String lat ;
    /**扩展字段*/
    private String ext ;
    /**用户上传的图片内容*/
    private String imgsJson ;
    /**用户录制或上传的语音地址*/
    private String voiceUrl ;
    /**用户上传的视频地址*/
    private String videoUrl ;
    /**视频或语音播放时长*/
    private int duration ;
    private String toWho ;
    /**背景信息描述*/
    private String backgroundColor ;
    /**文章封面地址*/
    private String coverImgUrl ;
    private String iconographUrl ;
    private String htmlUrl ;
    /**公用转发地址*/
    private String forwardUrl ;
    /**@人列表*/
    private String atUsersJson ;
    /**文章创建时间*/
    private long createTime ;
    /**用户昵称*/
    private String nickName ;
    /** 用户头像*/
    private String headPhoto ;
    /**职业*/
    private String profession ;
    /**性别*/
    private String sex ;
    /**转发数量*/
    private int forwardNum ;
    /**评论数量*/
    private int commentNum ;
    /**赞数量*/
    private int praiseNum ;
    /**鄙视数量*/
    private int pityNum ;
    /**爱心数量*/
    private int likeNum ;
    /**文章浏览数量*/
    private int browseNum ;
    /**当前用户是否已赞*/
    private int praiseFlag ;
    /**当前用户是否已鄙视*/
    private int pityFlag ;
    /**当前用户是否已添加爱心*/
    private int likeFlag ;
    /**用户选择的标签ID列表*/
    private String tagIds;
    /**用户选择的标签*/
    private String tags ;

    /**
     * UI-only selection state that sits apart from the record's data fields; it starts false and
     * changes only through setIsSelected.
     */
    private boolean isSelected = false;

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setImgsJson(String imgsJson) {
        this.imgsJson = imgsJson;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setIconographUrl(String iconographUrl) {
        this.iconographUrl = iconographUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPityNum(int pityNum) {
        this.pityNum = pityNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setPityFlag(int pityFlag) {
        this.pityFlag = pityFlag;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getModelType() {
        return modelType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getExt() {
        return ext;
    }

    public String getImgsJson() {
        return imgsJson;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getToWho() {
        return toWho;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getIconographUrl() {
        return iconographUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getProfession() {
        return profession;
    }

    public String getSex() {
        return sex;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getPityNum() {
        return pityNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public int getPityFlag() {
        return pityFlag;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTags() {
        return tags;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The JavaBeans property derived from this setter is isSelected, while the getter isSelected
     * maps to selected, so tools that pair accessors by property name treat the two separately.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
