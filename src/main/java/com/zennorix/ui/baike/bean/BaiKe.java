/*
 * Generic, Parcelable form of a baike entry that holds every kind of content as a String value.
 * Entries of all types can therefore share one list and travel in an Intent. A reader checks type
 * before deciding how to parse value. The typed beans, such as BaiKePhotoInfo or BaiKeMediaInfo,
 * carry the same title, type and isBase fields with a typed value.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the baike array. type says how value is read (1 text, 2 photos, 3 voice, 4 media);
 * isBase marks the fixed sections. For the plain text entries value is the text itself; for
 * object sections fastjson hands back the raw JSON text.
 */
public class BaiKe implements Parcelable {
    //标题
    private String title;
    //类型 1 文本，2 图片，3 语音，4 媒体
    private int type;
    //是否基础条目
    private int isBase;
    //内容
    private String value;

    public BaiKe() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBase() {
        return isBase;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as BaiKe(Parcel).
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.isBase);
        dest.writeString(this.value);
    }

    /**
     * Reads the four fields back in writeToParcel's order: string, int, int, string. Any mismatch
     * would shift every field that follows.
     */
    protected BaiKe(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.isBase = in.readInt();
        this.value = in.readString();
    }

    public static final Creator<BaiKe> CREATOR = new Creator<BaiKe>() {
        @Override
        public BaiKe createFromParcel(Parcel source) {
            return new BaiKe(source);
        }

        @Override
        public BaiKe[] newArray(int size) {
            return new BaiKe[size];
        }
    };
}
