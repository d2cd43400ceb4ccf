/*
 * Shows a seven-page onboarding ViewPager with a RadioGroup as the page indicator. Each page
 * change checks the radio button at the same index, and the skip handler simply finishes the
 * activity. The inner adapter builds a fresh fragment for each position; pages 0 to 5 get text
 * lines, an icon and a flag through arguments, while page 6 uses a separate fragment class with no
 * arguments.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * 启动页面引导
 */
public class StartGuideActivity extends GBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * These indicators are looked up but never used directly; onPageSelected finds them through
     * rg_layout.getChildAt(position).
     */
    RadioGroup rg_layout;
    RadioButton rb_1;
    RadioButton rb_2;
    RadioButton rb_3;
    RadioButton rb_4;
    RadioButton rb_5;
    RadioButton rb_6;
    RadioButton rb_7;

    ViewPager vp_guide;
    TextView tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_guide_layout);

        initView();
    }

    private void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        tv_skip = (TextView) findViewById(R.id.tv_skip);

        rg_layout = (RadioGroup) findViewById(R.id.rg_layout);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);
        rb_6 = (RadioButton) findViewById(R.id.rb_6);
        rb_7 = (RadioButton) findViewById(R.id.rb_7);

        VpGuideAdapter adapter = new VpGuideAdapter(getSupportFragmentManager());
        vp_guide.setAdapter(adapter);
        // The activity is its own listener, and only onPageSelected acts; the other two callbacks
        // are empty.
        vp_guide.setOnPageChangeListener(this);
    }

    /**
     * It only finishes this activity and starts no other screen.
     */
    public void skipToMainPage(View v) {
        finish();
    }
    // ===================================切换引导界面=====start=============================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The child at index position must be a RadioButton, so the group's child order has to follow
     * the page order; page 3, for example, checks the fourth child.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) rg_layout.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A FragmentStatePagerAdapter calls getItem when a page is needed, so each call builds a new
     * fragment. The arguments use the keys "text1", "text2", "text3", "iconRes" and "showRes".
     */
    public class VpGuideAdapter extends FragmentStatePagerAdapter {
        public VpGuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            // Pages 2, 3 and 4 pass an empty third line, and pages 0, 4 and 5 reuse the same icon.
            if (i == 0) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "社交不是对话");
                bundle.putString("text2", "而是定义我的角色");
                bundle.putString("text3", "以及我与世界的关系");
                bundle.putInt("iconRes", R.mipmap.concern_icon);
                bundle.putBoolean("showRes", true);
                fragment.setArguments(bundle);
            } else if (i == 1) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "聊天本身没有价值，");
                bundle.putString("text2", "只有关于价值的对话，");
                bundle.putString("text3", "才能创造价值。");
                bundle.putInt("iconRes", R.mipmap.chat_money_icon);
                bundle.putBoolean("showRes", true);
                fragment.setArguments(bundle);
            } else if (i == 2) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "在这里展示影响力，");
                bundle.putString("text2", "就能获得更强的影响力，");
                bundle.putString("text3", "");
                bundle.putInt("iconRes", R.mipmap.wifi_icon);
                bundle.putBoolean("showRes", true);
                fragment.setArguments(bundle);
            } else if (i == 3) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "成为你想成为的人，");
                bundle.putString("text2", "而不是别人期望的人。");
                bundle.putString("text3", "");
                bundle.putInt("iconRes", R.mipmap.person_phone_icon);
                bundle.putBoolean("showRes", true);
                fragment.setArguments(bundle);
            } else if (i == 4) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "你的世界已高度碎片化，");
                bundle.putString("text2", "需要在这里重新整合。");
                bundle.putString("text3", "");
                bundle.putInt("iconRes", R.mipmap.concern_icon);
                bundle.putBoolean("showRes", true);
                fragment.setArguments(bundle);
            } else if (i == 5) {
                fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text1", "我是谁？");
                bundle.putString("text2", "与世界有何关系？");
                bundle.putString("text3", "答案由你创造。");
                bundle.putInt("iconRes", R.mipmap.concern_icon);
                // Page 5 is the only GuideFragment page with showRes set to false.
                bundle.putBoolean("showRes", false);
                fragment.setArguments(bundle);
            } else if (i == 6) {
                // The final page uses GuideOtherFragment with no arguments; any other index
                // outside the branches gets a GuideFragment without arguments.
                fragment = new GuideOtherFragment();
            } else {
                fragment = new GuideFragment();
            }
            return fragment;
        }

        /**
         * The count of 7 matches the branches for indexes 0 to 6 and the seven indicator buttons
         * looked up in initView.
         */
        @Override
        public int getCount() {
            return 7;
        }
    }

    // ===================================切换引导界面=====end=============================
}
