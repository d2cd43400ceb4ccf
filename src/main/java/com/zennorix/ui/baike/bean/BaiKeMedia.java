/*
 * Parcelable bean for one media link, with three string fields written and read in the fixed order
 * imgUrl, title, url. CREATOR rebuilds single links and lets BaiKeMediaInfo move whole lists with
 * writeTypedList and createTypedArrayList.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media link: cover picture, description and address.
 */
public class BaiKeMedia implements Parcelable {
    //图片地址
    private String imgUrl;
    //标题
    private String title;
    //链接地址
    private String url;

    public BaiKeMedia() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the order in BaiKeMedia(Parcel) exactly; null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    protected BaiKeMedia(Parcel in) {
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * Also used by createTypedArrayList in BaiKeMediaInfo to rebuild each element of a list.
     */
    public static final Creator<BaiKeMedia> CREATOR = new Creator<BaiKeMedia>() {
        @Override
        public BaiKeMedia createFromParcel(Parcel source) {
            return new BaiKeMedia(source);
        }

        @Override
        public BaiKeMedia[] newArray(int size) {
            return new BaiKeMedia[size];
        }
    };
}
