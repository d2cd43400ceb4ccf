/*
 * Vertical layout that stacks a RecyclerView, which takes all spare height, above an optional
 * footer view. When the list is scrolled to its last item, it asks a handler for the next page.
 * Scroll events lead to onReachBottom, which either starts a load through tryToPerformLoadMore or,
 * with auto-loading off, asks the UI handler to show a tap-to-load state; a footer click also
 * starts a load. The flags mIsLoading, mHasMore, mLoadError and mListEmpty gate every start and
 * are updated only by loadMoreFinish or loadMoreError. The caller must report one of these after
 * each onLoadMore, or no further load begins.
 */
package com.zennorix.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个 RecyclerView 的容器：滚动到底部时调用 {@link LoadMoreRecyclerViewHandler#onLoadMore}，
 * 调用方加载完后用 {@link #loadMoreFinish(boolean, boolean)} 报告结果。底部提示视图（footer）放在列表下方，
 * 由 {@link LoadMoreRecyclerViewUIHandler} 显示各状态。
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout {

    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewHandler mLoadMoreHandler;
    private LoadMoreRecyclerViewUIHandler mLoadMoreUIHandler;
    private View mFooterView;

    /**
     * True from the start of a load until loadMoreFinish or loadMoreError; blocks overlapping
     * loads.
     */
    private boolean mIsLoading;
    private boolean mHasMore = true;
    private boolean mAutoLoadMore = true;
    /**
     * While true, scrolling never starts a load; only a footer click or loadMoreFinish clears it.
     */
    private boolean mLoadError = false;
    /**
     * Stays true until loadMoreFinish reports a non-empty result. While it is true, a load may
     * start even when mHasMore is false, and the loading UI appears only if
     * mShowLoadingForFirstPage is set.
     */
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first RecyclerView child from the inflated layout is wired up; any later ones
        // are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                setRecyclerView((RecyclerView) getChildAt(i));
                break;
            }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getParent() == null) {
            // Height 0 with weight 1 makes the list fill whatever height the wrap-content footer
            // leaves. Index 0 keeps the list above a footer added later.
            addView(recyclerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Both callbacks are used: onScrolled catches the bottom while the list moves down, and
        // the idle check catches a list that comes to rest at the bottom, for example after a
        // fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls count, so scrolling back up from the bottom does not start
                // a load.
                if (dy > 0 && isReachBottom()) {
                    onReachBottom();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isReachBottom()) {
                    onReachBottom();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private boolean isReachBottom() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return false;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Stays -1 for layout managers that are neither linear nor staggered. The final check then
        // passes only for an empty adapter: -1 >= 0 - 1. GridLayoutManager is a
        // LinearLayoutManager and takes the first branch.
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible item, and the largest one is used; spans at
            // [8, 9] with 10 items give 9 >= 9, so the list is at the bottom.
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : positions) {
                last = Math.max(last, p);
            }
        }
        return last >= mRecyclerView.getAdapter().getItemCount() - 1;
    }

    private void onReachBottom() {
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        // Example: with mHasMore false and mListEmpty true, the test is !false && !true, which is
        // false, so a load still starts. Only a non-empty list with no more pages stops here.
        if (mIsLoading || (!mHasMore && !mListEmpty)) {
            return;
        }
        mIsLoading = true;
        // The loading state is always shown for later pages, and for the first, still-empty page
        // only when setShowLoadingForFirstPage(true) was called.
        if (mLoadMoreUIHandler != null && (!mListEmpty || mShowLoadingForFirstPage)) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * 加一个默认的文字提示 footer
     */
    public void useDefaultFooter() {
        DefaultFooterView footerView = new DefaultFooterView(getContext());
        // The footer starts hidden; the DefaultFooterView callbacks make it visible when there is
        // something to show.
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    public void setLoadMoreView(View view) {
        // Setting a different footer removes the old one from the layout; passing the same view
        // again keeps it in place.
        if (mFooterView != null && mFooterView != view) {
            removeView(mFooterView);
        }
        mFooterView = view;
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A click clears the error flag and then goes through tryToPerformLoadMore, so it still
        // does nothing while loading or when a non-empty list has no more pages.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadError = false;
                tryToPerformLoadMore();
            }
        });
    }

    public void setLoadMoreHandler(LoadMoreRecyclerViewHandler handler) {
        mLoadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(LoadMoreRecyclerViewUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    /**
     * 加载完成
     *
     * @param emptyResult 列表是否为空
     * @param hasMore     是否还有更多
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Clears the error and loading flags. The stored emptyResult and hasMore decide whether
        // the next scroll or click may start a load.
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        // mHasMore and mListEmpty stay as they were, so a retry through a footer click passes the
        // same gate as before the failure.
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /**
     * 默认 footer：一行文字
     */
    public static class DefaultFooterView extends TextView implements LoadMoreRecyclerViewUIHandler {

        public DefaultFooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(pad, pad, pad, pad);
            setTextColor(0xFF999999);
        }

        @Override
        public void onLoading(LoadMoreRecyclerViewContainer frame) {
            setVisibility(VISIBLE);
            setText("加载中...");
        }

        @Override
        public void onLoadFinish(LoadMoreRecyclerViewContainer frame, boolean empty, boolean hasMore) {
            // The footer is hidden while more pages remain. When none remain it shows "暂无数据" for
            // an empty result and "没有更多了" otherwise.
            if (!hasMore) {
                setVisibility(VISIBLE);
                setText(empty ? "暂无数据" : "没有更多了");
            } else {
                setVisibility(GONE);
            }
        }

        @Override
        public void onLoadError(LoadMoreRecyclerViewContainer frame, int errorCode, String message) {
            setVisibility(VISIBLE);
            setText("加载失败，点击重试");
        }

        @Override
        public void onWaitToLoadMore(LoadMoreRecyclerViewContainer frame) {
            setVisibility(VISIBLE);
            setText("点击加载更多");
        }
    }
}
