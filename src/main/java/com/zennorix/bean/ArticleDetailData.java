/*
 * Holds one article or post as parsed by fastjson and passed between screens as a Parcelable. Most
 * fields are plain server values. A few derived getters build display data from them: the first
 * image URL, the share image, the article page link, the date strings and the tag-cloud text. The
 * like, dislike and comment helpers change the in-memory lists, counters and flags together so the
 * screen can update without a reload. writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order and with the same types, or every field after a mismatch is
 * read wrongly.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.annotation.Paging;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseApplication;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.tagcloud.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文章/说说详情。fastjson 解析目标，可通过 Intent/Bundle 传递（Parcelable）。
 * 继承 Tag 以便放入 TagCloud（TagCloudViewGone）；Tag 的位置信息不参与序列化。
 */
public class ArticleDetailData extends Tag implements Parcelable {

    /**
     * 文章页面地址：服务器地址, 文章id, fromuid, token
     */
    private static final String HTML_ARTICLE = "%sarticle/article.html?id=%s&fromuid=%s&token=%s";

    /**
     * 拼手气红包的 modelType
     */
    private static final String MODEL_TYPE_RED_ENVELOPE_LUCK = "03";

    /**
     * Together with createTime, this carries a Paging marker (ID and TIME types).
     */
    @Paging(Paging.TYPE.ID)
    private String articleInfoId;
    private String title;
    private String content;
    @Paging(Paging.TYPE.TIME)
    private Long createTime;
    private String coverImgUrl;
    /**
     * This is a JSON array of GImage objects, kept as a raw string and parsed again on each call
     * to getImgJsonList.
     */
    private String imgsJson;
    /**
     * When this is not empty, getImgJsonListFirstUrl returns it as is instead of parsing imgsJson.
     */
    private String imgJsonListFirstUrl;
    private String infoType;
    private String modelType;
    private String roleType;
    private String userId;
    private String nickName;
    private String headPhoto;
    private int sex;
    private String address;
    private String lat;
    private String lng;
    private String mobileType;
    private String ext;
    private String atUsersJson;
    private String backgroundColor;
    private String iconographUrl;
    private String toWho;
    private String profession;
    private String voiceUrl;
    private String videoUrl;
    /**
     * This is boxed so it can be null. It goes through writeValue/readValue, not writeInt.
     */
    private Integer duration;
    private String htmlUrl;
    private String forwardUrl;
    private int praiseNum;
    private int pityNum;
    private int commentNum;
    private int forwardNum;
    private int browseNum;
    private int likeNum;
    /**
     * The praise, pity and collect flags are read as true only when they equal 1. Any other value,
     * including the default 0, counts as not set.
     */
    private int praiseFlag;
    private int pityFlag;
    private int likeFlag;
    private int collectFlag;
    /**
     * All three lists can be null after parsing or unparceling. The add methods create them on
     * first use, and removeComment returns early when commentList is null.
     */
    private List<PraiseData> praiseList;
    private List<PraiseData> pityList;
    private List<CommentData> commentList;
    /**
     * This holds the red envelope state. It may be null, and it is written with writeParcelable,
     * which keeps the null.
     */
    private ExtJson extJson;

