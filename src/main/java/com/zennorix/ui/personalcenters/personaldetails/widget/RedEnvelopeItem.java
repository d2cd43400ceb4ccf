/*
 * A LinearLayout row that shows one red envelope. It inflates widget_red_envelope_item into
 * itself, keeps references to its child views and shows one of three states. Callers pass a
 * RedEnvelopeType and an ArticleDetailData.ExtJson to setData, which fills the title and grab
 * count and picks a RedEnvelopeStatus. switchStatus turns that status into visibility and
 * background changes. Click handlers are stored in fields and attached by their setters, so they
 * can be set before or after setData.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;

public class RedEnvelopeItem extends LinearLayout {

    /**
     * Used for inflating the layout and for formatting string resources in updateData.
     */
    private Context mContext;

    private View.OnClickListener mOnGrabListener;
    private View.OnClickListener mOnItemClickListener;
    /**
     * Supplies the title through its name, so setData needs a non-null type whenever extJson is
     * non-null.
     */
    private RedEnvelopeType mType;
    /**
     * inflate with attachToRoot true returns the root, which is this layout, so clicks and
     * backgrounds set on it apply to the whole item.
     */
    private View view;

    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_detail;
    private View view_receiver;
    private TextView tv_grab;
    private ImageView iv_statusFinish;

    private ArticleDetailData.ExtJson mExtJson;
    /**
     * Last status applied by switchStatus; it stays null until updateData matches one of the three
     * flags.
     */
    private RedEnvelopeStatus mStatus;

    public RedEnvelopeItem(Context context) {
        this(context, null);
    }

    public RedEnvelopeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor path ends in initView, so the child views exist as soon as the item is
     * constructed.
     */
    public RedEnvelopeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @TargetApi(21)
    public RedEnvelopeItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.widget_red_envelope_item, this, true);
        // Both listener fields are still null here, so these calls attach nothing;
        // setOnItemClickListener and setOnGrabListener install the real handlers.
        view.setOnClickListener(mOnItemClickListener);
        iv_cover = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        view_receiver = view.findViewById(R.id.ll_receiver);
        iv_statusFinish = (ImageView) view.findViewById(R.id.iv_status_finish);
        tv_grab = (TextView) view.findViewById(R.id.tv_grab);
        tv_grab.setOnClickListener(mOnGrabListener);


    }

    /**
     * Does nothing while mExtJson is null. The flags are tested in the order finish, own, grab, so
     * an envelope that is both finished and owned shows FINISH. If no flag holds, the views keep
     * whatever state they had before.
     */
    private void updateData() {
        if (mExtJson != null) {

            tv_title.setText(mType.name);
            // The grab count is formatted into the red_envelope_format_grab_number string
            // resource.
            tv_detail.setText(mContext.getString(R.string.red_envelope_format_grab_number, mExtJson.getNum));
            if (mExtJson.isRedEnvelopeFinish()) {
                switchStatus(RedEnvelopeStatus.FINISH);
            } else if (mExtJson.isRedEnvelopeOwn()) {
                switchStatus(RedEnvelopeStatus.RECEIVER);
            } else if (mExtJson.isRedEnvelopeGrab()) {
                switchStatus(RedEnvelopeStatus.GRAB);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param extJson
     */
    public void setData(RedEnvelopeType type, ArticleDetailData.ExtJson extJson) {
        // Both fields are stored before the refresh because updateData reads the fields, not the
        // arguments.
        this.mType = type;
        this.mExtJson = extJson;
        updateData();
    }

    /**
     * 切换不同状态下的UI
     *
     * @param status
     */
    private void switchStatus(RedEnvelopeStatus status) {
        this.mStatus = status;
        // Only one of the grab button, the receiver view and the finish badge is visible for a
        // given status. Only GRAB gets the yellow background; the other two get the grey one.
        tv_grab.setVisibility(mStatus == RedEnvelopeStatus.GRAB ? VISIBLE : GONE);
        view_receiver.setVisibility(mStatus == RedEnvelopeStatus.RECEIVER ? VISIBLE : GONE);
        iv_statusFinish.setVisibility(mStatus == RedEnvelopeStatus.FINISH ? VISIBLE : GONE);
        view.setBackgroundResource(mStatus == RedEnvelopeStatus.GRAB ? R.drawable.round_all_yellow : R.drawable.round_all_gray_f5f5f5);

    }

    /**
     * 设置抢红包事件
     *
     * @param onGrabListener
     */
    public void setOnGrabListener(OnClickListener onGrabListener) {
        this.mOnGrabListener = onGrabListener;
        // Re-attached here because initView ran before any listener was set.
        tv_grab.setOnClickListener(mOnGrabListener);
    }

    /**
     * 设置条目点击事件
     *
     * @param onClickListener
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.mOnItemClickListener = onClickListener;
        view.setOnClickListener(mOnItemClickListener);
    }

    /**
     * setTitle and setDetail overwrite the text directly, and a later setData replaces it again.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setDetail(String detail) {
        tv_detail.setText(detail);
    }

    /**
     * GRAB shows the grab button, RECEIVER shows the ll_receiver view and FINISH shows the finish
     * badge.
     */
    public enum RedEnvelopeStatus {
        GRAB,
        RECEIVER,
        FINISH,
    }
}
