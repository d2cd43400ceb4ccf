/*
 * Adds a tinted strip over the status bar area for an activity whose window already uses a
 * translucent status bar. The constructor reads the window flags once. Only when the translucent
 * flag is set does it build a full-width view, as tall as the platform status bar dimension, pin
 * it to the top of the decor view and keep it hidden. The two setters then only show or hide it,
 * or change its background, and do nothing when the strip was never created.
 */
package com.zennorix.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在透明状态栏（KitKat 起 FLAG_TRANSLUCENT_STATUS）下，在 DecorView 顶部放一块与状态栏等高的着色View。
 * 没有透明状态栏时不做任何事。
 */
public class SystemBarTintManager {

    private boolean mStatusBarAvailable;
    private boolean mStatusBarTintEnabled;
    private View mStatusBarTintView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API levels below KitKat this line never runs, so mStatusBarAvailable stays false
            // and every later call becomes a no-op. FLAG_TRANSLUCENT_STATUS must be set on the
            // window before this constructor runs, because the flag is not read again.
            mStatusBarAvailable = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        if (mStatusBarAvailable) {
            ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
            mStatusBarTintView = new View(activity);
            int height = 0;
            // If the platform has no such resource, the id is 0 and the strip gets height 0, so it
            // stays invisible even when enabled.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = activity.getResources().getDimensionPixelSize(resourceId);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // The strip starts hidden and only appears after setStatusBarTintEnabled(true).
            mStatusBarTintView.setVisibility(View.GONE);
            decorViewGroup.addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
