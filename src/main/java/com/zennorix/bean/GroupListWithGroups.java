/*
 * Gathers the two ways a chat can arrive, inside a grouping or outside any grouping, and flattens
 * both into one GroupChatInfo list. Each ChatGroupInfoBean is turned into a GroupChatInfo by its
 * cover method, which is given the id of the grouping the chat came from.
 */
package com.zennorix.bean;

import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GroupListWithGroups {

	/**
	 * 群聊分组列表
	 */
	private List<GroupsInfo> groupList;

	/**
	 * 群聊列表（不属于任何群组的群聊数据）
	 */
	private List<ChatGroupInfoBean> crowdList;

	/**
	 * Grouped chats come first, in grouping order, and ungrouped chats follow. A null list on
	 * either side is skipped, so the result is an empty list, never null.
	 */
	public List<GroupChatInfo> getGroupChatInfoList() {
		List<GroupChatInfo> groupChatInfoList = new ArrayList<>();
		if (groupList != null) {
			for (GroupsInfo groupsInfo : groupList) {
				groupChatInfoList.addAll(getGroupChatInfoList(groupsInfo));
			}
		}
		if (crowdList != null) {
			for (ChatGroupInfoBean bean : crowdList) {
				// Chats outside any grouping have no grouping id, so an empty string is passed to
				// cover.
				groupChatInfoList.add(bean.cover(""));
			}
		}
		return groupChatInfoList;
	}

	/**
	 * Returns an empty list when the grouping or its crowd list is null. Each chat is tagged with
	 * this grouping's id.
	 */
	private List<GroupChatInfo> getGroupChatInfoList(GroupsInfo groupsInfo) {
		List<GroupChatInfo> groupChatInfoList = new ArrayList<>();
		if (groupsInfo != null) {
			if (groupsInfo.getCrowdList() != null) {
				for (ChatGroupInfoBean chatGroupInfoBean : groupsInfo
						.getCrowdList()) {
					GroupChatInfo groupChatInfo = chatGroupInfoBean
							.cover(groupsInfo.getGroupId());
					groupChatInfoList.add(groupChatInfo);
				}
			}
		}
		return groupChatInfoList;
	}

	/**
	 * 群聊分组列表
	 */
	public List<GroupsInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupsInfo> groupList) {
		this.groupList = groupList;
	}

	/**
	 * 群聊列表（不属于任何群组的群聊数据）
	 */
	public List<ChatGroupInfoBean> getCrowdList() {
		return crowdList;
	}

	public void setCrowdList(List<ChatGroupInfoBean> crowdList) {
		this.crowdList = crowdList;
	}

}
