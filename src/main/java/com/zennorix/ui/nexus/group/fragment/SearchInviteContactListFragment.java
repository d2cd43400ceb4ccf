/*
 * Searches local contacts by keyword in the display name, its pinyin initials or its full pinyin,
 * for the screen that invites contacts to a group chat. searchByKeyword loads users from
 * UserDBHelper into allGUserList once, on a background thread. It marks existing group members and
 * contacts already chosen as selected, then posts the matches to the UI thread to refill
 * searchResultList. Selection changes in the adapter are forwarded to the host, which must be an
 * InviteContactToGroupChatActivity because of the cast.
 */
package com.zennorix.ui.nexus.group.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GUser;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.ui.nexus.group.adapter.InviteContactListAdapter;
import com.zennorix.ui.nexus.group.adapter.SearchInviteContactListAdapter;
import com.zennorix.utils.pinyin.PinYin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchInviteContactListFragment extends GBaseFragment {
    private ListView lv_contact_list;
    private UserDBHelper userDBHelper;
    private SearchInviteContactListAdapter mAdapter;
    /**
     * Filled from the database on the first search and reused by later ones; guarded by its own
     * monitor.
     */
    private List<GUser> allGUserList = new ArrayList<>();
    /**
     * The same instance is handed to the adapter and is only changed on the UI thread.
     */
    private List<GUser> searchResultList = new ArrayList<>();
    private ProgressBar pb_loading;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_search_invite_contact,null);
        initView();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView() {
        pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        userDBHelper = new UserDBHelper(getActivity());
        lv_contact_list = (ListView) contentView.findViewById(R.id.lv_contact_list);
        mAdapter = new SearchInviteContactListAdapter(getActivity());
        mAdapter.setData(searchResultList);
        mAdapter.setOnSelectContactListener(new InviteContactListAdapter.OnSelectContactListener() {
            @Override
            public void onSelectContact(GUser contact) {
                ((InviteContactToGroupChatActivity)getActivity()).addContact(contact);
            }

            @Override
            public void onRemoveContact(GUser contact) {
                ((InviteContactToGroupChatActivity)getActivity()).removeContact(contact);
            }
        });
        lv_contact_list.setAdapter(mAdapter);
    }

    /**
     * A null or empty keyword does nothing and keeps the previous results. Both id arrays must be
     * non-null because their lengths are read.
     */
    public void searchByKeyword(final String keyword, final String[] groupMemberIds, final String[] selectContactIds){
        if(!TextUtils.isEmpty(keyword)){
            pb_loading.setVisibility(View.VISIBLE);
            lv_contact_list.setVisibility(View.GONE);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    final List<GUser> results = new ArrayList<>();
                    // Serializes overlapping searches, which share the list and change the same
                    // users' selection flags.
                    synchronized (allGUserList) {
                    if(allGUserList.size()==0){
                        allGUserList.addAll(userDBHelper.getUserList());
                    }
                    // the keyword is matched literally, not as a regular expression
                    Pattern mPattern = Pattern.compile(Pattern.quote(keyword));
                    for (int i = 0; i < allGUserList.size(); i++) {
                        Matcher matcher = mPattern.matcher(allGUserList.get(i).getDiaplayName());
                        // find() matches the keyword anywhere in the name, the initials or the
                        // full pinyin, so one hit in any of the three is enough.
                        Matcher matcher1 = mPattern.matcher(PinYin.getFirstChar(allGUserList.get(i).getDiaplayName()));
                        Matcher matcher2 = mPattern.matcher(PinYin.getPinYin(allGUserList.get(i).getDiaplayName()));
                        if (matcher.find() || matcher1.find() || matcher2.find()) {
                            // The same GUser objects are reused between searches, so the flag is
                            // cleared first and then set if the id appears in either array.
                            allGUserList.get(i).setIsSelected(false);
                            for (int j = 0; j < groupMemberIds.length; j++) {
                                if (allGUserList.get(i).getUserId().equals(groupMemberIds[j])) {
                                    allGUserList.get(i).setIsSelected(true);
                                }
                            }
                            for (int j = 0; j < selectContactIds.length; j++) {
                                if (allGUserList.get(i).getUserId().equals(selectContactIds[j])) {
                                    allGUserList.get(i).setIsSelected(true);
                                }
                            }
                            results.add(allGUserList.get(i));
                        }
                    }
                    }
                    // The fragment may be detached by the time the thread ends; the results are
                    // then dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb_loading.setVisibility(View.GONE);
                            lv_contact_list.setVisibility(View.VISIBLE);
                            // Clearing and refilling keeps the list instance the adapter already
                            // holds.
                            searchResultList.clear();
                            searchResultList.addAll(results);
                            mAdapter.setData(searchResultList);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in initView.
        userDBHelper.close();
    }


}
