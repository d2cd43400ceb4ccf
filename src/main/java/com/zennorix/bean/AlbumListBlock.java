/*
 * Describes one gallery with its id, password, lock flag, remark, owner id, code, photo count,
 * name, main picture and mode. Its fields are set through setters or rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a Parcel is read back by position, not by name. CREATOR is the static factory the
 * Android framework looks up to rebuild instances from a Parcel.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumListBlock implements Parcelable {
    private String galleryId;
    private String galleryPsw;
    /**
     * A primitive, so an unset lock flag reads as false and never as null.
     */
    private boolean galleryIslock;
    private String galleryRemark;
    private String userId;
    private String galleryCode;
    private int galleryNum;
    private String galleryName;
    private String galleryMainpic;
    private String galleryMode;

    public String getGalleryMode() {
        return galleryMode;
    }

    public void setGalleryMode(String galleryMode) {
        this.galleryMode = galleryMode;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setGalleryPsw(String galleryPsw) {
        this.galleryPsw = galleryPsw;
    }

    public void setGalleryIslock(boolean galleryIslock) {
        this.galleryIslock = galleryIslock;
    }

    public void setGalleryRemark(String galleryRemark) {
        this.galleryRemark = galleryRemark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGalleryCode(String galleryCode) {
        this.galleryCode = galleryCode;
    }

    public void setGalleryNum(int galleryNum) {
        this.galleryNum = galleryNum;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public void setGalleryMainpic(String galleryMainpic) {
        this.galleryMainpic = galleryMainpic;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public String getGalleryPsw() {
        return galleryPsw;
    }

    public boolean isGalleryIslock() {
        return galleryIslock;
    }

    public String getGalleryRemark() {
        return galleryRemark;
    }

    public String getUserId() {
        return userId;
    }

    public String getGalleryCode() {
        return galleryCode;
    }

    public int getGalleryNum() {
        return galleryNum;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getGalleryMainpic() {
        return galleryMainpic;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, password, lock, remark, user id, code, count, name, main picture,
        // mode; the Parcel constructor reads in exactly this order, so a new field must be
        // appended in both places at the same position.
        dest.writeString(this.galleryId);
        dest.writeString(this.galleryPsw);
        // Parcel has no boolean write here, so the flag goes out as byte 1 or 0; the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.galleryIslock ? (byte) 1 : (byte) 0);
        dest.writeString(this.galleryRemark);
        dest.writeString(this.userId);
        dest.writeString(this.galleryCode);
        dest.writeInt(this.galleryNum);
        dest.writeString(this.galleryName);
        dest.writeString(this.galleryMainpic);
        dest.writeString(this.galleryMode);
    }

    /**
     * Leaves every String null, the lock flag false and the count 0 until setters fill them.
     */
    public AlbumListBlock() {
    }

    /**
     * Used only through CREATOR; each read consumes the next value in the Parcel, so the statement
     * order mirrors writeToParcel one for one.
     */
    protected AlbumListBlock(Parcel in) {
        this.galleryId = in.readString();
        this.galleryPsw = in.readString();
        // Decodes the byte written by writeToParcel: 1 becomes true and 0 becomes false.
        this.galleryIslock = in.readByte() != 0;
        this.galleryRemark = in.readString();
        this.userId = in.readString();
        this.galleryCode = in.readString();
        this.galleryNum = in.readInt();
        this.galleryName = in.readString();
        this.galleryMainpic = in.readString();
        this.galleryMode = in.readString();
    }

    /**
     * Android finds this by the exact static field name CREATOR when unparcelling, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<AlbumListBlock> CREATOR = new Parcelable.Creator<AlbumListBlock>() {
        @Override
        public AlbumListBlock createFromParcel(Parcel source) {
            return new AlbumListBlock(source);
        }

        @Override
        public AlbumListBlock[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AlbumListBlock[size];
        }
    };
}
