/*
 * Plain holder of a user's identity profile: contact details, location (province, city, district),
 * industry, sex, horoscope, a free-text profile and two numeric dates. Each field has a setter and
 * a getter that store and return it unchanged, with no checks or derived values.
 */
package com.zennorix.bean;

public class UserIdentityinfoBlock {
	/**
	 * A long that defaults to 0, so an unset birthday cannot be told apart from an explicit 0;
	 * this class does not fix its unit.
	 */
	private long birthday;
	/**
	 * Stored as a raw string, and no set of allowed values is enforced here.
	 */
	private String sex;
	/**
	 * Same long form as birthday, and it also defaults to 0 when never set.
	 */
	private long registerDate;
	/**
	 * Holds whatever string the setter received, and nothing here checks its form.
	 */
	private String headPhoto;
	private String city;
	private String landline;
	private String mobilePhone;
	private String email;
	private String nickName;
	private String userId;
	private String province;
	private String horoscope;
	/**
	 * userName, nickName and loginName are three separate fields, and no rule here ties them
	 * together.
	 */
	private String userName;
	private String industry;
	private String district;
	private String loginName;
	private String profile;

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLandline(String landline) {
		this.landline = landline;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public long getRegisterDate() {
		return registerDate;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getCity() {
		return city;
	}

	public String getLandline() {
		return landline;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getProvince() {
		return province;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public String getUserName() {
		return userName;
	}

	public String getIndustry() {
		return industry;
	}

	public String getDistrict() {
		return district;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getProfile() {
		return profile;
	}

}
