/*
 * Records a voice clip while the user holds a button in a full-width dialog at the bottom of the
 * screen. Pressing starts a 10 ms timer that counts ticks and a MediaRecorder writing AMR-NB audio
 * to a fresh file. Releasing keeps the clip only if the finger ended less than 48 pixels above
 * where it pressed and more than 100 ticks have passed; otherwise, and on a cancelled gesture, the
 * clip is discarded. The recorder also stops itself at 60 seconds and reports this through onInfo.
 * Each end path releases the recorder and dismisses the dialog, and completion hands the file path
 * to OnRecordListener.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

/**
 * 语音录制Dialog(按住录制,松开完成,上滑取消);
 */
public class RecordVoiceDialog extends Dialog implements MediaRecorder.OnInfoListener {

	/**  定时器周期,ms */
	private static final int TIMER_PERIOD = 10;

	/**  录制的最大时长 */
	private static final int MAX_RECORD_DURATION = 60 * 1000;

	/**
	 * Elapsed-time label; the timer thread updates it only through post, since views may only be
	 * touched on the UI thread.
	 */
	private TextView tv_duration;

	/**
	 * Hint shown only while a finger is down; ACTION_MOVE swaps its text.
	 */
	private TextView tv_tag;

	private ImageView iv_record;
	
	/**
	 * Called only from completeRecording, and only when the file size check passes.
	 */
	private OnRecordListener mRecordListener;
	
	//录制文件的路径
	private String mOutputFilePath;

	//录制器
	private MediaRecorder mRecorder;
	
	/** 手指触摸按下时的坐标 */
	private float mStarY = 0;

	/**
	 * A new Timer is made on each press and cancelled on UP, CANCEL or when the maximum duration
	 * is reached.
	 */
	private Timer mTimer;

	/** 定时器的timeCount变量 */
	private int mTimeCount = 0;

	/** 上滑取消录制的最小距离 */
	private static final int MIN_MOVE_SPACE = 48;

	public RecordVoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public RecordVoiceDialog(Context context) {
		super(context, R.style.dialog_bottom_not_background);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_publish_voice);
		
		//控件初始化
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_tag.setVisibility(View.INVISIBLE);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		//触摸监听
		iv_record.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//判断是否有sd卡
						if(!AppUtil.isSDCard()){
							ToastUitl.showShort(getContext(), R.string.publish_tips_record_voice_sdcard);
							return false;
						}
						/** 记录开始触摸的坐标 */
						mStarY = event.getY();
						tv_tag.setVisibility(View.VISIBLE);

						mTimer = new Timer();
						mTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Runs on the timer thread; every 50th tick (500 ms) posts an
								// update, e.g. tick 150 gives 150 * 10 / 1000 = 1 second.
								mTimeCount++;
								if (mTimeCount % 50 == 0) {
									tv_duration.post(new Runnable() {
											@Override
											public void run() {
												tv_duration.setText(DateUtil.getFriendlyDuration(mTimeCount * TIMER_PERIOD / 1000));
											}
										});
								}
							}
						}, 0, TIMER_PERIOD);

						// 开始录音
						startRecording();

						break;

					case MotionEvent.ACTION_UP:
						// 录音结束
						tv_tag.setVisibility(View.INVISIBLE);
						mTimer.cancel();

						// 太过靠上，取消录音
						float deltaY = mStarY - event.getY();
						if (deltaY < MIN_MOVE_SPACE) {
							// More than 1000 ms by tick count means at least 101 ticks of 10 ms.
							if (mTimeCount * TIMER_PERIOD > 1000) {
								// 正常结束录音
								completeRecording();
							} else {
								// 录制长度不够，放弃录制
								cancelRecording();
								ToastUitl.showShort(getContext(), R.string.publish_tips_record_voice_short_duration);
							}
							
						} else {
							cancelRecording();
						}
						break;

					case MotionEvent.ACTION_CANCEL:
						tv_tag.setVisibility(View.INVISIBLE);
						mTimer.cancel();
						cancelRecording();
						break;

					// Only the hint changes here. The keep-or-discard decision is made on UP or CANCEL.
					case MotionEvent.ACTION_MOVE:
						float delta = mStarY - event.getY();
						if (delta < MIN_MOVE_SPACE) {
							tv_tag.setText(R.string.publish_voice_cancel_move);
						} else {
							tv_tag.setText(R.string.publish_voice_cancel_up);
						}
						break;
					}
					// Consuming every event keeps MOVE, UP and CANCEL coming to this listener.
					return true;
				}
			});
		
		//设置Dialog
		Window dialogWindow = getWindow();
		// Bottom gravity plus MATCH_PARENT width gives a full-width sheet along the screen's
		// bottom edge.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(params);
	}

	/**
	 * 开始录制
	 */
	public void startRecording() {
		//输出文件路径
		mOutputFilePath = new File(AppConfig.VOICE_PATH, "an" + UUID.randomUUID()).getAbsolutePath();

		/** 创建一个录音对象*/
		mRecorder = new MediaRecorder();
		/** 设置录音的输入源 */
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置最长的录音时间
		mRecorder.setMaxDuration(MAX_RECORD_DURATION);
		/** 设置录音文件输出格式 */
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		/** 设置录音的路径 */
		mRecorder.setOutputFile(mOutputFilePath);
		/** 设置录音的音频编码 */
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		//时间监听
		mRecorder.setOnInfoListener(this);
		// If prepare or start throws, the exception is only printed and mRecorder stays set, so
		// the later stop throws inside the catch blocks of cancelRecording or completeRecording,
		// which release it.
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消录制
	 */
	public void cancelRecording() {
		// already finished, e.g. when closing the dialog cancels the gesture that finished it
		if (mRecorder == null) {
			return;
		}
		// The file is deleted before the recorder stops.
		FileUtil.delete(mOutputFilePath);
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;

		} catch (Exception e) {
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
			// recorder is still released.
			ToastUitl.showShort(getContext(), "此次录音无效");
			mRecorder.release();
			mRecorder = null;
		}finally{
			// Dismissed whether or not stop succeeded.
			dismiss();
		}
	}

	/**
	 * 完成录制
	 */
	public void completeRecording() {
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;

		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}finally{
			dismiss();
		}
		
		//监听回调
		if(mRecordListener != null){
			// When FileUtil.checkFileSize(path, 20) returns true the clip counts as failed and the
			// listener is not called.
			if (FileUtil.checkFileSize(mOutputFilePath, 20)) {
				ToastUitl.showShort(getContext(), "录音失败,请检查权限是否打开...");
			} else {
				mRecordListener.onRecordComplete(mOutputFilePath);
			}
		}
	}

	/**
	 * 信息监听
	 */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		// 录音达到最大时长
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			// Stops the on-screen count, then finishes as if the finger had been lifted.
			mTimer.cancel();
			completeRecording();
			break;
		// 录音达到最大尺寸
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
			// No size limit is set on the recorder, so this case does nothing.
			break;
		}
	}
	
	/**回调*/
	public interface OnRecordListener{
		void onRecordComplete(String filePath);
	}
	
	/**
	 * 设置录制的监听器
	 */
	public RecordVoiceDialog setRecordListener(OnRecordListener listener){
		// Returns this so it can be chained with show().
		mRecordListener = listener;
		return this;
	}
}
