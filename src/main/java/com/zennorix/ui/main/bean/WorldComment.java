/*
 * Holds one comment with its author and addressee details, content, mention list, time, like
 * counters and an optional parent comment. It can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed sequence that the Parcel constructor
 * reads back. The parent is written as a nested WorldComment, so the whole chain of parents
 * travels with the comment, and CREATOR rebuilds instances from that stream.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorldComment implements Parcelable {

    private String commentInfoId;// 评论Id.
    private String targetId;// 发表评论目标Id
    private int level;// 评论级别.
    private String fromUserId;// 评论用户Id.
    private String fromUserNickname;// 评论用户昵称.
    private String fromUserHeadPhoto;// 评论用户头像.
    private String toUserId;// 被评论用户Id.
    private String toUserNickname;
    private String toUserHeadPhoto;
    private String commentContent;// 评论内容.
    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String atUsersJson;// @人列表.
    private long createTime;// 评论时间.
    /**
     * Same type as this class, so comments nest. The parent chain must end in null, because
     * parcelling follows each parent in turn and a comment that was its own ancestor would never
     * finish writing.
     */
    private WorldComment parent;// 父评论数据.
    private int praiseFlag;
    private int praiseNum;//点赞数量

    public void setCommentInfoId(String commentInfoId) {
        this.commentInfoId = commentInfoId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setFromUserHeadPhoto(String fromUserHeadPhoto) {
        this.fromUserHeadPhoto = fromUserHeadPhoto;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }

    public void setToUserHeadPhoto(String toUserHeadPhoto) {
        this.toUserHeadPhoto = toUserHeadPhoto;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentInfoId() {
        return commentInfoId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getLevel() {
        return level;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public String getFromUserHeadPhoto() {
        return fromUserHeadPhoto;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

    public String getToUserHeadPhoto() {
        return toUserHeadPhoto;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public WorldComment getParent(){
        return parent;
    }

    public void setParent(WorldComment parent){
        // Stores the reference as given without copying, so later changes to the parent object
        // show through this comment.
        this.parent = parent;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentInfoId);
        dest.writeString(this.targetId);
        dest.writeInt(this.level);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserNickname);
        dest.writeString(this.fromUserHeadPhoto);
        dest.writeString(this.toUserId);
        dest.writeString(this.toUserNickname);
        dest.writeString(this.toUserHeadPhoto);
        dest.writeString(this.commentContent);
        dest.writeString(this.atUsersJson);
        dest.writeLong(this.createTime);
        // Passing flags on gives the nested parent the same write options. writeParcelable records
        // the class name first, and a null parent reads back as null.
        dest.writeParcelable(parent, flags);
        dest.writeInt(this.praiseFlag);
        dest.writeInt(this.praiseNum);
    }

    /**
     * Leaves strings null and numbers zero until the setters fill them.
     */
    public WorldComment() {
    }

    /**
     * Reads in the exact order writeToParcel writes. parent sits between createTime and
     * praiseFlag, so moving it on one side only would misalign praiseFlag and praiseNum.
     */
    protected WorldComment(Parcel in) {
        this.commentInfoId = in.readString();
        this.targetId = in.readString();
        this.level = in.readInt();
        this.fromUserId = in.readString();
        this.fromUserNickname = in.readString();
        this.fromUserHeadPhoto = in.readString();
        this.toUserId = in.readString();
        this.toUserNickname = in.readString();
        this.toUserHeadPhoto = in.readString();
        this.commentContent = in.readString();
        this.atUsersJson = in.readString();
        this.createTime = in.readLong();
        // Recurses through CREATOR once for each ancestor, using this class's loader to resolve
        // WorldComment.
        this.parent = in.readParcelable(WorldComment.class.getClassLoader());
        this.praiseFlag = in.readInt();
        this.praiseNum = in.readInt();
    }

    /**
     * Android looks this field up by name to unparcel WorldComment objects, including each nested
     * parent.
     */
    public static final Parcelable.Creator<WorldComment> CREATOR = new Parcelable.Creator<WorldComment>() {
        @Override
        public WorldComment createFromParcel(Parcel source) {
            return new WorldComment(source);
        }

        @Override
        public WorldComment[] newArray(int size) {
            // Creates an array of nulls of the requested size for the framework to fill.
            return new WorldComment[size];
        }
    };
}
