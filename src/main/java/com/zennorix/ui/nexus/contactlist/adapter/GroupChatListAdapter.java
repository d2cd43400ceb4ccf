/*
 * Binds GroupChatInfo to the shared sort-letter rows. It uses the group's sort letters for the
 * letter header, its group logo as the avatar and its group name as the row text; everything else
 * is inherited from SortLetterListAdapter.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;

import com.zennorix.bean.GroupChatInfo;

/**
 * The group chats I belong to, sorted by sort letter.
 */
public class GroupChatListAdapter extends SortLetterListAdapter<GroupChatInfo> {

    public GroupChatListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSortLetters(GroupChatInfo item) {
        return item.getSortLetters();
    }

    @Override
    protected String getAvatar(GroupChatInfo item) {
        return item.getGroupLogo();
    }

    @Override
    protected String getName(GroupChatInfo item) {
        return item.getGroupName();
    }
}
