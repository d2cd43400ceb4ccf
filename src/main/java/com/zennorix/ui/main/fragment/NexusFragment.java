/*
 * Builds a two-column home screen: roles on the left, and on the right one child fragment per
 * chat-owning entry inside R.id.fl_role_content. onCreateView fills mRoles from the login cache
 * plus the fixed entries. It then drops child fragments left over from an earlier view and selects
 * the first entry. mChatFragments mirrors the chat fragments added so far. selectRole hides them
 * all and shows, or creates once, the one tagged with the entry's module number, so each list is
 * kept between switches. The host calls updateRoleListHeadPhoto and updateNewFriendNoReadCount to
 * refresh the view.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.main.adapter.NexusRoleAdapter;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.group.fragment.GroupsChatFragment;
import com.zennorix.ui.nexus.group.fragment.RecentGroupChatFragment;
import com.zennorix.ui.nexus.recentcontactlist.fragment.RecentContactListFragment;
import com.zennorix.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页角色列表
 * The left column lists the user's roles followed by the fixed entries 999 (群聊), 998 (好友圈),
 * 997, 996 and 995. A role or 999 shows its recent chats on the right; the other fixed entries
 * are handed to the RoleClickListener together with the tapped avatar.
 */
public class NexusFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View contentView;
    private ListView lv_role;
    private TextView tv_new_friend_count;
    private NexusRoleAdapter mRoleAdapter;
    /**
     * Row order matches the adapter's order, so a list position indexes straight into this list.
     */
    private List<Role> mRoles = new ArrayList<>();
    /**
     * Every chat fragment added to the child manager, each tagged with its module number; an open
     * group folder page also carries tag 999.
     */
    private List<Fragment> mChatFragments = new ArrayList<>();
    /**
     * Set only through getInstance; a fragment built any other way has none, and taps on non-chat
     * entries are then ignored.
     */
    private RoleClickListener mRoleClickListener;

    public static NexusFragment getInstance(RoleClickListener roleClickListener) {
        NexusFragment fragment = new NexusFragment();
        fragment.mRoleClickListener = roleClickListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_nexus, container, false);
        lv_role = (ListView) contentView.findViewById(R.id.lv_role);
        tv_new_friend_count = (TextView) contentView.findViewById(R.id.tv_new_friend_count);
        contentView.findViewById(R.id.tv_new_friend).setOnClickListener(this);

        // Cleared first because onCreateView runs again whenever the view is rebuilt; without this
        // the fixed entries would be appended a second time.
        mRoles.clear();
        mRoles.addAll(GCache.getUserLoginInfo().getRoles());
        mRoles.add(Role.getInstant("群聊", "999"));
        mRoles.add(Role.getInstant("好友圈", "998"));
        mRoles.add(Role.getInstant("兴趣", "997"));
        mRoles.add(Role.getInstant("购物", "996"));
        mRoles.add(Role.getInstant("助手", "995"));
        mRoleAdapter = new NexusRoleAdapter(getActivity());
        mRoleAdapter.setData(mRoles);
        lv_role.setAdapter(mRoleAdapter);
        lv_role.setOnItemClickListener(this);

        // Old child fragments may still sit in the child manager while mChatFragments is empty.
        // They are removed before selectRole adds fresh ones, otherwise old and new lists would
        // stack in the container.
        FragmentTransaction stale = getChildFragmentManager().beginTransaction();
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                if (child != null) {
                    stale.remove(child);
                }
            }
        }
        stale.commitAllowingStateLoss();
        mChatFragments.clear();
        // Position 0 is the first login role, or 群聊 when the user has no roles.
        selectRole(0);
        updateNewFriendNoReadCount();
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a tap on 群聊 (999) or on a login role switches the right column; a tap on 998
        // passes the row's sdv_header view and "998" to the listener.
        String roleType = mRoles.get(position).getModuleNumber();
        if (isChatRole(roleType)) {
            selectRole(position);
        } else if (mRoleClickListener != null) {
            mRoleClickListener.onClick(view.findViewById(R.id.sdv_header), roleType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_friend:
                startActivity(new Intent(getActivity(), ContactListActivity.class));
                break;
        }
    }

    /**
     * Roles and the group chat entry own a recent-chat list; the other fixed entries do not.
     */
    private boolean isChatRole(String roleType) {
        // Example: "999" gives true, "998" and "995" give false, and any module number not
        // starting with 99 gives true.
        return "999".equals(roleType) || !roleType.startsWith("99");
    }

    /**
     * Marks the role selected and shows its recent-chat list, creating that list the first time.
     */
    private void selectRole(int position) {
        // Out-of-range positions are ignored, which matters when the list has no rows.
        if (position < 0 || position >= mRoles.size()) {
            return;
        }
        mRoleAdapter.selectRoleTab(position);
        String roleType = mRoles.get(position).getModuleNumber();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment target = null;
        // All known fragments are hidden in one transaction, so only the target is visible
        // afterwards. When a folder page is open, it and the list both carry tag 999. The loop
        // keeps the later match, the folder page, so returning to 群聊 shows the open folder.
        for (Fragment fragment : mChatFragments) {
            transaction.hide(fragment);
            if (roleType.equals(fragment.getTag())) {
                target = fragment;
            }
        }
        if (target == null) {
            // Created only the first time an entry is chosen; after that the tag lookup above
            // finds it.
            target = "999".equals(roleType) ? groupChatList() : new RecentContactListFragment(roleType);
            mChatFragments.add(target);
            transaction.add(R.id.fl_role_content, target, roleType);
        }
        transaction.show(target);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The group chat entry's list: a tap on a folder row (群组) shows that folder's page in its place, as the entry's
     * last fragment under tag 999, until the page's back shows the list again.
     */
    private Fragment groupChatList() {
        final RecentGroupChatFragment list = new RecentGroupChatFragment();
        list.setOnGroupsItemClickListener(new RecentGroupChatFragment.OnGroupsItemClickListener() {
            @Override
            public void onItemClick(GroupsInfo groupsInfo) {
                final GroupsChatFragment folder = GroupsChatFragment.getInstance(groupsInfo);
                folder.setOnGroupsBackListener(new GroupsChatFragment.OnGroupsBackListener() {
                    @Override
                    public void onBack() {
                        // Dropped from mChatFragments first, so the next selectRole for 999
                        // matches the list again instead of a removed page.
                        mChatFragments.remove(folder);
                        getChildFragmentManager().beginTransaction().remove(folder).show(list)
                                .commitAllowingStateLoss();
                    }
                });
                mChatFragments.add(folder);
                // The folder page goes into the same container over the hidden list, so the right
                // column shows only one of them.
                getChildFragmentManager().beginTransaction().hide(list).add(R.id.fl_role_content, folder, "999")
                        .commitAllowingStateLoss();
            }
        });
        return list;
    }

    /**
     * Redraws the role avatars from the cached roles, whose head photos are changed in place.
     */
    public void updateRoleListHeadPhoto() {
        if (mRoleAdapter != null) {
            mRoleAdapter.notifyDataSetChanged();
        }
    }

    public void updateNewFriendNoReadCount() {
        // Null until onCreateView has run, so a call from the host before then does nothing.
        if (tv_new_friend_count == null) {
            return;
        }
        int messageCount = NexusCache.getInstance().getNexusNotifyCount();
        tv_new_friend_count.setText(StrUtil.friendlyCount(messageCount));
        // The badge is hidden at zero and shown for any other count.
        tv_new_friend_count.setVisibility(messageCount == 0 ? View.GONE : View.VISIBLE);
    }

    public interface RoleClickListener {
        void onClick(View view, String roleType);
    }
}
