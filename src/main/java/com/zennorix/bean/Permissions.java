/*
 * Carries one permission entry that links a user permission id to a module and a permission, each
 * by both id and number, plus a default marker. Every field is a String, including
 * isDefaultPermission, so nothing is parsed or checked here. writeToParcel and the Parcel
 * constructor move the six fields in one fixed order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Permissions implements Parcelable {
    private String userPermissionId;
    private String moduleId;
    private String permissionNumber;
    private String permissionId;
    private String moduleNumber;
    private String isDefaultPermission;

    public void setUserPermissionId(String userPermissionId) {
        this.userPermissionId = userPermissionId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPermissionNumber(String permissionNumber) {
        this.permissionNumber = permissionNumber;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public void setModuleNumber(String moduleNumber) {
        this.moduleNumber = moduleNumber;
    }

    public void setIsDefaultPermission(String isDefaultPermission) {
        this.isDefaultPermission = isDefaultPermission;
    }

    public String getUserPermissionId() {
        return userPermissionId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getPermissionNumber() {
        return permissionNumber;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public String getModuleNumber() {
        return moduleNumber;
    }

    public String getIsDefaultPermission() {
        return isDefaultPermission;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userPermissionId);
        dest.writeString(this.moduleId);
        dest.writeString(this.permissionNumber);
        dest.writeString(this.permissionId);
        dest.writeString(this.moduleNumber);
        dest.writeString(this.isDefaultPermission);
    }

    public Permissions() {
    }

    protected Permissions(Parcel in) {
        this.userPermissionId = in.readString();
        this.moduleId = in.readString();
        this.permissionNumber = in.readString();
        this.permissionId = in.readString();
        this.moduleNumber = in.readString();
        this.isDefaultPermission = in.readString();
    }

    /**
     * Lets the Android framework rebuild Permissions objects and arrays from a Parcel; newArray
     * returns an array filled with nulls.
     */
    public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
