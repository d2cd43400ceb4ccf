/*
 * A press-and-hold voice recorder. Pressing iv_record starts a MediaRecorder writing AMR to a new
 * file under AppConfig.VOICE_PATH, plus a Timer that counts 10 ms ticks; releasing stops both. On
 * release, the vertical slide distance and the tick count decide between completeRecording and
 * cancelRecording. completeRecording hands the file path and the duration in whole seconds to the
 * OnRecordListener, while cancelRecording deletes the file. The recorder's 60 s limit also
 * triggers completeRecording through onInfo. startRecording sets mRecorder and each stop path
 * clears it, so a later stop call finds it null and returns early.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class VoiceRecordView extends LinearLayout implements MediaRecorder.OnInfoListener {

    /**
     * Milliseconds; passed to setMaxDuration.
     */
    private static final int MAX_RECORD_DURATION = 60000;
    /**
     * Timer period in milliseconds; mTimeCount * TIMER_PERIOD gives the elapsed milliseconds.
     */
    private static final int TIMER_PERIOD = 10;
    /**
     * Minimum upward slide, in the units of MotionEvent.getY, that turns a release into a cancel.
     */
    private static final int MIN_MOVE_SPACE = 48;

    private TextView tv_duration;
    private TextView tv_tag;
    private ImageView iv_record;

    private MediaRecorder mRecorder;
    private Timer mTimer;
    /**
     * Y position of the ACTION_DOWN, which later move and up events are compared against.
     */
    private float mStarY = 0;
    // number of elapsed TIMER_PERIOD ticks since recording started
    private int mTimeCount = 0;

    private String mOutputFilePath;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_voice_record, this, true);
        initView();
    }

    private void initView() {
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setVisibility(INVISIBLE);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_record.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false here skips the timer and the recorder for this press.
                        if (!AppUtil.isSDCard()) {
                            ToastUitl.showShort(VoiceRecordView.this.getContext(), R.string.publish_tips_record_voice_sdcard);
                            return false;
                        }
                        mStarY = event.getY();
                        tv_tag.setVisibility(VISIBLE);

                        mTimeCount = 0;
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread, which is why the text
                                // update is posted to tv_duration.
                                mTimeCount += 1;
                                // refresh the shown duration every 500 ms
                                if (mTimeCount % 50 == 0) {
                                    tv_duration.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Whole seconds by integer division; for example, 1230
                                            // ticks gives 1230 * 10 / 1000 = 12.
                                            tv_duration.setText(DateUtil.getFriendlyDuration(mTimeCount * TIMER_PERIOD / 1000));
                                        }
                                    });
                                }
                            }
                        }, 0, TIMER_PERIOD);

                        // The timer is scheduled before the recorder is prepared, so the tick
                        // count includes the prepare time.
                        startRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // sliding up far enough switches to "release to cancel"
                        if (mStarY - event.getY() < MIN_MOVE_SPACE) {
                            tv_tag.setText(R.string.publish_voice_cancel_move);
                        } else {
                            tv_tag.setText(R.string.publish_voice_cancel_up);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tv_tag.setVisibility(INVISIBLE);
                        // The timer is cancelled first so that mTimeCount is fixed before the
                        // duration check below.
                        mTimer.cancel();
                        if (mStarY - event.getY() < MIN_MOVE_SPACE) {
                            // More than 1000 ms means more than 100 ticks; 100 ticks or fewer is
                            // treated as too short and discarded with a toast.
                            if (mTimeCount * TIMER_PERIOD > 1000) {
                                completeRecording();
                            } else {
                                cancelRecording();
                                ToastUitl.showShort(getContext(), R.string.publish_tips_record_voice_short_duration);
                            }
                        } else {
                            // A slide of at least MIN_MOVE_SPACE discards the recording without a
                            // toast.
                            cancelRecording();
                        }
                        break;
                }
                // Every event is consumed, so the move and up events of this gesture keep reaching
                // this listener.
                return true;
            }
        });
    }

    public void startRecording() {
        // Each recording gets a unique name under VOICE_PATH; no file extension is added.
        mOutputFilePath = new File(AppConfig.VOICE_PATH, "an" + UUID.randomUUID()).getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then output file and encoder,
        // then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setMaxDuration(MAX_RECORD_DURATION);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mOutputFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOnInfoListener(this);
        // A failure here is only logged; mRecorder stays set, so the later stop path still runs
        // and handles the error in its catch.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRecording() {
        // The file is deleted before the null check, so cancelling also removes the file when the
        // recorder is already gone.
        FileUtil.delete(mOutputFilePath);
        if (mRecorder == null) {
            return;
        }
        // stop throws when no valid audio was captured; the catch still releases the recorder and
        // clears the field.
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            ToastUitl.showShort(getContext(), "此次录音无效");
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void completeRecording() {
        // already completed, e.g. after the maximum duration was reached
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
        }

        // Without a listener, the file stays on disk and nothing is reported.
        if (mRecordListener != null) {
            // a nearly empty file means recording was not permitted
            if (FileUtil.checkFileSize(mOutputFilePath, 20)) {
                ToastUitl.showShort(getContext(), "录音失败,请检查权限是否打开...");
            } else {
                // The duration is in whole seconds from the tick count; for example, 6050 ticks
                // gives 60.
                mRecordListener.onRecordComplete(mOutputFilePath, mTimeCount * TIMER_PERIOD / 1000);
            }
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:

                completeRecording();

                break;
        }
    }

    private OnRecordListener mRecordListener;

    public void setRecordListener(OnRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    public interface OnRecordListener {
        /**
         * duration is in whole seconds.
         */
        void onRecordComplete(String path, int duration);
    }
}
