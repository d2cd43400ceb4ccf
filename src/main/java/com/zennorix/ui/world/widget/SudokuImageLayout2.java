/*
 * Shows up to five images from a GImage list in six fixed SimpleDraweeView slots, choosing which
 * slots and container rows are visible by the list size. setImageList picks one mode method per
 * count. Each mode sets the visibility of every slot, rounds the top corners of the first row when
 * topCircle is on, and then loads URLs through setImageUrl. setImageUrl maps a list index to a
 * slot and stores that index as the slot's tag, so a click reports the list index rather than the
 * slot number. setTopCircle has to be called before setImageList for the rounding to apply.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟朋友圈图片
 */

public class SudokuImageLayout2 extends RelativeLayout implements View.OnClickListener {
    private View contentView;
    private LinearLayout view_left, view_right, view_right1, view_right2;
    /**
     * The six slots are in the fixed order sdv_image1 to sdv_image6, and each mode addresses them
     * by position 0 to 5.
     */
    private List<SimpleDraweeView> mImageViewList;
    private Context mContext;
    /**
     * This flag is read only inside setTopCircleRadio, so it affects only the modes applied after
     * it is set.
     */
    private boolean topCircle = false;
    /**
     * This is 10dp converted to pixels. Field initializers run after the RelativeLayout
     * constructor has stored the context, so getContext() already returns it here.
     */
    private float topCircleRadio = UiUtil.dip2px(getContext(), 10);

