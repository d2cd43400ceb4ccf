/*
 * Compound view that shows a reading title with a delete icon, built by inflating its layout
 * directly into this LinearLayout. Taps on the title are forwarded to the listener as
 * onTitleClick. Taps on the delete icon notify onDismiss and then hide the whole view with GONE,
 * so it takes no layout space until show() makes it visible again. The listener is optional; with
 * none set, the delete icon still hides the view.
 */
package com.zennorix.ui.collect.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

/**
 * 点滴阅读标题日期view
 */
public class CollectReadingTextView extends LinearLayout {
    private TextView mTextView;
    private ImageView iv_delete;
    private View contentView;

    /**
     * Optional callback; every call through it is guarded by a null check.
     */
    private OnCollectReadingTextViewClickListener mOnCollectReadingClickListener;

    public interface OnCollectReadingTextViewClickListener {
        void onTitleClick();
        void onDismiss();
    }

    /**
     * Every constructor ends in initView, so child views exist whichever constructor the platform
     * or code uses.
     */
    public CollectReadingTextView(Context context) {
        super(context);
        initView(context);
    }

    public CollectReadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectReadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollectReadingTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's children are added to this view and the returned
        // view is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_collect_text_view, this, true);
        mTextView = (TextView) contentView.findViewById(R.id.textView);
        iv_delete = (ImageView) contentView.findViewById(R.id.iv_delete);

        // Notifies the listener before hiding, so onDismiss runs while the view is still visible.
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCollectReadingClickListener != null) {
                    mOnCollectReadingClickListener.onDismiss();
                }
                // GONE rather than INVISIBLE removes the view from layout; show() is the matching
                // way to bring it back.
                CollectReadingTextView.this.setVisibility(View.GONE);
            }
        });

        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCollectReadingClickListener != null) {
                    mOnCollectReadingClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * Sets the title on the inner TextView; it does not change visibility, so call show() if the
     * view was dismissed.
     */
    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public void setOnTitleClickListener(OnCollectReadingTextViewClickListener listener) {
        mOnCollectReadingClickListener = listener;
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }
}
