/*
 * Supplies one NexusAssistantFateFragment per LuckInfo to a ViewPager and caches created fragments
 * by page index. setData swaps the list and empties the cache. notifyDataSetChanged records the
 * page count so the following getItemPosition calls report pages as removed.
 */
package com.zennorix.ui.nexus.nexusAssistant.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.nexus.nexusAssistant.fragment.NexusAssistantFateFragment;

import java.util.ArrayList;
import java.util.List;

public class NexusAssistantFateFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<NexusAssistantFateFragment> fragmentList = new ArrayList<>();
    private List<LuckInfo> membersBeanList;
    private Context mContext;

    private int mChildCount = 0;

    public NexusAssistantFateFragmentPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        mContext=context;
    }

    public void setData(List<LuckInfo> membersBeanList) {
        this.membersBeanList = membersBeanList;
        fragmentList.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // 获取缓存
        if (fragmentList.size() > position) {
            NexusAssistantFateFragment fragment = fragmentList.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        // Pads the cache with nulls so set can store at position. For example, with two cached
        // entries and position 4, nulls fill indexes 2 to 4, and index 4 then receives the new
        // fragment.
        while (position >= fragmentList.size()) {
            fragmentList.add(null);
        }
        NexusAssistantFateFragment fragment = new NexusAssistantFateFragment(mContext,membersBeanList.get(position));
        fragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // setData must run before the pager asks for a count, since the list is null until then.
        return membersBeanList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call after notifyDataSetChanged uses up one recorded page and returns
        // POSITION_NONE. At zero, the base-class answer applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
