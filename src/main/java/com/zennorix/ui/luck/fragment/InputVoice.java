/*
 * Records a voice clip in a full-screen transparent dialog while the user holds the record image.
 * Pressing starts a MediaRecorder writing an AMR file under AppConfig.VOICE_PATH, plus a 10 ms
 * Timer that counts ticks. Releasing finishes the clip, or drops it if the press was too short or
 * the finger slid up far enough. The tick count decides the minimum length and the seconds passed
 * to OnRecordListener. Every finished or cancelled recording, including the recorder's own 60 s
 * limit, dismisses the dialog. The host must be a LuckMeActivity: onStart shows its blurred
 * background and dismissal hides it.
 */
package com.zennorix.ui.luck.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 用于录音的Dialog类
 */
public class InputVoice extends DialogFragment implements View.OnClickListener, MediaRecorder.OnInfoListener {
    /**
     * Upward slide in pixels (start Y minus current Y) at or beyond which releasing cancels
     * instead of saving. For example, down at 600 and up at 540 gives 60, so the clip is dropped.
     */
    private static final int MIN_MOVE_SPACE = 48;
    /**
     * Recorder limit in milliseconds. Reaching it fires onInfo, which completes the clip.
     */
    private static final int MAX_RECORD_DURATION = 60000;
    /**
     * Timer tick in milliseconds; elapsed time is mTimeCount * TIMER_PERIOD.
     */
    private static final int TIMER_PERIOD = 10;

    private MediaRecorder mRecorder;
    private String mOutputFilePath;

    private float mStarY = 0;
    private Timer mTimer;
    /**
     * Incremented on the Timer thread and read on the main thread.
     */
    private int mTimeCount = 0;

    @Bind(R.id.tv_tag)
    TextView tvTag;
    @Bind(R.id.iv_record)
    ImageView ivRecord;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.activity_luck_input_voice, container);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTag.setVisibility(View.VISIBLE);
        tvTag.setText("手指长按开始录音");
        ivRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Returning false here refuses the gesture, so no UP or CANCEL event
                        // arrives to cancel a timer that was never started.
                        if (!AppUtil.isSDCard()) {
                            ToastUitl.showShort(getActivity(), R.string.publish_tips_record_voice_sdcard);
                            return false;
                        }
                        mStarY = event.getY();
                        tvTag.setVisibility(View.VISIBLE);
                        mTimer = new Timer();
                        // Runs on the Timer's own thread, so the label change is posted to the
                        // view. Every 50 ticks (500 ms) the text shows whole seconds, e.g. tick
                        // 150 gives 150 * 10 / 1000 = 1.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ++mTimeCount;
                                if (mTimeCount % 50 == 0) {
                                    tvTag.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvTag.setText("录音中" + DateUtil.getFriendlyDuration(mTimeCount * TIMER_PERIOD / 1000));
                                        }
                                    });
                                }
                            }
                        }, 0, TIMER_PERIOD);
                        startRecording();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        tvTag.setVisibility(View.INVISIBLE);
                        mTimer.cancel();
                        // If the finger ended within 48 px of the start, the clip is kept only
                        // when more than 1000 ms were counted, i.e. over 100 ticks. Otherwise it
                        // is deleted and a too-short toast is shown.
                        if (mStarY - event.getY() < MIN_MOVE_SPACE) {
                            if (mTimeCount * TIMER_PERIOD > 1000) {
                                completeRecording();
                            } else {
                                cancelRecording();
                                ToastUitl.showShort(getActivity(), R.string.publish_tips_record_voice_short_duration);
                            }
                        } else {
                            cancelRecording();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL: {
                        // A cancelled gesture discards any clip still being recorded.
                        mTimer.cancel();
                        cancelRecording();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Only switches the hint to the release-to-cancel text. The release
                        // position alone decides whether the clip is kept.
                        if (!(mStarY - event.getY() < MIN_MOVE_SPACE)) {
                            tvTag.setText(R.string.publish_voice_cancel_up);
                        }
                    }
                    break;
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the screen's pixel size each time it starts. The cast
        // below requires the host activity to be a LuckMeActivity.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        getDialog().getWindow().setAttributes(layoutParams);
        ((LuckMeActivity) getActivity()).setSdvBackgroundBlurVisible(true);
    }

    public void startRecording() {
        // Each clip gets a new random file name under AppConfig.VOICE_PATH. If prepare or start
        // throws, the exception is only printed and mRecorder stays non-null, so the later stop in
        // cancelRecording or completeRecording throws and its catch branch releases the recorder.
        mOutputFilePath = new File(AppConfig.VOICE_PATH, "an" + UUID.randomUUID()).getAbsolutePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setMaxDuration(MAX_RECORD_DURATION);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mOutputFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOnInfoListener(this);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void cancelRecording() {
        // already finished, e.g. after the maximum duration was reached
        if (mRecorder == null) {
            return;
        }
        // The file is deleted before stopping. MediaRecorder.stop throws when no valid audio was
        // captured; in that case the recorder is still released and the user is told the recording
        // is invalid. The dialog is dismissed either way.
        FileUtil.delete(mOutputFilePath);
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            ToastUitl.showShort(getActivity(),"此次录音无效");
            mRecorder.release();
            mRecorder = null;
        } finally {
            dismiss();
        }
    }

    public void completeRecording() {
        // already finished, e.g. after the maximum duration was reached
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        } finally {
            dismiss();
        }
        // The listener runs after the dialog has been dismissed. A true result from
        // FileUtil.checkFileSize with 20 is reported as a failed recording, likely a permission
        // problem. Otherwise the path and whole seconds are passed, e.g. 235 ticks give 2350 /
        // 1000 = 2.
        if (mRecordListener != null) {
            if (FileUtil.checkFileSize(mOutputFilePath, 20)) {
                ToastUitl.showShort(getActivity(),"录音失败,请检查权限是否打开...");
            } else {
                mRecordListener.onRecordComplete(mOutputFilePath, mTimeCount* TIMER_PERIOD / 1000);
            }
        }
    }

    /**
     * Optional. When it is null, completeRecording still keeps the file but reports nothing.
     */
    private OnRecordListener mRecordListener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public InputVoice setRecordListener(OnRecordListener recordListener) {
        mRecordListener = recordListener;
        return this;
    }

    public interface OnRecordListener {
        public void onRecordComplete(String voicePath, long duration);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                completeRecording();
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // If the view goes away mid-recording, the recorder is released without stop and its
        // partial file deleted, so nothing reaches the listener.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            FileUtil.delete(mOutputFilePath);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the host's blurred background that onStart showed. Like onStart, it requires a
        // LuckMeActivity host.
        super.onDismiss(dialog);
        ((LuckMeActivity) getActivity()).setSdvBackgroundBlurVisible(false);
    }
}
