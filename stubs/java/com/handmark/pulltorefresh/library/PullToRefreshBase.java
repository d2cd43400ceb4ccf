// Stand-in for the handmark PullToRefresh library (not served by Maven Central): a LinearLayout (vertical or
// horizontal, as the subclass's scroll direction) that wraps the refreshable view (made by the subclass) between
// a loading header and a loading footer. Dragging down/right while the view is at its start (Mode
// PULL_FROM_START/BOTH), or up/left while it is at its end (PULL_FROM_END/BOTH), further than a
// threshold starts a refresh: the matching loading row shows and the listener is called (OnRefreshListener.
// onRefresh, or OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh). onRefreshComplete() hides it.
// setRefreshing(..) only shows the loading row (it never calls the listener).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final View headerLoading;
    private final View footerLoading;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downPos;
    private boolean dragging;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLoading = makeLoadingRow(context);
        footerLoading = makeLoadingRow(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLoading);
        addView(refreshableView, getOrientation() == VERTICAL
                ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(footerLoading);
    }

    private View makeLoadingRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        row.setVisibility(GONE);
        return row;
    }

    /** The direction the wrapped view scrolls in (called from the constructor). */
    public abstract Orientation getPullToRefreshScrollDirection();

    /** Makes the wrapped view (once, in the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first content, so a pull down may start a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last content, so a pull up may start a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the loading row of the current mode (the end row for PULL_FROM_END) without calling the listener. */
    public final void setRefreshing(boolean doScroll) {
        showLoading(mode == Mode.PULL_FROM_END ? footerLoading : headerLoading);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerLoading.setVisibility(GONE);
        footerLoading.setVisibility(GONE);
    }

    private void showLoading(View row) {
        refreshing = true;
        row.setVisibility(VISIBLE);
    }

    private void startRefresh(boolean fromStart) {
        showLoading(fromStart ? headerLoading : footerLoading);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private float pos(MotionEvent ev) {
        return getOrientation() == VERTICAL ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = pos(ev) - downPos;
                if ((dy > touchSlop && mode.allowsStart() && isReadyForPullStart())
                        || (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                dragging = false;
                float dy = pos(ev) - downPos;
                int threshold = touchSlop * 4;
                if (dy > threshold && mode.allowsStart()) {
                    startRefresh(true);
                } else if (-dy > threshold && mode.allowsEnd()) {
                    startRefresh(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
