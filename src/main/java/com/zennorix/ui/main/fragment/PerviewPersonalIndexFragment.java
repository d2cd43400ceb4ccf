/*
 * Builds a paged profile screen from the logged-in user's roles. The constructor reads the user
 * info and roles from GCache and sorts the roles by module number, so each tab index maps to a
 * fixed role. setData then inflates one tab view per role and creates a child page for positions 0
 * to 3 (private life, we-media, brand and FTA). initView wires the pager, tab strip, header
 * buttons and top-bar animations to those lists. The host forwards avatar and nickname changes,
 * refreshes, article deletion and camera results through public methods, which pass them to
 * whichever child fragments exist.
 */
package com.zennorix.ui.main.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.Role;
import com.zennorix.bean.UserInfoData;
import com.zennorix.interfaces.IFragmentListener;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.CustomViewPager;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class PerviewPersonalIndexFragment extends GBaseFragment implements IFragmentListener,
        View.OnClickListener {

    /**
     * Child page references are kept so that the host's calls can be forwarded; each one stays
     * null when there are too few roles to create it.
     */
    private PrivateLifeFragment2 privateLifeFragment;
    private ArrayList<Fragment> mList;
    private CustomViewPager mViewPager;
    private List<View> tabs = new ArrayList<>();
    private PagerSlidingTabStrip indicator;
    private DisplayMetrics dm;
    private FragmentPagerAdapter adapter;
    private View ll_menu;
    private RelativeLayout rlTop;
    private Animation topTabEnter;
    private Animation topTabOut;
    private FragmentActivity mActivity;
    private PrivateBrandFragment privateBrandFragment;
    private PrivateFTAFragment privateFTAFragment;
    private WeMediaFragment weMediaFragment;
    private UserInfoData mUserInfo;
    private List<Role> mRoles;
    public static final int REQUEST_CODE_WEMEDIA = 1;
    public static final int REQUEST_CODE_WEMEDIA_SFZ = 2;

    /**
     * Filled with the top bar's layout height by switchMineMenuOn.
     */
    int rlTopHeight = 0;

    /**
     * Reads the login data at construction time, so GCache must already hold a login. Sorting uses
     * the natural order of getModuleNumber, which fixes which role becomes tab 0, 1, 2 and 3.
     */
    public PerviewPersonalIndexFragment() {
        mUserInfo = GCache.getUserLoginInfo().getUserInfo();
        mRoles = GCache.getUserLoginInfo().getRoles();
        Collections.sort(mRoles, new Comparator<Role>() {
            @Override
            public int compare(Role lhs, Role rhs) {
                return lhs.getModuleNumber().compareTo(rhs.getModuleNumber());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // mList is created here because setData, called from onCreateView, clears and refills it.
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_personal_index2, container, false);
        // setData must run before initView, because the adapter built there reads tabs and mList
        // for its count, pages and tab views.
        setData();
        initView();
        return contentView;
    }

    private void setData() {
        // Both lists are cleared so that recreating the view does not add duplicate tabs or pages.
        tabs.clear();
        mList.clear();
        for (int i = 0; i < mRoles.size(); i++) {
            Role role = mRoles.get(i);
            View tab = LayoutInflater.from(mActivity).inflate(R.layout.layout_tab_item, null);
            SimpleDraweeView sdv = (SimpleDraweeView) tab.findViewById(R.id.sdv);
            sdv.setImageURI(FrescoUtil.uriHttpAvatarSmall(role.getHeadPhoto()));
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            tv.setText(role.getModuleName());
            tabs.add(tab);

            // Page creation depends only on the index. With five roles, the fifth still gets a tab
            // view but no fragment in mList.
            if (i == 0) {
                // The private-life page is built from the user's own profile fields and
                // UserInfoUtil's private-life photo, not from the role.
                privateLifeFragment = PrivateLifeFragment2.getInstance(
                        mUserInfo.getUserId(),
                        mUserInfo.getDiaplayName(),
                        mUserInfo.getSexString(),
                        UserInfoUtil.getPrivateLifeHeadPhoto(),
                        mUserInfo.getCity(),
                        mUserInfo.getProfile());
                mList.add(privateLifeFragment);
            }
            if (i == 1) {
                weMediaFragment = new WeMediaFragment(role, mUserInfo);
                mList.add(weMediaFragment);
            }
            if (i == 2) {
                privateBrandFragment = new PrivateBrandFragment(role, mUserInfo);
                mList.add(privateBrandFragment);
            }
            if (i == 3) {
                privateFTAFragment = new PrivateFTAFragment(role, mUserInfo);
                mList.add(privateFTAFragment);
            }


        }
    }

    private void initView() {
        UserInfoData mUser = GCache.getUserLoginInfo().getUserInfo();
        // mUserInfo was captured in the constructor. If the current login user differs, the
        // message button is hidden and a back button that finishes the activity is shown.
        if (!mUserInfo.getUserId().equals(mUser.getUserId())) {
            contentView.findViewById(R.id.iv_msg).setVisibility(View.GONE);
            contentView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        }
        contentView.findViewById(R.id.iv_msg).setOnClickListener(this);
        ll_menu = contentView.findViewById(R.id.ll_header);
        mViewPager = (CustomViewPager) contentView.findViewById(R.id.pager);
        // A limit of 4 keeps every one of the up to four pages alive, so the stored child fragment
        // references keep their views.
        mViewPager.setOffscreenPageLimit(4);

        dm = getResources().getDisplayMetrics();
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyFragmentAdapter(getChildFragmentManager());

        mViewPager.setAdapter(adapter);

        indicator = (PagerSlidingTabStrip) contentView.findViewById(R.id.indicator);
        // The strip is attached after setAdapter so it can read the tab views from the adapter,
        // which implements IconTabProvider.
        indicator.setViewPager(mViewPager);

        setTab(indicator, dm);
        topTabEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_enter);
        topTabOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_out);
        rlTop = (RelativeLayout) contentView.findViewById(R.id.rl_top);
    }

    /**
     * Converts the dp and sp sizes to pixels with the display metrics. For example, a 2 dp
     * indicator at a density of 3 becomes 6 px, and the 0 dp underline hides the underline.
     */
    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {
        indicator.setShouldExpand(false);
        indicator.setDividerColor(Color.TRANSPARENT);
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));// 底线高度
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));// 游标高度
        indicator.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, dm));// 字号
        indicator.setIndicatorleftrightpadsize((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        indicator.setIndicatorColor(mActivity.getResources().getColor(R.color.black_40));// 下标游标颜色（获得焦点）
        indicator.setSelectedTextColor(mActivity.getResources().getColor(
                R.color.black_40));// 字体颜色（获得焦点）
        indicator.setTextColorResource(R.color.gray_bg);// 字体颜色（正常）
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 5, dm));
        indicator.setTabPaddingTopBottom((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 3, dm));
    }

    @Override
    public void onClick(View v) {
        // iv_back only has this listener when the viewed user differs from the login user, so the
        // back case is reached only then.
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.iv_msg:
                gotoActivity(NotifyCenterActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * rlTop and both animations are set in initView, so these methods require the view to exist.
     */
    public void enterTopTab() {
        rlTop.startAnimation(topTabEnter);
    }

    public void exitTopTab() {
        rlTop.startAnimation(topTabOut);
    }

    public void refreshPrivateLife(ArticleDetailData.ExtJson extJson) {
        if (privateLifeFragment != null) {
            privateLifeFragment.updateRedEnvelope(extJson);
        }
    }

    /**
     * 更新私生活刷新状态
     */
    public void onRefreshPrivateLife() {
        if (privateLifeFragment != null) {
            privateLifeFragment.onRefresh();
        }
    }

    /**
     * 更新个人头像
     */
    public void updateHeadPhoto() {
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                ((SimpleDraweeView) tabs.get(i).findViewById(R.id.sdv)).setImageURI(FrescoUtil.uriHttpAvatarSmall(
                        UserInfoUtil.getRoleHeadPhoto(mRoles.get(i).getModuleNumber())));
            }
            if (privateLifeFragment != null) {
                privateLifeFragment.refreshAvatar();
            }
            if (weMediaFragment != null) {
                weMediaFragment.refreshAvatar();
            }
        }
    }

    /**
     * 刷新昵称
     */
    public void onRefreshNickName() {
        if (privateLifeFragment != null) {
            privateLifeFragment.refreshNickName();
        }
        if (weMediaFragment != null) {
            weMediaFragment.refreshNickName();
        }
    }

    @Override
    public void onCameraCallBack(int requestCode, Intent data) {
        if (weMediaFragment != null) {
            weMediaFragment.onCameraCallBack(requestCode, data);
        }
    }

    /**
     * 上移顶部栏并复位页面
     */
    public void switchMineMenuOn() {
        rlTopHeight = rlTop.getLayoutParams().height;
        // Slides the top bar up by 500 px over 500 ms. At the same time the pager is animated from
        // its current offset back to 0.
        ObjectAnimator.ofFloat(rlTop, "translationY", 0, -500).setDuration(500).start();
        ObjectAnimator.ofFloat(mViewPager, "translationY",
                mViewPager.getTranslationY(), 0).setDuration(500).start();
    }

    public void switchMineMenuOff() {
        // Reverses the top-bar slide from -500 px to 0. It does not touch the pager.
        ObjectAnimator.ofFloat(rlTop, "translationY", -500, 0).setDuration(500).start();
    }

    /**
     * 删除私生活中对应的文章
     */
    public void articleDelete(String articleId) {
        if (privateLifeFragment != null) {
            privateLifeFragment.articleDelete(articleId);
        }
    }

    public void onRefresh() {
        if (privateLifeFragment != null) {
            privateLifeFragment.scrollToTop();
        }

    }

    /**
     * Positions in both lists line up with the sorted role order. getItem reads mList, while
     * getCount and getTabView read tabs.
     */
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
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter detaches rather than removes the page, so the child fragment
            // instance is kept for reuse.
            super.destroyItem(container, position, object);
        }

        @Override
        public View getTabView(int position) {
            return tabs.get(position);
        }

    }

    /**
     * 返回私生活数据集
     */
    public List<ArticleDetailData> getPrivateLifeArticleList() {
        // Returns null when no private-life page exists, for example when there are no roles.
        return privateLifeFragment == null ? null : privateLifeFragment.getArticleList();
    }
}
