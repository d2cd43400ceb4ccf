/*
 * Carries one image address to the image browser screen. It is Parcelable so a list of these can
 * travel in an intent. The parcel holds only the url string: writeToParcel writes it, and the
 * protected constructor that CREATOR calls reads it back from the same position.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image shown by ImageBrowserActivity; travels in the intent as a Parcelable list.
 */
public class ImageBean implements Parcelable {
    //图片地址
    private String url;

    public ImageBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected ImageBean(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
