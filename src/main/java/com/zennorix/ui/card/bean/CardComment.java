/*
 * Parcelable data holder for one comment, with fields for the commenting user, a to-user, the
 * content, a long createTime, a level and a pcommentId. Plain setters and getters expose each
 * field. The Parcel constructor rebuilds an instance from exactly the sequence writeToParcel
 * produces, so both must list the thirteen fields in the same order and with the same types.
 */
package com.zennorix.ui.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.annotation.Paging;

public class CardComment implements Parcelable{
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setModualId(String modualId) {
        this.modualId = modualId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToHeadPhoto(String toHeadPhoto) {
        this.toHeadPhoto = toHeadPhoto;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPcommentId(String pcommentId) {
        this.pcommentId = pcommentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getModualId() {
        return modualId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToHeadPhoto() {
        return toHeadPhoto;
    }

    public int getLevel() {
        return level;
    }

    public String getPcommentId() {
        return pcommentId;
    }

    /**
     * Tagged Paging.TYPE.ID, while createTime below is tagged TIME; these are the only two fields
     * carrying the Paging annotation.
     */
    @Paging(Paging.TYPE.ID)
    private String commentId;
    private int commentType;
    private String modualId;
    private String userId;
    private String toUserId;
    private String content;
    @Paging(Paging.TYPE.TIME)
    private long createTime;
    private String nickname;
    private String headPhoto;
    private String toNickname;
    private String toHeadPhoto;
    private int level;
    private String pcommentId;

    /**
     * Leaves every String null and every number zero until the setters fill them.
     */
    public CardComment() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeInt(this.commentType);
        dest.writeString(this.modualId);
        dest.writeString(this.userId);
        dest.writeString(this.toUserId);
        dest.writeString(this.content);
        // createTime goes out as a long, so the reader must call readLong at this same position; a
        // mismatch shifts all following fields.
        dest.writeLong(this.createTime);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
        dest.writeString(this.toNickname);
        dest.writeString(this.toHeadPhoto);
        dest.writeInt(this.level);
        dest.writeString(this.pcommentId);
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them; a null written by writeString
     * comes back as null.
     */
    protected CardComment(Parcel in) {
        this.commentId = in.readString();
        this.commentType = in.readInt();
        this.modualId = in.readString();
        this.userId = in.readString();
        this.toUserId = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
        this.toNickname = in.readString();
        this.toHeadPhoto = in.readString();
        this.level = in.readInt();
        this.pcommentId = in.readString();
    }

    /**
     * Used by Android to rebuild CardComment objects and arrays from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<CardComment> CREATOR = new Creator<CardComment>() {
        @Override
        public CardComment createFromParcel(Parcel source) {
            return new CardComment(source);
        }

        @Override
        public CardComment[] newArray(int size) {
            return new CardComment[size];
        }
    };
}
