/*
 * Wraps ViewPager's touch handling so a multi-touch gesture on zoomable pages cannot crash the
 * pager. Both the intercept path and the touch path catch the IllegalArgumentException, print it
 * and report the event as not handled.
 */
package com.zennorix.ui.baike.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages. A pinch that ends while the pager intercepts can make
 * ViewPager throw "pointerIndex out of range"; the exception is swallowed and the event is simply
 * not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false tells the parent the event was not consumed, so the failing event is
            // dropped instead of thrown.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
