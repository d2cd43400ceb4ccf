/*
 * Converts whole dp or sp values to pixels through the display metrics, truncating any fraction:
 * at a density of 1.5, 3dp gives 4px. The sp conversion also includes the user's font scale.
 */
package com.zennorix.widget.gridpasswordview;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class Util {

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
