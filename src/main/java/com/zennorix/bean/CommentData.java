/*
 * Holds one comment record: ids, sender and recipient names and photos, the comment text and its
 * time. Android's Parcelable mechanism rebuilds it by reading the sixteen fields in the same fixed
 * order that writeToParcel writes them. supplement fills the sender's name and photo from the
 * logged-in user returned by GCache, and the recipient's from its arguments. isRelpy reports
 * whether level equals 2. The nested Impl class only holds string constants whose values match the
 * field names.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.app.GCache;

public class CommentData implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CommentData> CREATOR = new Parcelable.Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel source) {
            return new CommentData(source);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };
    private String commentInfoId = "";
    private String targetId = "";
    /**
     * level is a boxed Integer, so setLevel can store null. isRelpy handles that case explicitly.
     */
    private Integer level = 1;//1或2
    private String fromUserId = "";
    private String fromUserNickname = "";
    private String fromUserHeadPhoto = "";
    private String toUserId = "";
    private String toUserNickname = "";
    private String toUserHeadPhoto = "";
    private String commentContent = "";
    private String atUsersJson = "";
    /**
     * createTime is -1L until it is set. As a boxed Long it may also be set to null, and
     * writeValue and readValue carry that null through a Parcel.
     */
    private Long createTime = -1L;
    /**
     * commentType, ext, modualId and pcommentId have no initializer and start as null. The other
     * string fields start as empty strings.
     */
    private String commentType;
    private String ext;
    private String modualId;    //评论所属模块

    private String pcommentId;   //父评论id


    public CommentData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved in one
     * method but not the other shifts every later read and corrupts the rebuilt object.
     */
    protected CommentData(Parcel in) {
        this.commentInfoId = in.readString();
        this.targetId = in.readString();
        // The cast holds because writeValue wrote either an Integer or null in this position.
        this.level = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromUserId = in.readString();
        this.fromUserNickname = in.readString();
        this.fromUserHeadPhoto = in.readString();
        this.toUserId = in.readString();
        this.toUserNickname = in.readString();
        this.toUserHeadPhoto = in.readString();
        this.commentContent = in.readString();
        this.atUsersJson = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.commentType = in.readString();
        this.ext = in.readString();
        this.modualId = in.readString();
        this.pcommentId = in.readString();
    }


    /**
     * Returns true only when level is non-null and unboxes to 2; for example, 1 or null gives
     * false. Checking for null first stops the unboxing comparison from throwing.
     */
    public boolean isRelpy() {
        if (level != null && level == 2) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the four display fields only, leaving fromUserId, toUserId and every other field
     * as they were. The sender's nickname comes from getDiaplayName on the cached user.
     */
    public void supplement(String toUserNickName, String toUserAvatar) {
        GUser user = GCache.getUserLoginInfo().getUserInfo();
        setFromUserNickname(user.getDiaplayName());
        setFromUserHeadPhoto(user.getHeadPhoto());
        setToUserNickname(toUserNickName);
        setToUserHeadPhoto(toUserAvatar);

    }

    public String getModualId() {
        return modualId;
    }

    public void setModualId(String modualId) {
        this.modualId = modualId;
    }

    public String getPcommentId() {
        return pcommentId;
    }

    public void setPcommentId(String pcommentId) {
        this.pcommentId = pcommentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }


    public String getCommentInfoId() {
        return commentInfoId;
    }

    public void setCommentInfoId(String commentInfoId) {
        this.commentInfoId = commentInfoId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getFromUserHeadPhoto() {
        return fromUserHeadPhoto;
    }

    public void setFromUserHeadPhoto(String fromUserHeadPhoto) {
        this.fromUserHeadPhoto = fromUserHeadPhoto;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

    public void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }

    public String getToUserHeadPhoto() {
        return toUserHeadPhoto;
    }

    public void setToUserHeadPhoto(String toUserHeadPhoto) {
        this.toUserHeadPhoto = toUserHeadPhoto;
    }

    @Override
    public String toString() {
        // Prints the twelve fields from commentInfoId through createTime. Only the nickname, head
        // photo, content and JSON strings are quoted.
        return "CommentData{" +
                "commentInfoId=" + commentInfoId +
                ", targetId=" + targetId +
                ", level=" + level +
                ", fromUserId=" + fromUserId +
                ", fromUserNickname='" + fromUserNickname + '\'' +
                ", fromUserHeadPhoto='" + fromUserHeadPhoto + '\'' +
                ", toUserId=" + toUserId +
                ", toUserNickname='" + toUserNickname + '\'' +
                ", toUserHeadPhoto='" + toUserHeadPhoto + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", atUsersJson='" + atUsersJson + '\'' +
                ", createTime=" + createTime +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor depends on: twelve core
        // fields, then commentType, ext, modualId and pcommentId.
        dest.writeString(this.commentInfoId);
        dest.writeString(this.targetId);
        // writeValue is used for the boxed level and createTime so that null survives the round
        // trip. writeString already accepts null strings.
        dest.writeValue(this.level);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserNickname);
        dest.writeString(this.fromUserHeadPhoto);
        dest.writeString(this.toUserId);
        dest.writeString(this.toUserNickname);
        dest.writeString(this.toUserHeadPhoto);
        dest.writeString(this.commentContent);
        dest.writeString(this.atUsersJson);
        dest.writeValue(this.createTime);
        dest.writeString(this.commentType);
        dest.writeString(this.ext);
        dest.writeString(this.modualId);
        dest.writeString(this.pcommentId);
    }

    /**
     * The private constructor stops this class from being instantiated. Each constant's value
     * equals the name of the matching CommentData field.
     */
    public static final class Impl {
        private Impl() {
        }

        public static final String COLUMN_COMMENT_INFO_ID = "commentInfoId";
        public static final String COLUMN_TARGET_ID = "targetId";
        public static final String COLUMN_LEVEL = "level";
        public static final String COLUMN_FROM_USER_ID = "fromUserId";
        public static final String COLUMN_FROM_USER_NICK_NAME = "fromUserNickname";
        public static final String COLUMN_FROM_USER_HEAD_PHOTO = "fromUserHeadPhoto";
        public static final String COLUMN_TO_USER_ID = "toUserId";
        public static final String COLUMN_TO_USER_NICK_NAME = "toUserNickname";
        public static final String COLUMN_TO_USER_HEAD_PHOTO = "toUserHeadPhoto";
        public static final String COLUMN_COMMENT_CONTENT = "commentContent";
        public static final String COLUMN_AT_USERS_JSON = "atUsersJson";
        public static final String COLUMN_CREATE_TIME = "createTime";
        public static final String COLUMN_COMMENT_TYPE = "commentType";
        public static final String COLUMN_EXT = "ext";

    }
}
