/*
 * Extends GUser with a user's detailed profile, location and store fields, a remark and three
 * string flags, and can be sent both as Java Serializable and as an Android Parcelable. The flag
 * getters turn the strings into booleans, and the boolean setters write back "1" or "0", so the
 * string and boolean views of each flag stay in step. getDiaplayName prefers the remark over the
 * inherited name. For parceling, GUser's part is written and read first, then this class's fields
 * in one fixed order that writeToParcel and the Parcel constructor must share.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoData extends GUser implements Serializable,Parcelable {
	private long birthday;
	private String nativeDistrict;
	private long registerDate;
	private String city;
	private String landline;
	private String coverPhoto;
	private String province;
	private String industry;
	private String district;
	private String gmallId;
	private String nativeProvince;
	private String loginName;
	private String profile;
	private String storeName;
	private String nativeCountry;
	private String useridentity;
	private String country;
	private String mobilePhone;
	private String email;
	private String storeId;
	private String reMark;
	private String userFlag;
	private String notShowMyCirlceOfFriends;
	private String notWatchHisCirlceOfFriends;

	/**
	 * True only when the stored string is exactly "1"; null, "0" or any other text give false. The
	 * null check comes first, so equals is never called on null.
	 */
	public boolean isShowMeCircle() {
		return notShowMyCirlceOfFriends != null && notShowMyCirlceOfFriends.equals("1");
	}

	public boolean isShowHimCircle() {
		return notWatchHisCirlceOfFriends != null && notWatchHisCirlceOfFriends.equals("1");
	}
	
	/**
	 * Writes "1" for true and "0" for false, so isShowMeCircle afterwards returns the value passed
	 * in.
	 */
	public void setIsShowMeCircle(boolean checked) {
		notShowMyCirlceOfFriends = checked ? "1" : "0";
	}
	
	/**
	 * Does the same for notWatchHisCirlceOfFriends as setIsShowMeCircle does for its flag, so
	 * isShowHimCircle then returns checked.
	 */
	public void setIsShowHimCirlce(boolean checked) {
		notWatchHisCirlceOfFriends = checked ? "1" : "0";
	}

	/**
	 * Uses the same exact-"1" test as the circle flags, so null or any other value means false.
	 */
	public boolean isPlatformAssist() {
        return userFlag != null && userFlag.equals("1");
    }

	/**
	 * Uses the remark when it is non-empty, otherwise GUser's own display name. For example,
	 * reMark "coach" gives "coach", while null or "" falls through to super.getDiaplayName().
	 */
	@Override
	public String getDiaplayName() {
		if(TextUtils.isEmpty(reMark)){
			return super.getDiaplayName();
		}else{
			return reMark;
		}
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	public String getNotShowMyCirlceOfFriends() {
		return notShowMyCirlceOfFriends;
	}

	public void setNotShowMyCirlceOfFriends(String notShowMyCirlceOfFriends) {
		this.notShowMyCirlceOfFriends = notShowMyCirlceOfFriends;
	}

	public String getNotWatchHisCirlceOfFriends() {
		return notWatchHisCirlceOfFriends;
	}

	public void setNotWatchHisCirlceOfFriends(String notWatchHisCirlceOfFriends) {
		this.notWatchHisCirlceOfFriends = notWatchHisCirlceOfFriends;
	}

	public String getReMark() {
		return reMark;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setNativeDistrict(String nativeDistrict) {
		this.nativeDistrict = nativeDistrict;
	}
	
	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setLandline(String landline) {
		this.landline = landline;
	}
	
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}
	
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	
	public void setDistrict(String district) {
		this.district = district;
	}
	
	public void setGmallId(String gmallId) {
		this.gmallId = gmallId;
	}
	
	public void setNativeProvince(String nativeProvince) {
		this.nativeProvince = nativeProvince;
	}
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	/**
	 * Stores the profile in this class's own field, and GUser's setter is not called.
	 */
	@Override
	public void setProfile(String profile) {
		this.profile = profile;
	}
	
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	
	public void setNativeCountry(String nativeCountry) {
		this.nativeCountry = nativeCountry;
	}
	
	public void setUseridentity(String useridentity) {
		this.useridentity = useridentity;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	public String getNativeDistrict() {
		return nativeDistrict;
	}
	
	public long getRegisterDate() {
		return registerDate;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getLandline() {
		return landline;
	}
	
	public String getCoverPhoto() {
		return coverPhoto;
	}
	
	public String getProvince() {
		return province;
	}
	
	public String getIndustry() {
		return industry;
	}
	
	public String getDistrict() {
		return district;
	}
	
	public String getGmallId() {
		return gmallId;
	}
	
	public String getNativeProvince() {
		return nativeProvince;
	}
	
	public String getLoginName() {
		return loginName;
	}
	
	/**
	 * Returns this class's own profile field, matching the setProfile override.
	 */
	@Override
	public String getProfile() {
		return profile;
	}
	
	public String getStoreName() {
		return storeName;
	}
	
	public String getNativeCountry() {
		return nativeCountry;
	}
	
	public String getUseridentity() {
		return useridentity;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getMobilePhone() {
		return mobilePhone;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getStoreId() {
		return storeId;
	}

	public UserInfoData() {
	}

	@Override
	public int describeContents() {
		// No file descriptors are parceled, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// GUser's fields must be written first, because the Parcel constructor calls super(in)
		// before reading anything of its own.
		super.writeToParcel(dest, flags);
		// birthday and registerDate use writeLong and the rest use writeString; each call's type
		// and position must match the read in the Parcel constructor.
		dest.writeLong(this.birthday);
		dest.writeString(this.nativeDistrict);
		dest.writeLong(this.registerDate);
		dest.writeString(this.city);
		dest.writeString(this.landline);
		dest.writeString(this.coverPhoto);
		dest.writeString(this.province);
		dest.writeString(this.industry);
		dest.writeString(this.district);
		dest.writeString(this.gmallId);
		dest.writeString(this.nativeProvince);
		dest.writeString(this.loginName);
		dest.writeString(this.profile);
		dest.writeString(this.storeName);
		dest.writeString(this.nativeCountry);
		dest.writeString(this.useridentity);
		dest.writeString(this.country);
		dest.writeString(this.mobilePhone);
		dest.writeString(this.email);
		dest.writeString(this.storeId);
		// reMark and the three flags come last, and any new field has to go in the same position
		// here and in the constructor to keep the two sequences aligned.
		dest.writeString(this.reMark);
		dest.writeString(this.userFlag);
		dest.writeString(this.notShowMyCirlceOfFriends);
		dest.writeString(this.notWatchHisCirlceOfFriends);
	}

	/**
	 * Rebuilds an instance from a Parcel: super(in) consumes GUser's part, then the fields are
	 * read in the exact order writeToParcel wrote them.
	 */
	protected UserInfoData(Parcel in) {
		super(in);
		this.birthday = in.readLong();
		this.nativeDistrict = in.readString();
		this.registerDate = in.readLong();
		this.city = in.readString();
		this.landline = in.readString();
		this.coverPhoto = in.readString();
		this.province = in.readString();
		this.industry = in.readString();
		this.district = in.readString();
		this.gmallId = in.readString();
		this.nativeProvince = in.readString();
		this.loginName = in.readString();
		this.profile = in.readString();
		this.storeName = in.readString();
		this.nativeCountry = in.readString();
		this.useridentity = in.readString();
		this.country = in.readString();
		this.mobilePhone = in.readString();
		this.email = in.readString();
		this.storeId = in.readString();
		this.reMark = in.readString();
		this.userFlag = in.readString();
		this.notShowMyCirlceOfFriends = in.readString();
		this.notWatchHisCirlceOfFriends = in.readString();
	}

	/**
	 * Static factory the Android Parcelable mechanism looks up; it rebuilds instances through the
	 * protected Parcel constructor.
	 */
	public static final Creator<UserInfoData> CREATOR = new Creator<UserInfoData>() {
		@Override
		public UserInfoData createFromParcel(Parcel source) {
			return new UserInfoData(source);
		}

		@Override
		public UserInfoData[] newArray(int size) {
			return new UserInfoData[size];
		}
	};

}
