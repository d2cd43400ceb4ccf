/*
 * Wraps a list of group chat members; the list starts empty, and the getter returns that same
 * list, so changes made by callers alter this bean.
 */
package com.zennorix.ui.nexus.group.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupChatBean {
    private List<GroupChatMemberItemBean> groupChatMemberItemList = new ArrayList();


    public List<GroupChatMemberItemBean> getGroupChatMemberItemList() {
        return groupChatMemberItemList;
    }

    public void setGroupChatMemberItemList(List<GroupChatMemberItemBean> groupChatMemberItemList) {
        this.groupChatMemberItemList = groupChatMemberItemList;
    }
}
