/*
 * Shows a count of online matches, then lets the user fetch matching members and browse them in
 * two cover-flow carousels, one for each sex. currentSex drives the flow: it starts as "all", and
 * tapping the female or male tab sets "2" or "1", switches which carousel is visible and fetches
 * once on the first visit. The search icon refetches for the current sex after a short spin.
 * Fetched members go into femaleMembersList or maleMembersList, and "all" results share the male
 * list and carousel, so item clicks and the first male-tab visit treat that list accordingly.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.luck.activity.LuckOtherActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.nexus.nexusAssistant.bean.FateOnlineCountBean;
import com.zennorix.ui.world.widget.fancycoverflow.FancyCoverFlow;
import com.zennorix.ui.world.widget.fancycoverflow.MainShopCoverFlowAdapter;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 满足Fres缘分机器人
 */
public class NexusAssistantFateActivity extends GBaseActivity implements View.OnClickListener{
    private FancyCoverFlow fancyCoverFemale;
    private FancyCoverFlow fancyCoverMale;
    private MainShopCoverFlowAdapter femaleAdapter;
    private MainShopCoverFlowAdapter maleAdapter;
    private LinearLayout bottomLayout;
    private RelativeLayout rlTop;
    private ImageView imgFemale, imgMale;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_female, ll_male;
    private ImageView ivBack;
    private ImageView iv_find;
    //当前在线人数
    private TextView tvCurrentCount;
    //女生List
    private List<LuckInfo> femaleMembersList = new ArrayList<>();
    //男生list
    private List<LuckInfo> maleMembersList = new ArrayList<>();
    //当前选中状态
    private String currentSex = "all";
    //当前选中状态,性别为女的情况
    private boolean isFirstInFemale = true;

