/*
 * Parcelable holder for one widget of a card, carrying three strings: the position text, the
 * widget kind and its content. Nothing here parses location; it stays raw text, and value is a
 * string whatever the widget kind. writeToParcel and Location(Parcel) keep the same field order.
 */
package com.zennorix.ui.luck.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缘分卡片上的一个控件: flag names the widget ("mark", "topic", "sign", "voice" or "album"),
 * location holds its place as JSON {"x":rate,"y":rate} (see locationXY), value its content.
 */
public class Location implements Parcelable {
    private String location;
    private String flag;
    private String value;

    /**
     * Used with the setters; all three fields start null.
     */
    public Location() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Location{" +
                "location='" + location + '\'' +
                ", flag='" + flag + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Location(Parcel).
        dest.writeString(this.location);
        dest.writeString(this.flag);
        dest.writeString(this.value);
    }

    /**
     * Reads location, flag and value in the order writeToParcel wrote them; a string written as
     * null reads back as null.
     */
    protected Location(Parcel in) {
        this.location = in.readString();
        this.flag = in.readString();
        this.value = in.readString();
    }

    /**
     * Static CREATOR the Parcelable contract requires; it rebuilds through the Parcel constructor.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
