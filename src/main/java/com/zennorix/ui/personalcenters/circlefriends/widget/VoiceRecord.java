/*
 * Wraps one MediaRecorder at a time for microphone takes, with the limit enforced by the recorder
 * itself through setMaxDuration and reported back to onInfo. record() prepares a fresh recorder
 * and file, and stop() ends the take and stores its length. getTimeCount() reads either the
 * running clock or that stored length. Every path out of a take releases the recorder, so record()
 * can be called again at any time.
 */
package com.zennorix.ui.personalcenters.circlefriends.widget;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.zennorix.app.AppConfig;

import java.io.File;
import java.util.UUID;

/**
 * 录音(按住录制): the audio twin of VideoRecorderView. Records an AMR file under
 * AppConfig.VOICE_PATH. A take ends with stop(), or by itself at MAX_RECORD_DURATION, in which
 * case the OnRecordFinishListener is told. The recorder must be created on a thread with a
 * Looper (the UI thread), so the listener is called there.
 */
public class VoiceRecord implements MediaRecorder.OnInfoListener {

    /** 录制的最大时长,ms */
    private static final int MAX_RECORD_DURATION = 60 * 1000;

    //录制器
    private MediaRecorder mRecorder;

    //录制文件的路径
    private String mRecordPath;

    /** 开始录制的时刻 */
    private long mStartTime;

    /** 录制时长,ms (kept after stop) */
    private int mTimeCount;

    private boolean mIsRecording;

    private OnRecordFinishListener mOnRecordFinishListener;

    public VoiceRecord() {
        // Runs once, so the voice folder exists before the first take.
        initRecord();
    }

    /**
     * 准备录制: frees a recorder left over from the last take and makes sure the folder exists.
     * The last path and time count stay readable.
     */
    public void initRecord() {
        if (mIsRecording) {
            // A call from outside during a take ends the take first, so the release below never
            // frees a running recorder.
            stop();
        }
        releaseRecorder();
        File dir = new File(AppConfig.VOICE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 开始录制
     */
    public void record(OnRecordFinishListener listener) {
        if (mIsRecording) {
            stop();
        }
        mOnRecordFinishListener = listener;
        initRecord();
        // Files are named "an" plus a random UUID with no extension, so each take gets a new file.
        mRecordPath = new File(AppConfig.VOICE_PATH, "an" + UUID.randomUUID()).getAbsolutePath();
        mTimeCount = 0;

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Once this many ms have been recorded, the recorder stops writing and calls onInfo with
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED.
        mRecorder.setMaxDuration(MAX_RECORD_DURATION);
        // MediaRecorder needs this order: source, then output format, then output file and
        // encoder, then prepare().
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mRecordPath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOnInfoListener(this);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            // Set only after start() succeeds; on failure the recorder is released, mIsRecording
            // stays false and stop() then does nothing.
            mIsRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * 停止录制. Safe to call when nothing is recording.
     */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        // Example: a take started at 12000 ms of elapsedRealtime and stopped at 15250 is 3250 ms
        // long.
        mTimeCount = (int) (SystemClock.elapsedRealtime() - mStartTime);
        mIsRecording = false;
        try {
            // stop() throws when almost nothing was captured; the recorder is released anyway.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
    }

    /**
     * 删除录制的文件
     */
    public void deleteRecordFile() {
        if (mRecordPath != null) {
            File file = new File(mRecordPath);
            if (file.exists()) {
                file.delete();
            }
            mRecordPath = null;
        }
    }

    public String getRecordPath() {
        return mRecordPath;
    }

    /**
     * 录制时长,ms: runs while recording, then keeps the length of the last take.
     */
    public int getTimeCount() {
        if (mIsRecording) {
            return (int) (SystemClock.elapsedRealtime() - mStartTime);
        }
        return mTimeCount;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // 录音达到最大时长
            stop();
            if (mOnRecordFinishListener != null) {
                mOnRecordFinishListener.onRecordFinish();
            }
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // The listener is cleared first, so a released recorder reports nothing more.
            mRecorder.setOnInfoListener(null);
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 录制完成回调
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
