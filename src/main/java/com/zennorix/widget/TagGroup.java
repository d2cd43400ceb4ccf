/*
 * Lays out text tags from left to right and starts a new row when the next tag would pass the
 * right padding edge; taps are reported through the listener. setTags rebuilds all children
 * through appendTag, which gives each TextView its own rounded, outlined background. onMeasure
 * sums the tag widths of each row to size the group, and onLayout repeats the wrapping to place
 * the children. Spacing, padding and text size are fixed at construction from dp and sp values, so
 * they follow the display density.
 */
package com.zennorix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签组：把一组文字标签按行排列（放不下时换行），点击标签回调 {@link OnTagClickListener#onTagClick(String)}。
 */
public class TagGroup extends ViewGroup {

    /**
     * Gap after every tag within a row, in px, used by both measure and layout.
     */
    private final int horizontalSpacing;
    /**
     * Gap between rows, in px.
     */
    private final int verticalSpacing;
    /**
     * Inner padding of each tag view, in px, applied in appendTag together with verticalPadding.
     */
    private final int horizontalPadding;
    private final int verticalPadding;
    /**
     * Already in px, so appendTag sets it with COMPLEX_UNIT_PX to avoid scaling it a second time.
     */
    private final float textSize;

    /**
     * The colors are read only in appendTag, so each tag keeps the values that were current when
     * it was created.
     */
    private int textColor = 0xFF49C120;
    private int borderColor = 0xFF49C120;
    private int backgroundColor = Color.WHITE;

    /**
     * May be null, in which case tag clicks do nothing.
     */
    private OnTagClickListener mOnTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: on a screen with density 2.0, 8dp becomes 16px; the cast drops any fractional
        // pixel.
        horizontalSpacing = (int) dp2px(8);
        verticalSpacing = (int) dp2px(4);
        horizontalPadding = (int) dp2px(12);
        verticalPadding = (int) dp2px(3);
        textSize = sp2px(13);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children have to be measured first, because the row loop reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int row = 0;
        int rowWidth = 0;
        int rowMaxHeight = 0;
        // The width left for tags inside the group's own padding; rows wrap against this value.
        int available = widthSize - getPaddingLeft() - getPaddingRight();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // rowWidth already holds the earlier tags of this row, each followed by
            // horizontalSpacing, so the check tests whether the new tag still fits.
            rowWidth += childWidth;
            // An UNSPECIFIED width has no limit, so every tag stays on one row. Example: available
            // 300, tags 100 wide, spacing 16: after two tags rowWidth is 232, the third brings it
            // to 332 > 300, so that tag opens row 1.
            if (widthMode != MeasureSpec.UNSPECIFIED && rowWidth > available) {
                // 换行
                height += rowMaxHeight + verticalSpacing;
                rowWidth = childWidth;
                rowMaxHeight = childHeight;
                row++;
            } else {
                rowMaxHeight = Math.max(rowMaxHeight, childHeight);
            }
            rowWidth += horizontalSpacing;
            // Width tracks the widest row, including its trailing spacing.
            width = Math.max(width, rowWidth);
        }
        // The last row is never closed inside the loop, so its height is added here; with no
        // visible children this adds 0.
        height += rowMaxHeight;
        height += getPaddingTop() + getPaddingBottom();
        // A single row shrinks to its content plus padding; once any wrap has happened, the group
        // takes the full offered width.
        if (row == 0) {
            width += getPaddingLeft() + getPaddingRight();
        } else {
            width = widthSize;
        }
        // An EXACTLY spec overrides the computed size; the other modes report the computed size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentLeft = getPaddingLeft();
        // The right edge in the group's own coordinates, because l and r are given relative to the
        // parent.
        final int parentRight = r - l - getPaddingRight();
        final int parentTop = getPaddingTop();

        int childLeft = parentLeft;
        int childTop = parentTop;
        int rowMaxHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            // The childLeft > parentLeft test keeps a tag wider than the whole row on the current
            // row instead of wrapping before it, so no row is ever empty.
            if (childLeft + width > parentRight && childLeft > parentLeft) {
                childLeft = parentLeft;
                childTop += rowMaxHeight + verticalSpacing;
                rowMaxHeight = height;
            } else {
                rowMaxHeight = Math.max(rowMaxHeight, height);
            }
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
            childLeft += width + horizontalSpacing;
        }
    }

    /**
     * Copies the list into an array and hands it to the varargs form.
     */
    public void setTags(List<String> tagList) {
        setTags(tagList.toArray(new String[tagList.size()]));
    }

    public void setTags(String... tags) {
        // Replaces every existing tag rather than adding to them; an empty array leaves the group
        // empty.
        removeAllViews();
        for (final String tag : tags) {
            appendTag(tag);
        }
    }

    /**
     * Reads the labels back from the child views in order, casting each child to the TextView that
     * appendTag adds.
     */
    public String[] getTags() {
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tagList.add(((TextView) getChildAt(i)).getText().toString());
        }
        return tagList.toArray(new String[tagList.size()]);
    }

    protected void appendTag(final CharSequence tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine();
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tagView.setTextColor(textColor);
        tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Each tag gets a drawable of its own: the background color as fill, a 1dp border, and a
        // 30dp corner radius that gives short single-line tags rounded pill ends.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setStroke((int) dp2px(1), borderColor);
        bg.setCornerRadius(dp2px(30));
        tagView.setBackgroundDrawable(bg);
        tagView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener field is read at click time, so a listener set after the tag exists still
        // gets the click; the string passed is the original tag, not the view's current text.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tag.toString());
                }
            }
        });
        addView(tagView);
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mOnTagClickListener = l;
    }

    /**
     * Converts dp to px with the current display metrics; it supplies the spacing, padding, stroke
     * width and corner radius.
     */
    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Works like dp2px but for sp, so the text size also follows the user's font scale.
     */
    public float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 标签点击回调
     */
    public interface OnTagClickListener {
        /**
         * Receives the label that the tapped tag was created with.
         */
        void onTagClick(String tag);
    }
}
