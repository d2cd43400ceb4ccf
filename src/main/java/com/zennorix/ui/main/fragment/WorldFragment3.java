/*
 * Builds a home screen in one inflated layout. onCreateView binds views and click handlers, fills
 * a vertical pager, loads entrance animations and sets up a cloud speech recognizer, in that
 * order, because later steps use views bound earlier. Taps move the layout between three states:
 * the default top bar with daily recommendations, an animated icon panel, and a voice search bar
 * that a long press opens and starts recognition for. Other taps open activities or launch an
 * external ride app, with a store-page and website fallback. The shared recognizer is started,
 * cancelled and finally released across the long press, the search bar tap and onDestroyView.
 */
package com.zennorix.ui.main.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aispeech.AIError;
import com.aispeech.AIResult;
import com.aispeech.common.AIConstant;
import com.aispeech.common.JSONResultParser;
import com.aispeech.export.engines.AICloudASREngine;
import com.aispeech.export.listeners.AIASRListener;
import com.aispeech.speech.SpeechReadyInfo;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.main.activity.WorldNewActivity;
import com.zennorix.ui.main.activity.WorldReadOrListenActivity;
import com.zennorix.ui.main.activity.WorldShoppingActivity;
import com.zennorix.ui.main.activity.WorldStrollActivity;
import com.zennorix.ui.main.adapter.WorldHomeVerticalPagerAdapter;
import com.zennorix.ui.card.widget.VerticalViewPager;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so every registered view is routed through the single onClick
 * switch on view id.
 */
public class WorldFragment3 extends GBaseFragment implements View.OnClickListener {
    private LinearLayout verticallayout;
    private RelativeLayout layoutTopbar;
    private RelativeLayout layoutSay2search;
    private RelativeLayout layoutDailyRecommend;
    private RelativeLayout layoutResident;
    private TextView tvResidentNum;
    private TextView tvResident;
    private TextView tvRead;
    private TextView tvListen;
    private TextView tvSee;
    private TextView tvStroll;
    private TextView tvShopping;
    private TextView tvTao;
    private TextView tvEat;
    private TextView tvPlay;
    private TextView tvWalk;
    private TextView tvSay2write;
    private ImageView imgCollect;
    private ImageView imgSearch;
    private ImageView imgOutside;
    private ImageView img_talk;
    private SimpleDraweeView imgWorld;

    private Animation animReadIn;
    private Animation animaskIn;
    private Animation animEatIn;
    private Animation animWalkIn;
    private Animation animBottomIn;
    private Animation animScaleIn;

    /**
     * The package name is used three times: in the explicit component in gotoUber, in the
     * launch-intent lookup and in the market URI.
     */
    private String uberPackName = "com.ubercab";
    private String uberActivity = "com.ubercab.UBUberActivity";
    /**
     * Cached in assignViews; gotoDownLoadUber reads it, so assignViews must have run before any
     * tap can reach that fallback.
     */
    private PackageManager mPackageManager;
    private List<ResolveInfo> mAllApps;

    /**
     * Assigned in initSpeechEngine. The long press, the search bar tap and onDestroyView all read
     * it.
     */
    private AICloudASREngine aiCloudASREngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be set first, because the private findViewById helper looks views up
        // inside it.
        contentView = inflater.inflate(R.layout.fragment_world3, container, false);
        assignViews();
        // Adds the pager to verticallayout, so it must come after assignViews has bound that
        // layout.
        initViewPager();
        initAnim();
        // The recognizer is assigned here. Handlers registered earlier only read it after a tap,
        // which cannot happen before onCreateView returns.
        initSpeechEngine();
        return contentView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the resident counter refreshes each time the fragment comes
        // back. Errors are ignored and the previous text stays.
        GRequest.LuckGetcount(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult gResult) {
                JSONObject jsonObject = JSONObject.parseObject(gResult.getData());

                // Concatenating with an empty string turns the Integer into text, e.g. 1234 is
                // shown as "1234".
                tvResidentNum.setText(jsonObject.getInteger("registerCount") + "");
            }

