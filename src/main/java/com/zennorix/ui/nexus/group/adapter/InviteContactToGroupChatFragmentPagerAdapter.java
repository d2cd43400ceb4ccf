package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.Role;
import com.zennorix.ui.nexus.group.fragment.InviteContactListFragment;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One page per role. Page i and tab i refer to the same role because both read the sorted roleList
 * by index.
 */
public class InviteContactToGroupChatFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private List<Role> roleList = new ArrayList<>();
    private Context mContext;
    private List<InviteContactListFragment> fragmentList = new ArrayList<>();
    private List<View> roleTabs = new ArrayList<>();
    private String[] groupMemberIds;

    public InviteContactToGroupChatFragmentPagerAdapter(FragmentManager fm, Context context,String[] groupMemberIds) {
        super(fm);
        mContext = context;
        this.groupMemberIds=groupMemberIds;
    }

    /**
     * Every page whose role equals the given role is updated, not just the first.
     */
    public void updateTargetRoleFragmentSelectStatus(String role, String selectedUserId, boolean isSelected) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (role.equals(fragmentList.get(i).getRole())) {
                fragmentList.get(i).updateSelectedUserStatus(selectedUserId, isSelected);
            }
        }
    }

    private void initRoleTabUI() {
        // Sorting by module number before the tabs are built keeps tab order and page order the
        // same.
        Collections.sort(roleList, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });
        for (int i = 0; i < roleList.size(); i++) {
            Role role = roleList.get(i);
            View tab = LayoutInflater.from(mContext).inflate(R.layout.template_contact_list_tab_item, null);
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            tv.setText(role.getModuleName());
            roleTabs.add(tab);
        }
    }

    public void setPersonData(List<Role> roleList) {
        // The caller's list is kept by reference and sorted in place.
        this.roleList = roleList;
        initRoleTabUI();
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created lazily and appended in order, including any earlier pages not yet
        // created, so fragmentList index always matches position.
        while (fragmentList.size() <= position) {
            InviteContactListFragment contactListFragment = new InviteContactListFragment(roleList.get(fragmentList.size()).getModuleNumber(),groupMemberIds);
            fragmentList.add(contactListFragment);
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return roleList.size();
    }

    @Override
    public View getTabView(int position) {
        return roleTabs.get(position);
    }
}
