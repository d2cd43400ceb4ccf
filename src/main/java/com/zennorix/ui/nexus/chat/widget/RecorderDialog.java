/*
 * Shows a recording overlay and records microphone audio with MediaRecorder into an AMR-NB file
 * under AppConfig.VOICE_PATH. startRecording creates the recorder kept in mRecorder;
 * prepareCancelRecover swaps the tip and loading animation while the finger moves, and
 * cancelRecording or completeRecording then stops and releases it. Both of those dereference
 * mRecorder, so startRecording must run first. Only completeRecording reports the file path,
 * through OnRecordListener, and only after the recording passes its length and size checks.
 */
package com.zennorix.ui.nexus.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;

import java.io.File;
import java.util.UUID;

@SuppressLint("NewApi")
public class RecorderDialog extends LinearLayout implements MediaRecorder.OnInfoListener {

	private static final String TAG = "RecorderDialog";

	private View contentView;

	private Context mContext;

	private ImageView iv_recover_loading, iv_cancel_recover, iv_voice_level;
	private TextView tv_tip;
	private LinearLayout ll_recover, ll_perpre_cancel_recover;

	private MediaRecorder mRecorder;
    private String mFileName = "";
    private OnRecordListener mRecordListener;

	private long minRecordTime = 1000;
	private long maxRecordTime = 60 * 1000;

	private long startRecordTime = 0;
	private long endRecordTime = 0;

	// 提示状态
	private String[] recoverTipStatus = {"向上滑动取消录音", "松开手指取消录音"};

	public interface OnRecordListener {
		public void onRecordComplete(String recordPath);
	}

	public RecorderDialog(Context context) {
		super(context);
		mContext = context;
		initView();
	}

    public void setOnRecordListener(OnRecordListener listener) {
        mRecordListener = listener;
    }

	public RecorderDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public RecorderDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_record_voice, this, true);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_recover_loading = (ImageView) contentView.findViewById(R.id.iv_recover_loading);
		iv_cancel_recover = (ImageView) contentView.findViewById(R.id.iv_cancel_recover);
		ll_recover = (LinearLayout) contentView.findViewById(R.id.ll_recover);
		ll_perpre_cancel_recover = (LinearLayout) contentView.findViewById(R.id.ll_perpre_cancel_recover);
	}

	public void startRecording() {
		setVisibility(View.VISIBLE);
		startRecordTime = System.currentTimeMillis();
		mRecorder = new MediaRecorder();
		// Settings follow MediaRecorder's required order, source then output format before file
		// and encoder, all before prepare; the 60 s cap makes the recorder stop itself and report
		// through onInfo.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setMaxDuration(60 * 1000);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

		// A random UUID gives each recording its own file name.
		String fileName = "an" + UUID.randomUUID();

		File file = new File(AppConfig.VOICE_PATH, fileName);
		mFileName = file.getAbsolutePath();
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOnInfoListener(this);
		// A failure in prepare or start is only printed; mRecorder stays assigned and the overlay
		// stays visible.
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches cast the loading image's drawable to AnimationDrawable, so the layout must
	 * give that image one.
	 */
	public void prepareCancelRecover(boolean isPrepareCancel) {
		if (isPrepareCancel) {
			tv_tip.setText(recoverTipStatus[1]);
			((AnimationDrawable) iv_recover_loading.getDrawable()).stop();
		} else {
			tv_tip.setText(recoverTipStatus[0]);
			((AnimationDrawable) iv_recover_loading.getDrawable()).start();
		}
	}

	public void cancelRecording() {
		ll_recover.setVisibility(View.GONE);
		ll_perpre_cancel_recover.setVisibility(View.VISIBLE);
		iv_cancel_recover.setImageResource(R.drawable.animlist_chat_cancel_recording);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_cancel_recover.getDrawable();
		animationDrawable.start();
		// After a 450 ms pause a message to cancelRecoverHandler hides the overlay and restores
		// the normal layout, leaving the cancel animation on screen until then.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Looper.prepare();
				try {
					sleep(800 - 350);
					cancelRecoverHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
		// MediaRecorder.stop() throws when nothing valid was recorded, for example right after
		// start; the recorder is then released anyway and a toast reports the recording as
		// invalid.
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} catch (Exception e) {
			ToastUitl.showShort(mContext, "此次录音无效");
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Built without an explicit Looper, the handler runs on the thread that constructed this view,
	 * so the visibility changes happen there rather than on the sleeping thread.
	 */
	private Handler cancelRecoverHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setVisibility(View.GONE);
			ll_perpre_cancel_recover.setVisibility(View.GONE);
			ll_recover.setVisibility(View.VISIBLE);
		}
	};

	public void completeRecording() {
		setVisibility(View.GONE);

		endRecordTime = System.currentTimeMillis();

		// Under minRecordTime the clip is dropped: 700 ms shows a too-short toast and releases the
		// recorder without calling the listener.
		if (endRecordTime - startRecordTime < minRecordTime) {
			ToastUitl.showShort(mContext, "您的录音时间过短...");
			mRecorder.release();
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
		// The size check runs only when a listener is set; when FileUtil.checkFileSize returns
		// true for the limit of 20, a permission toast replaces the callback.
		if (mRecordListener != null) {
			if(FileUtil.checkFileSize(mFileName, 20 )){
				ToastUitl.showShort(getContext(), "录音失败,请检查权限是否打开...");
				return ;
			}
			mRecordListener.onRecordComplete(mFileName);
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		// The recorder stops on its own at the 60 s limit set in startRecording; only the overlay
		// is hidden here.
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private final Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
		}
	};

	private int BASE = 600;
	private int SPACE = 200;

	/**
	 * Maps amplitude to a level image: ratio = amplitude / 600, dB = 20·log10(ratio) when ratio >
	 * 1, level = dB / 4. Amplitude 1800 gives ratio 3, 9 dB, level 2 and resArray[1]; 6000 gives
	 * ratio 10, 20 dB, level 5 and resArray[4].
	 */
	private void updateMicStatus() {
		if (mRecorder != null && iv_voice_level != null) {
			int ratio = mRecorder.getMaxAmplitude() / BASE;
			int db = 0;// 分贝
			if (ratio > 1)
				db = (int) (20 * Math.log10(ratio));
			switch ((db / 4)) {
			case 0:
				iv_voice_level.setImageBitmap(null);
				break;
			case 1:
				iv_voice_level.setImageResource(resArray[0]);
				break;
			case 2:
				iv_voice_level.setImageResource(resArray[1]);
				break;
			case 3:
				iv_voice_level.setImageResource(resArray[2]);
				break;
			case 4:
				iv_voice_level.setImageResource(resArray[3]);
				break;
			case 5:
				iv_voice_level.setImageResource(resArray[4]);
				break;
			default:
				iv_voice_level.setImageResource(resArray[4]);
				break;
			}

			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}

	/**
	 * Five images for levels 1 to 5; level 0 clears the image and any level above 5 reuses the
	 * last one.
	 */
	private int[] resArray = {R.mipmap.ic_recorder1, R.mipmap.ic_recorder2, R.mipmap.ic_recorder3, R.mipmap.ic_recorder4, R.mipmap.ic_recorder5};

}
