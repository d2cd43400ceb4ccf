/*
 * Parcelable holder for one picture of a picture pack, filled through setters and passed between
 * components. The nested comments object travels with it through writeParcelable and
 * readParcelable. The field order in writeToParcel and Albums(Parcel) must match.
 */
package com.zennorix.ui.luck.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片包中的一张图片. width and height are kept as text, as the server sends them. comments holds
 * the love/cry counts and the viewer's own flags.
 */
public class Albums implements Parcelable {
    private String albumId;
    private String imgUrl;
    private String width;
    private String height;
    private String orderNumber;
    /**
     * The field shares its name with its type, so comments.class below names the class, not the
     * field.
     */
    private comments comments;

    public Albums() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public comments getComments() {
        return comments;
    }

    public void setComments(comments comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        return "Albums{" +
                "albumId='" + albumId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Albums(Parcel).
        dest.writeString(this.albumId);
        dest.writeString(this.imgUrl);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.orderNumber);
        // writeParcelable stores the class name before the object's data and writes a null marker
        // when comments is null, so a null field reads back as null.
        dest.writeParcelable(this.comments, flags);
    }

    protected Albums(Parcel in) {
        this.albumId = in.readString();
        this.imgUrl = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.orderNumber = in.readString();
        // The class loader of comments lets the platform resolve the class name written by
        // writeParcelable when rebuilding the nested object.
        this.comments = in.readParcelable(comments.class.getClassLoader());
    }

    /**
     * Static CREATOR required by Parcelable; createFromParcel uses the protected Parcel
     * constructor and newArray allocates an empty array of the given size.
     */
    public static final Creator<Albums> CREATOR = new Creator<Albums>() {
        @Override
        public Albums createFromParcel(Parcel source) {
            return new Albums(source);
        }

        @Override
        public Albums[] newArray(int size) {
            return new Albums[size];
        }
    };
}
