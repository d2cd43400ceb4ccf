/*
 * A ScrollView with a tall header. It builds a vertical LinearLayout holding a FrameLayout header
 * with the content view below it. At scroll position 0 a downward drag makes the header taller
 * instead of scrolling. onInterceptTouchEvent claims such drags from child views, onTouchEvent
 * turns finger distance into a header height through pullEvent, and releasing the finger animates
 * back in resetHeader. mHeaderHeight is the resting height every path restores; it comes from
 * setHeaderLayoutParams or, if unset, from the header's measured height on the first scroll or
 * pull.
 */
package com.zennorix.widget.pullzoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：头部为 zoomView（{@link #setZoomView}），其下为内容（{@link #setScrollContentView}）。
 * 在顶部继续下拉时头部随手指变高，松手回弹；向上滚动时头部以视差速度移动（{@link #setParallax}），
 * 并把滚动比例（0~1，滚过头部高度为 1）报告给 {@link IOnScrollChangeOutSideControl}。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Divides finger travel into header growth: a 100px drag adds 50px of height.
     */
    private static final float FRICTION = 2.0f;

    /**
     * 滚动比例回调（如用于标题栏透明度）
     */
    public interface IOnScrollChangeOutSideControl {
        void onOutSideControl(float alphaValue);
    }

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mContentView;
    /**
     * Resting header height in pixels. A value of 0 or less means "not known yet" and triggers a
     * lazy read of the container's height.
     */
    private int mHeaderHeight;
    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    /**
     * True while a pull has the header taller than its resting height. It lets a drag back upward
     * keep shrinking the header and decides whether release animates.
     */
    private boolean isZooming = false;
    private float mLastMotionY;
    /**
     * Y position at ACTION_DOWN. Every pull distance is measured from this point, not from the
     * previous move.
     */
    private float mInitialMotionY;
    /**
     * Kept so a new reset can cancel a return animation still in progress.
     */
    private ValueAnimator mReturnAnimator;
    private IOnScrollChangeOutSideControl iOnScrollChangeOutSideControl;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setClipChildren(true);
        // The header goes into the root container first, so it stays above any content view added
        // later.
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Inserted at index 0 with MATCH_PARENT, so it sits beneath other header children and is
        // stretched to whatever height pullEvent gives the container.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getZoomView() {
        return mZoomView;
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            // Replacing the content removes only the previous content view; the header stays in
            // place.
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getScrollContentView() {
        return mContentView;
    }

    /**
     * 头部的宽高
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The height passed here becomes the resting height that resetHeader restores.
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    public boolean isZooming() {
        return isZooming;
    }

    public void setiOnScrollChangeOutSideControl(IOnScrollChangeOutSideControl control) {
        this.iOnScrollChangeOutSideControl = control;
    }

    /**
     * 回到顶部并恢复头部
     */
    public void ScrollToTop() {
        // The header height is reset without animation, and the parallax offset is cleared at once
        // rather than waiting for the smooth scroll.
        smoothScrollTo(0, 0);
        if (mZoomView != null) {
            mZoomView.setTranslationY(0);
        }
        resetHeader(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Measures the header lazily when no height was given; while it is still 0, both parallax
        // and the ratio report are skipped.
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        if (mZoomView != null && isParallax && t >= 0 && mHeaderHeight > 0) {
            // The zoom view moves at half the scroll speed, capped at the header height. With a
            // 400px header, scroll 100 gives 50px and scroll 600 gives 200px.
            mZoomView.setTranslationY(Math.min(t, mHeaderHeight) * 0.5f);
        }
        if (iOnScrollChangeOutSideControl != null && mHeaderHeight > 0) {
            // Scroll ratio clamped to 0..1. With a 400px header, scroll 100 reports 0.25 and any
            // scroll of 400 or more reports 1.
            float ratio = Math.max(0f, Math.min(1f, t / (float) mHeaderHeight));
            iOnScrollChangeOutSideControl.onOutSideControl(ratio);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isZoomEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the start point here as well, because onTouchEvent does not see ACTION_DOWN
            // when a child view takes it.
            mLastMotionY = mInitialMotionY = ev.getY();
        }
        // Takes over a downward move at the very top from child views, so the following events
        // reach onTouchEvent as a pull.
        if (isZoomEnabled && ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
                && ev.getY() - mInitialMotionY > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With zoom off or no zoom view, all touches behave as in a plain ScrollView.
        if (!isZoomEnabled || mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Keeps handling moves after the finger returns above its start point while
                // isZooming is set, so the header can shrink back.
                if (getScrollY() == 0 && (y - mInitialMotionY > 0 || isZooming)) {
                    mLastMotionY = y;
                    // Only downward travel counts. A finger 100px below the start gives min(-100,
                    // 0) / 2 = -50, meaning 50px of extra height. A finger above the start gives
                    // 0, which resets to the resting height.
                    pullEvent(Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release that ends a pull is consumed; other releases reach ScrollView so
                // flings still work.
                if (isZooming) {
                    resetHeader(true);
                    isZooming = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void pullEvent(int newScrollValue) {
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        // A zero value means the header is back at rest, which clears the zooming state.
        isZooming = newScrollValue < 0;
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // For example, a resting height of 300 and a value of -50 give a height of 350.
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void resetHeader(boolean animate) {
        final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Does nothing until the resting height is known, so the header is never shrunk to 0.
        if (lp == null || mHeaderHeight <= 0) {
            return;
        }
        if (mReturnAnimator != null) {
            // Stops an earlier return animation so two animators do not write the same layout
            // params.
            mReturnAnimator.cancel();
        }
        if (!animate) {
            lp.height = mHeaderHeight;
            mHeaderContainer.setLayoutParams(lp);
            return;
        }
        // Animates from the current stretched height down to the resting height over 200ms, easing
        // out, and reapplies the params on each frame so the layout follows.
        mReturnAnimator = ValueAnimator.ofInt(lp.height, mHeaderHeight);
        mReturnAnimator.setDuration(200);
        mReturnAnimator.setInterpolator(new DecelerateInterpolator());
        mReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                mHeaderContainer.setLayoutParams(lp);
            }
        });
        mReturnAnimator.start();
    }
}
