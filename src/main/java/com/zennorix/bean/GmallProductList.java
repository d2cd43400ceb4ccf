/*
 * Wraps a list of GmallProduct items so it can pass through a Parcel as one object: writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor rebuilds it through
 * GmallProduct.CREATOR.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GmallProductList implements Parcelable{

    private List<GmallProduct> datas;//宝贝数组

    public List<GmallProduct> getDatas() {
        return datas;
    }

    public void setDatas(List<GmallProduct> datas) {
        this.datas = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is read back as null and an empty list comes back empty, so both cases
        // survive the round trip.
        dest.writeTypedList(datas);
    }

    public GmallProductList() {
    }

    protected GmallProductList(Parcel in) {
        this.datas = in.createTypedArrayList(GmallProduct.CREATOR);
    }

    public static final Parcelable.Creator<GmallProductList> CREATOR = new Parcelable.Creator<GmallProductList>() {
        @Override
        public GmallProductList createFromParcel(Parcel source) {
            return new GmallProductList(source);
        }

        @Override
        public GmallProductList[] newArray(int size) {
            return new GmallProductList[size];
        }
    };
}
