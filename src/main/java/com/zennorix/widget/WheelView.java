/*
 * Vertical scroll picker: a ScrollView holding a single LinearLayout of equal-height TextViews,
 * sized to show offset*2+1 rows, with the middle row taken as the selection. setItems pads the
 * data with offset blank rows at each end and rebuilds the views; the first view created fixes
 * itemHeight, and every position calculation divides by it. onScrollChanged recolors the row
 * nearest the middle. After a finger lift, scrollerTask polls scrollY every 50 ms until it stops
 * changing, then snaps to the nearest row and calls the listener. Any background passed in is
 * replaced by a drawable that draws two lines around the selected slot.
 */
package com.zennorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动一列文字，停下时吸附到最近一项，中间一项为选中项（上下各显示 offset 项）。
 * 选中变化时回调 {@link OnWheelViewListener#onSelected(int, String)}，其中 selectedIndex 含 offset
 * （即数据下标 + offset）。
 */
public class WheelView extends ScrollView {

    /**
     * Default number of rows shown above and below the selected row.
     */
    public static final int OFF_SET_DEFAULT = 1;

    private static final int COLOR_SELECTED = 0xFF0288CE;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_LINE = 0xFF83CDE6;
    /**
     * Polling interval in ms used to detect that scrolling has stopped.
     */
    private static final int NEW_CHECK_DURATION = 50;

    /**
     * 选中回调
     */
    public static class OnWheelViewListener {
        /**
         * The body is empty, so callers override only what they need; selectedIndex counts the
         * leading blank rows, so subtract getOffset() to get the data index.
         */
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private Context context;
    /**
     * The ScrollView's only child, holding one TextView per entry of items, in the same order.
     */
    private LinearLayout views;
    /**
     * 含前后 offset 个空白项的列表
     */
    private List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, because the padding and displayItemCount are derived from it
     * there.
     */
    private int offset = OFF_SET_DEFAULT;
    /**
     * Number of visible rows, offset*2+1, set in initData.
     */
    private int displayItemCount;
    /**
     * Index into the padded items list, that is, the data index plus offset.
     */
    private int selectedIndex = 1;
    /**
     * scrollY recorded at the previous poll; the next poll compares against it to tell that
     * scrolling has ended.
     */
    private int initialY;
    /**
     * Row height in px, taken from the first view created and kept from then on; while it is 0,
     * snapping and recoloring do nothing.
     */
    private int itemHeight = 0;
    /**
     * Width used to place the selection lines; it starts as the screen width until onSizeChanged
     * supplies the real width.
     */
    private int viewWidth;
    /**
     * Cached top and bottom y of the selected slot.
     */
    private int[] selectedAreaBorder;
    private Paint paint;
    /**
     * Reposts itself for as long as scrollY keeps changing.
     */
    private Runnable scrollerTask;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        this.addView(views);

        scrollerTask = new Runnable() {
            public void run() {
                int newY = getScrollY();
                // An unchanged scrollY since the previous poll means the scroll has come to rest.
                if (initialY - newY == 0) {
                    // 停止滚动：吸附到最近一项
                    if (itemHeight == 0) {
                        return;
                    }
                    // Example: itemHeight 60, offset 1, stopped at 130: divided 2, remainder 10,
                    // not over 30, so it snaps back to 120 and selectedIndex becomes 3; stopped at
                    // 160, remainder 40 snaps forward to 180 and selectedIndex becomes 4.
                    final int remainder = initialY % itemHeight;
                    final int divided = initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSelectedCallBack();
                    } else if (remainder > itemHeight / 2) {
                        // The snap runs on a later pass of the UI loop; the scroll changes it
                        // causes recolor the rows through onScrollChanged.
                        WheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                WheelView.this.smoothScrollTo(0, initialY - remainder + itemHeight);
                                selectedIndex = divided + offset + 1;
                                onSelectedCallBack();
                            }
                        });
                    } else {
                        WheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                WheelView.this.smoothScrollTo(0, initialY - remainder);
                                selectedIndex = divided + offset;
                                onSelectedCallBack();
                            }
                        });
                    }
                } else {
                    // Still moving: record the position and check again after NEW_CHECK_DURATION.
                    initialY = getScrollY();
                    WheelView.this.postDelayed(scrollerTask, NEW_CHECK_DURATION);
                }
            }
        };
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * 设置数据（前后自动补 offset 个空白项），选中第一项
     */
    public void setItems(List<String> list) {
        // Builds a new list, so the caller's list is never modified; a null list yields only the
        // blank padding.
        items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        // Each pass adds one blank at the front and one at the back, so offset 1 turns [a, b] into
        // ["", a, b, ""] and both the first and the last data rows can reach the middle slot.
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        initData();
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Only stored here; it takes effect on the next setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void initData() {
        displayItemCount = offset * 2 + 1;
        // All row views are recreated from items.
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Selection starts on the first data row, which sits in the middle slot at scroll 0.
        selectedIndex = offset;
        // Colors the rows for scroll position 0 without waiting for a scroll event.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first view is measured, and every row is then treated as having that height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            // Both the inner layout and this view are sized to exactly displayItemCount rows; for
            // example, 3 rows of 60px give 180px.
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
            // Until this view has layout params, only the inner layout is resized.
            if (lp != null) {
                lp.height = itemHeight * displayItemCount;
                this.setLayoutParams(lp);
            }
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scrollY, so the highlight follows the finger while dragging.
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Rounds like the snap does, going up past half a row. Example: itemHeight 60, offset 1, y
        // 100: divided 1, remainder 40 > 30, so row 3 is highlighted.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        if (remainder != 0 && remainder > itemHeight / 2) {
            position = divided + offset + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (itemView == null) {
                return;
            }
            itemView.setTextColor(position == i ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * 选中区域的上下边界
     */
    private int[] obtainSelectedAreaBorder() {
        // Recomputed while the cached bottom is 0, which happens when the background is drawn
        // before itemHeight is known.
        if (selectedAreaBorder == null || selectedAreaBorder[1] == 0) {
            selectedAreaBorder = new int[2];
            // The selected slot is the row after the offset leading rows; offset 1 with itemHeight
            // 60 spans 60 to 120.
            selectedAreaBorder[0] = itemHeight * offset;
            selectedAreaBorder[1] = itemHeight * (offset + 1);
        }
        return selectedAreaBorder;
    }

    /**
     * The drawable passed in is discarded, and the background always becomes one that draws the
     * selection lines.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (viewWidth == 0) {
            viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setColor(COLOR_LINE);
            paint.setStrokeWidth(dip2px(1f));
        }
        // 选中项上下两条线
        background = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                int[] border = obtainSelectedAreaBorder();
                // The lines span the middle two thirds of the width, from 1/6 to 5/6.
                canvas.drawLine(viewWidth / 6, border[0], viewWidth * 5 / 6, border[0], paint);
                canvas.drawLine(viewWidth / 6, border[1], viewWidth * 5 / 6, border[1], paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                // Translucent because only two lines are drawn and everything else shows through.
                return PixelFormat.TRANSLUCENT;
            }
        };
        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Switching to the measured width and reinstalling the background lines the selection
        // marks up with the actual view width.
        viewWidth = w;
        setBackgroundDrawable(null);
    }

    private void onSelectedCallBack() {
        // Indices outside the padded list are never reported, for example before any items have
        // been set.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 选中第 position 项（数据下标，不含 offset）
     */
    public void setSeletion(final int position) {
        // selectedIndex changes at once, before the scroll runs, and the listener is not called on
        // this path.
        selectedIndex = position + offset;
        // Posted so the scroll runs after pending layout; scrolling to position*itemHeight brings
        // that data row into the middle slot.
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    /**
     * 选中项的数据下标（不含 offset）
     */
    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Dividing the velocity by 3 shortens flings, so the wheel stops after fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only on finger lift; a fling that follows is still tracked, because the
        // task keeps reposting while scrollY changes.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollerTask() {
        initialY = getScrollY();
        this.postDelayed(scrollerTask, NEW_CHECK_DURATION);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
