/*
 * Wraps GridViewWithHeaderAndFooter in the pull-to-refresh base class, so a grid with header and
 * footer rows gains pull-down refresh and pull-up loading. The base class builds the inner grid
 * through createRefreshableView and takes the pull direction from getPullToRefreshScrollDirection.
 */
package com.zennorix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 可下拉刷新/上拉加载的 {@link GridViewWithHeaderAndFooter}。
 */
public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Pulls are measured only along the vertical axis, and the final modifier keeps subclasses
        // from changing that.
        return Orientation.VERTICAL;
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        // With the stock list id, lookups by android.R.id.list resolve to this inner grid.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
