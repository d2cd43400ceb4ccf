/*
 * Parcelable bean for one photo with three string fields, written and read in the fixed order url,
 * height, width. Because the sizes stay strings, a caller that needs numbers must parse them and
 * handle null or non-numeric text. CREATOR lets BaiKePhotoInfo move whole photo lists with
 * writeTypedList and createTypedArrayList.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a baike photo section. height and width are kept as strings, as the server sends
 * them.
 */
public class BaiKePhoto implements Parcelable {
    //图片地址
    private String url;
    //高
    private String height;
    //宽
    private String width;

    public BaiKePhoto() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep in step with BaiKePhoto(Parcel); swapping height and width here would silently swap
     * them on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.height);
        dest.writeString(this.width);
    }

    protected BaiKePhoto(Parcel in) {
        this.url = in.readString();
        this.height = in.readString();
        this.width = in.readString();
    }

    public static final Creator<BaiKePhoto> CREATOR = new Creator<BaiKePhoto>() {
        @Override
        public BaiKePhoto createFromParcel(Parcel source) {
            return new BaiKePhoto(source);
        }

        @Override
        public BaiKePhoto[] newArray(int size) {
            return new BaiKePhoto[size];
        }
    };
}
