/*
 * Forwards this layout's size changes and layout passes to one OnResizeListener. Each call goes
 * out after LinearLayout has finished its own handling, so the listener sees the finished pass.
 */
package com.zennorix.widget.resizeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化（如软键盘弹出/收起）时通知 {@link OnResizeListener} 的 LinearLayout
 */
public class ResizeLinearLayout extends LinearLayout {

    /**
     * Only one listener is held: setting another one replaces it, and null turns notification off.
     */
    private OnResizeListener mListener;

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // The arguments are passed through unchanged, so oldw and oldh are 0 on the first
            // sizing.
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
