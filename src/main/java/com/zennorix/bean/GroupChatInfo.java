/*
 * Holds one chat group's settings and the current user's view of it, with defaults of empty
 * strings, false and 0 so unset fields are never null apart from groupsId. A list screen can flip
 * isSelected through setSelected or toggleSelect. convert() copies a subset of the fields into a
 * ChatGroupInfoBean, turning the ban and verify booleans into 1/0 ints.
 */
package com.zennorix.bean;

import com.zennorix.base.GObject;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;

public class GroupChatInfo extends GObject {

	/**
	 * 群id
	 */
	private String groupId = "";

	/**
	 * 群名,
	 */
	private String groupName = "";

	/**
	 * 群简介,
	 */
	private String groudDesc = "";

	/**
	 * 群成员总个数,
	 */
	private int groupMemberCount = 0;

	/**
	 * 群头像,
	 */
	private String groupLogo = "";

	/**
	 * 是否全员禁言
	 */
	private boolean isBanSpeak = false;

	/**
	 * 是否全员禁表情
	 */
	private boolean isBanEmoji = false;

	/**
	 * 群二维码
	 */
	private String groupQRCode = "";

	/**
	 * 该群是否已经置顶
	 */
	private boolean isTop = false;

	/**
	 * 是否在群聊里显示群成员昵称
	 */
	private boolean isDisplayGroupMemberNickName = false;

	/**
	 * 加群是否需要验证
	 */
	private boolean isJoinGroupNeedVerify = false;

	/**
	 * 是否匿名群
	 */
	private boolean isAnonymous = false;

	/**
	 * 建群时间
	 */
	private long createTime = 0;

	/**
	 * 群成员自己的加群时间
	 */
	private long joinTime = 0;

	/**
	 * Unlike the other string fields this has no initializer, so it stays null until setGroupsId
	 * is called, and convert() does not carry it over.
	 */
	private String groupsId;

	/**
	 * Selection state is kept only on this object; convert() does not copy it, so it is lost when
	 * the group is turned into a ChatGroupInfoBean.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Inverts the current selection, so two calls in a row leave the state as it was.
	 */
	public void toggleSelect() {
		isSelected = !isSelected;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroudDesc() {
		return groudDesc;
	}

	public void setGroudDesc(String groudDesc) {
		this.groudDesc = groudDesc;
	}

	public int getGroupMemberCount() {
		return groupMemberCount;
	}

	public void setGroupMemberCount(int groupMemberCount) {
		this.groupMemberCount = groupMemberCount;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	public boolean isBanSpeak() {
		return isBanSpeak;
	}

	public void setIsBanSpeak(boolean isBanSpeak) {
		this.isBanSpeak = isBanSpeak;
	}

	public boolean isBanEmoji() {
		return isBanEmoji;
	}

	public void setIsBanEmoji(boolean isBanEmoji) {
		this.isBanEmoji = isBanEmoji;
	}

	public String getGroupQRCode() {
		return groupQRCode;
	}

	public void setGroupQRCode(String groupQRCode) {
		this.groupQRCode = groupQRCode;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	public boolean isDisplayGroupMemberNickName() {
		return isDisplayGroupMemberNickName;
	}

	public void setIsDisplayGroupMemberNickName(
			boolean isDisplayGroupMemberNickName) {
		this.isDisplayGroupMemberNickName = isDisplayGroupMemberNickName;
	}

	public boolean isJoinGroupNeedVerify() {
		return isJoinGroupNeedVerify;
	}

	public void setIsJoinGroupNeedVerify(boolean isJoinGroupNeedVerify) {
		this.isJoinGroupNeedVerify = isJoinGroupNeedVerify;
	}

	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	/**
	 * Builds a fresh ChatGroupInfoBean on each call, so changing the result does not touch this
	 * object. isTop, isDisplayGroupMemberNickName, isAnonymous, createTime, joinTime, groupsId and
	 * isSelected are not copied across.
	 */
	public ChatGroupInfoBean convert() {
		ChatGroupInfoBean bean = new ChatGroupInfoBean();
		bean.setCrowdId(groupId);
		bean.setName(groupName);
		bean.setDescription(groudDesc);
		bean.setQuantity(groupMemberCount);
		bean.setHeadPic(groupLogo);
		// Booleans go over as ints: true becomes 1 and false becomes 0; the same mapping holds for
		// the emoji ban and join-verify flags below.
		bean.setIsBanToPost(isBanSpeak ? 1 : 0);
		bean.setIsBanToExpression(isBanEmoji ? 1 : 0);
		bean.setQrcodeUrl(groupQRCode);
		bean.setIsVerify(isJoinGroupNeedVerify ? 1 : 0);
		return bean;
	}

	public String getGroupsId() {
		return groupsId;
	}

	public void setGroupsId(String groupsId) {
		this.groupsId = groupsId;
	}

}
