/*
 * Converts dp to pixels and looks up the status bar height from the platform's own dimension
 * resource.
 */
package com.zennorix.utils;

import android.content.Context;

/**
 * 单位转换工具类
 */
public class UnitUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度（px），取不到时返回0
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which is why 0 falls back to a
        // height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
