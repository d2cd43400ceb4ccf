/*
 * Keeps one process-wide MediaPlayer that streams a URL, plus a list of MediaListener objects told
 * about each state change. Callers get it through with(), pair connect() with disconnect(), and
 * call play, pause and stop. Preparation is asynchronous, so play only announces loading, and
 * onPrepared reports the actual start. mPrepared and mCurrentUrl decide whether play resumes the
 * current stream or resets the player for a new one. When the connection count drops to zero the
 * player is released and every listener is dropped.
 */
package com.zennorix.widget.radioplayer.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局唯一的网络音频播放器（MediaPlayer）。页面 connect()/disconnect() 成对调用，最后一个断开时释放播放器；
 * 播放状态通过注册的 {@link MediaListener} 通知。
 */
public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static MediaManager sInstance;

    private final List<MediaListener> mListeners = new ArrayList<>();
    private MediaPlayer mPlayer;
    private String mCurrentUrl;
    /**
     * True only between onPrepared and the next stop, error, reset or release. pause, isPlaying
     * and the resume path in play all require it.
     */
    private boolean mPrepared;
    /**
     * Number of unmatched connect() calls.
     */
    private int mConnectCount;

    private MediaManager() {
    }

    /**
     * 取得播放器（context 仅为调用习惯保留，可在 Activity 构造期间调用）
     */
    public static synchronized MediaManager with(Context context) {
        // Created on first use; the context argument is never read.
        if (sInstance == null) {
            sInstance = new MediaManager();
        }
        return sInstance;
    }

    public void connect() {
        mConnectCount++;
    }

    /**
     * 最后一个连接断开时停止并释放播放器
     */
    public void disconnect() {
        mConnectCount--;
        // Clamped at 0, so surplus disconnect calls cannot push the count negative. Every such
        // call still releases the player and clears the listeners, so listeners must register
        // again after reconnecting.
        if (mConnectCount <= 0) {
            mConnectCount = 0;
            release();
            // Listeners are notified from a copy of the list, so a listener may unregister inside
            // its callback without breaking the loop.
            for (MediaListener l : new ArrayList<>(mListeners)) {
                l.onMediaWindowDestroy();
            }
            mListeners.clear();
        }
    }

    public void registerListener(MediaListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(MediaListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 播放 url：同一地址暂停中则继续，否则切换到新地址并缓冲
     */
    public void play(String url) {
        if (url == null) {
            return;
        }
        // Resuming needs the same URL and a prepared player. Listeners get onMediaStarted even if
        // the player was already playing. After a completed track, start() plays again from the
        // beginning.
        if (url.equals(mCurrentUrl) && mPlayer != null && mPrepared) {
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
            notifyStarted();
            return;
        }
        String oldUrl = mCurrentUrl;
        mCurrentUrl = url;
        for (MediaListener l : new ArrayList<>(mListeners)) {
            // An empty string stands for "no previous address", so listeners never receive null
            // here.
            l.onMediaSwitch(oldUrl == null ? "" : oldUrl, url);
        }
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnErrorListener(this);
            } else {
                // Reusing the player needs reset() before setDataSource. A new player gets this
                // manager as its prepared, completion and error callback.
                mPlayer.reset();
            }
            mPrepared = false;
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            for (MediaListener l : new ArrayList<>(mListeners)) {
                l.onMediaLoading();
            }
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync reaches listeners as onMediaStopped.
            stopWithNotify();
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            for (MediaListener l : new ArrayList<>(mListeners)) {
                l.onMediaPauseState(mPlayer.getDuration(), mPlayer.getCurrentPosition());
            }
        }
    }

    public void stop() {
        // stop() drops the prepared flag, so a later play of the same URL prepares again instead
        // of resuming. When not yet prepared, reset() abandons any pending preparation.
        if (mPlayer != null && mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        } else if (mPlayer != null) {
            mPlayer.reset();
        }
        stopWithNotify();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public boolean isPlayingWithUrl(String url) {
        return isPlaying() && url != null && url.equals(mCurrentUrl);
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Playback starts as soon as preparation finishes, and listeners receive the duration and
        // position.
        mp.start();
        notifyStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // mPrepared stays true, so play with the same URL takes the resume path.
        stopWithNotify();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        // Clearing the URL and the prepared flag forces the next play, even of the same URL, to
        // reset the player. Returning true marks the error as handled, so MediaPlayer does not
        // also call onCompletion.
        mCurrentUrl = null;
        stopWithNotify();
        return true;
    }

    private void notifyStarted() {
        for (MediaListener l : new ArrayList<>(mListeners)) {
            // Called only from paths where mPlayer is non-null.
            l.onMediaStarted(mPlayer.getDuration(), mPlayer.getCurrentPosition(), mCurrentUrl);
        }
    }

    private void stopWithNotify() {
        for (MediaListener l : new ArrayList<>(mListeners)) {
            l.onMediaStopped();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field makes the next play build a new MediaPlayer.
            mPlayer = null;
        }
        mPrepared = false;
        mCurrentUrl = null;
    }
}
