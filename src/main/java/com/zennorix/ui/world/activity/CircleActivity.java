/*
 * Shows one pager tab per role of the logged-in user, each page a CircleFragment built from its
 * role. The roles are sorted by module number, role "01" is skipped, and in the same loop each
 * remaining role adds one tab view to tabs and one fragment to mList. Because of that, index i in
 * both lists refers to the same role, and the adapter serves pages from mList and tab views from
 * tabs. When there are no roles the activity finishes before any views are wired, and setTab only
 * styles the tab strip.
 */
package com.zennorix.ui.world.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.Role;
import com.zennorix.ui.world.fragment.CircleFragment;
import com.zennorix.widget.CustomViewPager;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CircleActivity extends GBaseActivity implements View.OnClickListener {
    private ArrayList<Fragment> mList;
    private PagerSlidingTabStrip indicator;
    private CustomViewPager mViewPager;
    private DisplayMetrics dm;
    private FragmentPagerAdapter adapter;
    private List<Role> roles;
    /**
     * This list runs parallel to mList and always has the same length.
     */
    private List<View> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        roles = GCache.getUserLoginInfo().getRoles();
        // With null or empty roles the activity finishes and the rest of onCreate is skipped.
        if (roles == null || roles.size() == 0) {
            finish();
            return;
        }
        Collections.sort(roles, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                // Module numbers compare as strings, e.g. "02" sorts before "10".
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);

        mList = new ArrayList<>();

        for (int i = 0; i < roles.size(); i++) {
            Role role = roles.get(i);
            // Module "01" gets no tab, e.g. roles 01, 02 and 03 give two tabs, for 02 and 03.
            if ("01".equals(role.getModuleNumber())) {
                continue;
            }
            View tab = LayoutInflater.from(this).inflate(R.layout.layout_tab_item, null);
            // The icon view is hidden, so each tab shows only the module name.
            tab.findViewById(R.id.sdv).setVisibility(View.GONE);
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            tv.setText(role.getModuleName());
            tabs.add(tab);
            CircleFragment fragment = new CircleFragment(role);
            mList.add(fragment);
        }

        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        // One page on each side of the current page is kept alive.
        mViewPager.setOffscreenPageLimit(1);
        dm = getResources().getDisplayMetrics();
        adapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        setTab(indicator, dm);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {

        indicator.setShouldExpand(true);
        indicator.setDividerColor(Color.TRANSPARENT);
        // The underline is 0 dp and the indicator is 2 dp, converted to pixels by density, e.g. 4
        // px at density 2.
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        indicator.setTextColorResource(R.color.gray_bg);//设置未选中文本的颜色
        // 16 sp is converted to pixels with the display's scaled density.
        indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        indicator.setIndicatorleftrightpadsize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        indicator.setIndicatorColor(getResources().getColor(R.color.black_40));//下标的颜色
        indicator.setSelectedTextColor(getResources().getColor(R.color.black_40));//选中后字体的颜色
    }

    class MyFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {


        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            return mList.get(position);

        }

        @Override
        public int getCount() {

            // The count comes from tabs, which matches mList because both grow in the same loop.
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public View getTabView(int position) {
            // The strip uses these inflated views as tab labels in place of page titles.
            return tabs.get(position);
        }
    }
}
