/*
 * Combines a SurfaceView preview with a horizontal ProgressBar and drives a Camera and a
 * MediaRecorder from the UI thread. The camera opens when the surface is created and is freed when
 * the surface is destroyed, when stop() runs or when the view is detached. record() hands the
 * unlocked camera to a new MediaRecorder, and a Handler task polls the elapsed time to move the
 * bar and end the take at the limit. stop() always leaves no recorder and no camera behind, so
 * initCamera() must run again before a new preview.
 */
package com.zennorix.ui.personalcenters.circlefriends.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 录制小视频控件: a camera preview with a progress bar under it. record() starts a take, which
 * ends with stop() or by itself after MAX_RECORD_DURATION (then OnRecordFinishListener is told,
 * on the UI thread). initCamera() (re)opens the preview; it is also run when the surface appears.
 */
public class VideoRecorderView extends LinearLayout implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener {

    /** 录制的最大时长,ms */
    private static final int MAX_RECORD_DURATION = 10 * 1000;

    /** 进度刷新周期,ms */
    private static final int PROGRESS_PERIOD = 100;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;

    //录制文件的路径
    private String mRecordPath;

    /** 开始录制的时刻 */
    private long mStartTime;
    /** 录制时长,ms (kept after stop) */
    private int mTimeCount;
    private boolean mIsRecording;

    private OnRecordFinishListener mOnRecordFinishListener;

    /**
     * Bound to the main looper, so mProgressTask and the finish callback run on the UI thread,
     * where the ProgressBar may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after stop() or onError() finds mIsRecording false and ends the
            // loop instead of posting again.
            if (!mIsRecording) {
                return;
            }
            int time = getTimeCount();
            // Progress is in ms against a max of MAX_RECORD_DURATION, so a late tick at 10050 ms
            // is capped at 10000.
            mProgressBar.setProgress(Math.min(time, MAX_RECORD_DURATION));
            if (time >= MAX_RECORD_DURATION) {
                // 达到最大时长,录制结束
                stop();
                if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.onRecordFinish();
                }
            } else {
                mHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public VideoRecorderView(Context context) {
        this(context, null);
    }

    public VideoRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(MAX_RECORD_DURATION);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder writes its preview to this surface, so the take is ended before the surface
        // goes.
        if (mIsRecording) {
            stop();
        }
        freeCameraResource();
    }

    /**
     * 初始化摄像头并开始预览. The last path and time count stay readable.
     */
    public void initCamera() {
        // During a take the camera is held by the recorder and cannot be reopened.
        if (mIsRecording) {
            return;
        }
        freeCameraResource();
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none; failures are caught and leave no camera.
            mCamera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // In portrait the sensor image is turned 90 degrees so it stands upright in the
                // preview; landscape leaves it as it is.
                mCamera.setDisplayOrientation(90);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(params);
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure gives up the camera and leaves mCamera null, which the next call
            // notices.
            freeCameraResource();
        }
    }

    /**
     * 开始录制
     */
    public void record(OnRecordFinishListener listener) {
        if (mIsRecording) {
            // A take that is still running is stopped first; its stop() also frees the camera, so
            // the null check below reopens it.
            stop();
        }
        mOnRecordFinishListener = listener;
        if (mCamera == null) {
            initCamera();
        }
        mRecordPath = createRecordFile().getAbsolutePath();
        mTimeCount = 0;
        mProgressBar.setProgress(0);

        mMediaRecorder = new MediaRecorder();
        try {
            if (mCamera != null) {
                // unlock() lets MediaRecorder use the camera this view opened. The setters follow
                // the order MediaRecorder requires: sources before setProfile, and the output file
                // before prepare().
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            // Same portrait rule as setDisplayOrientation, written into the file so players rotate
            // the video to match the preview.
            mMediaRecorder.setOrientationHint(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
            mMediaRecorder.setOutputFile(mRecordPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            // mIsRecording turns true only after start() succeeds; a failure releases the recorder
            // and leaves the take unstarted, with mRecordPath already naming the new file.
            mIsRecording = true;
            mHandler.postDelayed(mProgressTask, PROGRESS_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecord();
        }
    }

    /**
     * 停止录制并释放摄像头. Safe to call when nothing is recording.
     */
    public void stop() {
        // Removed first, so no tick runs between here and the release of the recorder.
        mHandler.removeCallbacks(mProgressTask);
        if (mIsRecording) {
            // Example: a take started at 5000 ms of elapsedRealtime and stopped at 8400 is 3400 ms
            // long.
            mTimeCount = (int) (SystemClock.elapsedRealtime() - mStartTime);
            mIsRecording = false;
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                // stop() throws when almost nothing was captured
                e.printStackTrace();
            }
        }
        // The recorder is released before the camera is locked and released, so the recorder no
        // longer uses the camera by then.
        releaseRecord();
        freeCameraResource();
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
    public void onError(MediaRecorder mr, int what, int extra) {
        // Ends the tick loop and the recorder without touching the camera; mTimeCount stays at the
        // 0 set by record().
        mHandler.removeCallbacks(mProgressTask);
        mIsRecording = false;
        releaseRecord();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private File createRecordFile() {
        // Uses the app's external Movies folder, or a "video" folder in the internal cache when
        // external storage is not available.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getContext().getCacheDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "video_" + UUID.randomUUID() + ".mp4");
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void freeCameraResource() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                // lock() takes the camera back from the recorder before release; a failure here is
                // logged, and release still runs.
                mCamera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 录制完成回调
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
