/*
 * Plain holder for one person's name, address text and image URL. Each field has a getter and a
 * setter with no checks, so any field may be null until it is set.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//人脉助手-朋友的朋友bean对象
public class FindFriendsFriendBean {
	private String personName;
	private String personAddress;
	private String personImgUrl;
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPersonAddress() {
		return personAddress;
	}
	public void setPersonAddress(String personAddress) {
		this.personAddress = personAddress;
	}
	public String getPersonImgUrl() {
		return personImgUrl;
	}
	public void setPersonImgUrl(String personImgUrl) {
		this.personImgUrl = personImgUrl;
	}
}
