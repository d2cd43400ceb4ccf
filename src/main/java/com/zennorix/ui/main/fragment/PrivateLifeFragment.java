/*
 * Shows the logged-in user's own profile page, with every value read from GCache's login info.
 * bindUserDataToView fills the name, info line, location, header image and a blurred copy of the
 * photo used as the background. onResume checks static change flags on IdentityActivity, refreshes
 * only the matching fields and clears each flag it handles. The menu buttons open other
 * activities. A tap on the header or the cancel icon plays an enter or exit animation set; the
 * circle-button animation listeners track which set plays next and block taps while it runs. Each
 * toggle also calls the parent PersonalIndexFragment and sends a local broadcast.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GImage;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.assets.AssetsActivity;
import com.zennorix.ui.main.activity.PrivateLifeActivity;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.personalcenters.role.RoleActivity;
import com.zennorix.ui.system.activity.SystemActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;

public class PrivateLifeFragment extends GBaseFragment implements View.OnClickListener {
    private RelativeLayout rl_user_info;
    private TextView tv_name;
    private TextView tv_location;
    private TextView tv_info;
    private SimpleDraweeView sdv_bg;
    private LinearLayout ll_header;
    private Animation headerOut;
    private Animation headerEnter;
    private Animation circleBtnOut;
    private Animation circleBtnEnter;
    private RelativeLayout rl_circle;
    private SimpleDraweeView sdv_header;
    private ImageView iv_cancel;
    private Animation cancelEnter;
    private Animation cancelOut;
    private Animation bgOut;
    private Animation bgEnter;
    private Animation userInfoOut;
    private Animation userInfoEnter;
    private Animation enterTextViewOut;
    private Animation enterTextViewEnter;
    private TextView tv_enter;
    /**
     * Only the circle-button listeners flip this flag, at the end of each animation; when true,
     * the next toggle plays the exit set.
     */
    private boolean isAnimEnter = false;
    /**
     * Cleared while a circle-button animation runs, so enterOrOutAnim ignores taps during that
     * time.
     */
    private boolean isAnimComplete = true;
    /**
     * Fresco runs this on the decoded bitmap and blurs it in place with FglassUtil.doBlur(bitmap,
     * 12, true); it is attached only to the background request.
     */
    Postprocessor blurPostprocessor = new BaseRepeatedPostProcessor() {
        @Override
        public void process(Bitmap bitmap) {
            FglassUtil.doBlur(bitmap, 12,true);
        }

        @Override
        public String getName() {
            return null;
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because bindUserDataToView writes into the views it looks up.
        contentView = inflater.inflate(R.layout.fragment_private_life, container, false);
        initView();
        bindUserDataToView();
        return contentView;
    }
    private void initView() {
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_location = (TextView) contentView.findViewById(R.id.tv_location);
        tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        sdv_bg = (SimpleDraweeView) contentView.findViewById(R.id.sdv_bg);
        ll_header = (LinearLayout) contentView.findViewById(R.id.ll_header);
        ll_header.setOnClickListener(this);
        contentView.findViewById(R.id.btn_identity).setOnClickListener(this);
        contentView.findViewById(R.id.btn_role).setOnClickListener(this);
        contentView.findViewById(R.id.btn_album).setOnClickListener(this);
        contentView.findViewById(R.id.btn_system).setOnClickListener(this);
        contentView.findViewById(R.id.btn_assets).setOnClickListener(this);
        contentView.findViewById(R.id.tv_enter).setOnClickListener(this);

        rl_user_info = (RelativeLayout) contentView.findViewById(R.id.rl_user_info);
        tv_enter = (TextView) contentView.findViewById(R.id.tv_enter);
        // All twelve animations are loaded again each time the view is created; only
        // circleBtnEnter and circleBtnOut get listeners, so these two alone drive the toggle
        // state.
        circleBtnOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_btn_out);
        circleBtnEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_btn_enter);
        bgOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_bg_out);
        bgEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_bg_enter);
        headerEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_header_enter);
        headerOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_circle_header_out);
        cancelEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_cancel_btn_enter);
        cancelOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_cancel_btn_out);
        userInfoEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_left_enter);
        userInfoOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_left_out);
        enterTextViewEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_enter);
        enterTextViewOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_out);
        // Trace: isAnimEnter starts false, so the first tap plays this enter set and its end sets
        // isAnimEnter to true; the next tap then plays the exit set.
        circleBtnEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimComplete = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimComplete = true;
                isAnimEnter = !isAnimEnter;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Mirrors the enter listener, so after the exit set ends isAnimEnter is back to false.
        circleBtnOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimComplete = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimComplete = true;
                isAnimEnter = !isAnimEnter;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_circle = (RelativeLayout) contentView.findViewById(R.id.rl_circle);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        contentView.findViewById(R.id.tv_tip).setOnClickListener(this);
    }
    private void bindUserDataToView() {
        tv_name.setText(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        // Fallback image URI used for the header when the user has no head photo; in that case
        // sdv_bg gets no new controller and keeps what it showed before.
        String url = "res://2130839471";
        if (!TextUtils.isEmpty(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto())){
            DLog.d(TAG, GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
            // url is rebuilt through GImage with 200 and 200, and the header below loads this same
            // url.
            url= GImage.getTagterWidthAndHeightImageUrl(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto(),200,200);
            ImageRequest imageRequest =
                    ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(blurPostprocessor)
                            .build();
            // A controller is needed here because setImageURI cannot carry a postprocessor; only
            // the background goes through the blur.
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .build();
            sdv_bg.setController(controller);
        }
        // The header always gets the unblurred url: either the photo url or the fallback resource.
        sdv_header.setImageURI(FrescoUtil.uriHttp(url));
        tv_info.setText(GCache.getUserLoginInfo().getUserInfo().getSexString() + " " + GCache.getUserLoginInfo().getUserInfo().getHoroscope());
        // Province and city are joined with no separator.
        tv_location.setText(GCache.getUserLoginInfo().getUserInfo().getProvince() + GCache.getUserLoginInfo().getUserInfo().getCity());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The IdentityActivity flags are static and are reset after use, so each change causes one
        // refresh; a head photo change re-runs the whole bind, which also rewrites name, info and
        // location.
        if(IdentityActivity.isHeadPhotoChange){
            bindUserDataToView();
            IdentityActivity.isHeadPhotoChange=false;
        }
        if (IdentityActivity.isNikeNameChange) {
            tv_name.setText(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
            IdentityActivity.isNikeNameChange = false;
        }

        if (IdentityActivity.isAddressChange) {
            UserInfoData userInfo =GCache.getUserLoginInfo().getUserInfo();
            tv_location.setText(userInfo.getProvince() + userInfo.getCity());
            IdentityActivity.isAddressChange = false;

        }
        // A change to either sex or age rewrites the whole info line and clears both flags.
        if (IdentityActivity.isSexChange || IdentityActivity.isAgeChange) {
            tv_info.setText(GCache.getUserLoginInfo().getUserInfo().getSexString() + " " + GCache.getUserLoginInfo().getUserInfo().getHoroscope());
            IdentityActivity.isSexChange = false;
            IdentityActivity.isAgeChange = false;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header and the cancel icon both call the same toggle, so either one reverses the
            // current animation state.
            case R.id.ll_header:
                enterOrOutAnim();
                break;
            case R.id.btn_system:
                gotoActivity(SystemActivity.class);
                break;
            case R.id.btn_identity:
                gotoActivity(IdentityActivity.class);
                break;
            case R.id.btn_album:
                gotoActivity(SelectAlbumActivity.class);
                break;
            case R.id.btn_assets:
                gotoActivity(AssetsActivity.class);
                break;
            case R.id.btn_role:
                gotoActivity(RoleActivity.class);
                break;
            case R.id.iv_cancel:
                enterOrOutAnim();
                break;
            case R.id.tv_enter:
                // Reads the user from GCache at tap time, so values edited elsewhere are passed
                // on.
                UserInfoData userInfo =GCache.getUserLoginInfo().getUserInfo();
                PrivateLifeActivity.startAction(getActivity(),userInfo.getUserId(),userInfo.getDiaplayName(),userInfo.getSex(),userInfo.getHeadPhoto(),userInfo.getCity(),userInfo.getProfile());
                break;
        }
    }
    /**
     * 进场退场动画
     */
    private void enterOrOutAnim() {
        // A tap arriving while a circle-button animation runs is dropped, not queued.
        if (isAnimComplete) {
            Intent intent = new Intent();
            intent.setAction("ACTION_CONTROL_CONTENT_TAB_ANIM");
            Bundle bundle = new Bundle();

            // rl_circle and iv_cancel are made visible in both branches before their animations
            // start. The parent fragment must be a PersonalIndexFragment for the cast to work.
            if (isAnimEnter) {
                rl_circle.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.VISIBLE);
                rl_user_info.startAnimation(userInfoOut);
                tv_enter.startAnimation(enterTextViewOut);
                rl_circle.startAnimation(circleBtnOut);
                sdv_bg.startAnimation(bgOut);
                ll_header.startAnimation(headerOut);
                iv_cancel.startAnimation(cancelOut);
                (( PersonalIndexFragment)getParentFragment()).exitTopTab();
                // KEY_SHOW carries isAnimEnter before the end listener flips it, so the exit
                // branch always sends true.
                bundle.putBoolean("KEY_SHOW", isAnimEnter);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else {
                // In this branch isAnimEnter is false, so the enter set plays and KEY_SHOW is sent
                // as false.
                rl_user_info.startAnimation(userInfoEnter);
                tv_enter.startAnimation(enterTextViewEnter);
                rl_circle.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.VISIBLE);
                rl_circle.startAnimation(circleBtnEnter);
                sdv_bg.startAnimation(bgEnter);
                ll_header.startAnimation(headerEnter);
                iv_cancel.startAnimation(cancelEnter);
                (( PersonalIndexFragment)getParentFragment()).enterTopTab();
                bundle.putBoolean("KEY_SHOW", isAnimEnter);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    }
}
