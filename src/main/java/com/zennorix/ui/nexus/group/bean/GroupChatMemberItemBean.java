/*
 * Extends GUser with two booleans, haveAdd and haveDel, and parcels them after the superclass
 * state. writeToParcel writes the superclass part first and then one byte per flag, and the Parcel
 * constructor reads in the same order. The superclass read must therefore consume exactly what the
 * superclass wrote.
 */
package com.zennorix.ui.nexus.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.bean.GUser;

public class GroupChatMemberItemBean extends GUser implements android.os.Parcelable {
    private boolean haveAdd = false;
    private boolean haveDel = false;

    public boolean isHaveAdd() {
        return haveAdd;
    }

    public void setHaveAdd(boolean haveAdd) {
        this.haveAdd = haveAdd;
    }

    public boolean isHaveDel() {
        return haveDel;
    }

    public void setHaveDel(boolean haveDel) {
        this.haveDel = haveDel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each flag becomes one byte: 1 for true and 0 for false.
        dest.writeByte(this.haveAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.haveDel ? (byte) 1 : (byte) 0);
    }

    public GroupChatMemberItemBean() {
    }

    protected GroupChatMemberItemBean(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true, and these two reads must stay in the same order as
        // the two writes.
        this.haveAdd = in.readByte() != 0;
        this.haveDel = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupChatMemberItemBean> CREATOR = new Parcelable.Creator<GroupChatMemberItemBean>() {
        @Override
        public GroupChatMemberItemBean createFromParcel(Parcel source) {
            return new GroupChatMemberItemBean(source);
        }

        @Override
        public GroupChatMemberItemBean[] newArray(int size) {
            return new GroupChatMemberItemBean[size];
        }
    };
}
