/*
 * Turns pages by reposting a single Runnable on a main-looper Handler every INTERVAL. The mRunning
 * flag guards startAutoScroll, so repeated starts (on attach, on finger lift) never queue a second
 * copy of the task. stopAutoScroll clears the flag and removes any pending post. Attaching to a
 * window starts the cycle and detaching stops it; a touch pauses it, and the restart waits a full
 * INTERVAL before the next turn.
 */
package com.zennorix.ui.article.wemedia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every few seconds while it is attached to a window, and
 * wraps from the last page back to the first. A touch pauses the turning until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Time each page stays, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    /**
     * Bound to the main looper, so mScrollTask always runs on the UI thread, where changing the
     * current page is allowed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning = false;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With one page or none there is nothing to turn, but the task still reposts itself
            // below, so it keeps checking until it is stopped.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps with modulo; for example, with 3 pages, item 2 moves to (2+1)%3 = 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // Jumping back to the first page is not animated.
                setCurrentItem(next, next != 0);
            }
            // Reposting here keeps the cycle alive; only stopAutoScroll's removeCallbacks ends it.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    public void stopAutoScroll() {
        mRunning = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer pauses on the first finger down and resumes on the last finger up or on a
        // cancel. Other actions, such as a second finger going up, leave it as it is.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        // The event still reaches ViewPager, so manual swiping works as usual while the timer is
        // paused.
        return super.dispatchTouchEvent(ev);
    }
}
