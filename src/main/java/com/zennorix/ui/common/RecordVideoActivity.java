/*
 * Records a short video while the shoot button is held down and returns the file path and duration
 * to the caller as an activity result. A press checks for an SD card and starts the recorder.
 * Moving the finger switches between the two tips depending on whether it is above the button.
 * Lifting the finger either cancels, discards a too-short clip, or stops and reports success. Both
 * the lift and the recorder's own finish callback post SUCCESS to the handler, which builds the
 * result intent and finishes.
 */
package com.zennorix.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.R;
import com.zennorix.ui.personalcenters.circlefriends.widget.VideoRecorderView;
import com.zennorix.utils.AppUtil;

/**
 * 拍摄视频 - 录制小视频
 */
public class RecordVideoActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Message code posted to the handler when the current recording should be handed back to the
     * caller.
     */
    private final static int SUCCESS = 0;
    private final static int FAILED  = 1;

    private TextView           tv_moveTips;    //提示上滑取消
    private TextView           tv_cancelTips;  //提示松开手指取消
    private Button             mShootBtn;      //长按拍摄按钮
    private VideoRecorderView  mRecorderView;  //录制视频控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_voice);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text30);

        mRecorderView = (VideoRecorderView) findViewById(R.id.movieRecorderView);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        tv_moveTips = (TextView) findViewById(R.id.tv_move_tips);
        tv_cancelTips = (TextView) findViewById(R.id.tv_cancel_tips);
        mShootBtn.setOnTouchListener(this);

        //防止在录制过程中锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without an SD card the toast is shown and the recorder is not started.
            if (!AppUtil.isSDCard()) {
                Toast.makeText(this, R.string.video_need_sd_card, Toast.LENGTH_SHORT).show();
                return false;
            }
            tv_moveTips.setVisibility(View.VISIBLE);
            // The finish callback also posts SUCCESS, so the recorder's own finish condition
            // returns the result even while the finger is still down.
            mRecorderView.record(new VideoRecorderView.OnRecordFinishListener() {
                @Override
                public void onRecordFinish() {
                    //录制结束
                    handler.sendEmptyMessage(SUCCESS);
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            tv_cancelTips.setVisibility(View.GONE);
            tv_moveTips.setVisibility(View.GONE);
            // The event's Y is relative to the button, so a negative value means the finger was
            // released above the button's top edge; the file is deleted before stopping.
            if (event.getY() < 0) {    //手指向上滑动时，取消录制
                mRecorderView.deleteRecordFile();
                mRecorderView.stop();
            } else {
                // Only a time count above 1000 is kept: a count of 1000 is deleted with the
                // too-short toast, while 1001 is stopped and returned.
                if (mRecorderView.getTimeCount() > 1000) {
                    mRecorderView.stop();
                    handler.sendEmptyMessage(SUCCESS);
                } else {
                    mRecorderView.deleteRecordFile();
                    mRecorderView.stop();
                    Toast.makeText(this, R.string.video_no_enough_time, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after every release, whatever the outcome, so the camera is set up again for
            // the next press.
            mRecorderView.initCamera();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The two tips are always opposite: above the button shows the cancel tip, and inside
            // it shows the slide-up tip.
            tv_cancelTips.setVisibility(event.getY() < 0 ? View.VISIBLE : View.GONE);
            tv_moveTips.setVisibility(event.getY() < 0 ? View.GONE : View.VISIBLE);
            return true;
        }
        return true;
    }

    /**
     * 拍摄完成监听
     */
    public interface OnShootCompletionListener{
        public void OnShootSuccess(String path, int second);
        public void OnShootFailure();
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Path and
     * duration are read from the recorder when the message is handled, not when it is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Intent intent = new Intent();
                    intent.putExtra("path", mRecorderView.getRecordPath());
                    intent.putExtra("duration", mRecorderView.getTimeCount());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

}
