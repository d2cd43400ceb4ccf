/*
 * A compound view for a voice clip: a play/stop button, a duration label, a loading spinner and a
 * progress bar. Tapping the button drives the static Player, and iv_play's selected state acts as
 * the toggle: selected means playing, so a tap stops, otherwise it plays. Player callbacks move
 * the view from loading (spinner shown, button hidden) to playing (button selected, bar max set to
 * the clip duration), then through progress updates to completion or error, which reset the
 * button. Player keeps a single listener, so starting a clip in one view fires the previous
 * listener's completion and resets whichever view was playing before.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;

public class ArticleVoiceView extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_play;
    private TextView tv_duration;
    private ProgressBar pb_play;
    private ProgressBar progressBar;
    private Uri mUri;
    /**
     * Shown in tv_duration. A null duration passed to setSource becomes 0.
     */
    private Integer mDuration = 0;

    /**
     * Set to true once the player is prepared and cleared on completion or stop; exposed through
     * isPlaying().
     */
    private boolean isPlaying = false;

    public ArticleVoiceView(Context context) {
        super(context);
        initView();
    }

    public ArticleVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArticleVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleVoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added as this view's only child.
        View view = inflate(getContext(), R.layout.widget_article_voice, null);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        pb_play = (ProgressBar) view.findViewById(R.id.pb_play);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iv_play.setOnClickListener(this);
        addView(view);
    }

    public void setSource(Uri uri, Integer duration) {
        this.mUri = uri;
        this.mDuration = duration == null ? 0 : duration;
        tv_duration.setText(DateUtil.getFriendlyDuration(mDuration));
        // Progress is cleared so a reused view does not show the previous clip's position.
        progressBar.setProgress(0);
    }

    private void play() {
        // Without a source, a tap does nothing and the button stays unselected.
        if (mUri != null) {
            // Loading state: the spinner replaces the button until onPreparedListener or onError
            // arrives.
            pb_play.setVisibility(VISIBLE);
            iv_play.setVisibility(INVISIBLE);
            DLog.v(ArticleVoiceView.class.getSimpleName(), mUri.toString());
            try {
                Player.play(getContext(), mUri, new Player.OnMediaPlayerListener() {
                    @Override
                    public void onCompleteListener() {
                        isPlaying = false;
                        // The 100 ms delay puts the reset after progress updates already posted
                        // with a 10 ms delay, which would otherwise overwrite the zero.
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_play.setSelected(false);
                                progressBar.setProgress(0);
                            }
                        }, 100);

                    }

                    @Override
                    public void onPreparedListener(int duration) {
                        pb_play.setVisibility(GONE);
                        iv_play.setVisibility(VISIBLE);
                        iv_play.setSelected(true);
                        isPlaying = true;
                        // Maximum and progress share the player's units, so the bar fills as
                        // getCurrentPosition approaches getDuration.
                        progressBar.setMax(duration);
                    }

                    @Override
                    public void onUpdate(final int s) {
                        // onUpdate arrives on Player's Timer thread, so the progress change is
                        // posted to the view instead of being set directly.
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(s);
                            }
                        }, 10);

                    }

                    @Override
                    public void onError() {
                        // An error returns the view to its idle look with the button unselected.
                        pb_play.setVisibility(GONE);
                        iv_play.setVisibility(VISIBLE);
                        iv_play.setSelected(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and frees the shared Player, so this halts whichever clip is playing, not only this
     * view's.
     */
    public void stop() {
        isPlaying = false;
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_play.setSelected(false);
                progressBar.setProgress(0);
            }
        }, 100);
        Player.stop();
        Player.release();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // A selected button means a clip is playing, so the tap stops it; otherwise the
                // tap starts playback.
                if (iv_play.isSelected()) {
                    stop();
                } else {
                    play();
                }
                break;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
