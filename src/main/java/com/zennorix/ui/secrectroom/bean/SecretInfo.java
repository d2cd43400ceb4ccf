/*
 * Tracks a room's status together with a count, a background and who last updated it. It can be
 * built from a status string, compare its status, and refresh itself from a
 * SecretStatusChangeEvent. It is also Parcelable, with the same four-field order on both sides.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorix.ui.secrectroom.secretevent.SecretStatusChangeEvent;

public class SecretInfo implements Parcelable {

    private int count;
    private String background;
    private String updateby;
    private String status;

    /**
     * Only status is set; count stays 0 and the other strings stay null.
     */
    public static SecretInfo generateSecretInfo(String status) {
        SecretInfo secretInfo = new SecretInfo();
        secretInfo.setStatus(status);
        return secretInfo;
    }

    /**
     * A null argument gives false even when the stored status is also null. Otherwise the stored
     * status must be non-null and equal; for example, stored "a" with argument "a" gives true.
     */
    public boolean isCurrentStatus(String status) {
        if (status != null) {
            return this.status != null && this.status.equals(status);
        } else {
            return false;
        }
    }

    public void updateDataByEvent(SecretStatusChangeEvent event) {
        if (event != null) {
            // Background, count and updater are copied unconditionally, so a null in the event
            // clears the stored value. Status is replaced only when the event's status is
            // non-empty, since TextUtils.isEmpty treats both null and zero length as empty.
            this.background=event.getBackgroundUrl();
            this.count=event.getCount();
            this.updateby=event.getUpdateBy();
            if (!TextUtils.isEmpty(event.getStatus())){
                this.status=event.getStatus();
            }
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SecretInfo{" +
                "count=" + count +
                ", background='" + background + '\'' +
                ", updateby='" + updateby + '\'' +
                ", status=" + status +
                '}';
    }

    public SecretInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // count goes first as an int, matching the readInt that the constructor performs first.
        dest.writeInt(this.count);
        dest.writeString(this.background);
        dest.writeString(this.updateby);
        dest.writeString(this.status);
    }

    protected SecretInfo(Parcel in) {
        this.count = in.readInt();
        this.background = in.readString();
        this.updateby = in.readString();
        this.status = in.readString();
    }

    public static final Creator<SecretInfo> CREATOR = new Creator<SecretInfo>() {
        @Override
        public SecretInfo createFromParcel(Parcel source) {
            return new SecretInfo(source);
        }

        @Override
        public SecretInfo[] newArray(int size) {
            return new SecretInfo[size];
        }
    };
}
