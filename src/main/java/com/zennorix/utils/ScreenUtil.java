/*
 * Returns the display width in pixels from the context's current display metrics.
 */
package com.zennorix.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
