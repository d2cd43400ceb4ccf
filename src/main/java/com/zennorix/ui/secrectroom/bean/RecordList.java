/*
 * Holds one visitor and can be packed into a Parcel. writeToParcel and the RecordList(Parcel)
 * constructor move the three string fields in one fixed order, and Android rebuilds instances
 * through the static CREATOR field. The two must stay in step when fields change.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秘密访客记录: a user who has looked at the room.
 */
public class RecordList implements Parcelable {
    private String userId;
    private String nickname;
    private String headPhoto;

    /**
     * Needed because declaring RecordList(Parcel) removes the default constructor.
     */
    public RecordList() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    @Override
    public String toString() {
        // Unset fields appear as 'null' through string concatenation.
        return "RecordList{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as RecordList(Parcel).
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
    }

    /**
     * Reads userId, nickname and headPhoto in the order they were written. Swapping two reads
     * would exchange their values with no error.
     */
    protected RecordList(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
    }

    /**
     * Android finds this public static field by name when it rebuilds a RecordList from a Parcel.
     */
    public static final Creator<RecordList> CREATOR = new Creator<RecordList>() {
        @Override
        public RecordList createFromParcel(Parcel source) {
            return new RecordList(source);
        }

        @Override
        public RecordList[] newArray(int size) {
            return new RecordList[size];
        }
    };
}
