/*
 * Draws a divider for each visible RecyclerView item and reserves matching space for it. A
 * subclass decides the shape and placement through getDividerBound and setItemOffsets. Colour and
 * thickness are requested per adapter position from the two providers, so a constant and a
 * position-based rule use the same path. The generic Builder collects the providers and the
 * last-divider flag. A subclass's build step must call checkBuilderParams first, because onDraw
 * and getSize use both providers without null checks.
 */
package com.zennorix.widget.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可按位置设定颜色与粗细的分割线基类。颜色由 ColorProvider 给出，粗细由 SizeProvider 给出（0 为不画）。
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels used when no size was set.
     */
    private static final int DEFAULT_SIZE = 2;

    protected ColorProvider mColorProvider;
    protected SizeProvider mSizeProvider;
    /**
     * When false, the item at the last adapter position gets neither a divider nor an offset.
     */
    protected boolean mShowLastDivider;
    protected Paint mPaint;

    protected FlexibleDividerDecoration(Builder builder) {
        mColorProvider = builder.mColorProvider;
        mSizeProvider = builder.mSizeProvider;
        mShowLastDivider = builder.mShowLastDivider;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so dividers are drawn just for the items currently
        // laid out.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            // Children with no adapter position, such as items being removed, get no divider.
            if (childPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            // With 5 items, position 4 is skipped unless showLastDivider was called.
            if (!mShowLastDivider && childPosition >= itemCount - 1) {
                continue;
            }
            int size = getSize(childPosition, parent);
            // A size of 0 or less draws nothing, so a SizeProvider can hide individual dividers.
            if (size <= 0) {
                continue;
            }
            Rect bounds = getDividerBound(childPosition, parent, child, size);
            // The colour is set per divider because one Paint is shared by all items.
            mPaint.setColor(mColorProvider.dividerColor(childPosition, parent));
            c.drawRect(bounds, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        // Applies the same skip rule as onDraw, so space is reserved exactly where a divider is
        // drawn.
        if (!mShowLastDivider && position >= adapter.getItemCount() - 1) {
            return;
        }
        // A negative size is clamped to 0 so an item is never pulled into its neighbour.
        setItemOffsets(rect, position, Math.max(0, getSize(position, parent)));
    }

    protected int getSize(int position, RecyclerView parent) {
        return mSizeProvider.dividerSize(position, parent);
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, int size);

    protected abstract void setItemOffsets(Rect outRect, int position, int size);

    /**
     * 各位置分割线颜色
     */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /**
     * 各位置分割线粗细（像素）
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass builder and its
     * own methods stay reachable.
     */
    public static class Builder<T extends Builder> {

        protected Context mContext;
        private ColorProvider mColorProvider;
        private SizeProvider mSizeProvider;
        private boolean mShowLastDivider = false;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T color(final int color) {
            // Wraps the constant in a provider; whichever of color or colorProvider is called last
            // wins.
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        @SuppressWarnings("unchecked")
        public T colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            // Unchecked cast of this to T; it is correct only when a subclass declares itself as
            // T, as HorizontalDividerItemDecoration.Builder does.
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T size(final int size) {
            // Wraps the constant in a provider; whichever of size or sizeProvider is called last
            // wins.
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        @SuppressWarnings("unchecked")
        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }

        /**
         * Fills in a fixed colour and DEFAULT_SIZE for any provider still unset. It must run
         * before the decoration is constructed.
         */
        protected void checkBuilderParams() {
            if (mColorProvider == null) {
                color(0xFFE0E0E0);
            }
            if (mSizeProvider == null) {
                size(DEFAULT_SIZE);
            }
        }
    }
}
