/*
 * Builds a notification center screen with one swipeable page per user role, each page a
 * PrivateLifeWeMediaFragment for that role. onCreate reads the logged-in user's roles, closes the
 * screen if there are none, sorts them by module number and builds a tab view and a fragment for
 * each role kept. In the simple version only module "01" is kept. The tab and fragment lists grow
 * together and the pager adapter reads both by position, and setTab then styles the tab strip
 * bound to the pager.
 */
package com.zennorix.ui.nexus.notifycenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.zennorix.ui.nexus.notifycenter.fragment.PrivateLifeWeMediaFragment;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotifyCenterActivity extends GBaseActivity implements View.OnClickListener{
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    private PagerSlidingTabStrip indicator;
    private List<View> tabs = new ArrayList<>();
    private DisplayMetrics dm;
    private ArrayList<Fragment> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_center);
        // Roles come from the cached login info; a null or empty list ends the activity before any
        // view is wired.
        roles = GCache.getUserLoginInfo().getRoles();
        if(roles == null || roles.isEmpty()){
            finish();
            return;
        }
        // Module numbers are compared as strings, so order is lexicographic: "01", "02", "10" sort
        // in that order, but "9" would sort after "10".
        Collections.sort(roles, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });
        mList = new ArrayList<>();
        for(int i = 0; i < roles.size(); i++){
            Role role = roles.get(i);
            // In the simple version every role except module "01" is skipped, so the pager may end
            // up with one page or none.
            if(GCache.isSimpleVersion() && !"01".equals(role.getModuleNumber())){
                continue;
            }
            // 设置标题栏
            // 第一步：设置tab列表，子条目为通道名称
            View tab = LayoutInflater.from(this).inflate(R.layout.layout_tab_item, null);
            // The icon view is hidden so each tab shows only the module name.
            tab.findViewById(R.id.sdv).setVisibility(View.GONE);
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            tv.setText(role.getModuleName());
            tabs.add(tab);

            PrivateLifeWeMediaFragment fragment = new PrivateLifeWeMediaFragment(role);
            // Fragment and tab are added in the same pass, keeping mList and tabs the same length
            // and index-aligned for the adapter.
            mList.add(fragment);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive instead of recreating it on swipe.
        mViewPager.setOffscreenPageLimit(1);
        dm = getResources().getDisplayMetrics();
        adapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        // The adapter is already set on the pager here, since the strip reads tabs through the
        // pager's adapter as an IconTabProvider.
        indicator.setViewPager(mViewPager);
        setTab(indicator, dm);
    }


    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {
        indicator.setShouldExpand(true);
        indicator.setDividerColor(Color.TRANSPARENT);//设置分隔线颜色
        // applyDimension turns dp and sp into pixels for this display and the int cast truncates;
        // at density 3.0 the 2 dp indicator becomes 6 px, while the 0 dp underline stays 0.
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));//底线高度
        indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        indicator.setIndicatorleftrightpadsize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, dm));
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, dm));

//         设置indicator线的颜色
        indicator.setIndicatorColor(getResources().getColor(R.color.black_40));

        // In the simple version the indicator line is transparent; otherwise it is black_40, the
        // same as the selected text color.
        indicator.setIndicatorColor(getResources().getColor(GCache.isSimpleVersion() ? R.color.transparent : R.color.black_40));

//         设置正常状态的字体颜色
        indicator.setTextColorResource(R.color.gray_bg);
//         设置选中状态的字体颜色
        indicator.setSelectedTextColor(getResources().getColor(R.color.black_40));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Serves fragments from mList and tab views from tabs at the same position; IconTabProvider
     * lets the strip show these custom tab views instead of plain titles.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider{

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabs; it equals mList's size because both lists are filled
            // in the same loop.
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


        @Override
        public View getTabView(int position) {
            return tabs.get(position);
        }
    }

    /**
     * Set in onCreate from the login cache and sorted in place there.
     */
    private List<Role> roles;
}
