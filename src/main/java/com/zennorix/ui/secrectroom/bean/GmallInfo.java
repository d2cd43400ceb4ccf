/*
 * Wraps a list of Gmall rows together with a total string, and parcels both so the whole list
 * travels as one Parcelable.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GmallInfo implements Parcelable {

    /**
     * Starts as an empty list, so a freshly built instance returns a list rather than null from
     * getRows.
     */
    private List<Gmall> rows = new ArrayList<>();
    private String total;

    protected GmallInfo(Parcel in) {
        // Reads the list through Gmall.CREATOR, and a list written as null comes back null,
        // replacing the empty default. The order must match writeToParcel: the list first, then
        // the total.
        rows = in.createTypedArrayList(Gmall.CREATOR);
        total = in.readString();
    }

    public GmallInfo() {
    }

    public List<Gmall> getRows() {
        return rows;
    }

    public void setRows(List<Gmall> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rows);
        dest.writeString(this.total);
    }

    public static final Creator<GmallInfo> CREATOR = new Creator<GmallInfo>() {
        @Override
        public GmallInfo createFromParcel(Parcel source) {
            return new GmallInfo(source);
        }

        @Override
        public GmallInfo[] newArray(int size) {
            return new GmallInfo[size];
        }
    };
}
