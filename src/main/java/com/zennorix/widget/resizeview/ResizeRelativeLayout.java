/*
 * Does for RelativeLayout what ResizeLinearLayout does for LinearLayout. It reports its own size
 * changes and layout passes to a single OnResizeListener, each time after the superclass has
 * finished handling the event.
 */
package com.zennorix.widget.resizeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化（如软键盘弹出/收起）时通知 {@link OnResizeListener} 的 RelativeLayout
 */
public class ResizeRelativeLayout extends RelativeLayout {

    /**
     * Holds a single listener: a later setOnResizeListener replaces it, and null stops the
     * callbacks.
     */
    private OnResizeListener mListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Fires only when the view's own size differs from before. On the first sizing, oldw
            // and oldh are 0.
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mListener != null) {
            mListener.OnLayout(changed, l, t, r, b);
        }
    }
}
