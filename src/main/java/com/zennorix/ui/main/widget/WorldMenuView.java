/*
 * Inflates the world menu template and turns taps on its buttons into OnMenuClickListener calls,
 * while taps on the view's own background call onClickGload. The search button starts a chain. It
 * first looks up a per-user cover photo saved in SPUtil, and if none is saved it fetches one with
 * GRequest.LuckOnlineCount. If the server has no cover photo it calls onClickGotoLuckMe. Otherwise
 * it stores the photo and gets one Baidu location fix. It sends that latitude and longitude with
 * LUCKUpdatePosition, and only on success calls onClickSearch. The loading dialog calls cast the
 * hosting Context to GBaseActivity, so the view must sit in such an activity.
 */
package com.zennorix.ui.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.luck.bean.LuckRootData;
import com.zennorix.utils.DLog;
import com.zennorix.utils.LocationUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;

public class WorldMenuView extends RelativeLayout implements View.OnClickListener {

    /**
     * Every click path is silent until this is set, because onClick and the background handler
     * check it for null first.
     */
    private OnMenuClickListener mOnMenuClickListener;
    private TextView tvResidentNum;
    private TextView tvResident;
    private TextView tvRead;
    private TextView tvListen;
    private TextView tvSee;
    private TextView tvStroll;
    private TextView tvShopping;
    private TextView tvWear;
    private TextView tvEat;
    private TextView tvPlay;
    private TextView tvWalk;
    private View backgroundView;
    private ImageView imgCollect;
    private ImageView imgSearch;
    private ImageView imgOutside;

    //动画
    private Animation animReadIn;
    /**
     * Shared by tvSee only; loaded from the right-top entry animation.
     */
    private Animation animaskIn;
    private Animation animEatIn;
    private Animation animWalkIn;
    private Animation animBottomIn;
    private Animation animScaleIn;

    //百度定位
    private LocationClient mLocationClient;
    //经度
    private double mLon = 0.0;
    //纬度
    private double mLat = 0.0;
    /**
     * Set by the search flow, either from the SPUtil cache or from the server reply, and passed on
     * to onClickSearch.
     */
    private String coverPhoto;

    public WorldMenuView(Context context) {
        super(context);
        initView();
    }

    public WorldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Inflates directly into this RelativeLayout, so every findViewById below searches the
        // template's children.
        LayoutInflater.from(getContext()).inflate(R.layout.template_world_menu_btn, this);
        backgroundView = findViewById(R.id.backgroundView);
        tvResidentNum = (TextView) findViewById(R.id.tv_resident_num);
        tvResident = (TextView) findViewById(R.id.tv_resident);
        tvRead = (TextView) findViewById(R.id.tv_read);
        tvListen = (TextView) findViewById(R.id.tv_listen);
        tvSee = (TextView) findViewById(R.id.tv_see);
        tvStroll = (TextView) findViewById(R.id.tv_stroll);
        tvShopping = (TextView) findViewById(R.id.tv_shopping);
        tvWear = (TextView) findViewById(R.id.tv_wear);
        tvEat = (TextView) findViewById(R.id.tv_eat);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvWalk = (TextView) findViewById(R.id.tv_walk);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        imgOutside = (ImageView) findViewById(R.id.img_outside);

        // Only these nine views get this click handler; tvEat, tvPlay and tvWalk are looked up but
        // have no listener here.
        tvRead.setOnClickListener(this);
        tvListen.setOnClickListener(this);
        tvStroll.setOnClickListener(this);
        tvShopping.setOnClickListener(this);
        tvWear.setOnClickListener(this);
        tvSee.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgOutside.setOnClickListener(this);

