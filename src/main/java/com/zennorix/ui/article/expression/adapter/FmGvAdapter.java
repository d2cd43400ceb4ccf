/*
 * Supplies the cells for three preview grids, chosen by the type that a factory method passes in:
 * a cover-picture grid, a fixed color grid and an illustration grid. Each cell is a vertical black
 * LinearLayout with a 50dp picture or a colored "文" block above a 1dp slider bar, and only
 * position 0's slider starts visible. Each built cell is cached through its slider in mSliderList.
 * getView therefore returns the same view for a position, and getItem gives the slider to the
 * fragments, which hide every slider and then show the clicked one.
 */
package com.zennorix.ui.article.expression.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.UnitUtil;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;

public class FmGvAdapter extends BaseAdapter {
    /**
     * getCount and getView switch on these type values, and any other value yields a count of 0
     * and a null view.
     */
    public static final int TYPE_COVER = 0;
    public static final int TYPE_GROUNDING = 1;
    public static final int TYPE_INLLUSTRATION = 2;
    /**
     * The length of this array sets the grounding grid's size (6). getColorLayout and
     * GroundFragment both index it by cell position.
     */
    public static final int[] bgColors = new int[]{R.color.pink_bg, R.color.blue_bg, R.color.cyan_bg,
            R.color.teal_bg, R.color.purple_bg, R.color.gray_bg};
    /**
     * GroundFragment reads this array at the same position as bgColors, so it must be at least as
     * long as bgColors.
     */
    public static final int[] tvColors = new int[]{R.color.white, R.color.white, R.color.white,
            R.color.white, R.color.white, R.color.white};

    private int mCategoryType;
    /**
     * Indexed by cell position, with null entries for positions whose cell has not been built yet.
     */
    private ArrayList<ImageView> mSliderList;                     // 滑块
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mPictureList;    // 封面和插图资源
    private ArrayList<SimpleDraweeView> mCoverImages = new ArrayList<>();       // 封面图像布局缓存
    private ArrayList<ImageView> mColorImages = new ArrayList<>();              // 背景布局缓存

    //==========================get instance begin=======================================

    /**
     * 背景布局
     */
    public static FmGvAdapter getInstanceGrounding() {
        // The grounding grid needs no picture list because its cells come from bgColors. The
        // constructor turns the null into an empty list.
        return new FmGvAdapter(TYPE_GROUNDING, null);
    }

    /**
     * 封面布局
     */
    public static FmGvAdapter getInstanceCover(ArrayList<GridViewImageAdapter.GridViewImageBean> pictureList) {
        return new FmGvAdapter(TYPE_COVER, pictureList);
    }

    /**
     * 插图布局
     */
    public static FmGvAdapter getInstanceIllustration(ArrayList<GridViewImageAdapter.GridViewImageBean> pictureList) {
        return new FmGvAdapter(TYPE_INLLUSTRATION, pictureList);
    }
    //==========================get instance end==========================================

    /**
     * @param categoryType 格子类型
     * @param pictureList  图片资源
     */
    public FmGvAdapter(int categoryType, ArrayList<GridViewImageAdapter.GridViewImageBean> pictureList) {
        this.mCategoryType = categoryType;
        this.mSliderList = new ArrayList<>();
        // A null list becomes an empty one, so getCount and getPictureLayout can call size and
        // isEmpty without a null check.
        this.mPictureList = pictureList == null ? new ArrayList<>() : pictureList;
    }

