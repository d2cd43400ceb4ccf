/*
 * Arranges up to nine images in a grid whose rows and columns depend on the count, loading each
 * image through Fresco. setImageList stores the first nine entries, sets the grid shape and adds
 * one cached SimpleDraweeView per position. onMeasure derives the tile size and total height from
 * the content width, and onLayout loads each child's image and places it by row and column. A
 * single image gets its own square, two or four images fill the width in two columns, and other
 * counts use three columns of equal tiles.
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

/**
 * 高仿微信朋友圈、微信群组头像的GridView布局
 */
public class MultiImageView extends ViewGroup {

    /**
     * Side of one tile. onMeasure sets it for three columns and onLayout overwrites it for the
     * two-column cases, so the three-column branch relies on the value from the latest measure.
     */
    private int mSingleSize;
    private int mGap = 6;
    private int mDefaultWidth = 200;
    //图片的大小定义
    private static final int IMAGE_SIZE = 500;
    //缩略图的大小定义
    private static final int DEFAULT_IMAGE_WIDTH = 200;
    //图片总数
    private final int IMAGE_COUNT_MAX = 9;
    /**
     * Grid shape set by generateChildrenLayout and read by findPosition.
     */
    private int rows;
    private int columns;
    private int mTotalWidth;
    private int mTotalHeight;

    private List<GImage> mDatas;
    private SparseArray<SimpleDraweeView> mViews;
    private SparseArray<String> mImageUrlSparse;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGap = Util.dp2px(context, mGap);
        mDefaultWidth = Util.dp2px(context, mDefaultWidth);

