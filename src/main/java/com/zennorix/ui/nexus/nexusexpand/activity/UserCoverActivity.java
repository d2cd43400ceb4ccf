/*
 * Shows another user's profile in a pager of per-role pages once that user's info has been
 * fetched. onCreate reads the user id and display extras and builds the header for the simple or
 * full layout. It then requests the user info and registers a local receiver for friend changes.
 * The pager, its adapter and the tab strip are built only in the success callback, so they stay
 * null until then. userLoginInfo is the shared state: the more button opens friend settings with
 * its circle flags, the receiver updates those flags in place, and scrolling shows the more button
 * only for a role with module "01" and relation 0.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.nexusexpand.adapter.UserCoverFragmentPagerAdapter;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.CustomViewPager;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.PagerSlidingTabStrip;

/**
 * 用户封面
 */
public class UserCoverActivity extends GBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Header for the full layout; viewSimple is the header for the simple version, and initView
     * shows exactly one of them.
     */
    private View viewPreview;
    private TextView tv_title;

    private View viewSimple;
    private PagerSlidingTabStrip indicator;
    private CustomViewPager mViewPager;

    private ImageView iv_more;

    /**
     * Created in initView, which must run before getUserInfo shows it.
     */
    private LoadingDialog loadingDialog;
    private DisplayMetrics displayMetrics;
    private UserCoverFragmentPagerAdapter adapter;
    private String userId = "";
    private String nickName = "";
    private String headPhotoUrl = "";
    /**
     * Fetched profile of the shown user. It is null until getUserInfo succeeds, and the more
     * button and circle-flag updates do nothing while it is null.
     */
    private GUserLoginInfo userLoginInfo;

    /**
     * Callers open this screen with the target's id, name and head photo; these keys must match
     * the ones getIntentData reads.
     */
    public static void startAction(Context context, String userId, String nickName, String headPhotoUrl) {
        Intent intent = new Intent(context, UserCoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", userId);
        bundle.putString("KEY_NAME", nickName);
        bundle.putString("KEY_HEAD_PHOTO", headPhotoUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cover);

        getIntentData();
        initView();
        // Runs after initView because its callbacks dismiss loadingDialog and build the pager from
        // views found there.
        getUserInfo(String.valueOf(userId));
        // These four action strings must match the case labels in mReceiver; the receiver is
        // unregistered in onDestroy.
        registerLocalReceiver(mReceiver, new String[]{
                "ACTION_FRIEND_DELETE",
                "ACTION_FRIEND_CIRCLE_NOT_SEE_ME",
                "ACTION_FRIEND_CIRCLE_NOT_SEE_HIM",
                "ACTION_FRIEND_REMARK_NAME_UPDATE"
        });
    }

    /***
     * 获得参数
     */
    private void getIntentData() {
        userId = getIntent().getExtras().getString("KEY_ID");
        // Without a target id or a logged-in user the screen finishes, and the name and photo
        // extras are not read.
        if (TextUtils.isEmpty(userId) || GCache.getUserLoginInfo() == null) {
            finish();
        } else {
            nickName = getIntent().getExtras().getString("KEY_NAME");
            headPhotoUrl = getIntent().getExtras().getString("KEY_HEAD_PHOTO");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A delete closes the screen. The two circle actions copy the KEY_DATA boolean (false
            // when absent) into userLoginInfo, so the next settings screen opens with the new
            // flags. A remark update renames the title and the pages.
            switch (intent.getAction()) {
                case "ACTION_FRIEND_DELETE":
                    finish();
                    break;
                case "ACTION_FRIEND_CIRCLE_NOT_SEE_ME":
                    boolean showMe = intent.getBooleanExtra("KEY_DATA", false);
                    if (userLoginInfo != null) {
                        userLoginInfo.getUserInfo().setIsShowMeCircle(showMe);
                    }
                    break;
                case "ACTION_FRIEND_CIRCLE_NOT_SEE_HIM":
                    boolean showHim = intent.getBooleanExtra("KEY_DATA", false);
                    if (userLoginInfo != null) {
                        userLoginInfo.getUserInfo().setIsShowHimCirlce(showHim);
                    }
                    break;
                case "ACTION_FRIEND_REMARK_NAME_UPDATE":
                    String remarkName = intent.getStringExtra("KEY_DATA");
                    updateRemarkName(remarkName);
                    break;
            }
        }
    };

    private void initView() {
        viewPreview = findViewById(R.id.rl_top);
        viewSimple = findViewById(R.id.ll_simple_header);
        loadingDialog = LoadingDialog.create(getActivity(), "加载中...", true);
        findViewById(R.id.iv_back2).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(nickName);
        findViewById(R.id.iv_more).setOnClickListener(this);
        iv_more = (ImageView) findViewById(R.id.iv_right);
        iv_more.setImageResource(R.mipmap.ic_more);
        iv_more.setOnClickListener(this);
        // The simple version hides the full header; addFragment also skips the tab strip in that
        // case.
        if (GCache.isSimpleVersion()) {
            viewPreview.setVisibility(View.GONE);
            viewSimple.setVisibility(View.VISIBLE);
        } else {
            viewPreview.setVisibility(View.VISIBLE);
            viewSimple.setVisibility(View.GONE);
        }
    }

    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {
        indicator.setShouldExpand(false);
        indicator.setDividerColor(Color.TRANSPARENT);
        // Each size is converted from dp or sp to pixels for this screen. For example, 2dp at a
        // density of 3 gives an indicator 6 pixels high, while the underline converts to 0.
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm));
        indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        indicator.setIndicatorleftrightpadsize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm));
        indicator.setIndicatorColor(getResources().getColor(R.color.black_40));
        indicator.setSelectedTextColor(getResources().getColor(R.color.black_40));
        indicator.setTextColorResource(R.color.gray_bg);
        // Tab paddings are given in sp, so they also scale with the user's font size setting.
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, dm));
        indicator.setTabPaddingTopBottom((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3f, dm));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_more:
            case R.id.iv_right:
                // Before the user info loads there are no circle flags to pass, so the tap is
                // ignored.
                if (userLoginInfo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ID", userId);
                // Role code "01" is the same role that getUserInfo and changeMoreBtnVisibility
                // check; the group id is left empty for this screen.
                bundle.putString("KEY_ROLE", "01");
                bundle.putString("KEY_GROUP_ID", "");
                bundle.putString("KEY_NAME", nickName);
                bundle.putBoolean("KEY_FRIEND_SEE_HIM", userLoginInfo.getUserInfo().isShowHimCircle());
                bundle.putBoolean("KEY_FRIEND_SEE_ME", userLoginInfo.getUserInfo().isShowMeCircle());
                gotoActivity(FriendSetingActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取用户角色信息
     */
    private void getUserInfo(String uid) {
        loadingDialog.show();
        GRequest.getUserInfo(this, uid, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Order matters: userLoginInfo must be set before the button check and
                // addFragment, which both read its roles.
                userLoginInfo = FastJsonUtil.json2Bean(result.getData(), GUserLoginInfo.class);
                Role role = userLoginInfo.getTargetRoleWithNull("01");
                // Only when the target has role "01" with relation 0 is that user written into
                // NexusCache for that role.
                if (role != null && role.getRelation() == 0) {
                    NexusCache.getInstance().updateTargetRoleUser("01", userLoginInfo.getUserInfo());
                }
                // Position 0 is the first page the new pager shows, so the button matches it
                // before any scroll.
                changeMoreBtnVisibility(0);
                addFragment();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Skips UI work once the screen is finishing, for example after getIntentData has
                // already called finish.
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    ToastUitl.showShort(UserCoverActivity.this, message);
                }
            }
        });
    }

    /**
     * The more button shows only when the role at this pager position has module "01" and relation
     * 0; every other role hides it. position must be a valid index into getRoles().
     */
    private void changeMoreBtnVisibility(int position) {
        Role role = userLoginInfo.getRoles().get(position);
        if (role.getModuleNumber().equals("01")) {
            if (role.getRelation() == 0) {
                iv_more.setVisibility(View.VISIBLE);
            } else {
                iv_more.setVisibility(View.GONE);
            }
        } else {
            iv_more.setVisibility(View.GONE);
        }
    }

    private void addFragment() {
        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        // With a limit of 1, one page on each side of the current one is kept alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);
        displayMetrics = this.getResources().getDisplayMetrics();
        adapter = new UserCoverFragmentPagerAdapter(getSupportFragmentManager(), getActivity());
        // changeMoreBtnVisibility reads the role at the pager position from this same roles list.
        adapter.setPersonData(userLoginInfo.getRoles(), userLoginInfo.getUserInfo());
        mViewPager.setAdapter(adapter);
        // The tab strip exists only in the full layout, so it is bound and styled only there.
        if (!GCache.isSimpleVersion()) {
            indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
            indicator.setViewPager(mViewPager);
            setTab(indicator, displayMetrics);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The button is updated while scrolling, not only on selection. ViewPager reports the page
        // at the left edge here, so the button can change before the scroll settles.
        changeMoreBtnVisibility(position);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Updates the header title and the role pages with the new remark name; mReceiver calls it for
     * remark-name broadcasts.
     */
    public void updateRemarkName(String remarkName) {
        if (tv_title != null) {//title不为空更新
            tv_title.setText(remarkName);
        }
        if (adapter != null) {//adapter在用户信息加载成功后才创建
            adapter.updateRemarkName(remarkName);
        }
    }
}
