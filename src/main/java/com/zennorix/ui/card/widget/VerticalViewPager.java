/*
 * Adds vertical fling detection to a ViewPager. A GestureDetector watches touch events during
 * interception, and an upward fling of more than 200 pixels posts a String event on the default
 * EventBus; every page selection posts another. When the detector reports a handled fling and
 * interception is enabled, the pager claims the gesture. Its onTouchEvent then swallows the
 * gesture, so horizontal paging does not react to that fling.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zennorix.utils.DLog;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 *     desc   : VerticalViewPager
 * </pre>
 */
public class VerticalViewPager extends ViewPager {

    private static boolean DEBUG = false;

    private GestureDetector mGestureDetector;
    private boolean isVerticalFling = false;
    private boolean isIntercept = true;

    public VerticalViewPager(Context context) {
        super(context);
        initView();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returns true for slow flings (vertical speed under 100) and for vertical travel
                // over 200 pixels in either direction, so these count as handled and get
                // intercepted. Only a fling at speed 100 or more with vertical travel of 200 or
                // less returns false. Only the upward case posts an event.
                DLog.v(CardSwitchView.class.getSimpleName(), ".................................");
                if (Math.abs(velocityY) < 100) {
                    DLog.v(CardSwitchView.class.getSimpleName(), "手指移动的太慢了");
                    return true;
                }
                if (e2.getRawY() - e1.getRawY() > 200) {
                    DLog.v(CardSwitchView.class.getSimpleName(), "向下滑动");

                } else if (e1.getRawY() - e2.getRawY() > 200) {
                    DLog.v(CardSwitchView.class.getSimpleName(), "向上滑动");
                    EventBus.getDefault().post("ACTION_CARD_SWITCH_SEND_FLING");
                } else {
                    return false;
                }
                return true;
            }
        });

        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                EventBus.getDefault().post("ACTION_CARD_SWITCH_PAGE_CHANGE");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is reset on each call, so it reflects only the event being intercepted now. The
        // detector sees only events that pass through here; once the pager has claimed a drag,
        // later events go straight to onTouchEvent and are not fed to it.
        isVerticalFling = false;
        if (mGestureDetector.onTouchEvent(ev) && isIntercept) {
            isVerticalFling = true;
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isVerticalFling) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
