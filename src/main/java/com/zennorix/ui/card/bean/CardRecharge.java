/*
 * Parcelable holder of three String fields, gcoin, str and cardNum, with plain accessors.
 */
package com.zennorix.ui.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRecharge implements Parcelable {
    public String getGcoin() {
        return gcoin;
    }

    public void setGcoin(String gcoin) {
        this.gcoin = gcoin;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    private String gcoin;
    private String str;
    private String cardNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gcoin);
        dest.writeString(this.str);
        dest.writeString(this.cardNum);
    }

    /**
     * Leaves all three fields null until they are set.
     */
    public CardRecharge() {
    }

    protected CardRecharge(Parcel in) {
        this.gcoin = in.readString();
        this.str = in.readString();
        this.cardNum = in.readString();
    }

    /**
     * Lets Android recreate a CardRecharge, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<CardRecharge> CREATOR = new Parcelable.Creator<CardRecharge>() {
        @Override
        public CardRecharge createFromParcel(Parcel source) {
            return new CardRecharge(source);
        }

        @Override
        public CardRecharge[] newArray(int size) {
            return new CardRecharge[size];
        }
    };
}
