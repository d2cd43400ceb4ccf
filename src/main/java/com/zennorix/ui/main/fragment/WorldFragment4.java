/*
 * A fragment that pages through recommended articles and lays a menu overlay over them. When the
 * view is created it requests the article list once, appends the result to the pager adapter and
 * shows the menu one second after success. Each resume re-requests a count that the menu displays.
 * A tap on the root view, or the scroll-click event string, fades the menu in, while the menu's
 * own Gload callback and scrollToTop fade it out. Other menu entries open activities, and the Uber
 * entry falls back from an explicit launch to a market page and then to the website.
 */
package com.zennorix.ui.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.main.activity.WorldNewActivity;
import com.zennorix.ui.main.activity.WorldReadOrListenActivity;
import com.zennorix.ui.main.activity.WorldShoppingActivity;
import com.zennorix.ui.main.activity.WorldStrollActivity;
import com.zennorix.ui.main.activity.WorldWearActivity;
import com.zennorix.ui.main.adapter.WorldFragmentPagerAdapter;
import com.zennorix.ui.main.event.WorldShowTagEvent;
import com.zennorix.ui.main.widget.WorldMenuView;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantFateActivity;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Must be hosted by a GBaseActivity, because the loading dialog is shown and dismissed by casting
 * getActivity() to that type.
 */
public class WorldFragment4 extends GBaseFragment {

    private WorldMenuView worldMenuView;
    private ViewPager pager;
    private WorldFragmentPagerAdapter mArticlePagerAdapter;

    private PackageManager mPackageManager;
    private TextView tvWorldTag;

    /**
     * Static, so every instance of this fragment shares it; this file only ever sets it to false,
     * in hideWorldMenuView, and never back to true.
     */
    public static boolean mIsFirstLoad = true;

