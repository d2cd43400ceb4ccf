/*
 * Holds a reading list payload: a star count kept as a string and a list of CollectReadingSet
 * items, and passes both between components as a Parcelable. writeToParcel and the Parcel
 * constructor keep the same field order, and the list is written as a typed list so each element
 * is rebuilt through CollectReadingSet.CREATOR.
 */
package com.zennorix.ui.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 点滴阅读列表数据
 */
public class CollectReadingList implements Parcelable {

    private String starNum;

    private List<CollectReadingSet> collectList;

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public List<CollectReadingSet> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<CollectReadingSet> collectList) {
        this.collectList = collectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.starNum);
        // Writes the star count first, then the list; a null list is written as a null marker and
        // comes back as null.
        dest.writeTypedList(this.collectList);
    }

    public CollectReadingList() {
    }

    protected CollectReadingList(Parcel in) {
        this.starNum = in.readString();
        // Rebuilds each element with CollectReadingSet's CREATOR, so that class must stay
        // Parcelable with a matching creator.
        this.collectList = in.createTypedArrayList(CollectReadingSet.CREATOR);
    }

    public static final Parcelable.Creator<CollectReadingList> CREATOR = new Parcelable.Creator<CollectReadingList>() {
        @Override
        public CollectReadingList createFromParcel(Parcel source) {
            return new CollectReadingList(source);
        }

        @Override
        public CollectReadingList[] newArray(int size) {
            return new CollectReadingList[size];
        }
    };
}
