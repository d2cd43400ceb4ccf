/*
 * Holds one category record (id, business code, name and description, serial, parent id and an
 * orderByClause string) and lets it travel between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must keep the same seven-field order, because
 * CREATOR rebuilds objects by reading the values back in sequence. All fields are Strings, so ids
 * and serial are never parsed here.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GmallCategory implements Parcelable {
    private String orderByClause;
    private String id;
    private String businessCode;
    private String businessName;
    private String businessDes;
    private String serial;
    /**
     * parentId is stored as given. This class does not link categories into a tree.
     */
    private String parentId;

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessDes(String businessDes) {
        this.businessDes = businessDes;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public String getId() {
        return id;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessDes() {
        return businessDes;
    }

    public String getSerial() {
        return serial;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the layout. Adding or moving a field means making the same
        // change in the constructor below, or every later read picks up a neighbouring value.
        dest.writeString(this.orderByClause);
        dest.writeString(this.id);
        dest.writeString(this.businessCode);
        dest.writeString(this.businessName);
        dest.writeString(this.businessDes);
        dest.writeString(this.serial);
        dest.writeString(this.parentId);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit no-arg
     * constructor.
     */
    public GmallCategory() {
    }

    protected GmallCategory(Parcel in) {
        this.orderByClause = in.readString();
        this.id = in.readString();
        this.businessCode = in.readString();
        this.businessName = in.readString();
        this.businessDes = in.readString();
        this.serial = in.readString();
        this.parentId = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<GmallCategory> CREATOR = new Parcelable.Creator<GmallCategory>() {
        @Override
        public GmallCategory createFromParcel(Parcel source) {
            return new GmallCategory(source);
        }

        @Override
        public GmallCategory[] newArray(int size) {
            return new GmallCategory[size];
        }
    };
}
