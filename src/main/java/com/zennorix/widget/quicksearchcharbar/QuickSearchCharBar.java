/*
 * A vertical letter index drawn as 28 equal rows. Touch positions map linearly to those rows, and
 * the chosen row is drawn bold and reported through OnCharChangeListener. mChoose and mPressed
 * link touch and drawing: onTouchEvent updates them and calls invalidate, and onDraw reads them.
 */
package com.zennorix.widget.quicksearchcharbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧字母索引条（↑、A-Z、#）。按下/滑动到某字母时回调 {@link OnCharChangeListener#onCharChange(String)}，
 * 抬起时回调 {@link OnCharChangeListener#onCancel()}。
 */
public class QuickSearchCharBar extends View {

    public static final String[] CHARS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_PRESSED_BG = 0x22000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the current entry, or -1 when untouched. It suppresses repeat callbacks while the
     * finger stays within one row.
     */
    private int mChoose = -1;
    private boolean mPressed;
    private OnCharChangeListener mOnCharChangeListener;

    public QuickSearchCharBar(Context context) {
        this(context, null);
    }

    public QuickSearchCharBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSearchCharBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCharChangeListener(OnCharChangeListener listener) {
        this.mOnCharChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPressed) {
            canvas.drawColor(COLOR_PRESSED_BG);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Each entry gets an equal share of the padded height. For a 560px content height each row
        // is 20px.
        float singleHeight = height / (float) CHARS.length;
        // Text is 80% of a row but never above 12sp. With 20px rows at density 2, min(16, 24)
        // gives 16px.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextSize(textSize);
        for (int i = 0; i < CHARS.length; i++) {
            mPaint.setColor(COLOR_NORMAL);
            mPaint.setFakeBoldText(i == mChoose);
            // Baseline is the row centre plus a third of the text size, which pulls the glyphs
            // down toward the centre line. For row 1 with no top padding: 20 + 10 + 5.33 = 35.33.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 + textSize / 3;
            canvas.drawText(CHARS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Maps the touch to a row proportionally. At y = 35 on a 560px content height: 35 / 560 *
        // 28 = 1.75, which truncates to 1, giving "A". The int cast truncates toward zero, so a
        // touch less than one row above the top also gives 0.
        int index = (int) ((event.getY() - getPaddingTop()) / height * CHARS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mPressed = true;
                // Fires only on a change to a valid row, so touches beyond the bottom, which give
                // 28 or more, are ignored without clearing the current choice.
                if (index != mChoose && index >= 0 && index < CHARS.length) {
                    mChoose = index;
                    if (mOnCharChangeListener != null) {
                        mOnCharChangeListener.onCharChange(CHARS[index]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                mChoose = -1;
                if (mOnCharChangeListener != null) {
                    mOnCharChangeListener.onCancel();
                }
                invalidate();
                break;
        }
        // Always consumes the event so the whole gesture, including the release, reaches this
        // view.
        return true;
    }

    /**
     * 字母变化回调
     */
    public interface OnCharChangeListener {
        void onCharChange(String letter);

        void onCancel();
    }
}
