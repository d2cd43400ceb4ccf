/*
 * Parcelable value object that carries a sentence id, a free-text sentence and a user id between
 * Android components. Instances come either from the empty constructor plus setters, or from
 * CREATOR reading a Parcel.
 */
package com.zennorix.ui.assets.award.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AwardSettings implements Parcelable {
    private long sentenceId;
    private String sentenceOther;
    private long userId;

    public long getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(long sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSentenceOther() {
        return sentenceOther;
    }

    public void setSentenceOther(String sentenceOther) {
        this.sentenceOther = sentenceOther;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public AwardSettings() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order sentenceId, sentenceOther, userId. The Parcel
        // constructor must read them in this same order, or the values land in the wrong fields.
        dest.writeLong(this.sentenceId);
        dest.writeString(this.sentenceOther);
        dest.writeLong(this.userId);
    }

    protected AwardSettings(Parcel in) {
        this.sentenceId = in.readLong();
        this.sentenceOther = in.readString();
        this.userId = in.readLong();
    }

    /**
     * Parcelable requires this field; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<AwardSettings> CREATOR = new Creator<AwardSettings>() {
        @Override
        public AwardSettings createFromParcel(Parcel source) {
            return new AwardSettings(source);
        }

        @Override
        public AwardSettings[] newArray(int size) {
            return new AwardSettings[size];
        }
    };
}