    public ArticleDetailData() {
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getImgsJson() {
        return imgsJson;
    }

    public void setImgsJson(String imgsJson) {
        this.imgsJson = imgsJson;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getIconographUrl() {
        return iconographUrl;
    }

    public void setIconographUrl(String iconographUrl) {
        this.iconographUrl = iconographUrl;
    }

    public String getToWho() {
        return toWho;
    }

    public void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPityNum() {
        return pityNum;
    }

    public void setPityNum(int pityNum) {
        this.pityNum = pityNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPityFlag() {
        return pityFlag;
    }

    public void setPityFlag(int pityFlag) {
        this.pityFlag = pityFlag;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public List<PraiseData> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PraiseData> praiseList) {
        this.praiseList = praiseList;
    }

    public List<PraiseData> getPityList() {
        return pityList;
    }

    public void setPityList(List<PraiseData> pityList) {
        this.pityList = pityList;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    public ExtJson getExtJson() {
        return extJson;
    }

    public void setExtJson(ExtJson extJson) {
        this.extJson = extJson;
    }

    public String getImgJsonListFirstUrl() {
        // A stored first URL wins. Parsing only happens when this field is null or empty.
        if (!TextUtils.isEmpty(imgJsonListFirstUrl)) {
            return imgJsonListFirstUrl;
        }
        List<GImage> list = getImgJsonList();
        // An empty or unparseable imgsJson yields an empty list here, so the result is "" rather
        // than an exception.
        return list.isEmpty() ? "" : list.get(0).getImageUrl();
    }

    public void setImgJsonListFirstUrl(String imgJsonListFirstUrl) {
        this.imgJsonListFirstUrl = imgJsonListFirstUrl;
    }

    /**
     * 解析 imgsJson；为空或格式错误时返回空列表
     */
    public List<GImage> getImgJsonList() {
        List<GImage> list = null;
        if (!TextUtils.isEmpty(imgsJson)) {
            try {
                // Any parse exception is caught and turned into an empty list, so callers never
                // see malformed JSON as an error.
                list = JSON.parseArray(imgsJson, GImage.class);
            } catch (Exception e) {
                list = null;
            }
        }
        // A new list is built on each call, so changes to the returned list are never written back
        // into imgsJson.
        return list == null ? new ArrayList<GImage>() : list;
    }

    public boolean isImageEmpty() {
        // This parses imgsJson in full on every call. It is true for an empty string, a null
        // string or malformed JSON.
        return getImgJsonList().isEmpty();
    }

    /**
     * 文章页面链接；有 htmlUrl 时直接使用
     *
     * @param withToken 是否带上当前用户的 accessToken（内部 WebView 打开时使用，分享/复制时不带）
     */
    public String generateLink(boolean withToken) {
        if (!TextUtils.isEmpty(htmlUrl)) {
            // A server-supplied htmlUrl is returned unchanged, so withToken has no effect then.
            return htmlUrl;
        }
        // These defaults apply when nobody is logged in. For example, with no htmlUrl and no login
        // the result is the HTML server address followed by
        // article/article.html?id=<articleInfoId>&fromuid=0&token= with an empty token.
        String fromUid = "0";
        String token = "";
        GUserLoginInfo loginInfo = GCache.getUserLoginInfo();
        if (loginInfo != null) {
            // fromuid uses the Gmall id only when the Gmall login check passes and user info
            // exists. Otherwise it stays "0" even for a logged-in user.
            if (GCache.isGmallLogin(GBaseApplication.getInstance()) && loginInfo.getUserInfo() != null) {
                fromUid = loginInfo.getUserInfo().getGmallId() + "";
            }
            if (withToken && loginInfo.getTokenInfo() != null) {
                token = loginInfo.getTokenInfo().getAccessToken();
            }
        }
        // String.format prints a null articleInfoId as the text "null". It does not throw.
        return String.format(HTML_ARTICLE, GAddress.getHtmlApiServerAddress(), articleInfoId, fromUid, token);
    }

    /**
     * 分享图片：首图，其次封面，其次头像
     */
    public String generateShareImageUrl() {
        // The fallback order is first image, then cover, then head photo. If all three are empty,
        // the result is whatever headPhoto holds, which may be null.
        String url = getImgJsonListFirstUrl();
        if (TextUtils.isEmpty(url)) {
            url = coverImgUrl;
        }
        if (TextUtils.isEmpty(url)) {
            url = headPhoto;
        }
        return url;
    }

    /**
     * 网页没有标题时显示的标题
     */
    public String getWebViewTitle() {
        // An empty title falls back to the author's nickName.
        return TextUtils.isEmpty(title) ? nickName : title;
    }

    public String getTimeDay() {
        // The same createTime feeds both the day and month strings, using the two DateUtil
        // formats.
        return createTime == null ? "" : DateUtil.getStringByFormat(createTime.longValue(), DateUtil.dateFormatD);
    }

    public String getTimeMonth() {
        return createTime == null ? "" : DateUtil.getStringByFormat(createTime.longValue(), DateUtil.dateFormatM);
    }

    /**
     * TagCloud 显示的文字
     */
    @Override
    public String getText() {
        // With no title, the article id is shown. String.valueOf turns a null id into "null".
        return TextUtils.isEmpty(title) ? String.valueOf(articleInfoId) : title;
    }

    public RedEnvelopeType getRedEnvelopeType() {
        // The comparison is written as constant.equals(modelType), so a null modelType simply
        // gives NORMAL.
        return MODEL_TYPE_RED_ENVELOPE_LUCK.equals(modelType) ? RedEnvelopeType.LUCK : RedEnvelopeType.NORMAL;
    }

    public boolean isPraise() {
        return praiseFlag == 1;
    }

    public void setPraise() {
        // Only the flag changes here. praiseNum and praiseList are left as they are, unlike
        // addPraise.
        praiseFlag = 1;
    }

    public boolean isPity() {
        return pityFlag == 1;
    }

    public void setPity() {
        pityFlag = 1;
    }

    public boolean isCollect() {
        return collectFlag == 1;
    }

    public void setCollect() {
        collectFlag = 1;
    }

    public void addPraiseNum() {
        praiseNum++;
    }

    public void subPraiseNum() {
        // The counter stops at 0, so repeated undo calls never make it negative.
        if (praiseNum > 0) {
            praiseNum--;
        }
    }

    public void addCommentNum() {
        commentNum++;
    }

    public void subCommentNum() {
        if (commentNum > 0) {
            commentNum--;
        }
    }

    /**
     * 点赞：加到列表最前，计数加一，标记为已赞
     */
    public void addPraise(PraiseData praiseData) {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        // Inserting at index 0 keeps the newest entry first. Duplicates are not checked, so
        // calling this twice adds two entries and counts twice.
        praiseList.add(0, praiseData);
        praiseNum++;
        praiseFlag = 1;
    }

    /**
     * 踩：加到列表最前，计数加一，标记为已踩
     */
    public void addPoor(PraiseData praiseData) {
        if (pityList == null) {
            pityList = new ArrayList<>();
        }
        // This updates pityList and pityNum. It does not touch praiseList or the praise counters.
        pityList.add(0, praiseData);
        pityNum++;
        pityFlag = 1;
    }

    /**
     * This lazily creates the list, puts the new comment first and raises commentNum by one. No
     * flag is involved.
     */
    public void addComment(CommentData commentData) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(0, commentData);
        commentNum++;
    }

    /**
     * 按评论id删除评论
     */
    public void removeComment(String commentInfoId) {
        // A null list or null id means nothing to remove, and the counter stays unchanged.
        if (commentList == null || commentInfoId == null) {
            return;
        }
        // An explicit Iterator is used so entries can be removed while looping without a
        // ConcurrentModificationException.
        Iterator<CommentData> it = commentList.iterator();
        while (it.hasNext()) {
            CommentData commentData = it.next();
            // Every entry with a matching id is removed, not just the first. Null entries are
            // skipped.
            if (commentData != null && commentInfoId.equals(commentData.getCommentInfoId())) {
                it.remove();
                // commentNum drops once per removed entry but never below 0, even if the server
                // count and the list length disagree.
                if (commentNum > 0) {
                    commentNum--;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Only identifying fields are printed. Content, counters and lists are left out to keep
        // log lines short.
        return "ArticleDetailData{articleInfoId='" + articleInfoId + "', infoType='" + infoType
                + "', modelType='" + modelType + "', title='" + title + "', userId='" + userId + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. Adding, removing or
        // reordering a field means changing both places identically.
        dest.writeString(this.articleInfoId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // writeValue is used for the boxed Long and Integer so that null is kept. writeLong or
        // writeInt would fail on null.
        dest.writeValue(this.createTime);
        dest.writeString(this.coverImgUrl);
        dest.writeString(this.imgsJson);
        dest.writeString(this.imgJsonListFirstUrl);
        dest.writeString(this.infoType);
        dest.writeString(this.modelType);
        dest.writeString(this.roleType);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.headPhoto);
        dest.writeInt(this.sex);
        dest.writeString(this.address);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.mobileType);
        dest.writeString(this.ext);
        dest.writeString(this.atUsersJson);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.iconographUrl);
        dest.writeString(this.toWho);
        dest.writeString(this.profession);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.videoUrl);
        dest.writeValue(this.duration);
        dest.writeString(this.htmlUrl);
        dest.writeString(this.forwardUrl);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.pityNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.browseNum);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.praiseFlag);
        dest.writeInt(this.pityFlag);
        dest.writeInt(this.likeFlag);
        dest.writeInt(this.collectFlag);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // and empty lists stay distinct.
        dest.writeTypedList(this.praiseList);
        dest.writeTypedList(this.pityList);
        dest.writeTypedList(this.commentList);
        // The flags are passed on so ExtJson receives the same write flags as this object.
        dest.writeParcelable(this.extJson, flags);
    }

    protected ArticleDetailData(Parcel in) {
        // Each read must match the type and position of the corresponding write in writeToParcel.
        this.articleInfoId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        // Boxed values come back as Object and are cast. The class loader is used to resolve the
        // boxed type.
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.coverImgUrl = in.readString();
        this.imgsJson = in.readString();
        this.imgJsonListFirstUrl = in.readString();
        this.infoType = in.readString();
        this.modelType = in.readString();
        this.roleType = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.headPhoto = in.readString();
        this.sex = in.readInt();
        this.address = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.mobileType = in.readString();
        this.ext = in.readString();
        this.atUsersJson = in.readString();
        this.backgroundColor = in.readString();
        this.iconographUrl = in.readString();
        this.toWho = in.readString();
        this.profession = in.readString();
        this.voiceUrl = in.readString();
        this.videoUrl = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.htmlUrl = in.readString();
        this.forwardUrl = in.readString();
        this.praiseNum = in.readInt();
        this.pityNum = in.readInt();
        this.commentNum = in.readInt();
        this.forwardNum = in.readInt();
        this.browseNum = in.readInt();
        this.likeNum = in.readInt();
        this.praiseFlag = in.readInt();
        this.pityFlag = in.readInt();
        this.likeFlag = in.readInt();
        this.collectFlag = in.readInt();
        // PraiseData.CREATOR is used for both praise and pity lists, matching the two
        // writeTypedList calls for lists of the same element type.
        this.praiseList = in.createTypedArrayList(PraiseData.CREATOR);
        this.pityList = in.createTypedArrayList(PraiseData.CREATOR);
        this.commentList = in.createTypedArrayList(CommentData.CREATOR);
        // ExtJson's class loader is needed to locate ExtJson.CREATOR when reading.
        this.extJson = in.readParcelable(ExtJson.class.getClassLoader());
    }

    /**
     * The platform calls this to rebuild instances from a Bundle or Intent. It only delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<ArticleDetailData> CREATOR = new Parcelable.Creator<ArticleDetailData>() {
        @Override
        public ArticleDetailData createFromParcel(Parcel source) {
            return new ArticleDetailData(source);
        }

        @Override
        public ArticleDetailData[] newArray(int size) {
            return new ArticleDetailData[size];
        }
    };

    /**
     * 红包信息（extJson）
     */
    public static class ExtJson implements Parcelable {
        /**
         * 红包id
         */
        public String redBagId;
        /**
         * 红包总个数
         */
        public Integer redBagNum;
        /**
         * 已领取个数
         */
        public Integer getNum;
        /**
         * 当前用户是否已领取
         */
        public boolean isGrab;

        public ExtJson() {
        }

        /**
         * This builds an instance in one call instead of setting the four public fields one by
         * one.
         */
        public static ExtJson generate(String redBagId, Integer redBagNum, Integer getNum, boolean isGrab) {
            ExtJson extJson = new ExtJson();
            extJson.redBagId = redBagId;
            extJson.redBagNum = redBagNum;
            extJson.getNum = getNum;
            extJson.isGrab = isGrab;
            return extJson;
        }

        /**
         * 已领完
         */
        public boolean isRedEnvelopeFinish() {
            // If either count is null, the envelope is never treated as finished. For example,
            // redBagNum 5 with getNum 5 gives true, and getNum 3 gives false.
            return redBagNum != null && getNum != null && getNum >= redBagNum;
        }

        /**
         * 自己已领取
         */
        public boolean isRedEnvelopeOwn() {
            return isGrab;
        }

        /**
         * 还可以抢
         */
        public boolean isRedEnvelopeGrab() {
            // An envelope can still be grabbed only if this user has not taken one and it is not
            // finished. For example, isGrab false, redBagNum 5 and getNum 5 gives false.
            return !isGrab && !isRedEnvelopeFinish();
        }

        public String getRedBagId() {
            return redBagId;
        }

        public void setRedBagId(String redBagId) {
            this.redBagId = redBagId;
        }

        public Integer getRedBagNum() {
            return redBagNum;
        }

        public void setRedBagNum(Integer redBagNum) {
            this.redBagNum = redBagNum;
        }

        public Integer getGetNum() {
            return getNum;
        }

        public void setGetNum(Integer getNum) {
            this.getNum = getNum;
        }

        /**
         * The getter is named getIsGrab, not isGrab, because a method named isGrab would clash
         * with the public field of the same name.
         */
        public boolean getIsGrab() {
            return isGrab;
        }

        public void setIsGrab(boolean isGrab) {
            this.isGrab = isGrab;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The counts use writeValue so null survives, and the boolean goes as a byte (1 or 0)
            // because older Parcel APIs have no writeBoolean.
            dest.writeString(this.redBagId);
            dest.writeValue(this.redBagNum);
            dest.writeValue(this.getNum);
            dest.writeByte(this.isGrab ? (byte) 1 : (byte) 0);
        }

        protected ExtJson(Parcel in) {
            this.redBagId = in.readString();
            this.redBagNum = (Integer) in.readValue(Integer.class.getClassLoader());
            this.getNum = (Integer) in.readValue(Integer.class.getClassLoader());
            // Any non-zero byte reads as true, matching the 1/0 written in writeToParcel.
            this.isGrab = in.readByte() != 0;
        }

        /**
         * This CREATOR is what readParcelable looks up when it rebuilds extJson inside
         * ArticleDetailData.
         */
        public static final Parcelable.Creator<ExtJson> CREATOR = new Parcelable.Creator<ExtJson>() {
            @Override
            public ExtJson createFromParcel(Parcel source) {
                return new ExtJson(source);
            }

            @Override
            public ExtJson[] newArray(int size) {
                return new ExtJson[size];
            }
        };
    }
}
