/*
 * Reads the screen width and converts dp to pixels, both from the display metrics of the given
 * context, which must not be null.
 */
package com.zennorix.utils;

import android.content.Context;

/**
 * 工具类
 */
public class ToolsUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
