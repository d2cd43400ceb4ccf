/*
 * Builds the header of a user's private-life page. The layout is inflated once, the user's id,
 * name, sex and avatar are stored, and initView then picks owner or visitor controls by comparing
 * the logged-in user id with the shown one. bindUserInfoToView fills the name and sex, and loads
 * the avatar twice: blurred as the square background, and plain as the round header image. onClick
 * sends each control to its screen or to the award dialog, passing the stored user data along.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.assets.award.widget.AwardDialog;
import com.zennorix.ui.managercenter.activity.ManageCenterActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.widget.SingleChoseDialog;

/**
 * Describe:我的  私密生活  头部布局
 */
public class PrivateLifeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View contentView;
    private RelativeLayout rl_header;
    private TextView tv_user_name;
    private TextView tv_location;
    private TextView tv_user_base_info;
    private SimpleDraweeView sdv_header;
    private SimpleDraweeView sdv_bg;
    private ImageView iv_expression;
    private Activity mContext;
    private CameraUtil cameraUtil;
    /**
     * Replaced by the constructor argument; together with the fields below it is set before
     * initView so bindUserInfoToView can read it.
     */
    private long mUserId = 0;
    private String mUserName;
    private int mUserSex;
    private String mUserAvatar;

    public PrivateLifeHeaderViewHolder(View itemView, Activity mContext, long userId, String userName, int userSex, String userAvatar) {
        super(itemView);
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserSex = userSex;
        this.mUserAvatar = userAvatar;
        this.mContext = mContext;
        contentView = itemView;
        // Created with the hosting Activity.
        cameraUtil = new CameraUtil(mContext);
        // Must come after the user fields are assigned, because it ends in bindUserInfoToView,
        // which reads them.
        initView();
    }

    public static PrivateLifeHeaderViewHolder create(Activity mContext, long userId, String userName, int userSex, String userAvatar) {
        return new PrivateLifeHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.template_private_life_header, null), mContext, userId, userName, userSex, userAvatar);
    }

    private void initView() {
        // The owner sees the expression and talk-more entries, and the private-photos label stays
        // without a handler; a visitor gets the reverse, with those two entries hidden.
        if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(mUserId)) {
            contentView.findViewById(R.id.iv_expression).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.iv_expression).setOnClickListener(this);

            contentView.findViewById(R.id.im_talk_more).setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.iv_expression).setVisibility(View.GONE);
            contentView.findViewById(R.id.im_talk_more).setVisibility(View.GONE);

            contentView.findViewById(R.id.tv_private_photos).setOnClickListener(this);
        }

        // These two buttons respond for owner and visitor alike.
        contentView.findViewById(R.id.bt_welfare).setOnClickListener(this);
        contentView.findViewById(R.id.bt_pay_for).setOnClickListener(this);

        rl_header = (RelativeLayout) contentView.findViewById(R.id.rl_header);
        // The header becomes a square as wide as the screen, for example 1080 by 1080 px when the
        // screen width is 1080; the params object is replaced outright, so earlier margins are
        // dropped.
        rl_header.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.SCREEN_WIDTH, AppConfig.SCREEN_WIDTH));
        sdv_bg = (SimpleDraweeView) contentView.findViewById(R.id.sdv_bg);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        // The blurred background view is forced visible here, whatever the layout default.
        sdv_bg.setVisibility(View.VISIBLE);
        tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
        tv_location = (TextView) contentView.findViewById(R.id.tv_location);
        tv_user_base_info = (TextView) contentView.findViewById(R.id.tv_user_base_info);
        bindUserInfoToView();
    }

    private void bindUserInfoToView() {
        tv_user_name.setText(mUserName);
        // Only 1 maps to 男; any other value, including 0 or 2, shows 女.
        tv_user_base_info.setText(mUserSex == 1 ? "男" : "女");
        // With no avatar, both drawee views are left unset and keep whatever the layout supplies.
        if (!TextUtils.isEmpty(mUserAvatar)) {
            // Each decoded avatar bitmap is blurred in place by FglassUtil before display; the
            // repeated postprocessor lets Fresco run it again when needed.
            Postprocessor blurPostprocessor = new BaseRepeatedPostProcessor() {

                @Override
                public String getName() {
                    return null;
                }

                @Override
                public void process(Bitmap bitmap) {
                    FglassUtil.doBlur(bitmap, 8, true);
                }
            };

            // The background request parses the raw avatar string directly, while the header image
            // below goes through FrescoUtil.uriHttp.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUserAvatar))
                    .setPostprocessor(blurPostprocessor)
                    .build();

            // A Fresco controller is required here because a plain setImageURI has no way to
            // attach a postprocessor.
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .build();
            sdv_bg.setController(controller);

            sdv_header.setImageURI(FrescoUtil.uriHttp(mUserAvatar));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the expression composer, which only the owner can reach.
            case R.id.iv_expression://发表表情（发表私人生活 非拍照模式）
                Intent intent = new Intent(mContext, ExpressionActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_private_photos://进入他人私密相册界面
                // The album screen receives the shown user's id plus the fixed role and mode keys
                // it reads; it is opened only from the visitor branch.
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_ID", mUserId);
                bundle.putString("roleType", "02");
                bundle.putInt("KEY_TO_ALBUM_MODE", 1);
                // intent is in scope because all cases share the switch block, and it is assigned
                // here before use.
                intent = new Intent(mContext, PrivatePhotoAlbumActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.im_talk_more://发表说说(拍照模式)
                // Starts PublishTalkActivity2 with no extras.
                mContext.startActivity(new Intent(mContext, PublishTalkActivity2.class));
                break;
            case R.id.bt_welfare:
                // Opens ManageCenterActivity without passing any user data.
                mContext.startActivity(new Intent(mContext, ManageCenterActivity.class));
                break;
            case R.id.bt_pay_for:
                // The id is sent as text (42 becomes "42"), together with the name and avatar, for
                // the award dialog to show.
                AwardDialog.showAwardDialog(mContext, mUserId + "", mUserName, mUserAvatar, new AwardDialog.OnPaymentListener() {
                    @Override
                    public void wxpay() {
                    }

                    @Override
                    public void alipay(String businessId, String price) {
                    }

                    @Override
                    public void balance() {
                    }
                });
                break;
        }
    }

    /**
     * 发表说说
     */
    @Deprecated
    private void publishTalk() {
        String[] photoStr = new String[]{"语音图片", "小视频", "拍照", "私房照", "相册"};
        cameraUtil.setCut(true, false);
        SingleChoseDialog.create(mContext, photoStr, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                if (position == 0) {
                    cameraUtil.openCamera();
                }
                if (position == 1) {
                    cameraUtil.openAlbum();
                }
                if (position == 2) {
                    Intent intent = new Intent(mContext, PublishTalkActivity.class);
                    intent.putExtra("Choice", "Camera");
                    mContext.startActivity(intent);
                }
                if (position == 3) {
                    Intent intent = new Intent(mContext, PublishTalkActivity.class);
                    intent.putExtra("Choice", "PrivateLife");
                    mContext.startActivity(intent);
                }
                if (position == 4) {
                    Intent intent = new Intent(mContext, PublishTalkActivity.class);
                    intent.putExtra("Choice", "Album");
                    mContext.startActivity(intent);
                }
            }
        }).show();
    }
}
