package com.zennorix.ui.nexus.nexusAssistant.bean;

/**
 * Data holder for one address-book entry: the phone number, nickname, head photo and friend id,
 * plus whether that person is already a friend. The friend flag is a String, not a boolean, so
 * callers compare its text value.
 */
public class NexusAssistantContactBean {
	private String mobliePhone;
	private  String nickName;
	/**
	 * 通讯录朋友头像
	 */
	private  String headPhoto;
	
	private  String friendId;
	
	/*
	 * 是否已是好友
	 */
	private String IsFriend;

	public void setMobliePhone(String mobliePhone) {
		this.mobliePhone = mobliePhone;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setIsFriend(String isFriend) {
		// The field name differs from the parameter only in its first letter's case, so this
		// assignment needs no this prefix.
		IsFriend = isFriend;
	}

	public String getMobliePhone() {
		return mobliePhone;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getIsFriend() {
		return IsFriend;
	}
	
}
