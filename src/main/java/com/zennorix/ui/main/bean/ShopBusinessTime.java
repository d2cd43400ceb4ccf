/*
 * One opening range held as two strings, stored as given without parsing. The Parcel constructor
 * and writeToParcel must keep to the same order: begin first, then end.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One business-hours range of a shop, e.g. begin "09:00" and end "21:00". Parsed from the shop's
 * businessTime JSON and parceled inside Shop.
 */
public class ShopBusinessTime implements Parcelable {
    private String beginTime;
    private String endTime;

    /**
     * Leaves both times null until they are set.
     */
    public ShopBusinessTime() {
    }

    protected ShopBusinessTime(Parcel in) {
        // This read order must match writeToParcel. Swapping the two would swap begin and end
        // after unparceling.
        beginTime = in.readString();
        endTime = in.readString();
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beginTime);
        dest.writeString(endTime);
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild ShopBusinessTime instances.
     */
    public static final Parcelable.Creator<ShopBusinessTime> CREATOR = new Creator<ShopBusinessTime>() {
        @Override
        public ShopBusinessTime createFromParcel(Parcel source) {
            return new ShopBusinessTime(source);
        }

        @Override
        public ShopBusinessTime[] newArray(int size) {
            return new ShopBusinessTime[size];
        }
    };
}
