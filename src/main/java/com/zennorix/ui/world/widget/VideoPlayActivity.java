/*
 * Player screen started through startAction, which puts the Uri into the intent. onCreate builds
 * the layout in code, reads the Uri back, wires the controls and the completion and error
 * listeners, then starts playback. The activity closes itself when there is no Uri, when playback
 * ends and when playback fails. onPause pauses the video and onDestroy stops it, so playback never
 * outlives the screen.
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;

/**
 * Full-screen player for a video comment. Plays the given Uri once with the standard media
 * controls and closes when playback ends.
 */
public class VideoPlayActivity extends GBaseActivity {

    private static final String KEY_URI = "KEY_URI";

    private VideoView mVideoView;

    public static void startAction(Context context, Uri uri) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // Uri is Parcelable, so onCreate reads it back with getParcelableExtra under the same key.
        intent.putExtra(KEY_URI, uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        // With WRAP_CONTENT height the VideoView sizes itself to the video, and CENTER places it
        // in the vertical middle of the black root.
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Uri uri = getIntent().getParcelableExtra(KEY_URI);
        if (uri == null) {
            finish();
            // Returning here keeps the rest of the setup from running without a Uri.
            return;
        }
        MediaController controller = new MediaController(this);
        // Anchoring to the video view places the controller bar over the video.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUitl.showShort(VideoPlayActivity.this, "视频无法播放");
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called as well.
                return true;
            }
        });
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here, and no callback here resumes it, so the user restarts it with
        // the controls.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // stopPlayback releases the underlying MediaPlayer when the screen is destroyed.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
