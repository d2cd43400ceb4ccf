/*
 * Holds the fields of one business card and carries them between screens through a Parcel.
 * writeToParcel writes every field in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. Subclasses chain to that constructor with super(in) before reading
 * their own fields. isSecrecy turns the numeric isSecret option into a yes/no answer by comparing
 * it with SECRET.
 */
package com.zennorix.ui.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business card (名片). Filled by fastjson from the card requests and passed between screens as
 * a Parcelable. Subclasses (CardReceive, CardReceiveResult) write their own fields after these.
 * The fields used by the subclasses are protected.
 */
public class Card implements Parcelable {
    /**
     * isSecret value for a card kept private (保密).
     */
    public static final int SECRET = 3;

    //名片ID
    protected String cardId;
    //用户ID
    protected String userId;
    //姓名
    protected String userName;
    //名片照片
    protected String photo;
    //公司
    protected String organization;
    //职位
    protected String position;
    //行业
    protected String industry;
    //电子邮箱
    protected String email;
    //联系电话
    protected String mobilePhone;
    //地址
    protected String address;
    //网址
    protected String website;
    //地理位置
    protected String location;
    //纬度
    protected String latitude;
    //经度
    protected String longitude;
    //公开选项 3 保密
    protected int isSecret;

    /**
     * Public no-argument constructor, which fastjson uses to create the object before it sets the
     * fields through the setters.
     */
    public Card() {
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Coordinates are kept as the text received, and nothing in this class parses or checks them.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The raw option value; inside this class only SECRET has a meaning.
     */
    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    /**
     * true when the owner keeps the card private (isSecret 3).
     */
    public boolean isSecrecy() {
        // This is an exact match on 3. Any other value, including the 0 of a field that was never
        // set, counts as not secret.
        return isSecret == SECRET;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Card(Parcel). Subclasses call this first and append their own fields.
        dest.writeString(this.cardId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.photo);
        dest.writeString(this.organization);
        dest.writeString(this.position);
        dest.writeString(this.industry);
        dest.writeString(this.email);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.address);
        dest.writeString(this.website);
        dest.writeString(this.location);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        // The only int in the parcel, written last; reading it at any other position would shift
        // every value read after it.
        dest.writeInt(this.isSecret);
    }

    /**
     * Protected so subclasses can call super(in). The reads must follow writeToParcel's order
     * exactly. For example, swapping the email and mobilePhone reads would silently put the email
     * address into the phone field.
     */
    protected Card(Parcel in) {
        this.cardId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.photo = in.readString();
        this.organization = in.readString();
        this.position = in.readString();
        this.industry = in.readString();
        this.email = in.readString();
        this.mobilePhone = in.readString();
        this.address = in.readString();
        this.website = in.readString();
        this.location = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.isSecret = in.readInt();
    }

    /**
     * Always builds a plain Card. CardReceive declares its own CREATOR so that it comes back as
     * its own type.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
