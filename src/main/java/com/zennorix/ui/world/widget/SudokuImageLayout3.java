/*
 * Lays out up to nine image views in a grid of one to three rows and columns, sized from a fixed
 * total width of 220dp. All nine SimpleDraweeView children are created once in the constructor.
 * setImageList, or one of the JSON-string variants that feed it, picks rows and columns with
 * generateChildrenLayout and stores the list. layoutChildrenView then shows, loads and positions
 * the children itself and sets this view's height. Click and long-click report a child's slot
 * number, which equals its index in the current list.
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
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
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以放入 图片的
 */
public class SudokuImageLayout3 extends ViewGroup {

    private int columns;
    private int rows;
    /**
     * The gap is in pixels, not dp. The singleWidth and singleHeight fields are shadowed by locals
     * in layoutChildrenView.
     */
    private int gap = 8, singleWidth, singleHeight;
    private int maxSingleWidth;
    private int maxSingleHeight;
    private int totalWidth;
    private SparseArray<SimpleDraweeView> mSimpleDraweeView;
    /**
     * Holds the last path requested for each slot, so an unchanged image is not requested again.
     */
    private SparseArray<String> mImageUrlSparse;
    /**
     * This stays null until the first non-empty setImageList, and both list getters need it to be
     * set.
     */
    private List<GImage> mDatas;

    /**
     * The display and getThumbImageList both use this size, so the thumbnail URLs they produce
     * match.
     */
    private static final int IMAGE_SIZE = 200;

    public SudokuImageLayout3(Context context) {
        this(context, null);

    }

