/*
 * Wraps a BaiKe, a BaiKeMediaInfo or a BaiKePhotoInfo so any of them can travel as one Parcelable
 * event. Each constructor fills one field and leaves the other two null, though the setters can
 * fill any of them. writeToParcel and the Parcel constructor handle all three fields in the same
 * fixed order.
 */
package com.zennorix.ui.baike.BaiKeEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;

public class CustomEvent implements Parcelable {

    private BaiKe baiKe;
    private BaiKeMediaInfo baiKeMediaInfo;
    private BaiKePhotoInfo baiKePhotoInfo;

    public CustomEvent(BaiKe baiKe) {
        this.baiKe = baiKe;
    }

    public CustomEvent(BaiKeMediaInfo baiKeMediaInfo) {
        this.baiKeMediaInfo = baiKeMediaInfo;
    }

    public CustomEvent(BaiKePhotoInfo baiKePhotoInfo) {
        this.baiKePhotoInfo = baiKePhotoInfo;
    }

    public BaiKe getBaiKe() {
        return baiKe;
    }

    public void setBaiKe(BaiKe baiKe) {
        this.baiKe = baiKe;
    }

    public BaiKeMediaInfo getBaiKeMediaInfo() {
        return baiKeMediaInfo;
    }

    public void setBaiKeMediaInfo(BaiKeMediaInfo baiKeMediaInfo) {
        this.baiKeMediaInfo = baiKeMediaInfo;
    }

    public BaiKePhotoInfo getBaiKePhotoInfo() {
        return baiKePhotoInfo;
    }

    public void setBaiKePhotoInfo(BaiKePhotoInfo baiKePhotoInfo) {
        this.baiKePhotoInfo = baiKePhotoInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order baiKe, media, photo must match the reads in the Parcel constructor; null
        // fields are still written, so all three slots are always present.
        dest.writeParcelable(this.baiKe, 0);
        dest.writeParcelable(this.baiKeMediaInfo, 0);
        dest.writeParcelable(this.baiKePhotoInfo, 0);
    }

    public static final Creator<CustomEvent> CREATOR = new Creator<CustomEvent>() {
        @Override
        public CustomEvent createFromParcel(Parcel source) {
            return new CustomEvent(source);
        }

        @Override
        public CustomEvent[] newArray(int size) {
            return new CustomEvent[size];
        }
    };

    /**
     * Each field is read with its own bean's class loader so that bean's creator can be found; a
     * field written as null comes back as null.
     */
    protected CustomEvent(Parcel in) {
        this.baiKe = in.readParcelable(BaiKe.class.getClassLoader());
        this.baiKeMediaInfo = in.readParcelable(BaiKeMediaInfo.class.getClassLoader());
        this.baiKePhotoInfo = in.readParcelable(BaiKePhotoInfo.class.getClassLoader());
    }
}
