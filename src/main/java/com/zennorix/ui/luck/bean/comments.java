/*
 * Carries two counts, cry and good, plus a flag int for each, as a Parcelable. All four default to
 * 0 from the no-arg constructor and cross the parcel in the order cry, good, cry_flag, good_flag.
 */
package com.zennorix.ui.luck.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class comments implements Parcelable{

    private int cry;
    private int good;
    private int cry_flag;
    private int good_flag;

    public void setCry(int cry) {
        this.cry = cry;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setCry_flag(int cry_flag) {
        this.cry_flag = cry_flag;
    }

    public void setGood_flag(int good_flag) {
        this.good_flag = good_flag;
    }

    public int getCry() {
        return cry;
    }

    public int getGood() {
        return good;
    }

    public int getCry_flag() {
        return cry_flag;
    }

    public int getGood_flag() {
        return good_flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeInt(cry);
        dest.writeInt(good);
        dest.writeInt(cry_flag);
        dest.writeInt(good_flag);
    }

    public comments(){

    }

    /**
     * All four fields are ints, so if the read order and the write order drift apart, values are
     * silently swapped between fields instead of causing an error.
     */
    protected comments(Parcel in) {
        cry=in.readInt();
        good=in.readInt();
        cry_flag=in.readInt();
        good_flag=in.readInt();
    }

    public static final Parcelable.Creator<comments> CREATOR = new Creator<comments>() {
        @Override
        public comments createFromParcel(Parcel source) {
            return new comments(source);
        }

        @Override
        public comments[] newArray(int size) {
            return new comments[size];
        }
    };
}
