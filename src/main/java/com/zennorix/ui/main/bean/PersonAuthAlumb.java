/*
 * Pairs a visibility value with a list of image strings and moves both through a Parcel, the int
 * first and the list second.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonAuthAlumb implements Parcelable {

    /**
     * Only 2 is checked here, by isFriendVisible; 3 is declared but not read in this class.
     */
    public static final int AUTH_FRIEND = 2;
    public static final int AUTH_SELF = 3;

    private int authValue;
    private List<String> imgs;

    public int imageSize() {
        // Returns 0 for both a null and an empty list, so callers need no null check; e.g. null
        // gives 0 and a list of two strings gives 2.
        return imgs != null && !imgs.isEmpty() ? imgs.size() : 0;
    }

    public boolean isFriendVisible() {
        return authValue == AUTH_FRIEND;
    }

    public int getAuthValue() {
        return authValue;
    }

    public void setAuthValue(int authValue) {
        this.authValue = authValue;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.authValue);
        dest.writeStringList(this.imgs);
    }

    public PersonAuthAlumb() {
    }

    protected PersonAuthAlumb(Parcel in) {
        this.authValue = in.readInt();
        this.imgs = in.createStringArrayList();
    }

    public static final Creator<PersonAuthAlumb> CREATOR = new Creator<PersonAuthAlumb>() {
        @Override
        public PersonAuthAlumb createFromParcel(Parcel source) {
            return new PersonAuthAlumb(source);
        }

        @Override
        public PersonAuthAlumb[] newArray(int size) {
            return new PersonAuthAlumb[size];
        }
    };
}
