/*
 * Holds one user's profile data so it can be passed between Android components as a Parcelable.
 * Most fields are strings; five fields are Location values and one is a list of Albums.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always be changed together. The
 * getters and setters are plain field access with no checks.
 */
package com.zennorix.ui.luck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LuckInfo implements Parcelable {
    private String industry;
    private String horoscope;
    private String relation;
    private String userId;
    private String city;
    private String profile;
    private String province;
    /**
     * isSecret and isShow are kept as strings; nothing in this class gives their values any
     * meaning.
     */
    private String isSecret;
    private String birthday;
    private String luckNick;
    private String isShow;
    private String headPhoto;
    private Location voice;
    private Location sign;
    private Location mark;
    private Location topic;
    private Location album;
    /**
     * Starts as an empty list, so getAlbums on a new instance returns a list rather than null.
     * setAlbums or the Parcel constructor can replace it with another list, including null.
     */
    private ArrayList<Albums> albums=new ArrayList<Albums>();
    private String landline;
    private String district;
    private String distance;
    private String coverPhoto;
    private String nickName;
    private String sex;
    /**
     * Leaves every field null except albums, which keeps its empty list.
     */
    public LuckInfo(){

    }

    /**
     * Reads twelve strings, five Location values, the album list and then six strings, in exactly
     * the order writeToParcel writes them. If one read is moved or missed, every later value lands
     * in the wrong field, or the read fails on a type mismatch.
     */
    protected LuckInfo(Parcel in) {
        industry=in.readString();
        horoscope=in.readString();
        relation=in.readString();
        userId=in.readString();
        city=in.readString();
        profile=in.readString();
        province=in.readString();
        isSecret=in.readString();
        birthday=in.readString();
        luckNick=in.readString();
        isShow=in.readString();
        headPhoto=in.readString();
        // Location's class loader is passed so that the nested Parcelable's class can be resolved.
        // A null written by writeParcelable reads back as null.
        voice=in.readParcelable(Location.class.getClassLoader());
        sign=in.readParcelable(Location.class.getClassLoader());
        mark=in.readParcelable(Location.class.getClassLoader());
        topic=in.readParcelable(Location.class.getClassLoader());
        album=in.readParcelable(Location.class.getClassLoader());
        // Pairs with writeTypedList and rebuilds each element through Albums.CREATOR into a new
        // ArrayList. A null list that was written reads back as null, not as an empty list.
        albums=in.createTypedArrayList(Albums.CREATOR);
        landline=in.readString();
        district=in.readString();
        distance=in.readString();
        coverPhoto=in.readString();
        nickName=in.readString();
        sex=in.readString();
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLuckNick() {
        return luckNick;
    }

    public void setLuckNick(String luckNick) {
        this.luckNick = luckNick;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Gives the same object as the static CREATOR field.
     */
    public static Creator<LuckInfo> getCREATOR() {
        return CREATOR;
    }

    public Location getAlbum() {
        return album;
    }

    public void setAlbum(Location album) {
        this.album = album;
    }

    public Location getVoice() {
        return voice;
    }

    public void setVoice(Location voice) {
        this.voice = voice;
    }

    public Location getSign() {
        return sign;
    }

    public void setSign(Location sign) {
        this.sign = sign;
    }

    public Location getMark() {
        return mark;
    }

    public void setMark(Location mark) {
        this.mark = mark;
    }

    public Location getTopic() {
        return topic;
    }

    public void setTopic(Location topic) {
        this.topic = topic;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it also changes this
     * object.
     */
    public ArrayList<Albums> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<Albums> albums) {
        this.albums = albums;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        // Zero means that none of the flattened contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: any field added here must
        // be read at the matching position there.
        dest.writeString(industry);
        dest.writeString(horoscope);
        dest.writeString(relation);
        dest.writeString(userId);
        dest.writeString(city);
        dest.writeString(profile);
        dest.writeString(province);
        dest.writeString(isSecret);
        dest.writeString(birthday);
        dest.writeString(luckNick);
        dest.writeString(isShow);
        dest.writeString(headPhoto);
        // writeParcelable records the value's class name before its contents, which lets
        // readParcelable choose the right creator. A null field writes only a null marker.
        dest.writeParcelable(voice,0);
        dest.writeParcelable(sign,0);
        dest.writeParcelable(mark,0);
        dest.writeParcelable(topic,0);
        dest.writeParcelable(album,0);
        // The list is written as a size followed by each element, with no class names, so the read
        // side must name Albums.CREATOR explicitly.
        dest.writeTypedList(albums);
        dest.writeString(landline);
        dest.writeString(district);
        dest.writeString(distance);
        dest.writeString(coverPhoto);
        dest.writeString(nickName);
        dest.writeString(sex);
    }

    /**
     * Android looks up this field by name to rebuild instances; createFromParcel simply delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<LuckInfo> CREATOR = new Creator<LuckInfo>() {
        @Override
        public LuckInfo createFromParcel(Parcel source) {
            return new LuckInfo(source);
        }

        @Override
        public LuckInfo[] newArray(int size) {
            return new LuckInfo[size];
        }
    };
}
