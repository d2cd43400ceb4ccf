/*
 * Shows a row of up to four addition items (voice, location, @, question), each a text label with
 * a delete icon, inflated once from a layout. initItem picks which items appear from a bit mask.
 * Each set method gives an item its filled look (coloured icon, delete icon shown), and each clear
 * method restores the default icon, label and hidden delete icon. Label taps go to the
 * OnAdditionListener, while delete taps clear the item here with no callback; only voice keeps
 * data, a file path and a duration in milliseconds, read back through the getters.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;

/**
 * 发布页面的附加功能菜单展示View
 */
public class PublishAdditionView extends LinearLayout implements View.OnClickListener {

	/** 语音 */
	public final static int ITEM_VOICE = 1;

	/** 位置 */
	public final static int ITEM_LOCATION = 1 << 2;

	/** 艾特 */
	public final static int ITEM_AT = 1 << 3;

	/** 提问 */
	public final static int ITEM_QUESTION = 1 << 4;

	/**
	 * Item containers; only their visibility ever changes, and only through initItem.
	 */
	private View item_voice, item_location, item_at, item_question;

	/**
	 * Clickable labels whose text and left icon switch between the empty and the filled look.
	 */
	private TextView tv_voice, tv_location, tv_at, tv_question;

	/**
	 * Delete icons, visible only while their item is filled; a tap runs the matching clear method.
	 */
	private ImageView iv_voiceDelete, iv_locationDelete, iv_atDelete, iv_questionDelete;

	// 监听器
	private OnAdditionListener mListener;

	/**
	 * Path of the attached audio, set back to null by clearVoice; isAdditionVoice treats null or
	 * empty as no voice.
	 */
	private String mVoiceFilePath;

	/**
	 * Duration in milliseconds from setVoice or setMusicVoice; clearVoice leaves it as it was, so
	 * read it only while isAdditionVoice is true.
	 */
	private long mVoiceDuration;

	public PublishAdditionView(Context context) {
		super(context);
		initView();
	}

	public PublishAdditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PublishAdditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PublishAdditionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		// Inflated without a parent and then added, so the layout's root becomes the single child
		// of this LinearLayout and every lookup below goes through it.
		View view = inflate(getContext(), R.layout.layout_publish_addition, null);
		item_voice = view.findViewById(R.id.item_voice);
		item_location = view.findViewById(R.id.item_location);
		item_at = view.findViewById(R.id.item_at);
		item_question = view.findViewById(R.id.item_question);

		tv_voice = (TextView) view.findViewById(R.id.tv_voice);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_at = (TextView) view.findViewById(R.id.tv_at);
		tv_question = (TextView) view.findViewById(R.id.tv_question);

		iv_voiceDelete = (ImageView) view.findViewById(R.id.iv_voice_delete);
		iv_locationDelete = (ImageView) view.findViewById(R.id.iv_location_delete);
		iv_atDelete = (ImageView) view.findViewById(R.id.iv_at_delete);
		iv_questionDelete = (ImageView) view.findViewById(R.id.iv_question_delete);

		// All eight views share this instance as their listener, and onClick tells them apart by
		// id.
		tv_voice.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		tv_at.setOnClickListener(this);
		tv_question.setOnClickListener(this);
		iv_voiceDelete.setOnClickListener(this);
		iv_locationDelete.setOnClickListener(this);
		iv_atDelete.setOnClickListener(this);
		iv_questionDelete.setOnClickListener(this);

