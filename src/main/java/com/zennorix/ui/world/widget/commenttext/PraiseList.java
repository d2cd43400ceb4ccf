/*
 * Shows a single row of liker avatars: a leading label, up to seven circular avatars and, when
 * there are seven or more likers, a count bubble in an eighth slot. The constructor creates every
 * child once. setImageList then sets the row height, shows or hides children and places each one
 * by calling layout() directly, because onLayout does nothing. The last URL loaded into each slot
 * is remembered so that rebinding the same list does not reload images. A tap on an avatar reports
 * its slot index to the registered listener.
 */
package com.zennorix.ui.world.widget.commenttext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.bean.PraiseData;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.gridpasswordview.Util;

import java.util.List;

public class PraiseList extends ViewGroup {

    public interface OnClickAvatarListener {
        void onClickAvatar(int position);
        void onClickCount(int position);
    }

    /**
     * Requested size passed to the avatar URL builder.
     */
    private static final int IMAGE_SIZE = 100;
    /**
     * Number of avatar slots; it is also the slot index where the count bubble is placed.
     */
    private static final int MAX_COUNT = 7;

    private OnClickAvatarListener mOnClickAvatarListener;

    private int maxSingleHeight;
    private int totalWidth;

    private SparseArray<SimpleDraweeView> mSimpleDraweeView;
    /** Full Url */
    private SparseArray<String> mImageUrlSparse;
    private TextView mCountTextView;
    private TextView mTagTextView;

    private List<PraiseData> mDatas;

    private String mTextName;
    private int mTextMargin;
    private int mTextSize;
    private int mGap;

    public PraiseList(Context context) {
        this(context, null);
    }

    public PraiseList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Width available to the row: screen width minus 80dp.
        totalWidth = AppConfig.SCREEN_WIDTH - Util.dp2px(context, 80);
        maxSingleHeight = Util.dp2px(context, 32);
        mTextMargin = Util.dp2px(context, 6);
        mTextSize = Util.dp2px(context, 14);
        mGap = Util.dp2px(context, 4);

        mSimpleDraweeView = new SparseArray<>();
        mImageUrlSparse = new SparseArray<>();

        // Children are added in the order label, seven avatars, count bubble.
        mTagTextView = generateTextViewTag();
        addView(mTagTextView, generateDefaultLayoutParams());

        for (int i = 0; i < MAX_COUNT; i++) {
            SimpleDraweeView iv = generateImageView(i);
            mSimpleDraweeView.put(i, iv);
            addView(iv, generateDefaultLayoutParams());
        }

        mCountTextView = generateTextView();
        addView(mCountTextView, generateDefaultLayoutParams());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Positions are set only in layoutChildrenView, so children keep whatever bounds the last
     * setImageList gave them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private void layoutChildrenView() {
        int childrenCount = mDatas.size() < MAX_COUNT ? mDatas.size() : MAX_COUNT;

        for (int i = 0; i < childrenCount; i++) {
            mSimpleDraweeView.get(i).setVisibility(VISIBLE);
        }
        for (int i = childrenCount; i < MAX_COUNT; i++) {
            mSimpleDraweeView.get(i).setVisibility(GONE);
        }
        mCountTextView.setVisibility(childrenCount < MAX_COUNT ? GONE : VISIBLE);

        // Divides by eight for seven avatars plus the count slot. For example, at 2 px per dp on a
        // 1080px screen: (920 − 40 − 56) / 8 = 103, which is capped to 64.
        int avatarSize = (totalWidth - (mTextSize + mTextMargin) - mGap * MAX_COUNT) / 8;
        if (avatarSize > maxSingleHeight) {
            avatarSize = maxSingleHeight;
        }

        DLog.e("praise", "praise avatar size: " + avatarSize + ", max avatar size:" + maxSingleHeight + ", gap :" +
                mGap + " ,totalWidth: " + totalWidth);

        // Needs layout params already assigned, i.e. the view has been added to a parent; the row
        // height is set to one avatar.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = avatarSize;
        setLayoutParams(params);

        mTagTextView.setText(mTextName);
        // With a 64px avatar and a 28px label, the label spans y 12 to 46.
        mTagTextView.layout(0, (avatarSize - mTextSize) / 3, mTextSize, (avatarSize - mTextSize) / 2 + mTextSize);

        for (int i = 0; i < childrenCount; i++) {
            String path = GImage.getTagterImageUrl(mDatas.get(i).getHeadPhoto(), IMAGE_SIZE);
            SimpleDraweeView childrenView = mSimpleDraweeView.get(i);
            // The image is reloaded only when the slot's URL changed.
            if (mImageUrlSparse.get(i) == null || !mImageUrlSparse.get(i).equals(path)) {
                mImageUrlSparse.put(i, path);
                childrenView.setImageURI(FrescoUtil.uriHttp(path));
            }
            // For example, slot 2 with label 28, margin 12, avatar 64 and gap 8 starts at 28 + 12
            // + 72 × 2 = 184.
            int left = mTextSize + mTextMargin + (avatarSize + mGap) * i;
            int top = 0;
            int right = left + avatarSize;
            int bottom = top + avatarSize;

            childrenView.layout(left, top, right, bottom);
        }
        // The count is capped at 99, so 150 likers show "99".
        mCountTextView.setText(String.valueOf(mDatas.size() > 99 ? 99 : mDatas.size()));
        mCountTextView.setPadding(mCountTextView.getPaddingLeft(), (avatarSize - mTextSize) / 4,
                mCountTextView.getPaddingRight(), mCountTextView.getPaddingBottom());
        int left = mTextSize + mTextMargin + (avatarSize + mGap) * MAX_COUNT;
        int top = 0;
        int right = left + avatarSize;
        int bottom = top + avatarSize;
        mCountTextView.layout(left, top, right, bottom);
    }

    /**
     * An empty or null list hides the row and keeps the previous data. Call setTextName before
     * this, because the label text is applied here.
     */
    public void setImageList(List<PraiseData> lists) {
        if (lists == null || lists.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mDatas = lists;

        layoutChildrenView();
    }


    private SimpleDraweeView generateImageView(int position) {
        SimpleDraweeView iv = new SimpleDraweeView(getContext());
        // The tag holds the slot index, which the click handler reads back.
        iv.setTag(position);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setFadeDuration(0);
        builder.setRoundingParams(RoundingParams.asCircle());
        builder.setPlaceholderImage(getResources().getDrawable(R.drawable.ic_def_image), ScalingUtils.ScaleType.FIT_XY);
        iv.setHierarchy(builder.build());

        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickAvatarListener != null) {
                    mOnClickAvatarListener.onClickAvatar((int) v.getTag());
                }
            }
        });
        return iv;
    }

    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.scale_pl_reply_count_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return textView;
    }

    private TextView generateTextViewTag() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setOnClickAvatarListener(OnClickAvatarListener listener) {
        this.mOnClickAvatarListener = listener;
    }

    /**
     * Only stored; it appears on the next setImageList call.
     */
    public void setTextName(String textName) {
        mTextName = textName;
    }
}
