/*
 * Draws a 3x3 ring of points and records the order in which a finger passes over them. On finger
 * up or cancel it joins the point indices into a key string, compares it with the preset key,
 * reports the result, and clears the path after a delay. onSizeChanged computes the centres and
 * radius that both hit testing and drawing depend on. onTouchEvent fills mSelected and the finger
 * position, and onDraw only reads them.
 */
package com.zennorix.widget.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。手指划过的点按顺序组成 key（如 "0148"），抬起时与 {@link #setKey(String)} 设定的 key 比较，
 * 通过 {@link OnGestureFinishListener#OnGestureFinish(boolean, String)} 报告是否一致及本次 key；
 * 随后清空轨迹。未设定 key 时结果总为不一致。
 */
public class GestureLockView extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2E9EF3;
    private static final int COLOR_ERROR = 0xFFF24545;
    /**
     * Milliseconds a finished path stays on screen before mClearTask wipes it.
     */
    private static final long CLEAR_DELAY = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel centre (x, y) of each point, with index i at row i / 3 and column i % 3; onSizeChanged
     * fills these in.
     */
    private final float[][] mCenters = new float[9][2];
    /**
     * Point indices in hit order; addPoint never stores an index twice, so the list holds at most
     * nine entries.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private float mRadius;
    private float mCurrentX, mCurrentY;
    /**
     * True from ACTION_DOWN until UP or CANCEL; only then is the trailing line to the finger
     * drawn.
     */
    private boolean mDrawing;
    /**
     * Set when a finished path did not match a non-null key; it turns the active colour red until
     * the next touch or mClearTask runs.
     */
    private boolean mError;
    private String mKey;
    private OnGestureFinishListener mListener;

    /**
     * Posted when a gesture ends; ACTION_DOWN removes it so that a new gesture started within the
     * delay is not wiped mid-draw.
     */
    private final Runnable mClearTask = new Runnable() {
        @Override
        public void run() {
            mSelected.clear();
            mError = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The view is kept square. With an unspecified height, as inside a scrolling parent, the
        // width alone decides; otherwise the smaller side wins, so 1080 by 800 measures 800 by
        // 800.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 900px view gives cells of 300, a radius of 75 and centres at 150, 450 and 750 on each
        // axis; point 5 sits at (750, 450).
        float cell = Math.min(w, h) / 3f;
        mRadius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            mCenters[i][0] = cell * (i % 3) + cell / 2;
            mCenters[i][1] = cell * (i / 3) + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = mError ? COLOR_ERROR : COLOR_SELECTED;
        // 连线
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths scale with the radius: a radius of 75 gives 15px connecting lines and
        // 7.5px rings.
        mPaint.setStrokeWidth(mRadius / 5);
        mPaint.setColor(activeColor);
        for (int i = 1; i < mSelected.size(); i++) {
            float[] a = mCenters[mSelected.get(i - 1)];
            float[] b = mCenters[mSelected.get(i)];
            canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
        }
        if (mDrawing && !mSelected.isEmpty()) {
            float[] last = mCenters[mSelected.get(mSelected.size() - 1)];
            canvas.drawLine(last[0], last[1], mCurrentX, mCurrentY, mPaint);
        }
        // 圆点
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRadius / 10);
            mPaint.setColor(selected ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(mCenters[i][0], mCenters[i][1], mRadius, mPaint);
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenters[i][0], mCenters[i][1], mRadius / 3, mPaint);
            }
        }
    }

    /**
     * Returns the first point whose circle contains (x, y), or -1 when none does. Touches in the
     * gaps between circles select nothing, so a fast swipe can skip a point it never crossed.
     */
    private int hitPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mCenters[i][0];
            float dy = y - mCenters[i][1];
            if (dx * dx + dy * dy <= mRadius * mRadius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mCurrentX = event.getX();
        mCurrentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mClearTask);
                mSelected.clear();
                mError = false;
                mDrawing = true;
                // ACTION_DOWN resets all state. A gesture that starts outside every circle has no
                // first point yet, but it still collects points on MOVE.
                addPoint(hitPoint(mCurrentX, mCurrentY));
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(hitPoint(mCurrentX, mCurrentY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                // A gesture that touched no point produces no callback and no error colour.
                if (!mSelected.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : mSelected) {
                        sb.append(index);
                    }
                    String key = sb.toString();
                    // Indices are single digits, so the key is unambiguous: the path 0, 1, 4, 8
                    // gives "0148" and matches a key of "0148". With no key set, success is false
                    // but mError stays false, so the path is drawn blue.
                    boolean success = mKey != null && mKey.equals(key);
                    mError = !success && mKey != null;
                    if (mListener != null) {
                        mListener.OnGestureFinish(success, key);
                    }
                    postDelayed(mClearTask, CLEAR_DELAY);
                }
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what keeps MOVE and UP events arriving for the rest of the
        // gesture.
        return true;
    }

    private void addPoint(int index) {
        if (index >= 0 && !mSelected.contains(index)) {
            mSelected.add(index);
        }
    }

    /**
     * 手势完成回调
     */
    public interface OnGestureFinishListener {
        /**
         * @param success 是否与设定的 key 一致
         * @param key     本次手势的 key
         */
        void OnGestureFinish(boolean success, String key);
    }
}
