/*
 * Carries one article from a personal article list, with the same fields as the left-list bean
 * plus extJson, and converts itself into an ArticleDetailData. getArticleDetailData builds a fresh
 * ArticleDetailData by copying fields through this bean's getters, parsing sex from text to an int
 * on the way. getDetailData caches that result in the public detailData field on first access, so
 * later calls return the same object until setDetailData replaces it. Setters change only this
 * bean's own fields, never an ArticleDetailData that was already built.
 */
package com.zennorix.ui.main.bean;

import android.text.TextUtils;

import com.zennorix.bean.ArticleDetailData;

public class WorldPersonalArticleDatabean {
    /**
     * No constructor is declared, so until setters run every String is null, every number zero and
     * extJson null.
     */
    private String articleInfoId;
    private String roleType;
    private String infoType;
    private String modelType;
    private String userId;
    private String title;
    private String content;
    private String mobileType;
    private String address;
    private String lng;
    private String lat;
    private String ext;

    /**
     * A separate object from the ext string; nothing in this class derives one from the other.
     */
    private ExtJsonEntity extJson;
    private String imgsJson;
    private String voiceUrl;
    private String videoUrl;
    private int duration;
    private String toWho;
    private String backgroundColor;
    private String coverImgUrl;
    private String iconographUrl;
    private String htmlUrl;
    private String forwardUrl;
    private String atUsersJson;
    private long createTime;
    private String nickName;
    private String headPhoto;
    private String profession;
    /**
     * Kept as text but read as a number by getArticleDetailData, so any non-empty value must be a
     * decimal integer string or that conversion throws NumberFormatException.
     */
    private String sex;
    /**
     * Counters and flags are plain ints passed through unchanged to ArticleDetailData.
     */
    private int forwardNum;
    private int commentNum;
    private int praiseNum;
    private int pityNum;
    private int likeNum;
    private int browseNum;
    private int praiseFlag;
    private int pityFlag;
    private int likeFlag;
    private String tagIds;
    private String tags;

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

    public void setExtJson(ExtJsonEntity extJson) {
        this.extJson = extJson;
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

    public ExtJsonEntity getExtJson() {
        return extJson;
    }

    /**
     * Declares no members, so an instance carries no data of its own.
     */
    public static class ExtJsonEntity {
    }

    /**
     * Public, so code can read or assign it directly and bypass the lazy build in getDetailData; a
     * direct read before that call sees null.
     */
    public ArticleDetailData detailData;

    /**
     * Passing null makes the next getDetailData rebuild from the current fields; after the first
     * build, later setter calls on this bean are not reflected in the cached object otherwise.
     */
    public void setDetailData(ArticleDetailData detailData) {
        this.detailData = detailData;
    }

    /**
     * Builds once, then returns the cached instance, so edits made to the returned
     * ArticleDetailData persist across calls.
     */
    public ArticleDetailData getDetailData() {
        if(detailData==null){
            detailData = this.getArticleDetailData();
        }
        return detailData;
    }

    /**
     * Returns a new ArticleDetailData on each call and leaves detailData untouched. likeNum,
     * tagIds, tags and extJson are not copied, so the result carries none of them from this bean.
     */
    public ArticleDetailData getArticleDetailData() {
        ArticleDetailData articleData = new ArticleDetailData();
        articleData.setContent(getContent());
        articleData.setUserId(getUserId());
        articleData.setAddress(getAddress());
        articleData.setArticleInfoId(getArticleInfoId());
        articleData.setAtUsersJson(getAtUsersJson());
        articleData.setBackgroundColor(getBackgroundColor());
        articleData.setBrowseNum(getBrowseNum());
        articleData.setCoverImgUrl(getCoverImgUrl());
        // createTime and duration are copied with no unit conversion.
        articleData.setCreateTime(getCreateTime());
        articleData.setDuration(getDuration());
        articleData.setCommentNum(getCommentNum());
        articleData.setExt(getExt());
        articleData.setForwardUrl(getForwardUrl());
        articleData.setHeadPhoto(getHeadPhoto());
        articleData.setHtmlUrl(getHtmlUrl());
        articleData.setIconographUrl(getIconographUrl());
        articleData.setImgsJson(getImgsJson());
        articleData.setForwardNum(getForwardNum());
        articleData.setInfoType(getInfoType());
        articleData.setLat(getLat());
        articleData.setLikeFlag(getLikeFlag());
        articleData.setLng(getLng());
        articleData.setMobileType(getMobileType());
        articleData.setModelType(getModelType());
        articleData.setNickName(getNickName());
        articleData.setPityFlag(getPityFlag());
        articleData.setPityNum(getPityNum());
        articleData.setPraiseFlag(getPraiseFlag());
        articleData.setPraiseNum(getPraiseNum());
        articleData.setProfession(getProfession());
        articleData.setRoleType(getRoleType());
        // TextUtils.isEmpty is true for both null and empty text, and in those cases setSex is
        // skipped, so the result keeps whatever sex ArticleDetailData starts with. For "1" this
        // calls setSex(1); for a value such as "m", parseInt throws and no object is returned.
        if(!TextUtils.isEmpty(getSex())){
            articleData.setSex(Integer.parseInt(getSex()));
        }
        articleData.setTitle(getTitle());
        articleData.setToWho(getToWho());
        articleData.setVideoUrl(getVideoUrl());
        articleData.setVoiceUrl(getVoiceUrl());
        return articleData;
    }
}