    /**
     * True from the start of the article request until its success or error callback runs.
     */
    private boolean mIsRequestArticle = false;
    /**
     * Each callback maps one menu entry to a destination; onClickGload is the only one that stays
     * on this screen, hiding the menu instead of navigating.
     */
    private WorldMenuView.OnMenuClickListener mMenuClickListener = new WorldMenuView.OnMenuClickListener() {
        @Override
        public void onClickGload() {
            switchMenuView(false);
        }

        @Override
        public void onClickRead() {
            WorldReadOrListenActivity.startAction(getActivity(), WorldReadOrListenActivity.MODE_READ);
        }

        @Override
        public void onClickListener() {
            WorldReadOrListenActivity.startAction(getActivity(), WorldReadOrListenActivity.MODE_LISTEN);
        }

        @Override
        public void onClickSee() {
            gotoActivity(WorldNewActivity.class);
        }

        @Override
        public void onClickStroll() {
            gotoActivity(WorldStrollActivity.class);
        }

        @Override
        public void onClickShopping() {
            gotoActivity(WorldShoppingActivity.class);

        }

        @Override
        public void onClickWear() {
            gotoActivity(WorldWearActivity.class);
        }

        @Override
        public void onClickCollect() {
            CollectListActivity.startAction(getActivity(), "","","");
        }

        @Override
        public void onClickGotoLuckMe() {
            gotoActivity(LuckMeActivity.class);
        }

        @Override
        public void onClickSearch(String coverPhoto) {
            Bundle bundle = new Bundle();
            // The cover photo string from the menu reaches the target activity under the key
            // backGround.
            bundle.putString("backGround", coverPhoto);
            gotoActivity(NexusAssistantFateActivity.class, bundle);
        }

        @Override
        public void onClickUber() {
            // Uses the package and activity names declared beside gotoUber.
            gotoUber(uberPackName,uberActivity);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inherited, and initView looks up every child view through it, so it must
        // be assigned before initView runs.
        contentView = inflater.inflate(R.layout.fragment_world4, container, false);
        initView();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs here, after onCreateView, so the adapter and menu it writes to already
        // exist; registration is paired with unregistration in onDestroy.
        requestWorldArticleRecommends();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the count shown in the menu is refetched
        // each time the fragment returns to the foreground.
        requestWorldCount();
    }

    private void requestWorldCount() {
        GRequest.LuckGetcount(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The response data is parsed as a JSON object whose registerCount integer goes to
                // the menu; failures are ignored, leaving the previous count shown.
                JSONObject object = JSONObject.parseObject(result.getData());
                worldMenuView.setWorldCount(object.getInteger("registerCount"));
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    private void requestWorldArticleRecommends() {
        mIsRequestArticle = true;
        ((GBaseActivity) getActivity()).showLoadingDialog("加载中", false);
        GRequest.worldArticleScrollList(getActivity(), "0", 0L, PagingModule.ORIENTATION_HOME, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                mIsRequestArticle = false;
                // The data is parsed as a JSON array of articles and appended to the adapter, so a
                // repeated request would add pages rather than replace them.
                List<ArticleDetailData> articles = JSON.parseArray(result.getData(), ArticleDetailData.class);
                mArticlePagerAdapter.addAll(articles);


                // 延迟一秒显示菜单
                worldMenuView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike showWorldMenuView, this delayed path switches visibility directly
                        // without the fade and scale animation; the loading dialog is already
                        // dismissed by then, because the dismiss call runs right after scheduling.
                        worldMenuView.setVisibility(View.VISIBLE);
                        tvWorldTag.setVisibility(View.INVISIBLE);
                        FglassUtil.blur(contentView, worldMenuView, 8, 8);
                    }
                }, 1 * 1000);
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                // On error the adapter stays as it was and the menu is not scheduled to appear.
                mIsRequestArticle = false;
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Cached for gotoDownLoadUber, which checks whether the Uber package can be launched.
        mPackageManager = getActivity().getPackageManager();
        worldMenuView = (WorldMenuView) contentView.findViewById(R.id.worldMenuView);
        pager = (ViewPager) contentView.findViewById(R.id.pager);
        tvWorldTag = (TextView) contentView.findViewById(R.id.tv_world_tag);

        // Any tap on the root view that no child consumes opens the menu.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenuView(true);
            }
        });

        worldMenuView.setOnMenuClickListener(mMenuClickListener);
        mArticlePagerAdapter = new WorldFragmentPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(mArticlePagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets the newly selected page through the adapter, the same call scrollToTop
                // makes for the current item.
                mArticlePagerAdapter.scrollToTop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Package and activity class used to build the explicit component in gotoUber.
     */
    private String uberPackName = "com.ubercab";
    private String uberActivity = "com.ubercab.UBUberActivity";

    private void gotoUber(String packName, String activity) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在启动uber,请稍后", false);
        // If the component is not installed, startActivity throws and control moves to
        // gotoDownLoadUber; in both cases the dialog is dismissed right after the start call
        // returns, not when the other app appears.
        try {
            ComponentName componentName = new ComponentName(packName, activity);
            Intent intent = new Intent();
            intent.setComponent(componentName);//explicit
            startActivity(intent);
        } catch (Exception e) {
            gotoDownLoadUber();
        }
        ((GBaseActivity) getActivity()).dismissLoadingDialog();
    }

    private void gotoDownLoadUber() {
        try {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // in which case a market details URI for the same package is opened instead.
            Intent appStartIntent = mPackageManager.getLaunchIntentForPackage(uberPackName);
            if (appStartIntent == null) {
                appStartIntent = new Intent(Intent.ACTION_VIEW);
                Uri uriObj = Uri.parse("market://details?id=" + uberPackName);
                appStartIntent.setData(uriObj);
            }
            startActivity(appStartIntent);
        } catch (Exception e) {
            // Reached when no activity handles the intent, typically when there is no app store;
            // the site opens in a browser, and an exception here is not caught.
            ToastUitl.showShort(getActivity(), "进入uber下载页面,系统未安装电子市场");
            String url = "https://www.uber.com/";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(String str) {
        super.onEventMainThread(str);
        // The image-finish branch does nothing, so the same string posted by hideWorldMenuView
        // causes no action in this fragment.
        if ("ACTION_WORLD_ARTICLE_SCROLL_CLICK".equals(str)) {
            switchMenuView(true);
        }else if ("ACITON_WORLD_ARTICLE_IMAGE_FINISH".equals(str)) {
        }
    }

    public void onEventMainThread(WorldShowTagEvent tagEvent) {
        float alpha = tagEvent.getAlphaValue();
        // Maps alpha in 0 to 1 onto the alpha byte of white text, for example 0.5 gives
        // Math.round(127.5) = 128.
        tvWorldTag.setTextColor(Color.argb(Math.round(255 * alpha), 255, 255, 255));
    }

    /**
     * 切换菜单状态
     *
     * @param isOpen
     */
    private void switchMenuView(boolean isOpen) {
        if (isOpen) {
            showWorldMenuView();
        } else {
            hideWorldMenuView();
        }
    }

    /**
     * All four 500 ms animators run together: the tag fades out while the menu fades in and
     * shrinks from 110% to 100% scale.
     */
    private void showWorldMenuView() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaWorld = ObjectAnimator.ofFloat(tvWorldTag, "alpha", 1, 0).setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(worldMenuView, "alpha", 0, 1).setDuration(500);
        ObjectAnimator scaleXMenu = ObjectAnimator.ofFloat(worldMenuView, "scaleX", 1.1f, 1f).setDuration(500);
        ObjectAnimator scaleYMenu = ObjectAnimator.ofFloat(worldMenuView, "scaleY", 1.1f, 1f).setDuration(500);
        alpha.addListener(new AnimatorListenerAdapter() {
            // The listener sits on the menu's alpha animator: the menu must be visible when the
            // fade starts, and the tag is hidden only after it has fully faded.
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                worldMenuView.setVisibility(View.VISIBLE);
                FglassUtil.blur(contentView, worldMenuView, 8, 8);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvWorldTag.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.play(alpha).with(alphaWorld).with(scaleXMenu).with(scaleYMenu);
        animatorSet.start();
    }

    /**
     * 隐藏菜单
     */
    private void hideWorldMenuView() {
        // Clears the shared first-load flag and broadcasts the image-finish string before
        // animating.
        mIsFirstLoad = false;
        EventBus.getDefault().post("ACITON_WORLD_ARTICLE_IMAGE_FINISH");
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirror of showWorldMenuView: the tag fades in while the menu fades out and grows from
        // 100% to 110%.
        ObjectAnimator alphaWorld = ObjectAnimator.ofFloat(tvWorldTag, "alpha", 0, 1).setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(worldMenuView, "alpha", 1, 0).setDuration(500);
        ObjectAnimator scaleXMenu = ObjectAnimator.ofFloat(worldMenuView, "scaleX", 1, 1.1f).setDuration(500);
        ObjectAnimator scaleYMenu = ObjectAnimator.ofFloat(worldMenuView, "scaleY", 1, 1.1f).setDuration(500);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tvWorldTag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE rather than INVISIBLE, so the hidden menu takes no layout space and
                // receives no touches.
                worldMenuView.setVisibility(View.GONE);
            }
        });
        animatorSet.play(alpha).with(alphaWorld).with(scaleXMenu).with(scaleYMenu);
        animatorSet.start();
    }



    /**
     * 滚动到指定位置
     */

    public void scrollToTop() {
        // Hides the menu, animation included, then resets the page currently shown in the pager.
        hideWorldMenuView();
        mArticlePagerAdapter.scrollToTop(pager.getCurrentItem());
    }

}
