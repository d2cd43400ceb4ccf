/*
 * Builds an Intent that launches PhotoPickerNineActivity. Its setters store the maximum selection
 * count, the camera-tile flag and the grid-visibility flag as extras under that activity's own
 * keys, so both sides share the same key constants.
 */
package com.zennorix.widget.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

/**
 * 打开图片选择器（PhotoPickerNineActivity）的 Intent；结果中 "SELECTED_PHOTOS" 为所选路径列表
 */
public class PhotoPickerIntent extends Intent {

    private PhotoPickerIntent() {
    }

    private PhotoPickerIntent(Intent o) {
        super(o);
    }

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerNineActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        // Stored as an int extra; a later call overwrites an earlier one.
        this.putExtra(PhotoPickerNineActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        this.putExtra(PhotoPickerNineActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setNiceGridViewVisible(boolean visible) {
        this.putExtra(PhotoPickerNineActivity.KEY_NICE_GRIDVIEW_VISIBLE, visible);
    }
}