            @Override
            public void onError(String code, String errMsg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancel comes before destory so a running recognition stops before the engine is
        // released. The next onCreateView fetches and initializes it again.
        aiCloudASREngine.cancel();
        aiCloudASREngine.destory();
        super.onDestroyView();
    }

    /**
     * Scoped to the inflated layout rather than the activity. It returns null for an id that the
     * layout does not contain.
     */
    private View findViewById(int id) {
        return contentView.findViewById(id);
    }

    private void assignViews() {
        imgWorld = (SimpleDraweeView) findViewById(R.id.img_world);
        verticallayout = (LinearLayout) findViewById(R.id.verticallayout);
        layoutTopbar = (RelativeLayout) findViewById(R.id.layout_topbar);
        layoutSay2search = (RelativeLayout) findViewById(R.id.layout_say2search);
        layoutDailyRecommend = (RelativeLayout) findViewById(R.id.layout_daily_recommend);
        layoutResident = (RelativeLayout) findViewById(R.id.layout_resident);

        tvResidentNum = (TextView) findViewById(R.id.tv_resident_num);
        tvResident = (TextView) findViewById(R.id.tv_resident);
        tvRead = (TextView) findViewById(R.id.tv_read);
        tvListen = (TextView) findViewById(R.id.tv_listen);
        tvSee = (TextView) findViewById(R.id.tv_see);
        tvStroll = (TextView) findViewById(R.id.tv_stroll);
        tvShopping = (TextView) findViewById(R.id.tv_shopping);
        // This field is bound to the tv_wear id.
        tvTao = (TextView) findViewById(R.id.tv_wear);
        tvEat = (TextView) findViewById(R.id.tv_eat);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvWalk = (TextView) findViewById(R.id.tv_walk);
        tvSay2write = (TextView) findViewById(R.id.tv_say2write);

        imgCollect = (ImageView) findViewById(R.id.img_collect);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        imgOutside = (ImageView) findViewById(R.id.img_outside);
        img_talk = (ImageView) findViewById(R.id.img_talk);

        tvRead.setOnClickListener(this);
        tvListen.setOnClickListener(this);

        img_talk.setOnClickListener(this);
        tvSay2write.setOnClickListener(this);

        layoutSay2search.setOnClickListener(this);
        layoutResident.setOnClickListener(this);
        tvStroll.setOnClickListener(this);
        tvShopping.setOnClickListener(this);
        tvTao.setOnClickListener(this);
        tvSee.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgOutside.setOnClickListener(this);

        // Kept for gotoDownLoadUber, which asks it for the ride app's launch intent.
        mPackageManager = getActivity().getPackageManager();

        // Returning true consumes the long press, so onClick is not also called for img_talk. The
        // engine keeps running until the voice search bar is tapped or the view is destroyed.
        img_talk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                layoutTopbar.setVisibility(View.GONE);
                layoutDailyRecommend.setVisibility(View.GONE);
                // Switches the icon to its search look. The layout_say2search branch of onClick
                // switches it back.
                img_talk.setImageResource(R.mipmap.world_icon_talk2search);
                layoutSay2search.setVisibility(View.VISIBLE);
                aiCloudASREngine.start();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case handles one registered view. Only the resident, voice-bar and talk cases
        // change which layout state is visible; the others start activities.
        switch (v.getId()) {
            case R.id.layout_resident:
                // Leaves the icon panel that the img_talk case opened and restores the default top
                // bar and recommendations.
                layoutTopbar.setVisibility(View.VISIBLE);
                layoutDailyRecommend.setVisibility(View.VISIBLE);
                img_talk.setVisibility(View.VISIBLE);
                layoutResident.setVisibility(View.GONE);
                break;
            case R.id.tv_read:
                // Both read and listen open the same activity; only the mode extra tells it which
                // one to show.
                Intent   intent = new Intent(getActivity(), WorldReadOrListenActivity.class);
                intent.putExtra("mode", WorldReadOrListenActivity.MODE_READ);
                startActivity(intent);
                break;
            case R.id.tv_listen:
                Intent intent2= new Intent(getActivity(), WorldReadOrListenActivity.class);
                intent2.putExtra("mode", WorldReadOrListenActivity.MODE_LISTEN);
                startActivity(intent2);
                break;
            case R.id.tv_see:
                // Opens WorldNewActivity through the base class helper, with no extras.
                gotoActivity(WorldNewActivity.class, null);
                break;
            case R.id.tv_stroll:
                startActivity(new Intent(getActivity(), WorldStrollActivity.class));
                break;
            case R.id.tv_shopping:
                startActivity(new Intent(getActivity(), WorldShoppingActivity.class));
                break;
            case R.id.img_collect:
                CollectListActivity.startAction(getActivity(), "", "", "");
                break;
            case R.id.img_search:
                //留念
                startActivity(new Intent(getActivity(), LuckMeActivity.class));
                break;
            case R.id.img_outside:
                gotoUber(uberPackName, uberActivity);
                break;
            case R.id.layout_say2search:
                // Closes the voice bar opened by the long press and restores the default state and
                // icon.
                layoutSay2search.setVisibility(View.GONE);
                layoutTopbar.setVisibility(View.VISIBLE);
                layoutDailyRecommend.setVisibility(View.VISIBLE);
                img_talk.setImageResource(R.mipmap.world_icon_click2go);

                // Stops the recognition the long press started. Clearing the text means the next
                // session does not show stale words.
                aiCloudASREngine.cancel();
                tvSay2write.setText("");

                break;
            case R.id.tv_say2write://语音搜索
                Toast.makeText(getActivity(), "语音搜索", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_talk:
                // Hides the default state and shows the icon panel. The entrance animations replay
                // on every tap.
                layoutTopbar.setVisibility(View.GONE);
                layoutDailyRecommend.setVisibility(View.GONE);
                img_talk.setVisibility(View.GONE);
                layoutResident.setVisibility(View.VISIBLE);
                startInAnim();
                break;
        }
    }

    //启动uber应用程序
    private void gotoUber(String packageName, String activity) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在启动uber,请稍后", false);
        // Uses an explicit component, so the ride app must be installed with that activity.
        // Otherwise startActivity throws, and the catch falls through to the store or website
        // route. The loading dialog is shown before this try and dismissed after it, both on the
        // same call.
        try {
            ComponentName comp = new ComponentName(packageName, activity);
            Intent intent = new Intent();
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            gotoDownLoadUber();
        }
        ((GBaseActivity) getActivity()).dismissLoadingDialog();
    }

