/*
 * Lays out up to six images in fixed mosaic patterns chosen by their count, loading each image
 * through Fresco. setImageList keeps the first six entries and attaches one cached
 * SimpleDraweeView per position. onMeasure stores the content width and derives the height from
 * the pattern, and onLayout rebuilds every tile rectangle from that width before loading and
 * placing each child. Each view carries its position as a tag, which the click and long-click
 * listeners report back.
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.gridpasswordview.Util;

import java.util.ArrayList;
import java.util.List;

public class MultiFaceImageView extends ViewGroup {

    /**
     * Gap between tiles and fallback width. The constructor replaces both with the result of
     * Util.dp2px, so later code reads the converted values.
     */
    private int mGap = 3;
    private int mDefaultWidth = 200;
    private static final int IMAGE_SIZE = 200;// 图片的大小定义
    private static final int IMAGE_COUNT_MAX = 6;// 图片总数
    /**
     * Content size without padding, set in onMeasure. The height formulas and all tile rectangles
     * are computed from mTotalWidth.
     */
    private int mTotalHeight;
    private int mTotalWidth;
    private List<GImage> mDatas;
    private SparseArray<SimpleDraweeView> mViews;
    private SparseArray<Rect> mRects;

    public MultiFaceImageView(Context context) {
        this(context, null);
    }

    public MultiFaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGap = Util.dp2px(context, mGap);
        mDefaultWidth = Util.dp2px(context, mDefaultWidth);

        mViews = new SparseArray<>();
        mRects = new SparseArray<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored before getTotalHeight runs, because every height formula reads it.
        mTotalWidth = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mTotalHeight = getTotalHeight(mDatas == null ? 0 : mDatas.size());
        setMeasuredDimension(measureWidth(widthMeasureSpec), mTotalHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the smaller of the default width and the
     * limit, and UNSPECIFIED takes the default. For example, AT_MOST 300 with a default of 600
     * gives 300.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = mDefaultWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Returns the content height that matches the lowest rectangle generateChildrenLayout makes
     * for the count. With a width of 300 and a gap of 3, six or four images give 300, five give
     * 148 + 3 + 98 = 249, three give 98 × 2 + 3 = 199, two give 148 and one gives 300. Any other
     * count gives 0.
     */
    private int getTotalHeight(int length) {
        int height = 0;
        switch (length) {
            case 6:
                height = mTotalWidth;
                break;
            case 5:
                height = (mTotalWidth - mGap) / 2 + mGap + (mTotalWidth - mGap * 2) / 3;
                break;
            case 4:
                height = mTotalWidth;
                break;
            case 3:
                height = (mTotalWidth - mGap * 2) / 3 * 2 + mGap;
                break;
            case 2:
                height = (mTotalWidth - mGap) / 2;
                break;
            case 1:
                height = mTotalWidth;
                break;
            default:
                break;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        int childrenCount = mDatas.size();
        // The rectangles are rebuilt here because setImageList may have built them while
        // mTotalWidth still held an earlier measured value or zero.
        generateChildrenLayout(mDatas.size());
        for (int i = 0; i < childrenCount; i++) {
            String path = GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE);
            SimpleDraweeView childrenView = mViews.get(i);

            // Passing the old controller lets Fresco reuse it for the new request, and
            // auto-rotation turns the image according to its orientation metadata. A new
            // controller is set for every tile on every layout pass.
            childrenView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(childrenView.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(path))
                            .setAutoRotateEnabled(true)
                            .build())
                    .build());

            Rect rect = mRects.get(i);
            // Rects are in content coordinates, so every edge is shifted by the padding.
            int left = rect.left + getPaddingLeft();
            int top = rect.top + getPaddingTop();
            int right = rect.right + getPaddingLeft();
            int bottom = rect.bottom + getPaddingTop();

            childrenView.layout(left, top, right, bottom);
        }
    }

    /**
     * Wraps the URLs that GImage.getTagterImageUrl returns for IMAGE_SIZE, which are the ones the
     * tiles load, in new GImage objects. getImageList does the same with the stored URLs
     * unchanged. Both read the list stored by setImageList.
     */
    public List<GImage> getThumbImageList() {
        List<GImage> mThumbDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            mThumbDatas.add(new GImage(GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE)));
        }
        return mThumbDatas;
    }

    public List<GImage> getImageList() {
        List<GImage> datas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            datas.add(new GImage(mDatas.get(i).getImageUrl()));
        }
        return datas;
    }

    /**
     * Parses a JSON array into GImage objects with fastjson and shows them. A null or empty string
     * hides the view and returns null. The full parsed list is returned even when only the first
     * six are shown.
     */
    public List<GImage> setImageList(String imageJson) {
        List<GImage> imageList;
        if (TextUtils.isEmpty(imageJson)) {
            setVisibility(GONE);
            imageList = null;
        } else {
            setVisibility(VISIBLE);
            imageList = JSON.parseArray(imageJson, GImage.class);
            setImageList(imageList);
        }
        return imageList;
    }

    public void setImageList(List<GImage> lists) {
        if (lists == null || lists.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the first six are kept. subList returns a view backed by the caller's list.
        if (lists.size() > IMAGE_COUNT_MAX) {
            mDatas = lists.subList(0, IMAGE_COUNT_MAX);
        } else {
            mDatas = lists;
        }

        generateChildrenLayout(mDatas.size());

        // The children are detached, and the cached views for positions 0 to size - 1 are added
        // back. A shorter list therefore leaves the extra views in mViews but out of the
        // hierarchy.
        removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            SimpleDraweeView itemView = getViews(i);
            addView(itemView, generateDefaultLayoutParams());
        }
    }

    /**
     * Creates the view for a position on first request and caches it, so each position keeps one
     * view and its listeners across list changes.
     */
    public SimpleDraweeView getViews(int position) {
        SimpleDraweeView sdv = mViews.get(position);
        if (sdv == null) {
            sdv = generateImageView(position);
            mViews.put(position, sdv);
        }
        return sdv;
    }

    /**
     * Fills mRects with tile bounds in content coordinates; counts outside 1 to 6 leave it
     * unchanged. Six images put a large square at the top left, two small tiles stacked on its
     * right and three across the bottom. Three images use only the top part, five put two squares
     * over a row of three, four form a 2 by 2 grid, two sit side by side, and one fills the width.
     */
    private void generateChildrenLayout(int length) {
        switch (length) {
            case 6: {
                // With a width of 300 and a gap of 3, width = 98 × 2 + 3 = 199 and singleWidth =
                // (199 - 3) / 2 = 98. Tile 0 spans 0..199, tiles 1 and 2 span x 202..300 at y
                // 0..98 and 101..199, and the bottom row sits at y 202..300.
                int width = (mTotalWidth - mGap * 2) / 3 * 2 + mGap;
                int singleWidth = (width - mGap) / 2;
                mRects.put(0, new Rect(0, 0, width, width));
                mRects.put(1, new Rect(mGap + width, 0, mTotalWidth, singleWidth));
                mRects.put(2, new Rect(mGap + width, mGap + singleWidth, mTotalWidth, width));
                mRects.put(3, new Rect(0, mGap + width, singleWidth, mGap + width + singleWidth));
                mRects.put(4, new Rect(mGap + singleWidth, mGap + width, mGap
                        + singleWidth + singleWidth, mGap + width + singleWidth));
                mRects.put(5, new Rect(mGap + singleWidth + singleWidth + mGap, mGap + width, mTotalWidth, mGap
                        + width + singleWidth));
            }
            break;
            case 5: {
                // With a width of 300 and a gap of 3, the top squares are 148 wide at x 0..148 and
                // 151..300. The bottom row of 98-pixel tiles runs at y 151..249.
                int width = (mTotalWidth - mGap) / 2;
                int singleWidth = (mTotalWidth - mGap * 2) / 3;
                mRects.put(0, new Rect(0, 0, width, width));
                mRects.put(1, new Rect(mGap + width, 0, mTotalWidth, width));
                mRects.put(2, new Rect(0, mGap + width, singleWidth, mGap + width + singleWidth));
                mRects.put(3, new Rect(mGap + singleWidth, mGap + width, singleWidth * 2 + mGap, mGap
                        + width + singleWidth));
                mRects.put(4, new Rect(mGap + singleWidth + singleWidth + mGap, mGap + width, mTotalWidth, mGap
                        + width + singleWidth));
            }
            break;
            case 4: {
                int width = (mTotalWidth - mGap) / 2;
                mRects.put(0, new Rect(0, 0, width, width));
                mRects.put(1, new Rect(mGap + width, 0, mTotalWidth, width));
                mRects.put(2, new Rect(0, mGap + width, width, mTotalWidth));
                mRects.put(3, new Rect(mGap + width, mGap + width, mTotalWidth, mTotalWidth));
            }
            break;
            case 3: {
                int width = (mTotalWidth - mGap * 2) / 3 * 2 + mGap;
                int singleWidth = (width - mGap) / 2;
                mRects.put(0, new Rect(0, 0, width, width));
                mRects.put(1, new Rect(mGap + width, 0, mTotalWidth, singleWidth));
                mRects.put(2, new Rect(mGap + width, mGap + singleWidth, mTotalWidth, width));
            }
            break;
            case 2: {
                int singleWidth = (mTotalWidth - mGap) / 2;
                mRects.put(0, new Rect(0, 0, singleWidth, singleWidth));
                mRects.put(1, new Rect(mGap + singleWidth, 0, mTotalWidth, singleWidth));
            }
            break;
            case 1:
                mRects.put(0, new Rect(0, 0, mTotalWidth, mTotalWidth));
                break;
        }

    }

    /**
     * Each view gets its position as a tag, no fade and a stretched placeholder. The click
     * handlers read the tag back to report the position. The long-click handler returns true,
     * consuming the event whether or not a listener is set.
     */
    private SimpleDraweeView generateImageView(final int position) {
        final SimpleDraweeView iv = new SimpleDraweeView(getContext());
        iv.setTag(position);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setFadeDuration(0);
        builder.setPlaceholderImage(getResources().getDrawable(R.drawable.ic_def_image), ScalingUtils.ScaleType.FIT_XY);

        iv.setHierarchy(builder.build());


        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMultiImageClickListener != null) {
                    onMultiImageClickListener.onClickSudokuImage(iv, Integer.valueOf(v.getTag().toString()));
                }
            }
        });
        iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMultiImageLongClickListener != null) {
                    onMultiImageLongClickListener.onLongClick(iv, Integer.valueOf(v.getTag().toString()));
                }
                return true;
            }
        });

        return iv;
    }

    /**
     * 设置图片单击接口
     */
    public interface OnMultiImageClickListener {
        void onClickSudokuImage(View view, int position);
    }

    private OnMultiImageClickListener onMultiImageClickListener;

    public void setOnMultiImageClickListener(OnMultiImageClickListener onMultiImageClickListener) {
        this.onMultiImageClickListener = onMultiImageClickListener;
    }

    public static interface OnMultiImageLongClickListener {
        void onLongClick(View view, int position);
    }

    private OnMultiImageLongClickListener onMultiImageLongClickListener;

    public void setOnMultiImageLongClickListener(OnMultiImageLongClickListener onMultiImageLongClickListener) {
        this.onMultiImageLongClickListener = onMultiImageLongClickListener;
    }


}
