/*
 * Holds one recharge package as two strings, the coin count and the price, and can be passed
 * through a Parcel.
 */
package com.zennorix.ui.gcoin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GCoinRecharge implements Parcelable {


    private String gcoinNum;
    private String money;

    /**
     * True only when both fields are null, as for an object parsed from an empty JSON entry; the
     * list screen uses it to drop such an entry.
     */
    public boolean isContentEmpty() {
        return gcoinNum == null && money == null;
    }

    public String getGcoinNum() {
        return gcoinNum;
    }

    public void setGcoinNum(String gcoinNum) {
        this.gcoinNum = gcoinNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gcoinNum);
        dest.writeString(this.money);
    }

    public GCoinRecharge() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, gcoinNum then money; changing
     * one order without the other swaps the two values.
     */
    protected GCoinRecharge(Parcel in) {
        this.gcoinNum = in.readString();
        this.money = in.readString();
    }

    public static final Parcelable.Creator<GCoinRecharge> CREATOR = new Parcelable.Creator<GCoinRecharge>() {
        @Override
        public GCoinRecharge createFromParcel(Parcel source) {
            return new GCoinRecharge(source);
        }

        @Override
        public GCoinRecharge[] newArray(int size) {
            return new GCoinRecharge[size];
        }
    };
}
