/*
 * Binds GUser to the shared sort-letter rows by supplying three fields: its sort letters, head
 * photo and display name. Layout, letter headers and data handling all come from
 * SortLetterListAdapter.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;

import com.zennorix.bean.GUser;

/**
 * Contacts of one role, sorted by sort letter.
 */
public class ContactListAdapter extends SortLetterListAdapter<GUser> {

    public ContactListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSortLetters(GUser item) {
        return item.getSortLetters();
    }

    @Override
    protected String getAvatar(GUser item) {
        return item.getHeadPhoto();
    }

    @Override
    protected String getName(GUser item) {
        return item.getDiaplayName();
    }
}
