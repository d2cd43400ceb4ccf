/*
 * Builds the pages and tab views of a user's cover pager, one per Role. setPersonData must run
 * first: it takes the role list and user data, sorts the roles by module number and inflates a tab
 * per role. Tab index and page index therefore refer to the same sorted role. getItem creates each
 * page lazily by module number and caches it in fragmentList, and updateRemarkName forwards a
 * remark name to cached PrivateLifeCoverFragment2 pages.
 */
package com.zennorix.ui.nexus.nexusexpand.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.Role;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.main.fragment.PrivateBrandFragment;
import com.zennorix.ui.main.fragment.PrivateFTAFragment;
import com.zennorix.ui.nexus.nexusexpand.fragment.PrivateLifeCoverFragment;
import com.zennorix.ui.nexus.nexusexpand.fragment.PrivateLifeCoverFragment2;
import com.zennorix.ui.nexus.nexusexpand.fragment.WeMediaCoverFragment;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 个人封面的viewpager适配
 */
public class UserCoverFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    /**
     * Replaced by the caller's list in setPersonData and sorted in place, so the caller's list
     * takes the new order too.
     */
    private List<Role> roleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab views in sorted roleList order, appended by initRoleTabUI; getTabView indexes into it by
     * page position.
     */
    private List<View> roleTabs = new ArrayList<>();
    private Context mContext;
    private UserInfoData userInfoData;

    public UserCoverFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    private void initRoleTabUI() {
        // Module numbers are compared as strings, so "01" sorts before "02" and pages appear in
        // that order.
        Collections.sort(roleList, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });

        for (int i = 0; i < roleList.size(); i++) {
            Role role = roleList.get(i);
            View tab = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_item, null);
            SimpleDraweeView sdv = (SimpleDraweeView) tab.findViewById(R.id.sdv);
            // The tab image comes from the role's head photo through FrescoUtil's small-avatar
            // URI.
            sdv.setImageURI(FrescoUtil.uriHttpAvatarSmall(role.getHeadPhoto()));

            TextView tv = (TextView) tab.findViewById(R.id.tv);
            tv.setText(role.getModuleName());

            roleTabs.add(tab);
        }
    }

    /**
     * Must be called before the pager asks for pages or tabs, since getItem reads userInfoData and
     * getCount stays 0 while roleList is the initial empty list.
     */
    public void setPersonData(List<Role> roleList, UserInfoData userinfoData) {
        this.roleList = roleList;
        this.userInfoData = userinfoData;
        initRoleTabUI();
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the sorted roleList, matching the tab at the same index.
        Role role = roleList.get(position);
        while (fragmentList.size() <= position) fragmentList.add(null);
        if (role.getModuleNumber().equals("01")) {//私域生活
            // fragmentList is padded with nulls, so each fragment is stored at index position
            // whatever order pages are requested in.
            if (fragmentList.get(position) == null) {
                Fragment fragment;
                // Relation 0 or 8 chooses PrivateLifeCoverFragment2, built from individual user
                // fields, with its last flag true only for 8; other relations get
                // PrivateLifeCoverFragment, built from the whole role and user.
                if (role.getRelation() == 0 || role.getRelation() == 8) {
                    fragment = PrivateLifeCoverFragment2.getInstance(userInfoData.getUserId(), userInfoData.getDiaplayName(), userInfoData.getSex(), userInfoData.getHeadPhoto(), userInfoData.getCity(), userInfoData.getProfile(), role.getRelation() == 8 ? true : false);
                } else {
                    fragment = new PrivateLifeCoverFragment(role, userInfoData);
                }
                fragmentList.set(position, fragment);
            }
        } else if (role.getModuleNumber().equals("02")) {//微媒体
            if (fragmentList.get(position) == null) {
                WeMediaCoverFragment fragment = new WeMediaCoverFragment(role, userInfoData);
                fragmentList.set(position, fragment);
            }
        } else if (role.getModuleNumber().equals("03")) {//私域品牌
            if (fragmentList.get(position) == null) {
                PrivateBrandFragment fragment = new PrivateBrandFragment(role, userInfoData);
                fragmentList.set(position, fragment);
            }
        } else if (role.getModuleNumber().equals("04")) {//私域流量团
            if (fragmentList.get(position) == null) {
                PrivateFTAFragment fragment = new PrivateFTAFragment(role, userInfoData);
                fragmentList.set(position, fragment);
            }
        }
        // Module numbers other than "01" to "04" create nothing, so the slot stays null and null
        // is returned.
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

    public void updateRemarkName(String remarkName) {
        // Only pages already created receive the name; a PrivateLifeCoverFragment2 made later is
        // built from userInfoData alone.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof PrivateLifeCoverFragment2) {
                ((PrivateLifeCoverFragment2) fragment).updateRemarkName(remarkName);
            }
        }
    }
}
