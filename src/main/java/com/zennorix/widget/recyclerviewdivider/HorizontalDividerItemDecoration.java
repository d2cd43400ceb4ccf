/*
 * Places a horizontal bar of the provided thickness under each item of a vertical list and pushes
 * the next item down by the same amount. The bar spans the RecyclerView's padded width minus the
 * builder's margins and follows the item's translation. Builder adds the margins and builds the
 * decoration only after defaults are filled in.
 */
package com.zennorix.widget.recyclerviewdivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表中每项下方的横向分割线（左右可留边距）
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final int mLeftMargin;
    private final int mRightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child, int size) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // The translation offsets make the divider move with the item during animations.
        int transitionX = (int) child.getTranslationX();
        int transitionY = (int) child.getTranslationY();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.left = parent.getPaddingLeft() + mLeftMargin + transitionX;
        // For a parent 1080px wide with no padding and 32px margins on both sides, the bar runs
        // from x = 32 to x = 1048.
        bounds.right = parent.getWidth() - parent.getPaddingRight() - mRightMargin + transitionX;
        // Starts below the child's bottom margin. A child bottom of 200 with no margin and size 2
        // gives a bar from y = 200 to y = 202.
        bounds.top = child.getBottom() + params.bottomMargin + transitionY;
        bounds.bottom = bounds.top + size;
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, int size) {
        // Only the bottom grows, by exactly the divider thickness, which matches the space
        // getDividerBound draws into.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        private int mLeftMargin = 0;
        private int mRightMargin = 0;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.mLeftMargin = leftMargin;
            this.mRightMargin = rightMargin;
            return this;
        }

        public Builder margin(int horizontalMargin) {
            // Applies the same margin to both sides.
            return margin(horizontalMargin, horizontalMargin);
        }

        public HorizontalDividerItemDecoration build() {
            // Defaults are filled first, so the constructor always receives non-null colour and
            // size providers.
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