        mViews = new SparseArray<>();
        mImageUrlSparse = new SparseArray<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTotalWidth = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With a content width of 300 and a gap of 6, three tiles of (300 - 12) / 3 = 96 fit in a
        // row.
        mSingleSize = (mTotalWidth - mGap * 2) / 3;
        mTotalHeight = getTotalHeight(mDatas == null ? 0 : mDatas.size());
        setMeasuredDimension(measureWidth(widthMeasureSpec), mTotalHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * With a width of 300 and a gap of 6, zero or one image gives 240 (0.8 of the width), two give
     * 147, three give 96 and four give 300. Five or six give 288 × 2 / 3 + 6 = 198, seven to nine
     * give 300, and larger counts give 0.
     */
    private int getTotalHeight(int length) {
        int height = 0;
        if (length <= 1) {
            height = (int) (mTotalWidth * 0.8);
        } else if (length <= 2) {
            height = (mTotalWidth - mGap) / 2;
        } else if (length <= 3) {
            height = (mTotalWidth - mGap * 2) / 3;
        } else if (length == 4) {
            height = mTotalWidth;
        } else if (length <= 6) {
            height = (mTotalWidth - mGap * 2) * 2 / 3 + mGap;
        } else if (length <= IMAGE_COUNT_MAX) {
            height = mTotalWidth;
        }
        return height;
    }

    /**
     * EXACTLY uses the parent's size. Otherwise the default width is used, capped by the limit
     * when the mode is AT_MOST.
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        //计算图片个数
        int childrenCount;
        if (mDatas.size() > IMAGE_COUNT_MAX) {
            childrenCount = IMAGE_COUNT_MAX;
        } else {
            childrenCount = mDatas.size();
        }
        generateChildrenLayout(childrenCount);
        //单张图使用自己的宽高layout
        if (childrenCount == 1) {
            //或取第一个的图片
            SimpleDraweeView childrenView = mViews.get(0);
            childrenView.setScaleType(ImageView.ScaleType.FIT_XY);

            childrenView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(childrenView.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mDatas.get(0).getImageUrl(), IMAGE_SIZE)))
                            .setAutoRotateEnabled(true)
                            .build())
                    .build());

            // The single tile is a square whose side is the measured height, which is 0.8 of the
            // content width, placed at the top-left padding corner. With a width of 300 it is 240
            // by 240.
            final int left = getPaddingLeft();
            final int top = getPaddingTop();
            final int right = left + mTotalHeight;
            final int bottom = top + mTotalHeight;
            childrenView.layout(left, top, right, bottom);
        } else if (childrenCount == 2 || childrenCount == 4) {
            //2张图和4张图需要拉伸-->宽度占满整个imageView，填充后均匀显示
            for (int i = 0; i < childrenCount; i++) {
                SimpleDraweeView childrenView = mViews.get(i);
                childrenView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(childrenView.getController())
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE)))
                                .setAutoRotateEnabled(true)
                                .build())
                        .build());

                // Two columns share the width: (300 - 6) / 2 = 147 for a width of 300. For four
                // images, findPosition puts index 3 at row 1, column 1, so it spans 153..300 on
                // both axes.
                mSingleSize = (mTotalWidth - mGap) / 2;
                final int[] position = findPosition(i);
                final int left = (mSingleSize + mGap) * position[1] + getPaddingLeft();
                final int top = (mSingleSize + mGap) * position[0] + getPaddingTop();
                final int right = left + mSingleSize;
                final int bottom = top + mSingleSize;
                childrenView.layout(left, top, right, bottom);
            }
        } else {
            //3、5、6、7、8、9张图按照每行3张的格式均匀填充
            for (int i = 0; i < childrenCount; i++) {
                SimpleDraweeView childrenView = mViews.get(i);
                childrenView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(childrenView.getController())
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE)))
                                .setAutoRotateEnabled(true)
                                .build())
                        .build());

                // With five images the grid is 2 by 3, so index 4 is at row 1, column 1. With
                // tiles of 96 and a gap of 6, it sits at 102..198 on both axes.
                final int[] position = findPosition(i);
                final int left = (mSingleSize + mGap) * position[1] + getPaddingLeft();
                final int top = (mSingleSize + mGap) * position[0] + getPaddingTop();
                final int right = left + mSingleSize;
                final int bottom = top + mSingleSize;
                childrenView.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * Scans the rows × columns grid for the cell whose row-major index equals childNum and returns
     * {row, column}. An index with no cell in the grid yields {0, 0}.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Thumbnails use the URL that GImage.getTagterImageUrl gives for DEFAULT_IMAGE_WIDTH, while
     * the tiles load IMAGE_SIZE. getImageList returns the stored URLs unchanged. Both read mDatas,
     * so setImageList must have run first.
     */
    public List<GImage> getThumbImageList() {
        List<GImage> mThumbDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            mThumbDatas.add(new GImage(GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), DEFAULT_IMAGE_WIDTH)));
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
     * A null or empty string hides the view and returns null. Otherwise the list parsed by
     * fastjson is shown and returned in full, even past nine items.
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
        // subList keeps the first nine as a view backed by the caller's list.
        if (lists.size() > IMAGE_COUNT_MAX) {
            this.mDatas = lists.subList(0, IMAGE_COUNT_MAX);
        } else {
            this.mDatas = lists;
        }
        generateChildrenLayout(mDatas.size());

        // The children are rebuilt from the position cache, so a list change reuses views and
        // their listeners. Views beyond the new size stay cached but are not attached.
        removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            SimpleDraweeView itemView = getViews(i);
            addView(itemView, generateDefaultLayoutParams());
        }

    }

    private SimpleDraweeView getViews(int position) {
        SimpleDraweeView sdv = mViews.get(position);
        if (sdv == null) {
            sdv = generateImageView(position);
            mViews.put(position, sdv);
        }
        return sdv;
    }

    /**
     * Up to three images form one row with that many columns, four form 2 by 2, five or six form 2
     * by 3, and more form 3 by 3. With two images this gives one row of two, which matches the
     * two-column sizing in onLayout.
     */
    private void generateChildrenLayout(int length) {
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * Each view is tagged with its position and gets no fade and a stretched placeholder. The
     * click handlers read the tag back as the reported position. The long-click handler returns
     * true, consuming the event even when no listener is set.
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
                    onMultiImageClickListener.onClick(iv, Integer.valueOf(v.getTag().toString()));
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
        void onClick(View view, int position);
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
