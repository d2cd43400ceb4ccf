/*
 * Mutable holder for one reading-mode collect set that can be passed between Android components as
 * a Parcelable. Fields are filled through the no-arg constructor and setters, and readNum is the
 * only value the class changes by itself, through increaseReadNum. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what the platform uses to rebuild
 * instances and arrays from a Parcel.
 */
package com.zennorix.ui.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One collect set of the reading mode (a month of favourites): cover, name, how many of its
 * total items were read, and the year and month it belongs to.
 */
public class CollectReadingSet implements Parcelable {
    //收藏集ID
    private String collectId;
    //封面地址
    private String imgUrl;
    //名称
    private String name;
    //已读数
    private int readNum;
    //总数
    private int total;
    //年
    private String year;
    //月
    private String month;

    /**
     * Leaves every string null and both counts at 0 until the setters fill them.
     */
    public CollectReadingSet() {
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Counts one more read item after an unread one was opened.
     */
    public void increaseReadNum() {
        // Has no upper bound against total; the caller decides when an item counts as newly read,
        // e.g. 4 of 10 becomes 5 of 10.
        readNum++;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as CollectReadingSet(Parcel).
        dest.writeString(this.collectId);
        dest.writeString(this.imgUrl);
        dest.writeString(this.name);
        dest.writeInt(this.readNum);
        dest.writeInt(this.total);
        dest.writeString(this.year);
        dest.writeString(this.month);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a string written as null
     * comes back as null.
     */
    protected CollectReadingSet(Parcel in) {
        this.collectId = in.readString();
        this.imgUrl = in.readString();
        this.name = in.readString();
        this.readNum = in.readInt();
        this.total = in.readInt();
        this.year = in.readString();
        this.month = in.readString();
    }

    /**
     * The static CREATOR field is required by the Parcelable contract; createFromParcel delegates
     * to the protected Parcel constructor and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<CollectReadingSet> CREATOR = new Parcelable.Creator<CollectReadingSet>() {
        @Override
        public CollectReadingSet createFromParcel(Parcel source) {
            return new CollectReadingSet(source);
        }

        @Override
        public CollectReadingSet[] newArray(int size) {
            return new CollectReadingSet[size];
        }
    };
}
