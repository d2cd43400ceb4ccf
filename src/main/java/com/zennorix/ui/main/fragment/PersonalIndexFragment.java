/*
 * Hosts a personal home page with a four-tab top bar over a content area holding two child
 * fragments. onCreateView inflates the layout, looks up the tab views and wires them to onClick,
 * then adds the two children or reuses ones the child fragment manager already holds. A tab click
 * goes through changeTopTab, which restyles all four tabs and swaps the visible child; the first
 * two tabs each map to a child, while the last two only change styling. enterTopTab and exitTopTab
 * let a caller animate the top bar once the view exists.
 */
package com.zennorix.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseFragment;

/**
 * 个人首页
 */

public class PersonalIndexFragment extends GBaseFragment implements View.OnClickListener {
    private LinearLayout ll_top_tab;
    /**
     * Loaded once in initView from anim resources and replayed on ll_top_tab by enterTopTab and
     * exitTopTab.
     */
    private Animation topTabEnter, topTabOut;
    private LinearLayout ll_role1, ll_role2, ll_role3, ll_role4;
    private TextView tv_role1, tv_role2, tv_role3, tv_role4;
    private View v_role1, v_role2, v_role3, v_role4;
    private PrivateLifeFragment privateLifeFragment;
    private WeMediaFragment weMediaFragment;

    /**
     * Tab positions passed to changeTopTab, which also uses INDEX_ROLE1 and INDEX_ROLE2 as the
     * selected (0) and unselected (1) slots of the two color arrays below.
     */
    private static final int INDEX_ROLE1 = 0;
    private static final int INDEX_ROLE2 = 1;
    private static final int INDEX_ROLE3 = 2;
    private static final int INDEX_ROLE4 = 3;
    private static final String TAG_PRIVATE_LIFE = "privateLife";
    private static final String TAG_WE_MEDIA = "weMedia";
    /**
     * Slot 0 is the selected look and slot 1 the unselected one, for the tab text and for the bar
     * under each tab respectively.
     */
    private int[] roleTextColorState = {R.color.black, R.color.tv_right_gray};
    private int[] roleBottomViewBgState = {R.color.black, R.color.transparent};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the inherited contentView, which initView reads for every lookup, so inflation
        // must come first.
        contentView = inflater.inflate(R.layout.fragment_personal_index, container, false);// 加载布局文件
        initView();
        // Runs after initView; the child fragments are attached to fl_content inside contentView.
        initFragment();
        return contentView;
    }

    private void initView() {
        topTabEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_enter);
        topTabOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_out);
        ll_top_tab = (LinearLayout) contentView.findViewById(R.id.ll_top_tab);
        ll_role1 = (LinearLayout) contentView.findViewById(R.id.ll_role1);
        ll_role1.setOnClickListener(this);
        ll_role2 = (LinearLayout) contentView.findViewById(R.id.ll_role2);
        ll_role2.setOnClickListener(this);
        ll_role3 = (LinearLayout) contentView.findViewById(R.id.ll_role3);
        ll_role3.setOnClickListener(this);
        ll_role4 = (LinearLayout) contentView.findViewById(R.id.ll_role4);
        ll_role4.setOnClickListener(this);
        v_role1 = contentView.findViewById(R.id.v_role1);
        v_role2 = contentView.findViewById(R.id.v_role2);
        v_role3 = contentView.findViewById(R.id.v_role3);
        v_role4 = contentView.findViewById(R.id.v_role4);
        tv_role1 = (TextView) contentView.findViewById(R.id.tv_role1);
        tv_role2 = (TextView) contentView.findViewById(R.id.tv_role2);
        tv_role3 = (TextView) contentView.findViewById(R.id.tv_role3);
        tv_role4 = (TextView) contentView.findViewById(R.id.tv_role4);
    }

    private void initFragment() {
        // Tags let the child fragment manager hand back fragments it restored after recreation, so
        // a second set is not added on top of them.
        privateLifeFragment = (PrivateLifeFragment) getChildFragmentManager().findFragmentByTag(TAG_PRIVATE_LIFE);
        weMediaFragment = (WeMediaFragment) getChildFragmentManager().findFragmentByTag(TAG_WE_MEDIA);
        // Reuse happens only when both are found; otherwise two new fragments are created and
        // added.
        if (privateLifeFragment != null && weMediaFragment != null) {
            return;
        }
        privateLifeFragment = new PrivateLifeFragment();
        // Built from the cached login info's role "02" and its user info, so that cache must
        // already be filled when this view is created.
        weMediaFragment = new WeMediaFragment(GCache.getUserLoginInfo().getTargetRole("02"), GCache.getUserLoginInfo().getUserInfo());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Both share one container; hiding the second leaves the private-life fragment as the one
        // shown at first.
        transaction.add(R.id.fl_content, privateLifeFragment, TAG_PRIVATE_LIFE);
        transaction.add(R.id.fl_content, weMediaFragment, TAG_WE_MEDIA);
        transaction.hide(weMediaFragment);
        // commit is asynchronous, so the children are not yet attached when onCreateView returns.
        transaction.commit();
    }

    private void changeTopTab(final int index) {
        // Every tab is reset to the unselected slot first and the switch then restyles only the
        // chosen one; for example index 2 leaves tabs 1, 2 and 4 gray with a transparent bar and
        // only tab 3 black.
        v_role1.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE2]));
        v_role2.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE2]));
        v_role3.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE2]));
        v_role4.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE2]));
        tv_role1.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE2]));
        tv_role2.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE2]));
        tv_role3.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE2]));
        tv_role4.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE2]));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hiding both first means tabs 3 and 4, which show nothing, leave the content area empty.
        transaction.hide(privateLifeFragment);
        transaction.hide(weMediaFragment);
        // An index outside 0 to 3 matches no case, so every tab stays unselected and both children
        // stay hidden.
        switch (index) {
            case INDEX_ROLE1:
                v_role1.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE1]));
                tv_role1.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE1]));
                transaction.show(privateLifeFragment);
                break;
            case INDEX_ROLE2:
                v_role2.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE1]));
                tv_role2.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE1]));
                transaction.show(weMediaFragment);
                break;
            case INDEX_ROLE3:
                v_role3.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE1]));
                tv_role3.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE1]));
                break;
            case INDEX_ROLE4:
                v_role4.setBackgroundColor(getResources().getColor(roleBottomViewBgState[INDEX_ROLE1]));
                tv_role4.setTextColor(getResources().getColor(roleTextColorState[INDEX_ROLE1]));
                break;
        }
        transaction.commit();
    }

    public void enterTopTab() {
        // Needs onCreateView to have run, since ll_top_tab and both animations are null before
        // initView.
        ll_top_tab.startAnimation(topTabEnter);
    }

    public void exitTopTab() {
        ll_top_tab.startAnimation(topTabOut);
    }

    @Override
    public void onClick(View v) {
        // Only the four tab containers have this fragment as listener, each mapping to its INDEX
        // constant; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_role1:
                changeTopTab(INDEX_ROLE1);
                break;
            case R.id.ll_role2:
                changeTopTab(INDEX_ROLE2);
                break;
            case R.id.ll_role3:
                changeTopTab(INDEX_ROLE3);
                break;
            case R.id.ll_role4:
                changeTopTab(INDEX_ROLE4);
                break;
        }
    }
}
