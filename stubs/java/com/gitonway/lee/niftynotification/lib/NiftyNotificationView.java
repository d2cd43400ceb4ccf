// Stand-in for the NiftyNotification library (not served by any registry): a small bar (icon + text) shown at the top of a
// container view of the activity (found by id): it slides in, stays for the display duration, slides out and
// is removed. A tap runs the click listener and hides the bar. A newer bar in the same container replaces the
// one shown.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyNotificationView {

    private final Activity activity;
    private final CharSequence text;
    private final Effects effects;
    private final int containerId;
    private final Configuration cfg;
    private int iconResId;
    private View.OnClickListener onClickListener;
    private LinearLayout bar;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int containerId,
                                  Configuration cfg) {
        this.activity = activity;
        this.text = text;
        this.effects = effects;
        this.containerId = containerId;
        this.cfg = cfg != null ? cfg : new Configuration.Builder().build();
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int containerId,
                                              Configuration cfg) {
        return new NiftyNotificationView(activity, text, effects, containerId, cfg);
    }

    public NiftyNotificationView setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public NiftyNotificationView setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics());
    }

    public void show() {
        View found = activity.findViewById(containerId);
        if (!(found instanceof ViewGroup) || activity.isFinishing()) {
            return;
        }
        final ViewGroup container = (ViewGroup) found;
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getTag() == NiftyNotificationView.class) {
                container.removeViewAt(i);
            }
        }

        bar = new LinearLayout(activity);
        bar.setTag(NiftyNotificationView.class);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(cfg.backgroundColor);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        if (iconResId != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconResId);
            icon.setBackgroundColor(cfg.iconBackgroundColor);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int s = dp(cfg.viewHeightDp);
            bar.addView(icon, new LinearLayout.LayoutParams(s, s));
        }
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(cfg.textColor);
        tv.setMaxLines(cfg.textLines);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(iconResId != 0 && cfg.textGravity == android.view.Gravity.CENTER
                ? android.view.Gravity.CENTER_VERTICAL : cfg.textGravity);
        int p = dp(cfg.textPaddingDp);
        tv.setPadding(p, p, p, p);
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                hide(container, false);
            }
        });

        ViewGroup.LayoutParams lp;
        if (container instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(cfg.viewHeightDp),
                    android.view.Gravity.TOP);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(cfg.viewHeightDp));
        }
        container.addView(bar, lp);
        if (effects == Effects.thumbSlider) {
            TranslateAnimation in = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            in.setDuration(cfg.animDuration);
            bar.startAnimation(in);
        }
        final View shown = bar;
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bar == shown) {
                    hide(container, true);
                }
            }
        }, cfg.animDuration + cfg.displayDuration);
    }

    private void hide(final ViewGroup container, boolean animate) {
        final View v = bar;
        if (v == null) {
            return;
        }
        bar = null;
        if (animate && effects == Effects.thumbSlider) {
            TranslateAnimation out = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
            out.setDuration(cfg.animDuration);
            v.startAnimation(out);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeView(v);
                }
            }, cfg.animDuration);
        } else {
            container.removeView(v);
        }
    }
}
