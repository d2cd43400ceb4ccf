/*
 * Holds one favorite (collect) entry as loaded into a list, maps its string favType codes to a
 * view type and an article type code, and builds the web link used to open it. The read and star
 * flags are string fields that only count as set when equal to "1". The entry can be passed
 * between Android components as a Parcelable; writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order. scrollY is not set from the other fields but is
 * stored and parcelled with them.
 */
package com.zennorix.ui.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorix.annotation.Paging;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseApplication;

/**
 * 收藏
 */
public class Collect implements Parcelable {
    /**
     * View type constants returned by getCollectViewType; of these, only TYPE_ARTICLE and
     * TYPE_NEWS are ever produced there.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_NEWS = 3;

    /**
     * Format arguments in order are the HTML server address, the article id, the viewing user's id
     * and a token.
     */
    private static final String HTML_ARTICLE = "%sarticle/article.html?id=%s&fromuid=%s&token=%s";

    @Paging(Paging.TYPE.ID)
    private String favId;
    private String favType;
    private String modelType;
    private String content;
    private String imgUrl;
    private String tagJson;
    private String ext;
    private String link;
    private String userId;
    private String fromUserId;
    private String fromUsername;
    private String fromHeadphoto;
    @Paging(Paging.TYPE.TIME)
    private Long createTime;
    private String starFlag;
    private String readFlag;
    /**
     * Scroll offset stored with the entry and carried through the parcel along with the other
     * fields.
     */
    private int scrollY;

    /**
     * Maps favType "01" to TYPE_ARTICLE (0) and "02" to TYPE_NEWS (3); any other code falls
     * through to the initial 0, so it also shows as an article. favType must be non-null, since a
     * switch on a null String throws NullPointerException.
     */
    public int getCollectViewType() {
        int type = 0;

        switch (favType) {
            case "01":
                type = TYPE_ARTICLE;
                break;
            case "02":
                type = TYPE_NEWS;
                break;
        }
        return type;
    }

    /**
     * Maps favType "01" to "02" and "02" to "99"; any other code keeps the default "02". As with
     * getCollectViewType, a null favType throws NullPointerException.
     */
    public String collectViewTypeToArticleType() {
        String type = "02";

        switch (favType) {
            case "01":
                type = "02";
                break;
            case "02":
                type = "99";
                break;
        }

        return type;
    }

    /**
     * True only for the exact string "1"; null or any other value, such as "0", reads as unread.
     */
    public boolean isRead() {
        return readFlag != null && readFlag.equals("1");
    }

    public boolean isStar() {
        return starFlag != null && starFlag.equals("1");
    }

    /**
     * Returns the stored link when it has text; only a null or empty link triggers building the
     * article page URL. For example, with link null, ext "123" and no shop login, the result is
     * the HTML server address followed by "article/article.html?id=123&fromuid=0&token=". When
     * logged in, fromuid carries the user's gmall id instead of "0", and the token slot is always
     * left empty.
     */
    public String generateLink() {
        String tmpLink;

        if (TextUtils.isEmpty(link)) {
            tmpLink = String.format(HTML_ARTICLE,
                    GAddress.getHtmlApiServerAddress(),
                    ("05".equals(collectViewTypeToArticleType()) ? "" : getExt()),
                    GCache.isGmallLogin(GBaseApplication.getInstance()) ? GCache.getUserLoginInfo().getUserInfo().getGmallId()+"" : "0",
                    "");
        } else {
            tmpLink = link;
        }

        return tmpLink;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTagJson() {
        return tagJson;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getFromHeadphoto() {
        return fromHeadphoto;
    }

    public void setFromHeadphoto(String fromHeadphoto) {
        this.fromHeadphoto = fromHeadphoto;
    }

    public String getStarFlag() {
        return starFlag;
    }

    public void setStarFlag(String starFlag) {
        this.starFlag = starFlag;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }


    public Collect() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and must match the Parcel constructor exactly;
        // adding a field means adding it at the same position in both.
        dest.writeString(this.favId);
        dest.writeString(this.favType);
        dest.writeString(this.modelType);
        dest.writeString(this.content);
        dest.writeString(this.imgUrl);
        dest.writeString(this.tagJson);
        dest.writeString(this.link);
        dest.writeString(this.userId);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUsername);
        dest.writeString(this.fromHeadphoto);
        dest.writeString(this.starFlag);
        dest.writeString(this.readFlag);
        // writeValue is used because createTime is a boxed Long, so a null time survives the round
        // trip, unlike writeLong.
        dest.writeValue(this.createTime);
        dest.writeString(this.ext);
        dest.writeInt(this.scrollY);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including ext after createTime
     * and scrollY last.
     */
    protected Collect(Parcel in) {
        this.favId = in.readString();
        this.favType = in.readString();
        this.modelType = in.readString();
        this.content = in.readString();
        this.imgUrl = in.readString();
        this.tagJson = in.readString();
        this.link = in.readString();
        this.userId = in.readString();
        this.fromUserId = in.readString();
        this.fromUsername = in.readString();
        this.fromHeadphoto = in.readString();
        this.starFlag = in.readString();
        this.readFlag = in.readString();
        // Reverses writeValue; the cast yields null when no time was written.
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.ext = in.readString();
        this.scrollY = in.readInt();
    }

    /**
     * Required by Parcelable; the platform uses this to rebuild entries and arrays of entries from
     * a parcel.
     */
    public static final Parcelable.Creator<Collect> CREATOR = new Parcelable.Creator<Collect>() {
        @Override
        public Collect createFromParcel(Parcel source) {
            return new Collect(source);
        }

        @Override
        public Collect[] newArray(int size) {
            return new Collect[size];
        }
    };
}
