/*
 * Renders the header of a private room between two users: both avatars and names, a count, a
 * blurred background and an unread-message badge. It routes taps to posting, history and
 * background actions. setData must run before any tap, since onClick and the avatar listeners read
 * secretDetail. Status "2", together with updateby naming who left, decides which side is shown as
 * departed, and when that is the current user onClick refuses every action with a toast. A
 * background change is posted as a SecretBackground event; the other actions start activities
 * directly.
 */
package com.zennorix.ui.secrectroom.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GImage;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.secrectroom.activity.SecretAddActivity;
import com.zennorix.ui.secrectroom.activity.SecretHistoryActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.SecretBackground;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.SingleChoseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecretHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private TextView iv_not_read;
    private TextView tv_myname;
    private TextView tv_othername;
    private TextView tv_communication;
    private ImageView iv_talk;
    private SimpleDraweeView sdv_header;
    private SimpleDraweeView sdv_header2;
    private SimpleDraweeView sdv_bg;
    private SecretDetail secretDetail;
    /**
     * URL the blurred background is loaded from, reset on every bind; it stays empty when the post
     * and both users lack an image, which selects the bundled drawable.
     */
    private String backImageUrl;

    public static SecretHeaderViewHolder create(Context context) {
        SecretHeaderViewHolder viewHolder = new SecretHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_secret_list_header, null), context);
        return viewHolder;
    }

    public SecretHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    private void initView(View view) {
        // The root is inflated with a null parent, so its size is set here to fill the available
        // space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        sdv_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
        // Avatar taps do not reach onClick: the listeners set on sdv_header and sdv_header2 here
        // are replaced by the anonymous ones below, so those taps open profiles without the status
        // check.
        sdv_bg.setOnClickListener(this);
        sdv_header = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
        sdv_header.setOnClickListener(this);
        sdv_header2 = (SimpleDraweeView) view.findViewById(R.id.sdv_header2);
        sdv_header2.setOnClickListener(this);
        tv_myname = (TextView) view.findViewById(R.id.tv_myname);
        tv_othername = (TextView) view.findViewById(R.id.tv_othername);
        tv_communication = (TextView) view.findViewById(R.id.tv_communication);
        iv_talk = (ImageView) view.findViewById(R.id.iv_talk);
        iv_not_read = (TextView) view.findViewById(R.id.iv_not_read);
        iv_not_read.setOnClickListener(this);
        iv_talk.setOnClickListener(this);
        sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCoverActivity.startAction(mContext, GCache.getUserLoginInfo().getUserInfo().getUserId(), GCache.getUserLoginInfo().getUserInfo().getDiaplayName(), GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
            }
        });
        sdv_header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the other user's profile from the bound detail, so setData must have run
                // first.
                UserCoverActivity.startAction(mContext, secretDetail.getStrOtherUserId(), secretDetail.getStrOtherName(), secretDetail.getStrOtherPhotoUrl());
            }
        });
    }

    public void setData(SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
        // Status "2" means one side has left. If updateby equals my user id, my side shows "你已离开"
        // with no avatar; otherwise the other side shows "对方已离开" and loses its avatar.
        if ("2".equals(secretDetail.getStatus())) {
            if (secretDetail.getStrMyUserId().equals(secretDetail.getUpdateby())) {
                tv_myname.setText("你已离开");
                tv_othername.setText(secretDetail.getStrOtherName());
                sdv_header.setImageURI(null);
                sdv_header2.setImageURI(FrescoUtil.uriHttpAvatarNormal(secretDetail.getStrOtherPhotoUrl()));

            } else {
                tv_myname.setText(secretDetail.getStrMyName());
                sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(secretDetail.getStrMyphotoUrl()));
                sdv_header2.setImageURI(null);
                tv_othername.setText("对方已离开");
            }
        } else {
            tv_myname.setText(secretDetail.getStrMyName());
            sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(secretDetail.getStrMyphotoUrl()));
            tv_othername.setText(secretDetail.getStrOtherName());
            sdv_header2.setImageURI(FrescoUtil.uriHttpAvatarNormal(secretDetail.getStrOtherPhotoUrl()));
        }
        // Appending "" turns the count into text, so setText does not treat a number as a resource
        // id.
        tv_communication.setText(secretDetail.getCount() + "");
        backImageUrl = "";
        // Background source in order: the room's own background, then my photo, then the other
        // user's photo. For example, an empty background with a non-empty my photo uses my photo.
        if (!TextUtils.isEmpty(secretDetail.getBackground())) {
            backImageUrl = secretDetail.getBackground();
        } else if (!TextUtils.isEmpty(secretDetail.getStrMyphotoUrl())) {
            backImageUrl = secretDetail.getStrMyphotoUrl();
        } else if (!TextUtils.isEmpty(secretDetail.getStrOtherPhotoUrl())) {
            backImageUrl = secretDetail.getStrOtherPhotoUrl();
        }
        if (TextUtils.isEmpty(backImageUrl)) {
            // With no URL at all, the bundled bg_originality drawable goes through the same blur
            // so the header looks alike in every case.
            sdv_bg.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriRes(R.drawable.bg_originality))
                            .setPostprocessor(new BaseRepeatedPostProcessor() {
                                @Override
                                public void process(Bitmap bitmap) {
                                    // The postprocessor blurs each decoded bitmap through
                                    // FglassUtil.doBlur before Fresco displays it.
                                    FglassUtil.doBlur(bitmap, 20, true);
                                }

                                @Override
                                public String getName() {
                                    return null;
                                }
                            }).build()).build());
        } else {
            // The remote URL is first passed through GImage.getTagterImageUrl with 600, then
            // wrapped as an http Uri for the request.
            sdv_bg.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(backImageUrl, 600)))
                            .setPostprocessor(new BaseRepeatedPostProcessor() {
                                @Override
                                public void process(Bitmap bitmap) {
                                    FglassUtil.doBlur(bitmap, 20, true);
                                }

                                @Override
                                public String getName() {
                                    return null;
                                }
                            })
                            .build()).build()

            );
        }
        // A new helper is built on every bind, and the count is read for the other user's id. A
        // positive count swaps the talk icon for a "有N条未读消息" badge.
        NexusNotifyCenterDBHelper nexusNotifyCenterDBHelper = new NexusNotifyCenterDBHelper(mContext);
        int count = nexusNotifyCenterDBHelper.getSecretUnreadCount(secretDetail.getStrOtherUserId());
        if (count > 0) {
            iv_talk.setVisibility(View.GONE);
            iv_not_read.setVisibility(View.VISIBLE);
            iv_not_read.setText("有" + count + "条未读消息");
        } else {
            iv_talk.setVisibility(View.VISIBLE);
            iv_not_read.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Actions are refused only when status is "2" and the current user is the one who left; if
        // only the other side left, they still work.
        if (secretDetail.getStrMyUserId().equals(secretDetail.getUpdateby()) && "2".equals(secretDetail.getStatus())) {
            ToastUitl.showShort(mContext, "你已逃离密室，请先恢复密室再操作！");
        } else {
            switch (v.getId()) {
                case R.id.sdv_bg:
                    // The background change is not handled here; type 0 and the detail are posted
                    // for a subscriber.
                    EventBus.getDefault().post(new SecretBackground(0, secretDetail));
                    break;
                case R.id.iv_talk:
                    addSecret();
                    break;
                case R.id.iv_not_read:
                    if (secretDetail != null) {
                        SecretHistoryActivity.startActionSecret((Activity) mContext, secretDetail.getStrOtherUserId(),
                                secretDetail.getStrOtherName(), secretDetail.getStrOtherPhotoUrl(), secretDetail);
                        // The badge is hidden as soon as history opens; the next setData
                        // recomputes it from the database.
                        iv_talk.setVisibility(View.VISIBLE);
                        iv_not_read.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void addSecret() {
        List<String> items = new ArrayList<>();
        items.add("发日志");
        items.add("转发文章");
        // A final copy lets the anonymous callback map the chosen index back to its label, and the
        // label decides the action.
        final List<String> items2 = new ArrayList<>(items);
        SingleChoseDialog.create(mContext, items.toArray(new String[items.size()]), Integer.valueOf(Color.BLACK), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (items2.get(position)) {
                    case "发日志":
                        Intent intent = new Intent(mContext, SecretAddActivity.class);
                        // The new-post screen receives the other user's id under the
                        // SECRET_OTHER_USERID extra.
                        intent.putExtra("SECRET_OTHER_USERID", secretDetail.getStrOtherUserId());
                        mContext.startActivity(intent);
                        break;
                    case "转发文章":
                        CollectListActivity.startSecretAction(mContext, secretDetail.getStrOtherUserId());
                        break;
                }
            }
        }).show();
    }
}
