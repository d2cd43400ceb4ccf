/*
 * Extends ListView with a top header and a bottom footer whose heights follow the finger.
 * onTouchEvent turns each move into a height change of mHeaderContent or the footer, and on
 * release decides whether to start a history load. mScroller then animates the height back, and
 * computeScroll applies each step to whichever part mScrollBack names. The view registers itself
 * as its own scroll listener and forwards events to the one given through setOnScrollListener. The
 * footer is added only through setAdapter.
 */
package com.zennorix.ui.nexus.chat.widget.chatlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;

/**
 * Chat message list. Pulling down at the top past the header height asks for older history
 * (onLoadHistoryChatData) until stopRefresh; pulling up at the bottom stretches the
 * ChatListViewFooter, which enters voice-to-text mode past its MAX_HEIGHT
 * (onEnterParseVoice2Text) and leaves it when it shrinks back below half
 * (onExitParseVoice2Text), e.g. on release.
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Tells computeScroll which part the running mScroller animation resizes.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of the snap-back animation, in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Drags move the header or footer by a third of the finger distance.
     */
    private static final float OFFSET_RADIO = 3f;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked, and any action
     * other than DOWN or MOVE resets it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private ChatListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    /**
     * Header height in pixels for 50 dp; releasing a drag beyond it arms a history load.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that calls onLoadHistoryChatData until stopRefresh. While true, the
     * header stays open and a second load cannot start.
     */
    private boolean mPullRefreshing = false;

    private ChatListViewFooter mFooterView;
    private boolean mEnablePullLoad = true;
    /**
     * Guards against adding the footer twice when setAdapter is called again.
     */
    private boolean mIsFooterReady = false;

    public ChatListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the override below only stores the outside listener; this
        // way the view itself receives scroll events and passes them on.
        super.setOnScrollListener(this);

        // The header is a progress wheel whose visible height follows the drag.
        mHeaderViewHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        // The wheel is three fifths of the header height; for a 150 px header, 150 * 3 / 5 = 90 px
        // square.
        mHeaderContent.addView(progressBar, new LinearLayout.LayoutParams(mHeaderViewHeight * 3 / 5, mHeaderViewHeight * 3 / 5));
        // Content starts at height 0, so the header row takes no room until dragged.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so taps on the header give no item click.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new ChatListViewFooter(context);
        // The footer starts collapsed.
        mFooterView.setVisiableHeight(0);
        mFooterView.setOnRecordModeListener(new ChatListViewFooter.OnRecordModeListener() {
            @Override
            public void onStartParse() {
                if (mListViewListener != null) {
                    mListViewListener.onEnterParseVoice2Text();
                }
            }

            @Override
            public void onEndParse() {
                if (mListViewListener != null) {
                    mListViewListener.onExitParseVoice2Text();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it is always the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling collapses the header at once, without animation.
            setHeaderVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
        } else {
            // Re-enabling resets the footer to a collapsed height of 0.
            mFooterView.setVisiableHeight(0);
        }
    }

    /**
     * Ends a history load started by the pull-down and hides the header.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void setXListViewListener(ChatListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderVisiableHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisiableHeight(int height) {
        // Clamps at 0, because drags and scroller steps can ask for negative heights.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisiableHeight((int) delta + getHeaderVisiableHeight());
        // Keeps the list on its first row, the header, while it grows, so the drag stretches the
        // header instead of scrolling the items.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisiableHeight();
        if (height == 0) {
            return;
        }
        // While loading, the header stays open at its full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Outside a load the header always closes to 0. During a load, a header taller than
        // mHeaderViewHeight shrinks back to it; for example, 180 with a 150 header animates by -30
        // to 150.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The scroller moves a Y value from height by the given delta; computeScroll copies each
        // step into the header height, and invalidate starts that loop.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getVisiableHeight();
        // Treats a negative reported height as 0 before adding the drag delta.
        if (height < 0) {
            height = 0;
        }
        mFooterView.setVisiableHeight(height + (int) delta);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getVisiableHeight();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // The footer always animates back to 0, unlike the header, which can stay open.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when the gesture's DOWN was not seen here, so the first delta is 0 rather
        // than measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down, negative when it moves up.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes priority when both apply. It grows on a downward pull at the
                // top and keeps following the finger back up once open. Drags are divided by
                // OFFSET_RADIO, so a 90 px drag adds 30 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getVisiableHeight() > 0 || deltaY < 0)) {
                    // getCount includes the header and footer rows, so this branch runs when the
                    // footer row is visible. The delta is negated, so an upward move of 60 px adds
                    // 20 px.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // UP, CANCEL and any other action end the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A load starts only when the header is released taller than its full height
                    // and no load is running. resetHeaderHeight then shrinks the header back to
                    // that height rather than closing it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        if (mListViewListener != null) {
                            mListViewListener.onLoadHistoryChatData();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    resetFooterHeight();
                }
                break;
        }
        // Still hands every event to ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has ended, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setVisiableHeight(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface ChatListViewListener {
        /**
         * The list was pulled down past the header: load older messages, then call stopRefresh.
         */
        void onLoadHistoryChatData();

        /**
         * Called when the footer's record-mode listener reports that parsing starts.
         */
        void onEnterParseVoice2Text();

        /**
         * Called when the footer's record-mode listener reports that parsing ends.
         */
        void onExitParseVoice2Text();
    }
}
