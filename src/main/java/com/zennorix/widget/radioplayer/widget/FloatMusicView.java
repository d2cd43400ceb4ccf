/*
 * Shows a floating music indicator, holding an icon and a progress spinner inflated from a layout,
 * and spins the icon without end from the moment the view is built. showStat picks which of the
 * two is visible and resumes the spin for PLAYING or pauses it for STOP. pauseRotation and
 * resumeRotation share the one animator, so the icon keeps its angle across a pause.
 */
package com.zennorix.widget.radioplayer.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zennorix.R;

public class FloatMusicView extends RelativeLayout {

    private ImageView iv_music;
    private ProgressBar progressBar;
    ObjectAnimator mRotationAnimator;

    public enum State {LOADING, PLAYING, STOP}

    public FloatMusicView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_float_music, this);
        iv_music = (ImageView) findViewById(R.id.iv_music);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // One full turn every 5000 ms, linear and restarting forever, gives a steady 72 degrees
        // per second; it starts at once, before any state is shown.
        mRotationAnimator = ObjectAnimator.ofFloat(iv_music, "rotation", 0, 360).setDuration(5000);
        mRotationAnimator.setInterpolator(new LinearInterpolator());
        mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRotationAnimator.start();
    }

    /**
     * 显示状态
     *
     * @param state
     */
    public void showStat(State state) {
        // LOADING only swaps visibility and leaves the animator running behind the hidden icon; a
        // null state matches no branch and changes nothing.
        if (state == State.LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            iv_music.setVisibility(View.GONE);
        } else if (state == State.PLAYING) {
            progressBar.setVisibility(View.GONE);
            iv_music.setVisibility(View.VISIBLE);
            resumeRotation();
        } else if (state == State.STOP) {
            progressBar.setVisibility(View.GONE);
            iv_music.setVisibility(View.VISIBLE);
            pauseRotation();
        }
    }


    /**
     * @Description:暂停旋转动画
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pauseRotation() {
        if (mRotationAnimator != null) {
            mRotationAnimator.pause();
        }
    }

    /**
     * @Description: 播放旋转动画
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resumeRotation() {
        if (mRotationAnimator != null) {
            mRotationAnimator.resume();
        }
    }
}
