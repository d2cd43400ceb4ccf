/*
 * Holds one group announcement and moves it between Android components as a Parcelable.
 * writeToParcel writes the twelve fields in a fixed order. The protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. The two timestamps travel as
 * longs and every other field as an int or a string. Outside parcelling, plain getters and setters
 * fill the object in.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群公告
 */
public class GroupChatNotice implements Parcelable {
    private int id;
    private String noticeId;
    private String noticeContent;
    private String groupId;
    private int noticeType;
    private int createrType;
    private long createTime;
    private long updateTime;
    private String userId;
    private String headImageUrl;
    private String userNickName;
    private int userLevel;

    public GroupChatNotice() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getCreaterType() {
        return createrType;
    }

    public void setCreaterType(int createrType) {
        this.createrType = createrType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: id, noticeId, noticeContent, groupId, noticeType,
        // createrType, createTime, updateTime, userId, headImageUrl, userNickName, userLevel.
        // Adding or moving a field here needs the same change in the Parcel constructor, or every
        // later field is read from the wrong slot.
        dest.writeInt(this.id);
        dest.writeString(this.noticeId);
        dest.writeString(this.noticeContent);
        dest.writeString(this.groupId);
        dest.writeInt(this.noticeType);
        dest.writeInt(this.createrType);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.userId);
        dest.writeString(this.headImageUrl);
        dest.writeString(this.userNickName);
        dest.writeInt(this.userLevel);
    }

    /**
     * Reads in the same order writeToParcel wrote. For example, swapping the two readLong calls
     * would silently exchange createTime and updateTime without any error.
     */
    protected GroupChatNotice(Parcel in) {
        this.id = in.readInt();
        this.noticeId = in.readString();
        this.noticeContent = in.readString();
        this.groupId = in.readString();
        this.noticeType = in.readInt();
        this.createrType = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.userId = in.readString();
        this.headImageUrl = in.readString();
        this.userNickName = in.readString();
        this.userLevel = in.readInt();
    }

    /**
     * Required by the Parcelable contract, which looks the creator up under this name, so it must
     * stay public, static and final.
     */
    public static final Parcelable.Creator<GroupChatNotice> CREATOR = new Parcelable.Creator<GroupChatNotice>() {
        @Override
        public GroupChatNotice createFromParcel(Parcel source) {
            return new GroupChatNotice(source);
        }

        @Override
        public GroupChatNotice[] newArray(int size) {
            // Returns an array of nulls of the requested size, for unparcelling arrays of notices.
            return new GroupChatNotice[size];
        }
    };
}
