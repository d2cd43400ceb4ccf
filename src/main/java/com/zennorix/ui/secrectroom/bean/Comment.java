/*
 * Holds one comment and can be packed into a Parcel, so it can travel between screens in an Intent
 * or Bundle. writeToParcel and the Comment(Parcel) constructor move the nine string fields in one
 * fixed order. Android rebuilds instances through the static CREATOR field. Adding a field means
 * adding it at the same place in both methods, or every later field is read into the wrong slot.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秘密评论: one comment on a secret message. userName and userPhotoUrl are not sent by the
 * server; the screens fill them from the room header before showing the comment.
 */
public class Comment implements Parcelable {
    private String commentId;
    private String msgId;
    private String userId;
    private String content;
    private String nickname;
    private String headPhoto;
    /**
     * Kept as text, as sent; readers turn it into a long with Long.valueOf.
     */
    private String createTime;
    private String userName;
    private String userPhotoUrl;

    /**
     * A no-argument constructor is needed because declaring Comment(Parcel) removes the default
     * one. It lets code build an empty Comment and fill it with setters.
     */
    public Comment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    @Override
    public String toString() {
        // Every field is printed, including unset ones, which appear as 'null' because string
        // concatenation turns null into "null".
        return "Comment{" +
                "commentId='" + commentId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhotoUrl='" + userPhotoUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Comment(Parcel).
        dest.writeString(this.commentId);
        dest.writeString(this.msgId);
        dest.writeString(this.userId);
        dest.writeString(this.content);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
        dest.writeString(this.createTime);
        dest.writeString(this.userName);
        dest.writeString(this.userPhotoUrl);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel strings carry no
     * names, so a swapped pair of lines would silently exchange values, for example userId and
     * msgId.
     */
    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.msgId = in.readString();
        this.userId = in.readString();
        this.content = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
        this.createTime = in.readString();
        this.userName = in.readString();
        this.userPhotoUrl = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling. Without it, reading a
     * Comment from a Parcel fails at run time.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            // Returns an array with all slots null; Android fills it when it reads an array of
            // Comments.
            return new Comment[size];
        }
    };
}
