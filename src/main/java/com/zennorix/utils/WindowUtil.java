/*
 * Static helpers that hide an Activity's title bar, its status bar through the fullscreen flag, or
 * both. requestWindowFeature must run before setContentView, so noTittle and fullScreen belong
 * early in onCreate.
 */
package com.zennorix.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {
    public static void noTittle(Activity context) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void noStatusBar(Activity context) {
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void fullScreen(Activity context) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Combines the two helpers above: no title feature, then the fullscreen window flag.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
