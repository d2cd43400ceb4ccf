/*
 * Data holder for one joined group, keeping an image URL, owner, description and a single string
 * that already combines the group name with its member count.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//加入的群聊对象封装类
public class NexusAssistantJoinGroupBean {

	private String imgUrl;
	/**
	 * Name and count arrive pre-joined, so the count cannot be read back here as a number.
	 */
	private String titleAndNum;//组的名称+人数
	private String groupOwner;//群主
	private String groupInfo;//组的简介
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getTitleAndNum() {
		return titleAndNum;
	}
	public void setTitleAndNum(String titleAndNum) {
		this.titleAndNum = titleAndNum;
	}
	public String getGroupOwner() {
		return groupOwner;
	}
	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}
	public String getGroupInfo() {
		return groupInfo;
	}
	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}
	
}