    @Override
    public int getCount() {
        int size = 0;
        // Cover and illustration grids have one cell per picture bean, and the grounding grid has
        // one cell per bgColors entry.
        switch (mCategoryType) {
            case TYPE_COVER: {
                size = mPictureList.size();
                break;
            }
            case TYPE_GROUNDING: {
                size = bgColors.length;
                break;
            }
            case TYPE_INLLUSTRATION: {
                size = mPictureList.size();
                break;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // mSliderList holds each built cell's slider at that cell's position, which callers can
        // also check through the slider's tag.
        return mSliderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each position's cell is built once and kept, so it is returned again for that position
        // and a recycled convertView from another position is not reused.
        if (position < mSliderList.size() && mSliderList.get(position) != null) {
            // The cached slider's parent is the LinearLayout built for this position, so the whole
            // cell is returned.
            return (View) mSliderList.get(position).getParent();
        }
        convertView = null;
        // The cases fall through, but each later case only acts while convertView is still null.
        // So only the first matching builder runs. An unknown type returns null.
        switch (mCategoryType) {
            case TYPE_COVER: {
                if (convertView == null) {
                    convertView = getPictureLayout(parent.getContext(), position);
                }
            }
            case TYPE_GROUNDING: {
                if (convertView == null) {
                    convertView = getColorLayout(parent.getContext(), position);
                }
            }
            case TYPE_INLLUSTRATION: {
                if (convertView == null) {
                    convertView = getPictureLayout(parent.getContext(), position);
                }
                break;
            }
        }
        return convertView;
    }

    /**
     * 获取包含 linearLayout 的 grideView
     */
    private LinearLayout getPictureLayout(Context context, int position) {
        // Both cell builders use the same sizes: a 50dp square for the content and a 50dp by 1dp
        // slider, each with a 20dp top margin.
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(UnitUtil.dp2px(context, 50), UnitUtil.dp2px(context, 50));
        iv_params.topMargin = UnitUtil.dp2px(context, 20);
        LinearLayout.LayoutParams sl_params = new LinearLayout.LayoutParams(UnitUtil.dp2px(context, 50), UnitUtil.dp2px(context, 1));
        sl_params.topMargin = UnitUtil.dp2px(context, 20);
        // 添加 图片
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(iv_params);

        // A bean without a URI leaves the drawee blank, but the cell and its slider are still
        // built.
        if (mPictureList != null && !mPictureList.isEmpty() && mPictureList.get(position).getUri() != null) {
            imageView.setImageURI(mPictureList.get(position).getUri());
        }
        // 添加 滑块
        ImageView slider = new ImageView(context);
        // The fragments compare this tag with the clicked position before they show the slider.
        slider.setTag(position);
        slider.setLayoutParams(sl_params);
        // Only the first cell starts marked as selected.
        slider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        slider.setBackgroundResource(R.color.slider_bg);
        // 创建 LinearLayout，将上面的 图片、滑块都加载到 LinearLayout中
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(imageView);
        linearLayout.addView(slider);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.color.black);

        // Storing at the position on each build is what lets getItem return this slider by position.
        putSlider(position, slider);
        // The drawee is also kept in the cover-image cache, and each build adds one more entry.
        mCoverImages.add(imageView);

        return linearLayout;
    }

    /**
     * 获取包含 linearLayout 的 grideView
     */
    private LinearLayout getColorLayout(Context context, int position) {
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(UnitUtil.dp2px(context, 50), UnitUtil.dp2px(context, 50));
        iv_params.topMargin = UnitUtil.dp2px(context, 20);
        LinearLayout.LayoutParams sl_params = new LinearLayout.LayoutParams(UnitUtil.dp2px(context, 50), UnitUtil.dp2px(context, 1));
        sl_params.topMargin = UnitUtil.dp2px(context, 20);
        // 添加 颜色块
        TextView textView = new TextView(context);
        // Positions 0 to 5 map to the six background colors, because getCount returns
        // bgColors.length for this type.
        textView.setBackgroundResource(bgColors[position]);
        // Every color cell shows the same "文" label in white over its background color.
        textView.setText("文");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(iv_params);
        // 添加 滑块
        ImageView slider = new ImageView(context);
        slider.setLayoutParams(sl_params);
        slider.setBackgroundResource(R.color.slider_bg);
        // As in the picture cells, only position 0's slider starts visible.
        slider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        slider.setTag(position);
        // 创建 LinearLayout，将上面的 颜色块、滑块都加载到 LinearLayout中
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(textView);
        linearLayout.addView(slider);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.color.black);

        putSlider(position, slider);
        mColorImages.add(slider);

        return linearLayout;
    }

    /**
     * Pads the list with nulls so that set works for any position. With a size of 2 and position
     * 4, nulls are added at indices 2, 3 and 4, and then index 4 is set to the slider.
     */
    private void putSlider(int position, ImageView slider) {
        while (mSliderList.size() <= position) {
            mSliderList.add(null);
        }
        mSliderList.set(position, slider);
    }

}