    public SudokuImageLayout3(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        totalWidth = UnitUtil.dp2px(context, 220);
        maxSingleWidth = (int) (AppConfig.SCREEN_WIDTH * 0.26);
        maxSingleHeight = (int) (maxSingleWidth * 2.2);
        mSimpleDraweeView = new SparseArray<>();
        mImageUrlSparse = new SparseArray<>();
        // Each slot i is tagged i, and the click listeners parse that tag back as the list index.
        for (int i = 0; i < 9; i++) {
            SimpleDraweeView iv = generateImageView(i);
            mSimpleDraweeView.put(i, iv);
            addView(iv, generateDefaultLayoutParams());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement does not measure the children. Their bounds come only from the
        // layout calls in layoutChildrenView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This is left empty, so framework layout passes never move the children. They keep the
     * positions set in layoutChildrenView.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 排版子视图
     */
    private void layoutChildrenView() {
        // Only the first 9 entries are shown: SparseArray.get returns null for a key past 8.
        int childrenCount = Math.min(mDatas.size(), 9);
        //设置子视图显示
        for (int i = 0; i < childrenCount; i++) {
            mSimpleDraweeView.get(i).setVisibility(View.VISIBLE);
        }
        //隐藏不显示的子视图
        for (int i = childrenCount; i < 9; i++) {
            mSimpleDraweeView.get(i).setVisibility(View.GONE);
        }
        int singleWidth;
        int singleHeight;
        if (childrenCount == 1) {
            // For example, with totalWidth at 660px, one image gets (660 - 16) * 2 / 3 = 429px,
            // while more images get (660 - 16) / 3 = 214px per cell.
            singleWidth = (totalWidth - gap * 2) * 2 / 3;
            singleHeight = singleWidth;
        } else {
            singleWidth = (totalWidth - gap * 2) / 3;
            singleHeight = singleWidth;
        }
        // The view must already have LayoutParams, for example from being inflated in a parent.
        // With 214px cells and two rows, the height is 2 * 214 + 8 = 436px.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = rows * singleHeight + gap * (rows - 1);
        setLayoutParams(params);
        // 排版子视图，根据子视图个数，以及间隙，统一排版
        for (int i = 0; i < childrenCount; i++) {
            String path = GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE);
            SimpleDraweeView childrenView = mSimpleDraweeView.get(i);
            if (mImageUrlSparse.get(i) == null || !mImageUrlSparse.get(i).equals(path)) { // 优化显示，如果没有更换图片，就不要再请求网络和设置图片
                mImageUrlSparse.put(i, path);
                // Reusing the old controller keeps the view's hierarchy, and the ResizeOptions
                // decode each image at the cell size rather than its full size.
                childrenView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(childrenView.getController())
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(path)).setResizeOptions(new ResizeOptions(singleWidth, singleHeight)).setAutoRotateEnabled(true).build()).build());
            }
            // The pixel offsets come from the row and column. For example, slot 3 of four images
            // at 214px is column 1, row 1, giving a left and top of 222.
            int[] position = findPosition(i);
            int left = (gap + singleWidth) * position[1];
            int top = (gap + singleHeight) * position[0];
            int right = left + singleWidth;
            int bottom = top + singleHeight;
            childrenView.layout(left, top, right, bottom);
        }
    }

    /**
     * 根据当前位置，查找目标的item的所在的行列
     *
     * @param childNum 子视图序号
     * @return 行列位置
     */
    private int[] findPosition(int childNum) {
        // The result equals childNum / columns for the row and childNum % columns for the column.
        // The break leaves only the inner loop, and a number outside the grid returns {0, 0}.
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

    public List<GImage> getThumbImageList() {
        ArrayList<GImage> mThumbDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // Each entry is a new GImage holding only the rewritten thumbnail URL, not the
            // original object.
            mThumbDatas.add(new GImage(GImage.getTagterImageUrl(mDatas.get(i).getImageUrl(), IMAGE_SIZE)));
        }
        return mThumbDatas;
    }

    public List<GImage> getImageList() {
        ArrayList<GImage> datas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // The copies carry only the image URL.
            datas.add(new GImage(mDatas.get(i).getImageUrl()));
        }
        return datas;
    }

    public List<GImage> setImageList(String str) {
        List<GImage> lists;
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
            lists = null;
        } else {
            setVisibility(View.VISIBLE);
            // Unlike setImageCompatibility, this method does not catch a parse failure.
            lists = JSON.parseArray(str, GImage.class);
            setImageList(lists);
        }
        return lists;
    }

    public List<GImage> setImageCompatibility(String str) {
        List<GImage> lists;
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
            lists = null;
        } else {
            setVisibility(View.VISIBLE);
            try {
                // The input is treated as an array of GImage objects only if it contains all four
                // substrings. Otherwise it is read as a plain array of URL strings.
                if (str.contains("url") && str.contains("w") && str.contains("h") && str.contains("id")) {
                    lists = JSON.parseArray(str, GImage.class);
                    setImageList(lists);
                } else {
                    List<String> images = JSON.parseArray(str, String.class);
                    lists = new ArrayList<>();
                    for (String url : images) {
                        GImage image = new GImage();
                        image.setImageUrl(url);
                        lists.add(image);
                    }
                    setImageList(lists);
                }
            } catch (Exception e) {
                setVisibility(View.GONE);
                lists = null;
            }
        }
        return lists;
    }

    public void setImageList(List<GImage> lists) {
        if (lists == null || lists.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The row and column counts must be set before layoutChildrenView, because both the
            // height and findPosition read them.
            generateChildrenLayout(lists.size());
            mDatas = lists;
            layoutChildrenView();
        }
    }

    /**
     * 根据图片数量计算宫格的行数和列数
     */
    private void generateChildrenLayout(int length) {
        // This maps 1 to 3 images to one row, 4 images to a 2x2 grid, 5 or 6 images to 3x2, and
        // anything larger to 3x3.
        if (length <= 3) {
            columns = length;
            rows = 1;
        } else if (length <= 6) {
            columns = 3;
            rows = 2;
            if (length == 4) {
                columns = 2;
            }
        } else {
            columns = 3;
            rows = 3;
        }
    }


    /**
     * 生成显示图像的视图
     */
    private SimpleDraweeView generateImageView(final int position) {
        final SimpleDraweeView iv = new SimpleDraweeView(getContext());
        iv.setTag(position);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        //设置图像不做渐变过渡
        builder.setFadeDuration(0);
        // The placeholder is stretched to fill the cell until the image loads, and the fade
        // duration of 0 swaps it in without a transition.
        builder.setPlaceholderImage(getResources().getDrawable(R.drawable.ic_def_image), ScalingUtils.ScaleType.FIT_XY);
        iv.setHierarchy(builder.build());

        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSudokuImageListener != null) {
                    // The tag is the slot number set in generateImageView, and it is parsed from
                    // its string form.
                    onClickSudokuImageListener.onClickSudokuImage(iv, Integer.valueOf(v.getTag().toString()));
                }
            }
        });

        iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickSudokuImageListener != null) {
                    onLongClickSudokuImageListener.onLongClick(iv, Integer.valueOf(v.getTag().toString()));
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
        return iv;
    }


    public interface OnClickSudokuImageListener {
        void onClickSudokuImage(View v, int index);
    }


    private OnClickSudokuImageListener onClickSudokuImageListener;

    public void setOnClickSudokuImageListener(OnClickSudokuImageListener listener) {
        this.onClickSudokuImageListener = listener;
    }


    public interface OnLongClickSudokuImageListener {
        void onLongClick(View v, int index);
    }


    private OnLongClickSudokuImageListener onLongClickSudokuImageListener;

    public void setOnLongClickSudokuImageListener(OnLongClickSudokuImageListener listener) {
        this.onLongClickSudokuImageListener = listener;
    }

}