    /**
     * Set to false on the first male-tab visit, so later visits reuse the loaded male list instead
     * of fetching again. The search icon still refetches.
     */
    private boolean isFirstInMale = true;
    /**
     * Stays true until the male tab is first opened. That visit empties maleMembersList once,
     * because in "all" mode that list holds mixed results.
     */
    private boolean isFirstInAll = true;
    /**
     * Background image value from the launching intent's "backGround" extra. It is applied to
     * sdv_bg only when not empty.
     */
    private String backGround;
    private LinearLayout ll_online_count;
    private SimpleDraweeView sdv_bg;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_fate_new);
        getIntentDate();
        // getIntentDate runs first so backGround is known when the views are set up. assignViews
        // must come before getOnLineYuanFenCount, which shows the loadingDialog created there.
        assignViews();
        getOnLineYuanFenCount();
    }
    private void getIntentDate() {
        backGround = getIntent().getStringExtra("backGround");
    }
    private void assignViews() {
        loadingDialog = LoadingDialog.create(getActivity(), "加载中", false);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ll_online_count = (LinearLayout) findViewById(R.id.ll_online_count);
        sdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        iv_find = (ImageView) findViewById(R.id.iv_find);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        imgFemale = (ImageView) findViewById(R.id.img_female);
        imgMale = (ImageView) findViewById(R.id.img_male);
        ll_female = (LinearLayout) findViewById(R.id.ll_female);
        ll_male = (LinearLayout) findViewById(R.id.ll_male);
        ll_female.setOnClickListener(this);
        ll_male.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        iv_find.setOnClickListener(this);
        tvCurrentCount = (TextView) findViewById(R.id.tv_current_count);
        fancyCoverFemale = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow_female);
        fancyCoverMale = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow_male);
        // Each adapter wraps the activity's own list objects, so filling or clearing those lists
        // and notifying changes what the carousel shows.
        femaleAdapter = new MainShopCoverFlowAdapter(this, femaleMembersList);
        maleAdapter = new MainShopCoverFlowAdapter(this, maleMembersList);
        setCoverFlow(fancyCoverFemale, femaleAdapter);
        setCoverFlow(fancyCoverMale, maleAdapter);
        if(!TextUtils.isEmpty(backGround)){
            FglassUtil.setAvatarBackground(sdv_bg, backGround);
        }
    }

    /**
     * Gives either carousel the same look: unselected items keep full alpha and saturation but
     * shrink to 70%, sit 10 apart and are not rotated. The click handler reads currentSex at tap
     * time rather than knowing which carousel it belongs to. The tab handlers show only the
     * carousel for the sex they select.
     */
    private void setCoverFlow(FancyCoverFlow fcf, MainShopCoverFlowAdapter mAdapter) {
        // set adapter
        fcf.setAdapter(mAdapter);
        fcf.setUnselectedAlpha(1.0f);
        fcf.setUnselectedSaturation(1.0f); // 饱和度
        fcf.setUnselectedScale(0.7f);
        fcf.setSpacing(10);// item间距
        fcf.setMaxRotation(0);// 不旋转
        fcf.setScaleDownGravity(0.5f);
        fcf.setActionDistance(Integer.MAX_VALUE);
        fcf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LuckInfo luckInfo;
                if (currentSex.equals("1")) {
                    luckInfo = maleMembersList.get(i);
                } else if (currentSex.equals("2")) {
                    luckInfo = femaleMembersList.get(i);
                } else {
                    luckInfo = maleMembersList.get(i);
                }
                LuckOtherActivity.startAction(getActivity(), luckInfo);

            }
        });

    }

    /**
     * 获取在线人数
     */
    private void getOnLineYuanFenCount() {
        loadingDialog.show();
        // Asks the server for the online count using the cached access token. The dialog closes on
        // either reply.
        GRequest.getOnLineYuanFenCount(this, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                FateOnlineCountBean fateOnlineCountBean = JSON.parseObject(result.getData(), FateOnlineCountBean.class);
                // A null parse result leaves the count text untouched. Concatenating with an empty
                // string turns the count into text.
                if (fateOnlineCountBean != null) {
                    tvCurrentCount.setText(fateOnlineCountBean.getCount() + "");
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.show(getActivity(), "加载异常", 500);
            }
        });
    }

    /**
     * 获取符合缘分的网友信息
     */
    private void getYuanFenMemberInfo() {
        loadingDialog.show();
        // currentSex is sent as it stands, so the server receives "all", "1" or "2". The branch
        // below is chosen by the value of currentSex when the reply arrives.
        GRequest.getYuanFenMembers(this, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), currentSex, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                List<LuckInfo> fateOnlineMembersBeans = JSON.parseArray(result.getData(), LuckInfo.class);
                if (fateOnlineMembersBeans != null) {
                    // For the male case, an empty reply leaves the previous male members in place.
                    // A non-empty one replaces them, and a new adapter is attached around the same
                    // list object.
                    if (currentSex.equals("1")) {
                        if (fateOnlineMembersBeans != null && fateOnlineMembersBeans.size() > 0) {
                            maleMembersList.clear();
                            maleMembersList.addAll(fateOnlineMembersBeans);
                            maleAdapter = new MainShopCoverFlowAdapter(getActivity(), maleMembersList);
                            setCoverFlow(fancyCoverMale, maleAdapter);
                            maleAdapter.notifyDataSetChanged();
                        }
                    } else if (currentSex.equals("2")) {
                        // Same handling for the female list and carousel.
                        if (fateOnlineMembersBeans != null && fateOnlineMembersBeans.size() > 0) {
                            femaleMembersList.clear();
                            femaleMembersList.addAll(fateOnlineMembersBeans);
                            femaleAdapter = new MainShopCoverFlowAdapter(getActivity(), femaleMembersList);
                            setCoverFlow(fancyCoverFemale, femaleAdapter);
                            femaleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // In "all" mode the results go to the male carousel, so it is made visible
                        // first in case a tab tap had hidden it.
                        if (fancyCoverMale.getVisibility() == View.GONE) {
                            fancyCoverMale.setVisibility(View.VISIBLE);
                        }
                        if (fateOnlineMembersBeans != null && fateOnlineMembersBeans.size() > 0) {
                            maleMembersList.clear();
                            maleMembersList.addAll(fateOnlineMembersBeans);
                            maleAdapter = new MainShopCoverFlowAdapter(getActivity(), maleMembersList);
                            setCoverFlow(fancyCoverMale, maleAdapter);
                            maleAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                // Errors show a fixed message for 500 and leave the current lists as they were.
                ToastUitl.show(getActivity(), "加载异常", 500);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_find:
                // Hides the online-count panel, spins the icon once around its centre in 150 ms,
                // and fetches members only when the spin ends.
                ll_online_count.setVisibility(View.GONE);
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(150);
                // Keeps the icon at its end rotation. After a full 360 degrees that matches where
                // it started.
                rotateAnimation.setFillAfter(true);
                view.startAnimation(rotateAnimation); //给控件添加动画效果
                //根据状态设置需要显示的女生或是男生
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getYuanFenMemberInfo();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.ll_female:

                ll_female.setBackgroundResource(R.drawable.luck_girl_selected);
                ll_male.setBackgroundResource(R.drawable.luck_boy_not_select);
                fancyCoverFemale.setVisibility(View.VISIBLE);
                fancyCoverMale.setVisibility(View.GONE);
                ll_online_count.setVisibility(View.GONE);
                // "2" stands for female in both the server request and the item-click lookup.
                currentSex = "2";
                // Only the first female-tab visit fetches, and later visits show whatever
                // femaleMembersList holds. No clearing is needed here, because "all" results never
                // go into the female list.
                if (isFirstInFemale) {
                    getYuanFenMemberInfo();
                    isFirstInFemale = false;
                }
                break;
            case R.id.ll_male:
                ll_female.setBackgroundResource(R.drawable.luck_girl_not_select);
                ll_male.setBackgroundResource(R.drawable.luck_boy_selected);
                fancyCoverFemale.setVisibility(View.GONE);
                fancyCoverMale.setVisibility(View.VISIBLE);
                ll_online_count.setVisibility(View.GONE);
                // "1" stands for male in both the server request and the item-click lookup.
                currentSex = "1";
                if (isFirstInMale) {
                    // Earlier "all" results would still sit in maleMembersList, so the list is
                    // cleared and notified once before the male fetch. Example: search in "all"
                    // mode, then tap male; the carousel empties, then fills with the male reply.
                    if (isFirstInAll) {
                        maleMembersList.clear();
                        maleAdapter.notifyDataSetChanged();
                        isFirstInAll = false;
                    }
                    isFirstInMale = false;
                    getYuanFenMemberInfo();
                }
                break;
        }
    }
}
