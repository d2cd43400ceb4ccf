/*
 * Typed media section with the same header fields as BaiKe and a value list of BaiKeMedia items.
 * The field starts as an empty list, and getValue replaces a null with a new one, so a null set by
 * a mapper never reaches callers. Parcelling writes the header and then the typed list. The Parcel
 * constructor reads them back in that order, rebuilding each item through BaiKeMedia.CREATOR.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A baike section holding a list of media links (slot 7 媒体报道 / 自定义媒体). getValue never returns null, so
 * callers can add to and remove from the list of a fresh or empty section directly.
 */
public class BaiKeMediaInfo implements Parcelable {
    //标题
    private String title;
    //类型
    private int type;
    //是否基础条目
    private int isBase;
    //媒体链接列表
    private List<BaiKeMedia> value = new ArrayList<>();

    public BaiKeMediaInfo() {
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

    public List<BaiKeMedia> getValue() {
        // A null sent by the server is replaced by an empty list on first read.
        if (value == null) {
            value = new ArrayList<>();
        }
        return value;
    }

    /**
     * Stores the given list as it is; if null is passed, the next getValue replaces it with an
     * empty list.
     */
    public void setValue(List<BaiKeMedia> value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as BaiKeMediaInfo(Parcel).
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.isBase);
        // Writes the field directly, not through getValue. A null list is therefore written as
        // null, read back as null by createTypedArrayList, and replaced only when getValue is next
        // called.
        dest.writeTypedList(this.value);
    }

    protected BaiKeMediaInfo(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.isBase = in.readInt();
        this.value = in.createTypedArrayList(BaiKeMedia.CREATOR);
    }

    public static final Creator<BaiKeMediaInfo> CREATOR = new Creator<BaiKeMediaInfo>() {
        @Override
        public BaiKeMediaInfo createFromParcel(Parcel source) {
            return new BaiKeMediaInfo(source);
        }

        @Override
        public BaiKeMediaInfo[] newArray(int size) {
            return new BaiKeMediaInfo[size];
        }
    };
}
