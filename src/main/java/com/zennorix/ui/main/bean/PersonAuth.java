/*
 * Carries two boolean flags through a Parcel as one byte each, baike first and article second.
 * isBaike and getBarke both return baike; isArticle and getArticle both return article.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonAuth implements Parcelable {
    private boolean baike;
    private boolean article;

    public boolean isBaike() {
        return baike;
    }

    public boolean getBarke(){
        return baike;
    }
    public void setBaike(boolean baike) {
        this.baike = baike;
    }

    public boolean isArticle() {
        return article;
    }
    public boolean getArticle() {
        return article;
    }

    public void setArticle(boolean article) {
        this.article = article;
    }
    public PersonAuth(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as byte 1 or 0; the constructor maps any non-zero byte back to true, so
        // both methods must keep the same two-byte order.
        dest.writeByte(this.baike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.article ? (byte) 1 : (byte) 0);
    }

    protected PersonAuth(Parcel in) {
        this.baike = in.readByte() != 0;
        this.article = in.readByte() != 0;
    }

    public static final Creator<PersonAuth> CREATOR = new Creator<PersonAuth>() {
        @Override
        public PersonAuth createFromParcel(Parcel source) {
            return new PersonAuth(source);
        }

        @Override
        public PersonAuth[] newArray(int size) {
            return new PersonAuth[size];
        }
    };
}