    //跳转到应用市场下载uber
    private void gotoDownLoadUber() {
        try {
            // getLaunchIntentForPackage returns null when the package has no launchable entry.
            // Only in that case is a market intent built instead.
            Intent i = mPackageManager.getLaunchIntentForPackage(uberPackName);
            if (i == null) {  //未安装该应用 跳转到该软件在应用市场详情页
                i = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse("market://details?id=" + uberPackName);
                i.setData(uri);
            }
            // If no store app handles the market URI, this throws. The catch below shows a toast
            // and then opens the website in a browser.
            startActivity(i);
        } catch (Exception e1) {
            ToastUitl.showShort(getActivity(), "进入uber下载页面,系统未安装电子市场");
            //未安装电子市场时改用浏览器打开
            String url = "https://www.uber.com/";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * Initializes the cloud speech recognition engine.
     */
    private void initSpeechEngine() {
        // Obtained through getInstance, so every fragment instance works with the one object that
        // this call returns.
        aiCloudASREngine = AICloudASREngine.getInstance();
        aiCloudASREngine.setRTMode(2);
        aiCloudASREngine.setMaxSpeechTimeS(0);                     // unlimited length of speech
        aiCloudASREngine.setVadEnable(false);                        // without vad detection
        aiCloudASREngine.setVolEnable(true);                           // with volume callback onRmsChanged (float rmsdB);
        aiCloudASREngine.setUseTxtPost(true);
        // Registers the inner listener. Recognition results and errors from start() are delivered
        // to AIASRListenerImpl.
        aiCloudASREngine.init(getActivity(), new AIASRListenerImpl(),
                "YOUR_APP_KEY", "YOUR_SECRET_KEY");

    }

    /**
     * Only onError and onResults act; the other callbacks are left empty.
     */
    class AIASRListenerImpl implements AIASRListener {
        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onReadyForSpeech(SpeechReadyInfo arg0) {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onError(AIError error) {
            // Every engine error, whatever its cause, shows the same network-abnormal tip.
            ToastUitl.showShort(getActivity(), R.string.tips_network_abnormal);
        }

        @Override
        public void onResults(AIResult results) {
            // Results of any other type are ignored, and the text view keeps whatever it showed
            // before.
            if (results.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                Log.i(TAG, results.getResultObject().toString());
                JSONResultParser parser = new JSONResultParser((String) (results.getResultObject()));
                // A null field becomes an empty string, so the concatenation below never contains
                // the word null.
                String rec = parser.getRec() == null ? "" : parser.getRec();
                String slotVar = parser.getVar() == null ? "" : parser.getVar();
                // The view is updated only when var is non-empty. For example, rec "ab" with var
                // "cd" shows "abcd", while rec "ab" with an empty var leaves the text unchanged.
                if (!TextUtils.isEmpty(slotVar))
                    tvSay2write.setText(rec + slotVar);

            }
        }

        @Override
        public void onInit(int status) {
        }
    }

    /**
     * Supplies the pager adapter with ten identical copies of one fixed string.
     */
    private List<String> initData() {
        List<String> strings = new ArrayList<>();
        String defaultString = "dafas发生的发生过发顺丰afas发生的发生过发顺丰afas发生的发生过发顺丰afas发生的发生过发顺丰afas发生的发生过发顺丰afas发生的发生过发顺丰afas发生的发生过发顺丰";
        for (int i = 0; i < 10; i++) {
            strings.add(defaultString);
        }
        return strings;

    }

    private void initViewPager() {
        // The pager is created in code rather than in the layout and fills verticallayout in both
        // directions.
        VerticalViewPager verticalViewPager = new VerticalViewPager(getActivity());
        verticalViewPager.setVerticalScrollBarEnabled(true);
        verticallayout.addView(verticalViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WorldHomeVerticalPagerAdapter worldHomeVerticalPagerAdapter = new WorldHomeVerticalPagerAdapter(initData(), getActivity());
        verticalViewPager.setAdapter(worldHomeVerticalPagerAdapter);
    }

    /**
     * Each animation is loaded once here and reused on every call to startInAnim, so this must run
     * before the first tap on img_talk.
     */
    private void initAnim() {
        animReadIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_left_top_in);
        animaskIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_right_top_in);
        animEatIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_left_bottom_in);
        animWalkIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_right_bottom_in);
        animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_bottom_in);
        animScaleIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_world_icon_scale_in);
    }

    /**
     * Several views share one Animation object: animBottomIn drives three icons and animScaleIn
     * drives four labels, so each group starts together.
     */
    private void startInAnim() {
        tvRead.startAnimation(animReadIn);
        tvSee.startAnimation(animaskIn);
        tvEat.startAnimation(animEatIn);
        tvWalk.startAnimation(animWalkIn);
        imgCollect.startAnimation(animBottomIn);
        imgSearch.startAnimation(animBottomIn);
        imgOutside.startAnimation(animBottomIn);
        tvListen.startAnimation(animScaleIn);
        tvStroll.startAnimation(animScaleIn);
        tvTao.startAnimation(animScaleIn);
        tvPlay.startAnimation(animScaleIn);
    }

}
