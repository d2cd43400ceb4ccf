/*
 * Draws a scrollable row of tabs for a ViewPager. setViewPager registers the page listener and
 * builds one tab per adapter page inside tabsContainer, and the pager must be set before
 * notifyDataSetChanged is called. onPageScrolled records the page and fractional offset that
 * onDraw uses to slide the indicator, and keeps the strip scrolled along. onPageSelected recolours
 * the tab text, and tab clicks call setCurrentItem. Style setters store a value and then either
 * redraw or restyle the existing tabs.
 */
package com.zennorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：每页一个标签（适配器实现 {@link IconTabProvider} 时用它给的 View，否则用页标题的 TextView），
 * 选中页的标签下画指示条，文字变为选中色；点击标签切页，切页时标签条跟随滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 适配器提供每个标签的 View
     */
    public interface IconTabProvider {
        /**
         * A returned view that already has a parent is detached from it before being added to the
         * strip.
         */
        View getTabView(int position);
    }

    /**
     * Shared by all tabs: wrap-content width normally, or equal weighted widths when shouldExpand
     * is set.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private final PageListener pageListener = new PageListener();

    private LinearLayout tabsContainer;
    private ViewPager pager;

    private int tabCount;
    /**
     * Page at the left of the current swipe, from onPageScrolled; onDraw starts the indicator at
     * this tab.
     */
    private int currentPosition = 0;
    /**
     * Tab drawn with selected text. It changes only in onPageSelected or after a rebuild's layout,
     * so mid-swipe it can differ from currentPosition.
     */
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = false;
    private boolean textAllCaps = false;

    /**
     * The sizes converted in the constructor start as dp (text size as sp) and become pixels
     * there; the setters take pixels directly. scrollOffset is the gap kept between the strip's
     * left edge and the tab being scrolled to.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 24;
    private int tabPaddingTopBottom = 0;
    private int dividerWidth = 1;
    /**
     * 指示条左右各缩进的距离
     */
    private int indicatorLeftRightPadSize = 0;

    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;

    /**
     * Last scroll position requested, so scrollToChild skips repeated scrollTo calls with the same
     * value.
     */
    private int lastScrollX = 0;

    /**
     * 0 means no resource, and tabs then get a transparent background.
     */
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the container stretch to the full width when the tabs are narrower, which expanded
        // tabs need to share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator, underline
        // and dividers be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, on a density 2 screen 52 dp becomes 104 px and 8 dp becomes 16 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a repeated setViewPager from registering the same listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 按适配器重建全部标签
     */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so views made for earlier adapter contents are dropped.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof IconTabProvider) {
                addTab(i, ((IconTabProvider) adapter).getTabView(i));
            } else {
                CharSequence title = adapter.getPageTitle(i);
                TextView tab = new TextView(getContext());
                tab.setText(title == null ? "" : title.toString());
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                addTab(i, tab);
            }
        }
        // Styles are applied now with the old selectedPosition; the layout listener below corrects
        // it once the pager's current item and the tab positions are known.
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the sync runs once per rebuild, after layout, when
                // tab getLeft values are valid.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                selectedPosition = currentPosition;
                updateTabStyles();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        if (tab.getParent() instanceof ViewGroup) {
            ((ViewGroup) tab.getParent()).removeView(tab);
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener captures its own index, which matches the tab's place in
                // tabsContainer because tabs are added in order.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPaddingLeftRight, tabPaddingTopBottom, tabPaddingLeftRight, tabPaddingTopBottom);
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
            v.setPadding(tabPaddingLeftRight, tabPaddingTopBottom, tabPaddingLeftRight, tabPaddingTopBottom);
            // Reapplying the params here is what lets setShouldExpand switch existing tabs between
            // the two layouts.
            v.setLayoutParams(shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
            styleText(v, i == selectedPosition);
            v.setSelected(i == selectedPosition);
        }
    }

    /**
     * Recurses into view groups, so custom tab views get text size, colour and caps on every
     * nested TextView.
     */
    private void styleText(View v, boolean selected) {
        if (v instanceof TextView) {
            TextView tab = (TextView) v;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            tab.setAllCaps(textAllCaps);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int j = 0; j < group.getChildCount(); j++) {
                styleText(group.getChildAt(j), selected);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        // Example: a tab at left 300 px with offset 50 and scrollOffset 104 scrolls to 246,
        // placing the point 50 px into the tab 104 px from the left edge.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest scrolls fully left instead of keeping the gap, which would need a
        // negative scroll.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor, or before any tabs exist, there is no tab at currentPosition to
        // measure.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 指示条
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab to slide toward, so the indicator stays on it.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear interpolation between the two tabs: with offset 0.25, the current tab at 0 to
            // 100 and the next at 100 to 300, the indicator spans 25 to 150.
            lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
        }
        // The indicator sits on the bottom edge, inset by indicatorLeftRightPadSize on each side.
        canvas.drawRect(lineLeft + indicatorLeftRightPadSize, height - indicatorHeight,
                lineRight - indicatorLeftRightPadSize, height, rectPaint);

        // 底线
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            // Spans the whole container width, which can exceed the visible width when the tabs
            // scroll.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }

        // 分割线
        dividerPaint.setColor(dividerColor);
        // Draws one divider fewer than the tab count, at the right edge of each tab except the
        // last, inset by dividerPadding top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The scroll follows the swipe by the same fraction of the tab's width, so the
                // strip moves with the pager.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, the scroll snaps to the current tab with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Selection can arrive before the swipe ends, so the text colour and the indicator can
            // briefly mark different tabs.
            updateTabStyles();
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorleftrightpadsize(int padSizePx) {
        this.indicatorLeftRightPadSize = padSizePx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Takes effect on the next scrollToChild; the current scroll stays put until the page moves.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // requestLayout remeasures the tabs with the params that updateTabStyles assigns.
        requestLayout();
        updateTabStyles();
    }

    /**
     * Only stored; existing tabs pick it up on the next updateTabStyles call, from another setter
     * or a rebuild.
     */
    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * Pixels; styleText applies the size with COMPLEX_UNIT_PX, so it is not scaled again.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTabTextColor = textColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        // Passing 0 restores the transparent background.
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public void setTabPaddingTopBottom(int paddingPx) {
        this.tabPaddingTopBottom = paddingPx;
        updateTabStyles();
    }

    /**
     * 四周相同的标签内边距
     */
    public void setTabPadding(int paddingPx) {
        // Sets all four sides, overriding both separate padding setters.
        this.tabPaddingLeftRight = paddingPx;
        this.tabPaddingTopBottom = paddingPx;
        updateTabStyles();
    }
}