		addView(view);
	}

	@Override
	public void onClick(View v) {

		// Label taps only notify the listener (voice passes the current path, which may be null);
		// delete taps clear the item locally and report nothing.
		switch (v.getId()) {
		case R.id.tv_voice:
			if (mListener != null) {
				mListener.onVoiceClick(mVoiceFilePath);
			}
			break;
		case R.id.iv_voice_delete:
			clearVoice();
			break;

		case R.id.tv_location:
			if (mListener != null) {
				mListener.onLocationClick();
			}
			break;
		case R.id.iv_location_delete:
			clearLocation();
			break;

		case R.id.tv_at:
			if (mListener != null) {
				mListener.onAtClick();
			}
			break;
		case R.id.iv_at_delete:
			clearAt();
			break;

		case R.id.tv_question:
			if (mListener != null) {
				mListener.onQuestionClick();
			}
			break;
		case R.id.iv_question_delete:
			clearQuestion();
			break;
		}

	}

	/**
	 * 初始化为密聊功能项
	 */
	public void initSecretRoom() {
		// ITEM_VOICE | ITEM_QUESTION is 1 | 16 = 17, so voice and question show while location and
		// @ are hidden.
		initItem(ITEM_VOICE | ITEM_QUESTION);
	}

	/**
	 * 初始化为发布功能项
	 */
	public void initPublish() {
		initItem(ITEM_VOICE);
	}

	/**
	 * 功能列表初始化
	 */
	public void initItem(int items) {
		/**
		 * ITEM_VOICE | ITEM_LOCATION | ITEM_AT | ITEM_QUESTION
		 */
		item_voice.setVisibility((items & ITEM_VOICE) == 0 ? View.GONE : View.VISIBLE);
		// An item shows only when its bit is set: for items = 17, 17 & 4 = 0 hides location, 17 &
		// 8 = 0 hides @, and 17 & 16 = 16 shows question.
		item_location.setVisibility((items & ITEM_LOCATION) == 0 ? View.GONE : View.VISIBLE);
		item_at.setVisibility((items & ITEM_AT) == 0 ? View.GONE : View.VISIBLE);
		item_question.setVisibility((items & ITEM_QUESTION) == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Marks the item filled first and then opens the file to read its length; if
	 * MediaPlayer.create returns null, clearVoice undoes the look and resets the path to null.
	 */
	public void setVoice(String filePath) {
		iv_voiceDelete.setVisibility(View.VISIBLE);
		setDrawableLeft(tv_voice, R.drawable.ic_publish_voice_blue);
		mVoiceFilePath = filePath;
		DLog.d("voiceandemusic", mVoiceFilePath);
		MediaPlayer mp = MediaPlayer.create(getContext(), Uri.parse(mVoiceFilePath));
		if (mp == null) {
			clearVoice();
			return;
		}
		System.out.print("voiceandemusicmp" + mp);
		DLog.d("voiceandemusicmp", mp.getDuration() + "");
		System.out.print("voiceandemusicmpgetDuration()" + mp.getDuration());
		mVoiceDuration = mp.getDuration();
		// Milliseconds are cut to whole seconds by integer division: 12,800 ms shows as 12
		// seconds.
		tv_voice.setText(DateUtil.getFriendlyDuration(mVoiceDuration / 1000));
		mp.release();
	}

	/**
	 * Gives the same filled look as setVoice, but the caller supplies the duration in milliseconds
	 * and the file is never opened.
	 */
	public void setMusicVoice(String filePath, long VoiceDuration) {
		iv_voiceDelete.setVisibility(View.VISIBLE);
		setDrawableLeft(tv_voice, R.drawable.ic_publish_voice_blue);
		mVoiceFilePath = filePath;
		DLog.d("voiceandemusic", mVoiceFilePath);
		DLog.d("VoiceDuration", VoiceDuration + "");
		mVoiceDuration = VoiceDuration;
		tv_voice.setText(DateUtil.getFriendlyDuration(VoiceDuration / 1000));
	}

	public void clearVoice() {
		iv_voiceDelete.setVisibility(View.GONE);
		setDrawableLeft(tv_voice, R.drawable.ic_publish_voice);
		tv_voice.setText(R.string.publish_voice);
		mVoiceFilePath = null;
	}

	/**
	 * Only the icon and delete icon change; the label keeps its current text until clearLocation
	 * resets it.
	 */
	public void setLocation() {
		iv_locationDelete.setVisibility(View.VISIBLE);
		setDrawableLeft(tv_location, R.drawable.ic_publish_location_orange);
	}

	public void clearLocation() {
		iv_locationDelete.setVisibility(View.GONE);
		setDrawableLeft(tv_location, R.drawable.ic_publish_location);
		tv_location.setText(R.string.publish_location);
	}

	public void setAt() {
		iv_atDelete.setVisibility(View.VISIBLE);
		setDrawableLeft(tv_at, R.drawable.ic_publish_at_green);
	}

	public void clearAt() {
		iv_atDelete.setVisibility(View.GONE);
		setDrawableLeft(tv_at, R.drawable.ic_publish_at);
		tv_at.setText(R.string.publish_at);
	}

	public void setQuestion() {
		iv_questionDelete.setVisibility(View.VISIBLE);
		setDrawableLeft(tv_question, R.drawable.ic_publish_lock_blue);
		tv_question.setText(R.string.publish_question_added);
	}

	private void clearQuestion() {
		iv_questionDelete.setVisibility(View.GONE);
		setDrawableLeft(tv_question, R.drawable.ic_publish_lock);
		tv_question.setText(R.string.publish_question);
	}

	/**
	 * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
	 * width and height first.
	 */
	private void setDrawableLeft(TextView textView, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 监听器
	 */
	public interface OnAdditionListener {
		/**
		 * 语音
		 */
		void onVoiceClick(String filePath);

		/**
		 * 位置
		 */
		void onLocationClick();

		/**
		 * 艾特
		 */
		void onAtClick();

		/**
		 * 提问
		 */
		void onQuestionClick();
	}

	public void setAdditionListener(OnAdditionListener listener) {
		mListener = listener;
	}

	/**
	 * 获取语音文件路径
	 */
	public String getVoiceFilePath() {
		return mVoiceFilePath;
	}

	/**
	 * 获取语音时长
	 */
	public long getVoiceDuration() {
		return mVoiceDuration;
	}

	/**
	 * Whole seconds, truncated: 59,999 ms gives 59.
	 */
	public long getVoiceDurationSecond() {
		return mVoiceDuration / 1000;
	}

	/**
	 * True after a successful setVoice or a setMusicVoice with a non-empty path, until clearVoice
	 * runs.
	 */
	public boolean isAdditionVoice() {
		return !TextUtils.isEmpty(mVoiceFilePath);
	}

}
