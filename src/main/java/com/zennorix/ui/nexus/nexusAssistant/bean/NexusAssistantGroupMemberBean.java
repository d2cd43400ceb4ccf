/*
 * Holds one group member's display name and image URL in plain fields; both stay null until set,
 * so binding code must allow for null.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//人脉助手-群成员bean对象
public class NexusAssistantGroupMemberBean {
	private String memberName;
	private String memberImgUrl;
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberImgUrl() {
		return memberImgUrl;
	}
	public void setMemberImgUrl(String memberImgUrl) {
		this.memberImgUrl = memberImgUrl;
	}
}