    public SudokuImageLayout2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SudokuImageLayout2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SudokuImageLayout2(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SudokuImageLayout2(Context context, AttributeSet attributeSet, int def, int res) {
        super(context, attributeSet, def, res);
        mContext = context;
        initView();
    }

    private void initView() {

        // With attachToRoot true, inflate returns this layout itself, so every findViewById below
        // searches the inflated children of this view.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_sudoku_image_layout2, this, true);
        mImageViewList = new ArrayList<>();
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image1));
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image2));
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image3));
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image4));
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image5));
        mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image6));
        view_left = (LinearLayout) contentView.findViewById(R.id.view_left);
        view_right = (LinearLayout) contentView.findViewById(R.id.view_right);
        view_right1 = (LinearLayout) contentView.findViewById(R.id.view_right1);
        view_right2 = (LinearLayout) contentView.findViewById(R.id.view_right2);
    }

    /**
     * Only counts 0 to 5 have a layout; any other count matches no case and changes nothing. When
     * isLoadThumbnail is true, each URL is rewritten through getTagterImageUrl with 300.
     */
    public void setImageList(List<GImage> list, boolean isLoadThumbnail) {
        // The list must be non-null. A count of six or more leaves the previous mode's slots and
        // images on screen.
        int count = list.size();
        switch (count) {
            case 0:
                zeroImageMode();
                break;
            case 1:
                oneImageMode(list, isLoadThumbnail);
                break;
            case 2:
                twoImageMode(list, isLoadThumbnail);
                break;
            case 3:
                threeImageMode(list, isLoadThumbnail);
                break;
            case 4:
                fourImageMode(list, isLoadThumbnail);
                break;
            case 5:
                fiveImageMode(list, isLoadThumbnail);
                break;
        }
    }

    /**
     * Slot 0 stays visible and loads uriHttp of an empty string instead of a list entry. Its tag
     * is 0, so a click still reports index 0 to the listener.
     */
    private void zeroImageMode() {
        view_right.setVisibility(GONE);
        view_right2.setVisibility(VISIBLE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.GONE);
        mImageViewList.get(2).setVisibility(View.GONE);
        mImageViewList.get(3).setVisibility(View.GONE);
        mImageViewList.get(4).setVisibility(View.GONE);
        mImageViewList.get(5).setVisibility(View.GONE);
        SimpleDraweeView sdv_image = mImageViewList.get(0);
        sdv_image.setImageURI(FrescoUtil.uriHttp(""));
        sdv_image.setTag(0);
    }

    /**
     * The right container is hidden, so the single image gets both of its top corners rounded
     * instead of only the top-left one.
     */
    private void oneImageMode(List<GImage> list, boolean isLoadThumbnail) {
        view_right.setVisibility(GONE);
        view_right2.setVisibility(VISIBLE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.GONE);
        mImageViewList.get(2).setVisibility(View.GONE);
        mImageViewList.get(3).setVisibility(View.GONE);
        mImageViewList.get(4).setVisibility(View.GONE);
        mImageViewList.get(5).setVisibility(View.GONE);
        setTopCircleRadio(mImageViewList.get(0), topCircleRadio, topCircleRadio, 0, 0);
        setImageUrl(0, 0, list, isLoadThumbnail);
    }

    /**
     * List entries 0 and 1 go to slots 0 and 2, skipping slot 1. The left slot gets the top-left
     * radius and slot 2 gets the top-right radius.
     */
    private void twoImageMode(List<GImage> list, boolean isLoadThumbnail) {
        view_right.setVisibility(VISIBLE);
        view_right2.setVisibility(GONE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.GONE);
        mImageViewList.get(2).setVisibility(View.VISIBLE);
        mImageViewList.get(3).setVisibility(View.GONE);
        mImageViewList.get(4).setVisibility(View.GONE);
        mImageViewList.get(5).setVisibility(View.GONE);
        setTopCircleRadio(mImageViewList.get(0), topCircleRadio, 0, 0, 0);
        setTopCircleRadio(mImageViewList.get(2), 0, topCircleRadio, 0, 0);
        setImageUrl(0, 0, list, isLoadThumbnail);
        setImageUrl(1, 2, list, isLoadThumbnail);
    }

    /**
     * List entries 0, 1 and 2 go to slots 0, 2 and 3, with both right containers visible.
     */
    private void threeImageMode(List<GImage> list, boolean isLoadThumbnail) {
        view_right.setVisibility(VISIBLE);
        view_right2.setVisibility(VISIBLE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.GONE);
        mImageViewList.get(2).setVisibility(View.VISIBLE);
        mImageViewList.get(3).setVisibility(View.VISIBLE);
        mImageViewList.get(4).setVisibility(View.GONE);
        mImageViewList.get(5).setVisibility(View.GONE);
        setTopCircleRadio(mImageViewList.get(0), topCircleRadio, 0, 0, 0);
        setTopCircleRadio(mImageViewList.get(2), 0, topCircleRadio, 0, 0);
        setImageUrl(0, 0, list, isLoadThumbnail);
        setImageUrl(1, 2, list, isLoadThumbnail);
        setImageUrl(2, 3, list, isLoadThumbnail);
    }

    /**
     * This is the only mode that shows slot 1, and here the list-to-slot mapping is the identity
     * for indexes 0 to 3.
     */
    private void fourImageMode(List<GImage> list, boolean isLoadThumbnail) {
        view_right.setVisibility(VISIBLE);
        view_right2.setVisibility(VISIBLE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.VISIBLE);
        mImageViewList.get(2).setVisibility(View.VISIBLE);
        mImageViewList.get(3).setVisibility(View.VISIBLE);
        mImageViewList.get(4).setVisibility(View.GONE);
        mImageViewList.get(5).setVisibility(View.GONE);
        setTopCircleRadio(mImageViewList.get(0), topCircleRadio, 0, 0, 0);
        setTopCircleRadio(mImageViewList.get(2), 0, topCircleRadio, 0, 0);
        setImageUrl(0, 0, list, isLoadThumbnail);
        setImageUrl(1, 1, list, isLoadThumbnail);
        setImageUrl(2, 2, list, isLoadThumbnail);
        setImageUrl(3, 3, list, isLoadThumbnail);
    }

    /**
     * List entries 0 to 4 go to slots 0, 2, 3, 4 and 5, leaving slot 1 hidden as in the two- and
     * three-image modes.
     */
    private void fiveImageMode(List<GImage> list, boolean isLoadThumbnail) {
        view_right.setVisibility(VISIBLE);
        view_right2.setVisibility(VISIBLE);
        mImageViewList.get(0).setVisibility(View.VISIBLE);
        mImageViewList.get(1).setVisibility(View.GONE);
        mImageViewList.get(2).setVisibility(View.VISIBLE);
        mImageViewList.get(3).setVisibility(View.VISIBLE);
        mImageViewList.get(4).setVisibility(View.VISIBLE);
        mImageViewList.get(5).setVisibility(View.VISIBLE);
        setTopCircleRadio(mImageViewList.get(0), topCircleRadio, 0, 0, 0);
        setTopCircleRadio(mImageViewList.get(2), 0, topCircleRadio, 0, 0);
        setImageUrl(0, 0, list, isLoadThumbnail);
        setImageUrl(1, 2, list, isLoadThumbnail);
        setImageUrl(2, 3, list, isLoadThumbnail);
        setImageUrl(3, 4, list, isLoadThumbnail);
        setImageUrl(4, 5, list, isLoadThumbnail);
    }

    /**
     * index selects the list entry and position selects the slot. For example, setImageUrl(1, 2,
     * ...) loads list.get(1) into slot 2 and tags slot 2 with 1.
     */
    private void setImageUrl(int index, int position, List<GImage> list, boolean isLoadThumbnail) {
        SimpleDraweeView sdv_image = mImageViewList.get(position);
        String imageUrl = "";
        GImage gImage = list.get(index);
        // A null entry falls back to an empty URL, and the thumbnail rewrite below is still
        // applied to it.
        if (gImage != null) {
            imageUrl = gImage.getImageUrl();
        }
        if (isLoadThumbnail) {
            imageUrl = GImage.getTagterImageUrl(imageUrl, 300);
        }
        Uri uri = FrescoUtil.uriHttp(imageUrl);
        DLog.v(SudokuImageLayout2.class.getSimpleName(), uri.toString());
        sdv_image.setImageURI(uri);
        sdv_image.setVisibility(View.VISIBLE);
        // onClick reads this tag back, so it has to be the list index for the listener to receive
        // the right entry.
        sdv_image.setTag(index);
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed from the Integer stored by setImageUrl or zeroImageMode.
        int index = (int) view.getTag();
        if (onClickSudokuImageListener != null) {
            onClickSudokuImageListener.onClickSudokuImage(view, index);
        }
    }

    private OnClickSudokuImageListener onClickSudokuImageListener;

    /**
     * Slots only receive click handling once this is called. Passing null still attaches this view
     * as the click listener, but onClick then skips the callback.
     */
    public void setOnClickSudokuImageListener(OnClickSudokuImageListener listener) {
        this.onClickSudokuImageListener = listener;
        for (SimpleDraweeView imageView : mImageViewList) {
            imageView.setOnClickListener(this);
        }
    }

    public void setTopCircle(boolean enable) {
        this.topCircle = enable;
    }

    public interface OnClickSudokuImageListener {
        void onClickSudokuImage(View v, int index);
    }


    private static final int SPACE = 8;//间距，单位DP


    /**
     * The radii go in the order top-left, top-right, bottom-right, bottom-left, and 0 keeps a
     * corner square. When topCircle is false, the hierarchy keeps whatever rounding an earlier
     * call set.
     */
    private void setTopCircleRadio(SimpleDraweeView simpleDraweeView, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (topCircle) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
            if (roundingParams != null) {
                simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
            }
        }
    }
}
