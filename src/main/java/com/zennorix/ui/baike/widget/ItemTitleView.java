/*
 * Builds a section header row and animates the height of a separate content view to fold or unfold
 * it. The row holds a title that takes the free width and an arrow at the right end. Opening and
 * closing both go through createHeightAnimator, which writes the content view's layout height on
 * every frame. Each then restores the height rule saved before the animation, so later layout is
 * not stuck at a fixed pixel value. The arrow rotation runs alongside with the same duration. A
 * content view without layout params does not change size at all.
 */
package com.zennorix.ui.baike.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.utils.UiUtil;

/**
 * Title row of a baike section with an arrow. openSnimate unfolds the section's content view
 * below it, animateClose folds it away (ending GONE); the arrow turns with it.
 */
public class ItemTitleView extends LinearLayout {
    /**
     * Length of the fold and unfold animations, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private TextView tv_title;
    private ImageView iv_arrow;

    public ItemTitleView(Context context) {
        super(context);
        initView();
    }

    public ItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is vertical only, so the title and the arrow reach the row's left and right
        // edges.
        int padding = UiUtil.dip2px(getContext(), 10);
        setPadding(0, padding, 0, padding);

        tv_title = new TextView(getContext());
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title take all the space the arrow leaves, which pushes
        // the arrow to the right end.
        addView(tv_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        iv_arrow = new ImageView(getContext());
        // The arrow starts pointing down, which matches the rotation 0 that animateClose sets
        // again.
        iv_arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(iv_arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Shows view and grows its height from 0 to its natural height.
     */
    public void openSnimate(final View view) {
        view.setVisibility(View.VISIBLE);
        // A GONE view reports width 0, so in that case this row's width is used instead. For
        // example, a content view that was never laid out, under a 720px-wide header, is measured
        // at exactly 720px.
        int widthSpec = MeasureSpec.makeMeasureSpec(view.getWidth() > 0 ? view.getWidth() : getWidth(), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the view report its full natural height, and wrapped text
        // gets its real line count because the width is exact.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();
        // Saved before the animator overwrites the height with pixel values; this is usually
        // WRAP_CONTENT or MATCH_PARENT. When there are no params WRAP_CONTENT is kept, but
        // setViewHeight then changes nothing.
        final int oldHeight = view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height;

        // The height runs from 0 up to the measured height, for example from 0 to 300px over
        // 200ms.
        ValueAnimator animator = createHeightAnimator(view, 0, targetHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to the layout's own height rule, so later content changes still resize it.
                setViewHeight(view, oldHeight);
            }
        });
        animator.start();
        // Turns the arrow to point up while the content is open.
        iv_arrow.animate().rotation(180).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Shrinks view to height 0, then hides it (GONE) and restores its height rule.
     */
    public void animateClose(final View view) {
        final int oldHeight = view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height;
        // Shrinks from the view's current on-screen height, so a view that was never laid out
        // starts at 0.
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set before the old height rule comes back, so restoring WRAP_CONTENT
                // does not show the content at full size again.
                view.setVisibility(View.GONE);
                setViewHeight(view, oldHeight);
            }
        });
        animator.start();
        iv_arrow.animate().rotation(0).setDuration(ANIMATION_DURATION).start();
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values. Each frame writes one into the layout height, and
                // setLayoutParams requests a new layout.
                setViewHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    private static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout params are left untouched, so neither animation resizes them.
        if (layoutParams != null) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
}
