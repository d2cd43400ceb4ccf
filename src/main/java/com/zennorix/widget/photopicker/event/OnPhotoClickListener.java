/*
 * Callback for taps on grid cells, receiving the raw grid position and whether a camera tile
 * occupies position 0.
 */
package com.zennorix.widget.photopicker.event;

import android.view.View;

/**
 * 图片（或拍照格）点击
 */
public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
