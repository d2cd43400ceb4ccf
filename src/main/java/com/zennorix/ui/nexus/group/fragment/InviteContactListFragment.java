/*
 * Lists the contacts of one role, read from UserDBHelper, who are not already group members,
 * sorted by the first pinyin letter of their display name, so invitees can be picked. The role and
 * the member ids come through the two-argument constructor and are written to the saved state, so
 * a recreated fragment gets them back in onCreate. initView loads and sorts the list, connects the
 * letter bar so it jumps to a section, and forwards the adapter's select and remove events to the
 * host, which must be an InviteContactToGroupChatActivity. The host can push selection changes
 * back through updateSelectedUserStatus, and tapping a row opens a single chat.
 */
package com.zennorix.ui.nexus.group.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GUser;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.contactlist.util.CharacterParser;
import com.zennorix.ui.nexus.contactlist.util.PinyinComparator;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.ui.nexus.group.adapter.InviteContactListAdapter;
import com.zennorix.widget.quicksearchcharbar.QuickSearchCharBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteContactListFragment extends GBaseFragment implements QuickSearchCharBar.OnCharChangeListener, AdapterView.OnItemClickListener {
    private TextView tv_char;
    private ListView lv_contact_list;
    private List<GUser> contactListItemList = new ArrayList<>();
    private InviteContactListAdapter inviteContactListAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private QuickSearchCharBar quickSearchCharBar;
    private UserDBHelper userDBHelper;
    /**
     * Defaults to the empty string when neither the constructor nor the saved state supplies a
     * role, and is passed as is to getUserListByRole.
     */
    private String role = "";
    /**
     * The ids of users who are left out of the list. The array must be set before the view is
     * built, because getContactList reads its length.
     */
    private String[] groupMemberIds;

    public InviteContactListFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so the values set here
     * survive only through onSaveInstanceState and onCreate.
     */
    @SuppressLint("ValidFragment")
    public InviteContactListFragment(String role, String[] groupMemberIds) {
        this.role = role;
        this.groupMemberIds = groupMemberIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the no-argument constructor, the role and member ids come back from the saved state.
        if (savedInstanceState != null) {
            role = savedInstanceState.getString("KEY_ROLE");
            groupMemberIds = savedInstanceState.getStringArray("KEY_ID");
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ROLE", role);
        outState.putStringArray("KEY_ID", groupMemberIds);
    }

    public String getRole() {
        return role;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_invite_contact_list, null);
        initView();
        return contentView;
    }

    /**
     * Callable only after onCreateView, because the adapter is created in initView.
     */
    public void updateSelectedUserStatus(String userId, boolean isSelected) {
        inviteContactListAdapter.updateSelectUserStatus(userId, isSelected);
    }

    private void initView() {
        tv_char = (TextView) contentView.findViewById(R.id.tv_char);
        lv_contact_list = (ListView) contentView.findViewById(R.id.lv_contact_list);
        inviteContactListAdapter = new InviteContactListAdapter(getActivity());
        inviteContactListAdapter.setData(contactListItemList);
        lv_contact_list.setAdapter(inviteContactListAdapter);
        quickSearchCharBar = (QuickSearchCharBar) contentView.findViewById(R.id.quickSearchChatBar);
        quickSearchCharBar.setOnCharChangeListener(this);
        // Clearing before loading keeps rows from a previous view from being doubled when the view
        // is rebuilt.
        contactListItemList.clear();
        getContactList();
        // The adapter is handed the list again after loading because getContactList reassigns the
        // field, although filledData returns the same list object.
        inviteContactListAdapter.setData(contactListItemList);
        lv_contact_list.setAdapter(inviteContactListAdapter);
        inviteContactListAdapter.notifyDataSetChanged();
        // Both callbacks cast the host activity, so this fragment works only inside
        // InviteContactToGroupChatActivity.
        inviteContactListAdapter.setOnSelectContactListener(new InviteContactListAdapter.OnSelectContactListener() {
            @Override
            public void onSelectContact(GUser contactListItem) {
                ((InviteContactToGroupChatActivity) getActivity()).addContact(contactListItem);
            }

            @Override
            public void onRemoveContact(GUser contactListItem) {
                ((InviteContactToGroupChatActivity) getActivity()).removeContact(contactListItem);
            }
        });
    }

    /**
     * Sets each user's sort letter from the first pinyin character of the display name, then sorts
     * the list in place. For example, pinyin starting with z gives "Z", a name whose first
     * character is a digit gives "#", and an empty pinyin also gives "#".
     */
    private List<GUser> filledData(List<GUser> list) {
        for (GUser model : list) {
            String pinyin = characterParser.getSelling(model.getDiaplayName());
            if (pinyin.length() > 0) {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    model.setSortLetters(sortString.toUpperCase());
                } else {
                    model.setSortLetters("#");
                }
            } else {
                model.setSortLetters("#");
            }
        }
        Collections.sort(list, pinyinComparator);
        return list;
    }

    @Override
    public void onCharChange(String letter) {
        if (!tv_char.isShown()) {
            tv_char.setVisibility(View.VISIBLE);
        }
        tv_char.setText(letter);
        // Only the first character of letter is used. A result of -1 means no row has that letter,
        // so the list stays where it is.
        int position = inviteContactListAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            lv_contact_list.setSelection(position);
        }
    }

    @Override
    public void onCancel() {
        // Hides the large letter overlay when the finger leaves the bar.
        tv_char.setVisibility(View.GONE);
    }

    private void getContactList() {
        // Each contact is copied into a new GUser, so the sort letters that filledData sets later
        // touch only the copies, not the objects returned from the database.
        userDBHelper = new UserDBHelper(getActivity());
        List<GUser> contacts = userDBHelper.getUserListByRole(role);
        for (GUser contact : contacts) {
            GUser contactListItem = new GUser();
            contactListItem.setUserId(contact.getUserId());
            contactListItem.setHeadPhoto(contact.getHeadPhoto());
            contactListItem.setNickName(contact.getNickName());
            contactListItem.setRemarkName(contact.getRemarkName());
            contactListItem.setRole(contact.getRole());
            boolean isExist = false;
            // A linear scan for each contact, so n contacts and m member ids cost up to n×m string
            // comparisons.
            for (int i = 0; i < groupMemberIds.length; i++) {
                if (contactListItem.getUserId().equals(groupMemberIds[i])) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                contactListItemList.add(contactListItem);
            }
        }
        contactListItemList = filledData(contactListItemList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes contactListItemList directly, which is the same sorted list the
        // adapter displays, so row and contact stay in step.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SINGLE_ENTER_MODE", 2);
        bundle.putString("KEY_ID", contactListItemList.get(position).getUserId());
        bundle.putString("KEY_NAME", contactListItemList.get(position).getDiaplayName());
        bundle.putString("KEY_HEAD_PHOTO", contactListItemList.get(position).getHeadPhoto());
        bundle.putString("KEY_ROLE", contactListItemList.get(position).getRole());
        gotoActivity(SingleChatActivity.class, bundle);
    }
}
