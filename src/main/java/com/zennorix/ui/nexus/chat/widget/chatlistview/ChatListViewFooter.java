/*
 * A chat list footer whose content area height follows a drag, with its child switching between a
 * hint text and a looping animated image. Callers pass drag heights to setVisiableHeight. It
 * notifies the listener on entering record mode above MAX_HEIGHT and on leaving it below half that
 * height. The other methods only resize the content view or toggle which child is visible.
 */
package com.zennorix.ui.nexus.chat.widget.chatlistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

public class ChatListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_NORMAL2 = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    /**
     * Pixel height the content view is clamped to. It is static, so every constructed footer
     * rewrites it and all instances share the last value set.
     */
    public static int MAX_HEIGHT = 0;
    /**
     * Set when the drag passes MAX_HEIGHT and cleared below half of it, so onStartParse fires once
     * per pass rather than on every move.
     */
    private boolean isEnterRecordMode = false;
    private LinearLayout moreView;
    private TextView mHintView;
    private ImageView iv_record_anim;
    private Context mContext;
    private View mContentView;
    private int DurationTime = 400;

    public ChatListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public ChatListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private OnRecordModeListener onRecordModeListener;

    public void setOnRecordModeListener(OnRecordModeListener onRecordModeListener) {
        this.onRecordModeListener = onRecordModeListener;
    }

    /**
     * Both children are hidden first, so exactly one shows afterwards: the animation for
     * STATE_LOADING, otherwise the hint with a text picked by state. STATE_NORMAL2 has the same
     * value as STATE_NORMAL and takes its branch. Any value other than 0, 1 or 2 gets
     * footer_record_normal.
     */
    public void setState(int state) {
        mHintView.setVisibility(View.INVISIBLE);
        iv_record_anim.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            iv_record_anim.setVisibility(View.VISIBLE);
        } else if (state == STATE_NORMAL) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.footer_record_normal2);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.footer_record_normal);
        }
    }


    /**
     * Clamps only from above and always shows the animation. It leaves the listener and
     * isEnterRecordMode untouched.
     */
    public void updateLoadingHeight(int height) {
        if (height > MAX_HEIGHT) {
            height = MAX_HEIGHT;
        }
        startLoading();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.height = height;
        mContentView.setLayoutParams(lp);
    }

    public void startLoading() {

        mHintView.setVisibility(View.INVISIBLE);
        iv_record_anim.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        iv_record_anim.setVisibility(View.VISIBLE);
    }

    /**
     * Height 0 falls into the below-half branch of setVisiableHeight, so collapsing also shows the
     * hint, calls onEndParse and clears record mode.
     */
    public void stopLoading() {
        setVisiableHeight(0);

    }

    /**
     * With density 2, MAX_HEIGHT is 160. A height of 50 is under 80, so the hint returns and
     * onEndParse fires. A height of 120 lies between 80 and 160 and only resizes. A height of 200
     * is clamped to 160 and, on the first pass, shows the animation and fires onStartParse. A
     * negative height becomes 0 without running the below-half branch.
     */
    public void setVisiableHeight(int height) {
        if (height < 0) height = 0;
        else if (height < MAX_HEIGHT / 2) {
            normal();
            if (onRecordModeListener != null) {
                onRecordModeListener.onEndParse();
            }
            isEnterRecordMode = false;
        } else if (height > MAX_HEIGHT) {
            if (!isEnterRecordMode) {
                isEnterRecordMode = true;
                loading();
                if (onRecordModeListener != null) {
                    onRecordModeListener.onStartParse();
                }
            }
            height = MAX_HEIGHT;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.height = height;
        mContentView.setLayoutParams(lp);
    }

    /**
     * Reads the layout height, which is WRAP_CONTENT rather than a pixel size after show().
     */
    public int getVisiableHeight() {
        return mContentView.getLayoutParams().height;
    }

    /**
     * normal and loading use GONE, so the hidden child takes no space, unlike setState, which uses
     * INVISIBLE.
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        iv_record_anim.setVisibility(View.GONE);
    }

    public void loading() {
        mHintView.setVisibility(View.GONE);
        iv_record_anim.setVisibility(View.VISIBLE);
    }

    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        mContext = context;
        MAX_HEIGHT = dip2px(mContext, 80);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.xlistview_footer, null);
        addView(moreView, lp);

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        iv_record_anim = (ImageView) moreView.findViewById(R.id.iv_record_anim);
        // The image's drawable must be an AnimationDrawable or the cast throws. It is started once
        // here and keeps running, while later calls only change its visibility.
        AnimationDrawable ad = (AnimationDrawable) iv_record_anim.getDrawable();
        ad.start();
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Adds 0.5 before truncating in order to round: 80dp at density 1.5 gives 120.5, stored as
     * 120.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public interface OnRecordModeListener {
        public void onStartParse();

        public void onEndParse();
    }

}
