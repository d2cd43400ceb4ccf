/*
 * Holds one profile record as eighteen text fields and lets Android carry it between components
 * inside a Parcel. Values enter through the setters or the Parcel constructor and leave through
 * the getters or writeToParcel. Nothing is parsed or checked, so dates, height and flags stay as
 * whatever strings were set. writeToParcel and the Parcel constructor must list the fields in the
 * same order, because a Parcel stores values by position, not by name.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiKeBasic implements Parcelable {
    //创建时间
    private String createTime;
    //职业
    private String work;
    //中文名
    private String zhName;
    //性别
    private String sex;
    //更新时间
    private String updateTime;
    //名字显示
    private String nameSwitch;
    //标签
    private String userLabel;
    //国家
    private String country;
    //血型
    private String bloodType;
    //英文名
    private String enName;
    //封面图片地址
    private String coverPhoto;
    //用户ID
    private String userId;
    //出生地址
    private String birthAddress;
    //星座
    private String horoscope;
    //出生年月
    private String birthDate;
    //是否展示
    private String isShow;
    //简介
    private String profile;
    //身高
    private String stature;


    /**
     * Each getter and setter below returns or stores the reference as given, with no trimming or
     * null check, so null and an empty string stay distinct.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNameSwitch() {
        return nameSwitch;
    }

    public void setNameSwitch(String nameSwitch) {
        this.nameSwitch = nameSwitch;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthAddress() {
        return birthAddress;
    }

    public void setBirthAddress(String birthAddress) {
        this.birthAddress = birthAddress;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    /**
     * Returns 0 because only strings are written and no file descriptor is placed in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all eighteen fields in declaration order; Parcel.writeString accepts null and
        // readString gives null back, so unset fields survive the round trip.
        dest.writeString(this.createTime);
        dest.writeString(this.work);
        dest.writeString(this.zhName);
        dest.writeString(this.sex);
        dest.writeString(this.updateTime);
        dest.writeString(this.nameSwitch);
        dest.writeString(this.userLabel);
        dest.writeString(this.country);
        dest.writeString(this.bloodType);
        dest.writeString(this.enName);
        dest.writeString(this.coverPhoto);
        dest.writeString(this.userId);
        dest.writeString(this.birthAddress);
        dest.writeString(this.horoscope);
        dest.writeString(this.birthDate);
        dest.writeString(this.isShow);
        dest.writeString(this.profile);
        dest.writeString(this.stature);
    }

    /**
     * Empty instance to fill through the setters; every field starts as null.
     */
    public BaiKeBasic() {
    }

    /**
     * Called by CREATOR to rebuild an instance from a Parcel written by writeToParcel.
     */
    protected BaiKeBasic(Parcel in) {
        // Reads must mirror the writes slot by slot: if work and zhName were swapped on one side
        // only, the Chinese name would land in work and the job in zhName, with no error raised.
        this.createTime = in.readString();
        this.work = in.readString();
        this.zhName = in.readString();
        this.sex = in.readString();
        this.updateTime = in.readString();
        this.nameSwitch = in.readString();
        this.userLabel = in.readString();
        this.country = in.readString();
        this.bloodType = in.readString();
        this.enName = in.readString();
        this.coverPhoto = in.readString();
        this.userId = in.readString();
        this.birthAddress = in.readString();
        this.horoscope = in.readString();
        this.birthDate = in.readString();
        this.isShow = in.readString();
        this.profile = in.readString();
        this.stature = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR when it unparcels this type, so the
     * name and modifiers must stay as they are.
     */
    public static final Creator<BaiKeBasic> CREATOR = new Creator<BaiKeBasic>() {
        @Override
        public BaiKeBasic createFromParcel(Parcel source) {
            return new BaiKeBasic(source);
        }

        @Override
        public BaiKeBasic[] newArray(int size) {
            // Allocates an array of the given size whose slots are all null; it does not fill
            // them.
            return new BaiKeBasic[size];
        }
    };
}
