/*
 * Holds one entry as twenty-eight text fields and lets Android carry it between components inside
 * a Parcel. It has the same profile fields as BaiKeBasic except stature, plus two flag fields,
 * attachment name, type and thumbnail size, job and organisation, an image URL, a title and a
 * link, and any of them may be left null. Values enter through the setters or the Parcel
 * constructor and leave through the getters or writeToParcel. The write and read methods must keep
 * one shared field order, since a Parcel has no field names.
 */
package com.zennorix.ui.baike.bean;

import android.os.Parcel;
import android.os.Parcelable;

//EntryValue 实体
public class EntryValue implements Parcelable {
    //公开选项
    private String isSecret;
    //是否初始化
    private String isInit;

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
    //多媒体类型
    private String attachType;
    //多媒体名字
    private String attachName;
    //多媒体缩略图高
    private String height;
    //多媒体缩略图宽
    private String width;

    //工作
    private String job;
    //机构名字
    private String orgName;

    //图片地址
    private String imgUrl;

    //标题
    private String title;
    //链接地址
    private String url;


    /**
     * Setters store the reference as given; none parses or validates, so flag fields such as
     * isSecret, isInit and isShow hold whatever text the caller chose.
     */
    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public void setIsInit(String isInit) {
        this.isInit = isInit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setNameSwitch(String nameSwitch) {
        this.nameSwitch = nameSwitch;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirthAddress(String birthAddress) {
        this.birthAddress = birthAddress;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    /**
     * Thumbnail height and width are kept as strings; a caller needing pixel numbers must parse
     * them, and nothing here ensures they are numeric.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getters return the stored reference, null if the field was never set or was parcelled as
     * null.
     */
    public String getIsSecret() {
        return isSecret;
    }

    public String getIsInit() {
        return isInit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWork() {
        return work;
    }

    public String getZhName() {
        return zhName;
    }

    public String getSex() {
        return sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getNameSwitch() {
        return nameSwitch;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getCountry() {
        return country;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getEnName() {
        return enName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public String getBirthAddress() {
        return birthAddress;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getProfile() {
        return profile;
    }

    public String getAttachType() {
        return attachType;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getJob() {
        return job;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 because the Parcel holds only strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twenty-eight fields in declaration order, beginning with isSecret and isInit;
        // a null field is written as a null string and reads back as null.
        dest.writeString(this.isSecret);
        dest.writeString(this.isInit);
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
        // Because isSecret and isInit come first, createTime is the third string here but the
        // first in BaiKeBasic, so a Parcel written by one class cannot be read back by the other.
        dest.writeString(this.attachType);
        dest.writeString(this.attachName);
        dest.writeString(this.height);
        dest.writeString(this.width);
        dest.writeString(this.job);
        dest.writeString(this.orgName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * Empty instance to fill through the setters; every field starts as null.
     */
    public EntryValue() {
    }

    /**
     * Called by CREATOR; each read must take the same slot as its write, or every later field
     * shifts, for example a missing read of isInit would put createTime into isInit and so on down
     * to url.
     */
    protected EntryValue(Parcel in) {
        this.isSecret = in.readString();
        this.isInit = in.readString();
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
        this.attachType = in.readString();
        this.attachName = in.readString();
        this.height = in.readString();
        this.width = in.readString();
        this.job = in.readString();
        this.orgName = in.readString();
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and final under that name.
     */
    public static final Parcelable.Creator<EntryValue> CREATOR = new Parcelable.Creator<EntryValue>() {
        @Override
        public EntryValue createFromParcel(Parcel source) {
            return new EntryValue(source);
        }

        @Override
        public EntryValue[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new EntryValue[size];
        }
    };
}
