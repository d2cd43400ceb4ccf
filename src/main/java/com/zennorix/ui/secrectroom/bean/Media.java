/*
 * Holds a profile summary as strings (article count, description, nickname, head photo and fan
 * count) and parcels it. The setters and getters are plain; the only coupling is the field order
 * shared by writeToParcel and the Parcel constructor.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {



    /**
     * The counts are kept as strings, so no numeric parsing or range check happens in this class.
     */
    private String articleCount;
    private String desc;
    private String nickname;
    private String headPhoto;
    private String fansCount;

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getArticleCount() {

        return articleCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getFansCount() {
        return fansCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings in a fixed order that the Parcel constructor reads back one by one.
        // A new field has to be appended at the same position on both sides.
        dest.writeString(this.articleCount);
        dest.writeString(this.desc);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
        dest.writeString(this.fansCount);
    }

    public Media() {
    }

    protected Media(Parcel in) {
        this.articleCount = in.readString();
        this.desc = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
        this.fansCount = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
