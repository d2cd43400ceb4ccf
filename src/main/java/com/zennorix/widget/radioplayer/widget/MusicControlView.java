/*
 * Drives a playback bar made of a play/pause button, a countdown label, a progress bar and an
 * expandable row of collect, comment and forward actions. setControlState maps a State to the
 * button icon, spinner and label, and setProgressBar sets the length and position and, unless
 * paused, starts a one-second Timer. Each tick adds 1000 to mTime and shows maxTime minus mTime in
 * the label. Clicks are passed to an OnControlClickListener, and mState decides whether the play
 * button asks for play or pause, so callers must keep the state current through these setters.
 */
package com.zennorix.widget.radioplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MusicControlView extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_expand, iv_play;
    private TextView tv_collect, tv_comment, tv_duration, tv_forward;
    private View controlView, actionView;
    private ProgressBar progressBar, pb_play;
    private String mUrl;
    private OnControlClickListener mControlClickListener;
    /**
     * Starting as STOP means the first play-button click asks the listener to play.
     */
    private State mState = State.STOP;
    /**
     * This Timer and the task below are built at construction but not scheduled; setProgressBar
     * cancels and replaces both before scheduling.
     */
    private Timer mTimer = new Timer();
    /**
     * mTime is the current position and maxTime the total, both in the units passed to
     * setProgressBar; each tick adds 1000 to mTime.
     */
    private int mTime = 0, maxTime = 0;

    private TimerTask task = createTask();

    public enum State {LOADING, PLAYING, STOP, PAUSE}

    public MusicControlView(Context context) {
        super(context);
        initView();
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_widget_music, this);
        controlView = findViewById(R.id.ll_control);
        actionView = findViewById(R.id.ll_action);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_forward = (TextView) findViewById(R.id.tv_forward);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pb_play = (ProgressBar) findViewById(R.id.pb_play);
        iv_expand.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_forward.setOnClickListener(this);
        iv_play.setOnClickListener(this);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * PLAYING does not start the timer, only setProgressBar does, while PAUSE and STOP cancel it.
     * STOP also resets the label and progress, and LOADING uses INVISIBLE so the button keeps its
     * space while the spinner shows.
     */
    public void setControlState(State state) {
        mState = state;
        switch (state) {
            case PLAYING:
                iv_play.setVisibility(VISIBLE);
                pb_play.setVisibility(GONE);
                iv_play.setImageResource(R.drawable.ic_music_pause);
                break;
            case PAUSE:
                iv_play.setVisibility(VISIBLE);
                pb_play.setVisibility(GONE);
                iv_play.setImageResource(R.drawable.ic_music_play);
                stopTimer();
                break;
            case STOP:
                iv_play.setVisibility(VISIBLE);
                pb_play.setVisibility(GONE);
                iv_play.setImageResource(R.drawable.ic_music_play);
                tv_duration.setText("-00:00:00");
                stopTimer();
                progressBar.setProgress(0);
                break;
            case LOADING:
                iv_play.setVisibility(INVISIBLE);
                pb_play.setVisibility(VISIBLE);
                tv_duration.setText(R.string.music_loading);
                progressBar.setProgress(0);
                break;
        }
    }

    /**
     * 开启进度刷新
     *
     * @param currentDuration
     * @param total
     */
    public void setProgressBar(int currentDuration, int total, final String playUrl, boolean isPause) {
        // setControlState runs before the timer logic, so a pause cancels any running ticker.
        if (isPause) {
            mState = State.PAUSE;
        } else {
            mState = State.PLAYING;
        }
        setControlState(mState);
        progressBar.setMax(total);
        maxTime = total;
        mTime = currentDuration;
        progressBar.setProgress(mTime);
        // The label first shows the full length; the first tick replaces it. For example, 30000 of
        // 180000 shows 180000 formatted, then about 10 ms later mTime is 31000 and the label shows
        // 149000.
        tv_duration.setText((DateUtil.getFriendlyMusicDuration(total)));
        if (!isPause) {
            // A cancelled Timer cannot be scheduled again, so a fresh Timer and task are made each
            // time, after stopTimer has cancelled the old pair so two tickers never run together.
            stopTimer();
            mTimer = new Timer();
            task = createTask();
            mTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Nulling both fields after cancelling makes repeated calls do nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer thread; posting through the progress bar moves the
                // view update onto the UI thread.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTime += 1000;
                        progressBar.setProgress(mTime);
                        // The label change goes through handler, which only sets text for what 0.
                        handler.sendEmptyMessage(0);
                    }
                }, 10);

            }
        };
    }

    public void setPlayMusicView(int visibility) {
        controlView.setVisibility(visibility);
    }

    public void setTv_comment(int visibility) {
        tv_comment.setVisibility(visibility);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_duration.setText(DateUtil.getFriendlyMusicDuration(maxTime - mTime));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_expand:
                // The action row's visibility is the toggle: visible closes it (icon turns back
                // from 45 to 0 and the row slides out), otherwise it opens.
                if (actionView.getVisibility() == VISIBLE) {
                    closeRotate();
                    setGoneAnimation();
                } else {
                    openRotate();
                    setVisibilityAnimation();
                }
                break;
            case R.id.tv_collect:
                // Each action button calls the listener and then closes the row.
                mControlClickListener.collect();
                closeRotate();
                setGoneAnimation();
                break;
            case R.id.tv_comment:
                mControlClickListener.comment();
                closeRotate();
                setGoneAnimation();
                break;
            case R.id.tv_forward:
                mControlClickListener.forward();
                closeRotate();
                setGoneAnimation();
                break;
            case R.id.iv_play:
                if (mControlClickListener != null) {
                    // LOADING matches no case, so a click while loading does nothing.
                    switch (mState) {
                        case PLAYING:
                            mControlClickListener.pause(mUrl);
                            break;
                        case STOP:
                        case PAUSE:
                            mControlClickListener.play(mUrl);
                            break;
                    }
                }
                break;
        }
    }

    public void setControlClickListener(OnControlClickListener listener) {
        mControlClickListener = listener;
    }

    public interface OnControlClickListener {
        void play(String url);
        void pause(String url);
        void collect();
        void forward();
        void comment();
    }

    private int duration = 200;


    private void openRotate() {
        // Turns the expand icon 45 degrees about its centre over duration ms; setFillAfter keeps
        // the end angle, since a view animation does not change the view's real rotation.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        iv_expand.startAnimation(rotateAnimation);
    }

    private void closeRotate() {
        RotateAnimation rotateAnimation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        iv_expand.startAnimation(rotateAnimation);
    }

    private void setVisibilityAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        actionView.startAnimation(animation);
        // Visibility is set just after the slide-in starts; the animation plays over the now
        // visible row.
        actionView.setVisibility(VISIBLE);
    }

    private void setGoneAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        actionView.startAnimation(animation);
        actionView.setVisibility(GONE);
    }

}
