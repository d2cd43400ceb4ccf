/*
 * Adds no behaviour of its own: each constructor passes straight to PhotoView, so pinch,
 * double-tap and drag handling all come from that library.
 */
package com.zennorix.widget.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、双击放大、拖动的 ImageView（基于 PhotoView）
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
