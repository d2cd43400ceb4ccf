/*
 * Draws one small round dot per ViewPager page, painting the current page's dot solid white and
 * the rest translucent white. setViewPager builds the dots from the adapter's page count,
 * registers the page-change listener and selects the current item. After that, each page selection
 * repaints only two dots: the previously selected one and the new one. mLastPosition carries the
 * previous index between calls. The dot count is read only inside setViewPager, so if the page
 * count changes, setViewPager must be called again.
 */
package com.zennorix.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页为实心亮色
 */
public class CircleIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    /**
     * White with alpha 0x88 (136 of 255), so unselected dots show partly see-through.
     */
    private static final int COLOR_NORMAL = 0x88FFFFFF;

    private ViewPager mViewPager;
    private int mIndicatorSize;
    private int mIndicatorMargin;
    /**
     * -1 means no dot is selected yet; select skips repainting any index outside the current dots.
     */
    private int mLastPosition = -1;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels and truncates with the int cast; at density 2.0, 6dp gives 12 px
        // and the 4dp margin gives 8 px.
        mIndicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mIndicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            // Reset before rebuilding so select does not repaint an index left over from the old
            // set of dots.
            mLastPosition = -1;
            createIndicators();
            // Removing before adding keeps repeated calls with the same pager from registering the
            // listener twice.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            select(mViewPager.getCurrentItem());
        }
    }

    private void createIndicators() {
        removeAllViews();
        int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(mIndicatorSize, mIndicatorSize);
            lp.leftMargin = mIndicatorMargin;
            lp.rightMargin = mIndicatorMargin;
            dot.setBackgroundDrawable(createDot(COLOR_NORMAL));
            addView(dot, lp);
        }
    }

    private GradientDrawable createDot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    private void select(int position) {
        if (mLastPosition >= 0 && mLastPosition < getChildCount()) {
            getChildAt(mLastPosition).setBackgroundDrawable(createDot(COLOR_NORMAL));
        }
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).setBackgroundDrawable(createDot(COLOR_SELECTED));
        }
        // Stored even when out of range; the range check on the next call then ignores it.
        mLastPosition = position;
    }
}
