/*
 * Groups a page of data: a cover photo and three counts kept as strings, one LuckInfo, and two
 * lists of LuckInfo, users and visitUsers. It is Parcelable so it can move between Android
 * components. writeToParcel and the Parcel constructor handle the fields in the same order, which
 * differs from the declaration order: five strings, then luckInfo, then the two lists.
 */
package com.zennorix.ui.luck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LuckRootData implements Parcelable {
    private String coverPhoto;
    private String count;
    private LuckInfo luckInfo;
    private String visitCnt;
    private String onlineCount;
    private String registerCount;
    /**
     * Both lists start empty, so their getters return non-null until a setter or the Parcel
     * constructor replaces them.
     */
    private List<LuckInfo> users=new ArrayList<LuckInfo>();
    private ArrayList<LuckInfo> visitUsers=new ArrayList<>();

    public LuckRootData(){

    }

    protected LuckRootData(Parcel in) {
        coverPhoto=in.readString();
        count=in.readString();
        visitCnt=in.readString();
        onlineCount=in.readString();
        registerCount=in.readString();
        luckInfo=in.readParcelable(LuckInfo.class.getClassLoader());
        // createTypedArrayList always yields an ArrayList even though users is declared as a List.
        // Each element is rebuilt by LuckInfo.CREATOR, which in turn reads that element's nested
        // Location and Albums values.
        users=in.createTypedArrayList(LuckInfo.CREATOR);
        visitUsers=in.createTypedArrayList(LuckInfo.CREATOR);
    }

    public static Creator<LuckRootData> getCREATOR() {
        return CREATOR;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setLuckInfo(LuckInfo luckInfo) {
        this.luckInfo = luckInfo;
    }

    public LuckInfo getLuckInfo() {
        return luckInfo;
    }

    public ArrayList<LuckInfo> getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(ArrayList<LuckInfo> visitUsers) {
        this.visitUsers = visitUsers;
    }

    public String getVisitCnt() {
        return visitCnt;
    }

    public void setVisitCnt(String visitCnt) {
        this.visitCnt = visitCnt;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(String registerCount) {
        this.registerCount = registerCount;
    }

    public List<LuckInfo> getUsers() {
        return users;
    }

    public void setUsers(List<LuckInfo> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPhoto);
        dest.writeString(count);
        dest.writeString(visitCnt);
        dest.writeString(onlineCount);
        dest.writeString(registerCount);
        // Written together with its class name; a null luckInfo is allowed and reads back as null.
        dest.writeParcelable(luckInfo,0);
        // Both lists are written without element class names, so the constructor must read them
        // with LuckInfo.CREATOR in this same order.
        dest.writeTypedList(users);
        dest.writeTypedList(visitUsers);
    }

    public static final Parcelable.Creator<LuckRootData> CREATOR = new Creator<LuckRootData>() {
        @Override
        public LuckRootData createFromParcel(Parcel source) {
            return new LuckRootData(source);
        }

        @Override
        public LuckRootData[] newArray(int size) {
            return new LuckRootData[size];
        }
    };
}
