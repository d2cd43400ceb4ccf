/*
 * Builds and fills the header row of a circle's list. create inflates the layout, and the
 * constructor finds the child views and wires the click targets. setData then fills texts, a
 * blurred background, the visitor avatar strip, and either the write button or an unread-message
 * notice whose count comes from NexusNotifyCenterDBHelper. onClick uses the SecretDetail kept by
 * setData: it posts a background event, opens the add screen unless the status is "2", or opens
 * the history screen. setData must run before clicks have any effect.
 */
package com.zennorix.ui.secrectroom.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zennorix.bean.GImage;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.secrectroom.activity.SecretAddActivity;
import com.zennorix.ui.secrectroom.activity.SecretHistoryActivity;
import com.zennorix.ui.secrectroom.adapter.EmotionListAdapter;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.secretevent.SecretBackground;
import com.zennorix.ui.secrectroom.widget.MyLayoutManager;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 小圈子头部: blurred background, title, intro, message count, the avatars of the recent visitors
 * (recordList), the write button and the unread-notice button of the circle.
 */
public class SecretCrowHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private SimpleDraweeView sdv_bg;
    private TextView tv_title;
    private TextView tv_intro;
    private TextView tv_communication;
    private TextView iv_not_read;
    private ImageView iv_talk;
    private RecyclerView rv_record;
    private SecretDetail secretDetail;

    /**
     * The list is the one the header sits in; the header itself does not need it.
     */
    public static SecretCrowHeaderViewHolder create(Context context, GRefreshListView glv) {
        // The layout is inflated with no parent, so its root's layout params are dropped; initView
        // sets new ones.
        return new SecretCrowHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_secretcrow_header, null), context);
    }

    public SecretCrowHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    private void initView(View view) {
        // Full width and content height replace the params lost by inflating without a parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        sdv_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
        tv_title = (TextView) view.findViewById(R.id.tv_crow_title);
        tv_intro = (TextView) view.findViewById(R.id.tv_crow_intro);
        tv_communication = (TextView) view.findViewById(R.id.tv_communication);
        iv_not_read = (TextView) view.findViewById(R.id.iv_not_read);
        iv_talk = (ImageView) view.findViewById(R.id.iv_talk);
        rv_record = (RecyclerView) view.findViewById(R.id.rv_record);
        // These three views route their clicks to onClick, which switches on the view id.
        sdv_bg.setOnClickListener(this);
        iv_talk.setOnClickListener(this);
        iv_not_read.setOnClickListener(this);
    }

    /**
     * The value is stored even when null, so onClick ignores clicks until real data arrives.
     */
    public void setData(SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
        if (secretDetail == null) {
            return;
        }
        tv_title.setText(secretDetail.getTitle());
        tv_intro.setText(secretDetail.getIntro());
        // An empty intro hides the view rather than leaving a blank line.
        tv_intro.setVisibility(TextUtils.isEmpty(secretDetail.getIntro()) ? View.GONE : View.VISIBLE);
        // Adding an empty string turns the count into text, so setText treats it as characters and
        // not as a string resource id.
        tv_communication.setText(secretDetail.getCount() + "");

        // 背景: the circle's own background, else the default picture; both blurred
        Uri bgUri = TextUtils.isEmpty(secretDetail.getBackground()) ? FrescoUtil.uriRes(R.drawable.bg_originality)
                : FrescoUtil.uriHttp(GImage.getTagterImageUrl(secretDetail.getBackground(), 600));
        // Each decoded bitmap goes through FglassUtil.doBlur with 20 and true before display. A
        // repeated postprocessor can be run again on the same image if the request is updated.
        sdv_bg.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(bgUri)
                        .setPostprocessor(new BaseRepeatedPostProcessor() {
                            @Override
                            public void process(Bitmap bitmap) {
                                FglassUtil.doBlur(bitmap, 20, true);
                            }

                            @Override
                            public String getName() {
                                return null;
                            }
                        }).build()).build());

        // 访客头像: MyLayoutManager measures its first child, so the list is only shown with items
        if (secretDetail.getRecordList() != null && !secretDetail.getRecordList().isEmpty()) {
            // The layout manager is given the number of visitors. A new manager and adapter are
            // built on each setData, so a reused header never shows an earlier circle's list.
            MyLayoutManager layoutManager = new MyLayoutManager(mContext, secretDetail.getRecordList().size());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_record.setLayoutManager(layoutManager);
            rv_record.setAdapter(new EmotionListAdapter(mContext, secretDetail.getRecordList()));
            rv_record.setVisibility(View.VISIBLE);
        } else {
            // Clearing the adapter as well as hiding the list drops the previous visitors when the
            // header is rebound to a circle without any.
            rv_record.setAdapter(null);
            rv_record.setVisibility(View.GONE);
        }

        // 未读消息
        int count = TextUtils.isEmpty(secretDetail.getGroupId()) ? 0
                : new NexusNotifyCenterDBHelper(mContext).getCircleUnreadCount(secretDetail.getGroupId());
        // For example, a count of 3 shows "有3条未读消息" in place of the write button. A missing group
        // id yields 0 without opening the database.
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
        // A click before setData, or after setData(null), does nothing.
        if (secretDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.sdv_bg:
                // The whole SecretDetail goes with the event, so the receiver needs no other
                // lookup.
                EventBus.getDefault().post(new SecretBackground(0, secretDetail));
                break;
            case R.id.iv_talk:
                // 圈子已关闭时不能发信
                if ("2".equals(secretDetail.getStatus())) {
                    ToastUitl.showShort(mContext, R.string.secret_close_tip);
                } else {
                    // Any status other than "2", including null, opens the add screen for this
                    // group.
                    SecretAddActivity.startAction(mContext, secretDetail.getGroupId());
                }
                break;
            case R.id.iv_not_read:
                // mContext is cast to Activity, so the header must be created with an Activity
                // context or this click throws.
                SecretHistoryActivity.startActionCircle((Activity) mContext, secretDetail.getGroupId());
                // The notice is hidden at once without rereading the database. The next setData
                // recomputes the count from the stored notices.
                iv_talk.setVisibility(View.VISIBLE);
                iv_not_read.setVisibility(View.GONE);
                break;
        }
    }
}