        // The root handler fires only for taps no clickable child took, e.g. the empty area around
        // the buttons.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onClickGload();
                }
            }
        });
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public void setWorldCount(int count) {
        // The "(,d" flags add locale grouping and put negatives in parentheses: in an English
        // locale 12345 shows as "12,345" and -5 as "(5)".
        tvResidentNum.setText(String.format("%(,d", count));
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * Callbacks for the menu actions; onClickSearch gets the cover photo resolved before the
     * position update, and onClickGotoLuckMe is the search flow's branch when no cover photo
     * exists yet.
     */
    public interface OnMenuClickListener {

        void onClickRead();

        void onClickListener();

        void onClickSee();

        void onClickStroll();

        void onClickShopping();

        void onClickWear();

        void onClickCollect();

        void onClickSearch(String coverPhoto);

        void onClickUber();

        void onClickGload();

        void onClickGotoLuckMe();
    }

    /**
     * Must run before startInAnim, whose startAnimation calls would otherwise get null animations.
     */
    private void initAnim() {
        animReadIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_left_top_in);
        animaskIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_right_top_in);
        animEatIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_left_bottom_in);
        animWalkIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_right_bottom_in);
        animBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_bottom_in);
        animScaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_world_icon_scale_in);

    }

    private void startInAnim() {
        tvRead.startAnimation(animReadIn);
        tvSee.startAnimation(animaskIn);
        tvEat.startAnimation(animEatIn);
        tvWalk.startAnimation(animWalkIn);
        imgCollect.startAnimation(animBottomIn);
        // One Animation object is shared by the three bottom icons and another by the four
        // scale-in views, so each group runs with the same timing.
        imgSearch.startAnimation(animBottomIn);
        imgOutside.startAnimation(animBottomIn);
        tvListen.startAnimation(animScaleIn);
        tvStroll.startAnimation(animScaleIn);
        tvWear.startAnimation(animScaleIn);
        tvPlay.startAnimation(animScaleIn);
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuClickListener != null) {
            switch (v.getId()) {

                case R.id.tv_read:
                    mOnMenuClickListener.onClickRead();
                    break;

                case R.id.tv_listen:
                    mOnMenuClickListener.onClickListener();
                    break;

                case R.id.tv_see:
                    mOnMenuClickListener.onClickSee();
                    break;

                case R.id.tv_stroll:
                    mOnMenuClickListener.onClickStroll();
                    break;

                case R.id.tv_shopping:
                    mOnMenuClickListener.onClickShopping();
                    break;

                case R.id.tv_wear:
                    mOnMenuClickListener.onClickWear();
                    break;

                case R.id.img_collect:
                    mOnMenuClickListener.onClickCollect();
                    break;

                case R.id.img_search:
                    // The cache key is the logged-in user's id followed by "isSettingBackGround",
                    // so each user has their own entry; a saved value skips the server request.
                    coverPhoto = SPUtil.getString(getContext(), GCache.getUserLoginInfo().getUserInfo().getUserId() + "isSettingBackGround");
                    if (TextUtils.isEmpty(coverPhoto)) {
                        getInfo();
                    } else {
                        startLocation();
                    }
                    break;

                case R.id.img_outside:
                    mOnMenuClickListener.onClickUber();
                    break;
            }
        }
    }

    /**
     *  获取人物背景
     */
    private void getInfo(){
        GRequest.LuckOnlineCount(getContext(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                LuckRootData luckRootData = JSON.parseObject(result.getData(), LuckRootData.class);
                // An empty cover photo from the server means no background has been set, so
                // control passes to onClickGotoLuckMe and no location is requested.
                if(TextUtils.isEmpty(luckRootData.getCoverPhoto())){//没初始化背景
                    mOnMenuClickListener.onClickGotoLuckMe();
                }else{
                    coverPhoto =luckRootData.getCoverPhoto();
                    // Saving under the same key as the lookup in onClick lets the next search tap
                    // skip this request.
                    SPUtil.saveString(getContext(),GCache.getUserLoginInfo().getUserInfo().getUserId() + "isSettingBackGround",coverPhoto);
                    startLocation();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // A failed request only logs; no dialog has been shown yet, so none needs
                // dismissing.
                DLog.d("yuanfenresult", "erroe");
            }
        });
    }

    /**
     * The parameter shadows the coverPhoto field, so the value used is the one the field held when
     * the fix arrived.
     */
    private void LUCKUpdatePosition(final String coverPhoto){
        // Coordinates go as strings built by concatenation, e.g. latitude 31.23 becomes "31.23",
        // with latitude before longitude.
        GRequest.LUCKUpdatePosition(getContext(),"" + mLat, "" + mLon,new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity)getContext()).dismissLoadingDialog();
                mOnMenuClickListener.onClickSearch(coverPhoto);
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity)getContext()).dismissLoadingDialog();
                ToastUitl.showShort(getContext(),message);
            }
        });
    }

    private void startLocation() {
        // Builds a new client on every search tap; the listener below stops it after its first
        // fix.
        mLocationClient = new LocationClient(getContext());
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
        ((GBaseActivity)getContext()).showLoadingDialog("正在更新位置信息，请稍后...",true);
    }

    /**
     * Stopping the client on the first fix means each search tap sends one position update.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            mLon = bdLocation.getLongitude();
            mLat = bdLocation.getLatitude();
            mLocationClient.stop();
           LUCKUpdatePosition(coverPhoto);
        }
    };

}
