/*
 * Shows short or long toast messages through one shared Toast kept in a static field. Every public
 * method goes through show, which does nothing when the context is null. Otherwise show creates
 * the Toast on first use, or puts the new text and duration into the existing one.
 */
package com.zennorix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUitl {

    private static Toast toast;

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 自定义显示Toast时间
     */
    public static void show(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        // One Toast is reused, so a new message replaces the one on screen instead of queueing.
        if (toast == null) {
            // Built from the application context, so the static field holds the application
            // context rather than the calling activity.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
