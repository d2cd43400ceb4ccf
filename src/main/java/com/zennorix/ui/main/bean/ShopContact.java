/*
 * Holds a contact's name and phone as plain strings. The Parcel constructor and writeToParcel must
 * keep to the same order: name first, then phone.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contact person of a shop, parceled inside Shop.
 */
public class ShopContact implements Parcelable {
    private String contactName;
    private String contactPhone;

    /**
     * Leaves both fields null until they are set.
     */
    public ShopContact() {
    }

    protected ShopContact(Parcel in) {
        // This read order must match writeToParcel, or the name and phone would trade places after
        // unparceling.
        contactName = in.readString();
        contactPhone = in.readString();
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(contactPhone);
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild ShopContact instances.
     */
    public static final Parcelable.Creator<ShopContact> CREATOR = new Creator<ShopContact>() {
        @Override
        public ShopContact createFromParcel(Parcel source) {
            return new ShopContact(source);
        }

        @Override
        public ShopContact[] newArray(int size) {
            return new ShopContact[size];
        }
    };
}
