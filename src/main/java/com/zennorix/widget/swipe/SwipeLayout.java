/*
 * Lays a surface (the last child, drawn on top) over a bottom view registered for one edge, and
 * lets the user slide the surface off that edge. onLayout pins the bottom view to its edge.
 * Touches reach ViewDragHelper only while canSwipe() holds, and DragCallback clamps the surface to
 * the axis and distance of the current edge. On release the callback picks open or close, and
 * open/close slide the surface while computeScroll advances the animation frame by frame.
 * dispatchStatus records the new Status and tells listeners once per change.
 */
package com.zennorix.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 侧滑布局：最上层的子 View 为表层（surface），其余为底层。通过 {@link #setDrag(DragEdge, View)} 指定某一边对应的底层 View，
 * 拖动表层即从该边露出底层，松手后按速度/距离自动展开或收起。
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum Status {
        Middle, Open, Close
    }

    /**
     * 展开/收起回调
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    /**
     * Several edges can be stored, but only the view for mCurrentDragEdge is laid out or dragged;
     * addDrag makes the latest edge current.
     */
    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    /**
     * Indexed by DragEdge.ordinal(), so the order is Left, Top, Right, Bottom.
     */
    private final boolean[] mSwipesEnabled = new boolean[]{true, true, true, true};
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    private boolean mSwipeEnabled = true;
    /**
     * Changes as soon as open or close is called, before a smooth slide has finished. Middle is
     * never assigned in this class.
     */
    private Status mLastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * 指定从 dragEdge 一边露出的底层 View（须为本布局的子 View）
     */
    public void setDrag(DragEdge dragEdge, View child) {
        // Clearing first leaves only this edge registered, unlike addDrag.
        mDragEdges.clear();
        addDrag(dragEdge, child);
    }

    public void addDrag(DragEdge dragEdge, View child) {
        // A null child is ignored, leaving the current edge and map untouched.
        if (child == null) {
            return;
        }
        mDragEdges.put(dragEdge, child);
        mCurrentDragEdge = dragEdge;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Left.ordinal()] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Top.ordinal()] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Right.ordinal()] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Bottom.ordinal()] = enabled;
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getCurrentBottomView() {
        return mDragEdges.get(mCurrentDragEdge);
    }

    private int getDragDistance() {
        // The drag distance is the bottom view's measured width for Left/Right and its height for
        // Top/Bottom. It is 0 before measurement or when no bottom view is set, which also makes
        // the drag ranges 0.
        View bottom = getCurrentBottomView();
        if (bottom == null) {
            return 0;
        }
        return (mCurrentDragEdge == DragEdge.Left || mCurrentDragEdge == DragEdge.Right)
                ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
    }

    private boolean isHorizontal() {
        return mCurrentDragEdge == DragEdge.Left || mCurrentDragEdge == DragEdge.Right;
    }

    private boolean canSwipe() {
        // The bottom view must differ from the surface, and both the global switch and the switch
        // for the current edge must be on.
        return mSwipeEnabled && getSurfaceView() != null && getCurrentBottomView() != null
                && getCurrentBottomView() != getSurfaceView() && mSwipesEnabled[mCurrentDragEdge.ordinal()];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts every child at its normal FrameLayout position, surface included.
        // The bottom view is then moved to its edge, and an open surface is moved back to its open
        // offset; otherwise a relayout would snap it closed.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getCurrentBottomView();
        if (surface == null || bottomView == null || bottomView == surface) {
            return;
        }
        // 底层 View 贴在露出的那一边
        int w = bottomView.getMeasuredWidth();
        int h = bottomView.getMeasuredHeight();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        switch (mCurrentDragEdge) {
            case Left:
                bottomView.layout(l, t, l + w, t + h);
                break;
            case Right:
                bottomView.layout(getMeasuredWidth() - getPaddingRight() - w, t, getMeasuredWidth() - getPaddingRight(), t + h);
                break;
            case Top:
                bottomView.layout(l, t, l + w, t + h);
                break;
            case Bottom:
                bottomView.layout(l, getMeasuredHeight() - getPaddingBottom() - h, l + w, getMeasuredHeight() - getPaddingBottom());
                break;
        }
        if (mLastStatus == Status.Open) {
            // The open position is the padded origin shifted by the drag distance toward the
            // revealed side. For example, a Right edge with paddingLeft 0 and a 120 px wide bottom
            // view gives (-120, 0).
            int[] open = openPosition();
            surface.layout(open[0], open[1], open[0] + surface.getMeasuredWidth(), open[1] + surface.getMeasuredHeight());
        }
    }

    private int[] openPosition() {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int d = getDragDistance();
        switch (mCurrentDragEdge) {
            case Left:
                return new int[]{l + d, t};
            case Right:
                return new int[]{l - d, t};
            case Top:
                return new int[]{l, t + d};
            default:
                return new int[]{l, t - d};
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        // ViewDragHelper decides whether the gesture has become a drag on the surface, and takes
        // it from the children once it has.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the move
        // and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the surface one animation step. Invalidating again while it
        // returns true keeps computeScroll being called until the slide ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int[] p = openPosition();
        if (smooth) {
            // smoothSlideViewTo only starts the slide. The invalidate that follows makes
            // computeScroll run and drive it.
            mDragHelper.smoothSlideViewTo(surface, p[0], p[1]);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Without animation the surface is offset by the difference to the target, so it lands
            // exactly on the open position whatever its current place.
            surface.offsetLeftAndRight(p[0] - surface.getLeft());
            surface.offsetTopAndBottom(p[1] - surface.getTop());
        }
        dispatchStatus(Status.Open);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            // The closed position is always the padded top-left corner for every edge.
            mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
            surface.offsetTopAndBottom(getPaddingTop() - surface.getTop());
        }
        dispatchStatus(Status.Close);
    }

    public Status getOpenStatus() {
        return mLastStatus;
    }

    private void dispatchStatus(Status status) {
        // A repeated status is dropped, so closing an already closed layout notifies no one.
        if (status == mLastStatus) {
            return;
        }
        mLastStatus = status;
        // Only Open and Close reach listeners; a Middle status would be recorded but reported to
        // nobody.
        for (SwipeListener l : mSwipeListeners) {
            if (status == Status.Open) {
                l.onOpen(this);
            } else if (status == Status.Close) {
                l.onClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged; the bottom views stay fixed.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range on just one axis lets ViewDragHelper treat motion along that axis as
            // a drag.
            return isHorizontal() ? getDragDistance() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int l = getPaddingLeft();
            int d = getDragDistance();
            switch (mCurrentDragEdge) {
                case Left:
                    // Keeps the surface between closed and fully open on the side of the edge. For
                    // example, with Right, l = 0 and d = 120, a left of -200 becomes -120 and a
                    // left of 30 becomes 0. Top and Bottom pin x to the padding.
                    return Math.max(l, Math.min(left, l + d));
                case Right:
                    return Math.min(l, Math.max(left, l - d));
                default:
                    return l;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int t = getPaddingTop();
            int d = getDragDistance();
            switch (mCurrentDragEdge) {
                case Top:
                    // Same clamping as the horizontal case, along y: Top allows t..t+d and Bottom
                    // allows t-d..t. Left and Right pin y to the padding.
                    return Math.max(t, Math.min(top, t + d));
                case Bottom:
                    return Math.min(t, Math.max(top, t - d));
                default:
                    return t;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // offset is how far the surface sits from closed along the drag axis.
            float offset = isHorizontal() ? releasedChild.getLeft() - getPaddingLeft() : releasedChild.getTop() - getPaddingTop();
            float vel = isHorizontal() ? xvel : yvel;
            // sign turns velocity toward the open side into a positive number: Left and Top open
            // in the + direction, Right and Bottom in the - direction.
            int sign = (mCurrentDragEdge == DragEdge.Left || mCurrentDragEdge == DragEdge.Top) ? 1 : -1;
            float minVelocity = mDragHelper.getMinVelocity();
            boolean open;
            // A fling faster than the helper's minimum velocity decides the result on its own. For
            // example, with a Right edge an xvel of -800 gives 800, which opens if it beats the
            // minimum.
            if (vel * sign > minVelocity) {
                open = true;
            } else if (vel * sign < -minVelocity) {
                open = false;
            } else {
                // A slow release opens past half the drag distance. For example, with d = 120 an
                // offset of -70 opens (70 > 60) and -50 closes.
                open = Math.abs(offset) > getDragDistance() / 2f;
            }
            if (open) {
                open(true);
            } else {
                close(true);
            }
        }
    }
}
