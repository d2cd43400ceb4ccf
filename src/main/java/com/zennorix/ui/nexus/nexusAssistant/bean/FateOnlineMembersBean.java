/*
 * Plain data holder describing one member's profile: identity, nickname, photos, sex, location
 * split into province, city and district, and free-text details such as industry and profile.
 * Every field is set and read only through its own setter and getter. No setter validates or
 * converts its input, so null strings are stored as given.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//名份-命运在线用户bean对象
public class FateOnlineMembersBean {
	/**
	 * Birthday and registration date are raw long values; this class does no date arithmetic, so
	 * callers must agree on the encoding when filling and reading them.
	 */
	private long birthday;
	private String sex;
	private long registerDate;
	private String headPhoto;
	/**
	 * Province, city and district are kept as three separate strings rather than one address, so a
	 * caller that shows a location has to join them itself.
	 */
	private String city;
	private String landline;
	private String nickName;
	private String coverPhoto;
	private String userId;
	private String horoscope;
	private String province;
	private String district;
	private String industry;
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
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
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
	public String getNickName() {
		return nickName;
	}
	public String getCoverPhoto() {
		return coverPhoto;
	}
	public String getUserId() {
		return userId;
	}
	public String getHoroscope() {
		return horoscope;
	}
	public String getProvince() {
		return province;
	}
	public String getDistrict() {
		return district;
	}
	public String getIndustry() {
		return industry;
	}
	public String getProfile() {
		return profile;
	}
	
}
