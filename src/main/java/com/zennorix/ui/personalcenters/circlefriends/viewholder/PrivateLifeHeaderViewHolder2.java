/*
 * Builds the square header at the top of a user's personal-life page: a blurred, desaturated copy
 * of the avatar as the background, the avatar itself, name, city, sex and a description panel that
 * can be toggled. The constructor stores every user field and then calls initView. initView finds
 * the views and picks the owner or visitor layout. It then binds the data through
 * bindUserInfoToView and builds two fade animators for the description panel. onClick dispatches
 * taps by view id. setData lets the caller replace the name and avatar later and rebind.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GUser;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.assets.award.widget.AwardDialog;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.ui.personalcenters.personaldetails.activity.TalkListActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.SingleChoseDialog;

/**
 * The holder is its own click listener, so one onClick handles every tappable view in the header.
 */
public class PrivateLifeHeaderViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View contentView;
    private RelativeLayout rl_header;
    private SimpleDraweeView sdv_header, sdv_bg;
    private TextView tv_user_name, tv_photo, tv_desc, tv_sex;
    private ImageView iv_publish;
    private LinearLayout ll_reward;
    private View ll_desc;
    private Context mContext;
    /**
     * mUserId starts as "" but is always overwritten by the constructor, which is the only place
     * it is set.
     */
    private String mUserId = "", mUserName, mUserAvatar, mUserCity, mUserDesc, mUserSex;
    private Alipay.OnAlipayListener mOnAlipayListener;
    /**
     * True only when the caller asks for the owner's view; it is combined with
     * UserInfoUtil.isSelf(mUserId) in initView.
     */
    private boolean bIsSelf = true;
    private ObjectAnimator animatorEnter, animatorExit;
    /**
     * isDescShow and isDescAnimPlaying are written by the animator listeners and read by
     * playDescAnim to decide which animator to run and whether to ignore a tap.
     */
    private boolean isDescShow = false;
    private boolean isDescAnimPlaying = false;

    /**
     * Inflates against viewGroup without attaching, as RecyclerView requires, and passes isSelf
     * through to choose between the owner and visitor layouts.
     */
    public static PrivateLifeHeaderViewHolder2 create(Context context, ViewGroup viewGroup, String mUserId, String mUserName, String mUserSex, String mUseravatar, String city, String userDesc, boolean isSelf, Alipay.OnAlipayListener onAlipayListener) {
        PrivateLifeHeaderViewHolder2 privateLifeHeaderViewHolder = new PrivateLifeHeaderViewHolder2(LayoutInflater.from(context).inflate(R.layout.template_private_life_header2, viewGroup, false), context, mUserId, mUserName, mUserSex, mUseravatar, city, userDesc, isSelf, onAlipayListener);
        return privateLifeHeaderViewHolder;
    }

    /**
     * Same as the other factory but always passes true for isSelf, so the owner layout is chosen
     * whenever mUserId is the current user.
     */
    public static PrivateLifeHeaderViewHolder2 create(Context context, ViewGroup viewGroup, String mUserId, String mUserName, String mUserSex, String mUseravatar, String city, String userDesc, Alipay.OnAlipayListener onAlipayListener) {
        PrivateLifeHeaderViewHolder2 privateLifeHeaderViewHolder = new PrivateLifeHeaderViewHolder2(LayoutInflater.from(context).inflate(R.layout.template_private_life_header2, viewGroup, false), context, mUserId, mUserName, mUserSex, mUseravatar, city, userDesc, true, onAlipayListener);
        return privateLifeHeaderViewHolder;
    }

    /**
     * All user fields must be set before initView, because it binds them at once. userDesc must
     * not be null: bindUserInfoToView calls isEmpty() on it.
     */
    public PrivateLifeHeaderViewHolder2(View itemView, Context mContext, String mUserId, String mUserName, String mUserSex, String mUseravatar, String city, String userDesc, boolean isSelf, Alipay.OnAlipayListener onAlipayListener) {
        super(itemView);
        this.mUserId = mUserId;
        this.mUserName = mUserName;
        this.mUserAvatar = mUseravatar;
        this.mUserSex = mUserSex;
        this.mUserCity = city;
        this.mUserDesc = userDesc;
        this.bIsSelf = isSelf;
        this.mContext = mContext;
        this.mOnAlipayListener = onAlipayListener;
        this.contentView = itemView;
        initView();
    }

    private void initView() {
        rl_header = (RelativeLayout) contentView.findViewById(R.id.rl_header);
        // Makes the header square with both sides equal to the screen width; for example, a
        // SCREEN_WIDTH of 1080 gives a 1080 by 1080 header.
        rl_header.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.SCREEN_WIDTH, AppConfig.SCREEN_WIDTH));
        sdv_bg = (SimpleDraweeView) contentView.findViewById(R.id.sdv_bg);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        sdv_bg.setVisibility(View.VISIBLE);
        tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
        tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
        // tv_sex and iv_publish are bound to the tv_talk and iv_talk ids, which are the ids
        // onClick switches on.
        tv_sex = (TextView) contentView.findViewById(R.id.tv_talk);
        iv_publish = (ImageView) contentView.findViewById(R.id.iv_talk);
        iv_publish.setOnClickListener(this);
        ll_reward = (LinearLayout) contentView.findViewById(R.id.ll_reward);
        ll_reward.setOnClickListener(this);
        ll_desc = contentView.findViewById(R.id.ll_desc);
        tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        ll_desc.setOnClickListener(this);

        sdv_header.setOnClickListener(this);

        // The owner layout needs both checks. A viewer who is the user but was created with isSelf
        // false gets the visitor layout: reward shown, and publish, sex and city hidden.
        if (UserInfoUtil.isSelf(mUserId) && bIsSelf) {
            tv_user_name.setOnClickListener(this);
            ll_reward.setVisibility(View.GONE);
            tv_photo.setVisibility(View.VISIBLE);
            tv_photo.setOnClickListener(this);
            tv_sex.setOnClickListener(this);
        } else {
            iv_publish.setVisibility(View.GONE);
            tv_sex.setVisibility(View.GONE);
            tv_photo.setVisibility(View.GONE);
            ll_reward.setVisibility(View.VISIBLE);
        }
        iv_publish.setOnClickListener(this);

        // The name is made clickable for the current user even in the visitor layout, so it still
        // opens the talk list.
        if (UserInfoUtil.isSelf(mUserId)) {
            tv_user_name.setOnClickListener(this);
        }

        // The simple version hides the reward entry in both layouts, overriding the visitor
        // branch.
        if (GCache.isSimpleVersion()) {
            ll_reward.setVisibility(View.GONE);
        }

        bindUserInfoToView();

        // The panel fades 0 to 0.8 to 1 over 300 ms. The start listener makes it visible and sets
        // isDescShow at once, so the state flips before the fade ends.
        animatorEnter = ObjectAnimator.ofFloat(ll_desc, "alpha", 0f, 0.8f, 1f).setDuration(300);
        animatorEnter.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ll_desc.setVisibility(View.VISIBLE);
                isDescAnimPlaying = true;
                isDescShow = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isDescAnimPlaying = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The panel is set to GONE as soon as this starts, so the 0.8 to 0 to 1 fade is not seen.
        // It leaves alpha at 1.
        animatorExit = ObjectAnimator.ofFloat(ll_desc, "alpha", 0.8f, 0f, 1f).setDuration(300);
        animatorExit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isDescAnimPlaying = true;
                ll_desc.setVisibility(View.GONE);
                isDescShow = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isDescAnimPlaying = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * bind user info
     */
    private void bindUserInfoToView() {

        // An empty name leaves the previous text in place, so setData with an empty name keeps the
        // old one.
        if (!TextUtils.isEmpty(mUserName)) {
            tv_user_name.setText(mUserName);
        }

        // An empty description shows a fixed placeholder. A null one throws, because isEmpty is
        // called on it directly.
        tv_desc.setText(mUserDesc.isEmpty() ? "ta还没有简介" : mUserDesc);

        tv_photo.setText(TextUtils.isEmpty(mUserCity) ?  "城市" : mUserCity);

        String sex = GUser.getSexString(mUserSex);
        // The sex text comes from GUser.getSexString. An empty result or the unknown label falls
        // back to a fixed placeholder.
        tv_sex.setText(TextUtils.isEmpty(sex) || sex.equals("未知") ? "性别" : sex);

        if (!TextUtils.isEmpty(mUserAvatar)) {
            // The avatar URL is requested at 200 by 200, and that same URL feeds both the
            // background and the foreground avatar.
            String headImageUrl = GImage.getTagterWidthAndHeightImageUrl(mUserAvatar, 200, 200);
            // The tag remembers the last background URL. Rebinding the same avatar, as setData
            // often does, therefore skips rebuilding the controller and re-running the blur.
            if (sdv_bg.getTag() == null || !sdv_bg.getTag().equals(headImageUrl)) {
                sdv_bg.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                                        FrescoUtil.uriHttp(headImageUrl))
                                        .setPostprocessor(new BaseRepeatedPostProcessor() {
                                            @Override
                                            public void process(Bitmap bitmap) {

                                                // Blurs the decoded bitmap in place with radius 12,
                                                // then draws it onto itself through a saturation 0.1
                                                // filter, leaving about a tenth of the original
                                                // colour.
                                                FglassUtil.doBlur(bitmap, 12, true);
                                                Canvas c = new Canvas(bitmap);
                                                Paint paint = new Paint();
                                                ColorMatrix cm = new ColorMatrix();
                                                cm.setSaturation(0.1F); //0 - 1
                                                paint.setColorFilter(new ColorMatrixColorFilter(cm));

                                                c.drawBitmap(bitmap, 0, 0, paint);

                                            }

                                            @Override
                                            public String getName() {
                                                return null;
                                            }
                                        }).build())
                                .build());
                sdv_bg.setTag(headImageUrl);
            }

            // The foreground avatar is set on every bind with no postprocessor and no tag check.
            sdv_header.setImageURI(FrescoUtil.uriHttp(headImageUrl));

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_header:
                // Tapping your own avatar opens IdentityActivity in the simple version, or else
                // shows ContentActivity's static popup anchored at the avatar. Tapping someone
                // else's avatar toggles the description panel.
                if (UserInfoUtil.isSelf(mUserId)) {
                    if (GCache.isSimpleVersion()) {
                        mContext.startActivity(new Intent(mContext, IdentityActivity.class));
                    } else {
                        ContentActivity.quickEnterPopupwindow.show(v);
                    }
                } else {
                    playDescAnim();
                }

                break;
            case R.id.tv_photo:
                PrivatePhotoAlbumActivity.startActionWithSecret(mContext, mUserId);
                break;
            case R.id.iv_talk:
                // Index 0 of the two-option dialog publishes a talk and index 1 publishes a face
                // post.
                SingleChoseDialog.create(mContext, new String[]{"发表日志", "炫耀颜值"}, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int which) {
                        switch (which) {
                            case 0:
                                //发布说说
                                PublishTalkActivity2.startAction(mContext, PublishTalkActivity2.TYPE_TALK);
                                break;
                            case 1:
                                PublishTalkActivity2.startAction(mContext, PublishTalkActivity2.TYPE_FACE);
                                break;
                        }
                    }
                }).show();
                break;
            // The name and the sex label share the tv_talk route, so both open the talk list.
            case R.id.tv_user_name:
            case R.id.tv_talk:
                mContext.startActivity(new Intent(mContext, TalkListActivity.class));
                break;
            case R.id.ll_reward:
                // Rewards are offered only to other users. Only the alipay choice does anything,
                // forwarding the user id and price to mOnAlipayListener when one was supplied.
                if (!UserInfoUtil.isSelf(mUserId)) {
                    AwardDialog.showAwardDialog(mContext, mUserId, mUserName, mUserAvatar, new AwardDialog.OnPaymentListener() {
                        @Override
                        public void balance() {

                        }

                        @Override
                        public void alipay(String userId, String price) {
                            if (mOnAlipayListener != null) {
                                mOnAlipayListener.alipay(userId, "" + price);
                            }
                        }

                        @Override
                        public void wxpay() {

                        }
                    });
                }
                break;
            case R.id.ll_desc:
                playDescAnim();
                break;
        }
    }

    /**
     * Taps made while either animator runs are ignored. For example, a second tap during the 300
     * ms enter fade does nothing, and the next tap after it ends runs the exit.
     */
    private void playDescAnim() {
        if (!isDescAnimPlaying) {
            if (isDescShow) {
                descAnimExit();
            } else {
                descAnimEnter();
            }
        }
    }

    private void descAnimEnter() {
        animatorEnter.start();
    }

    private void descAnimExit() {
        animatorExit.start();
    }

    /**
     * Only the name and avatar change, but every field is rebound. The background is reloaded only
     * if the new avatar gives a different sized URL.
     */
    public void setData(String userName, String userAvatar) {
        this.mUserName = userName;
        this.mUserAvatar = userAvatar;
        bindUserInfoToView();
    }
}
