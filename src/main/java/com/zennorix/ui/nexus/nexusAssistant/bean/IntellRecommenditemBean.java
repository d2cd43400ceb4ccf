/*
 * Holds one recommended user as strings: id, nickname, head photo URL, province and city.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//人脉助手-智能推荐bean对象(fastjson解析)
public class IntellRecommenditemBean {
	/**
	 * fastjson fills these fields through the setters, so each JSON key must match a property name
	 * such as userId or headPhoto; keys missing from the JSON leave the field null.
	 */
	private String userId;
	private String nickName;
	private String headPhoto;
	private String province;
	private String city;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadPhoto() {
		return headPhoto;
	}
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
