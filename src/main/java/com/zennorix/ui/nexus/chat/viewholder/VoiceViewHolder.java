/*
 * Shows a voice-message bubble whose width grows in steps with the clip length and which plays or
 * stops the clip when tapped. setMessage resets the icon to its static image, writes the duration
 * text and width, sends outgoing messages still marked unsent, and updates the progress and status
 * icons. A tap toggles isPlaying: starting hands the content to Player with this holder as the
 * completion listener and runs the frame animation, while stopping calls Player.stop. onCompletion
 * returns the icon to static when playback ends on its own.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.ui.nexus.chat.util.Player;

public class VoiceViewHolder extends BaseMsgViewHolder implements MediaPlayer.OnCompletionListener {
	/**
	 * Playback state for this holder only, flipped by each tap and cleared by onCompletion.
	 */
	private boolean isPlaying = false;
	private LinearLayout ll_voice;
	private ImageView iv_voice_anim, iv_voice;
	private TextView tv_voice_duration;
	private ProgressBar pb_loading;

	public static VoiceViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
		View view;
		if (isFromMe) {
			view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_voice_item_from_me, viewGroup, false);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_voice_item_from_other, viewGroup, false);
		}
		return new VoiceViewHolder(context, view, isFromMe, chatDBHelper, dest);
	}

	public VoiceViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
		super(context, itemView, isFromMe, chatDBHelper, dest);
		ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);
		ll_voice.setOnClickListener(this);
		iv_voice = (ImageView) contentView.findViewById(R.id.iv_voice);
		iv_voice_anim = (ImageView) contentView.findViewById(R.id.iv_voice_anim);
		tv_voice_duration = (TextView) contentView.findViewById(R.id.tv_voice_duration);
		if (isFromMe) {
			pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
		}
	}

	public void setMessage(VoiceMessage msg, long previousChatTime, boolean isShowNickName) {
		this.message = msg;
		this.isShowNickName = isShowNickName;

		// View holders are reused for other rows, so each bind resets the animated icon and does
		// not carry over playback shown for a previous message.
		iv_voice_anim.setVisibility(View.GONE);
		iv_voice.setVisibility(View.VISIBLE);

		tv_voice_duration.setText(msg.getVoiceTime() + "'");
		// The width tiers use the voice time truncated to an int.
		calculateVoiceUILenght((int) msg.getVoiceTime());

		if (isFromMe && msg.getSendStatus() == Message.MSG_STATUS_NOSEND) {
			sendMessage();
		}
		// Outgoing voice messages are flagged handled in the database and in memory the first time
		// they are bound. After that, controlLoadingVisibility can show their final status, since
		// it only does so for handled messages.
		if (isFromMe && !message.isDealed()) {
			chatDBHelper.setMessageStatus(message.getId(), message.getSendStatus(), true);
			message.setIsDealed(true);
		}

		controlLoadingVisibility(msg);
		showTimeToUI(msg, previousChatTime);
		showHeaderImage(msg.getContactHeadPhoto());
		showName(msg.getNickName(), msg.getRemarkName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_voice:
				if (!isPlaying) {
					// The message content is what Player plays, and this holder receives the
					// completion callback.
					Player.paly(message.getContent(), this);
					iv_voice_anim.setVisibility(View.VISIBLE);
					// The animated image's background must be an AnimationDrawable, or this cast
					// fails.
					AnimationDrawable drawable = (AnimationDrawable) iv_voice_anim.getBackground();
					drawable.start();
					iv_voice.setVisibility(View.GONE);
				} else {
					Player.stop();
					iv_voice_anim.setVisibility(View.GONE);
					iv_voice.setVisibility(View.VISIBLE);
				}
				// Flipped after either branch, so the next tap does the opposite action.
				isPlaying = !isPlaying;
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		iv_voice_anim.setVisibility(View.GONE);
		iv_voice.setVisibility(View.VISIBLE);
		isPlaying = false;
	}

	/**
	 * Every outgoing branch hides the progress bar. A final success, failure or refusal shows only
	 * once the message is handled, and otherwise the refuse icon is cleared.
	 */
	private void controlLoadingVisibility(VoiceMessage msg) {
		if (isFromMe) {
			if (msg.getSendStatus() == Message.MSG_STATUS_SEND_SUCCESSED && msg.isDealed()) {
				pb_loading.setVisibility(View.GONE);
				setMsgSuccessedStatus();
			} else if (msg.isDealed() && msg.getSendStatus() == Message.MSG_STATUS_SENDFAIL) {
				pb_loading.setVisibility(View.GONE);
				iv_send_fail.setVisibility(View.VISIBLE);
				iv_send_refuse.setVisibility(View.GONE);
			} else if (msg.getSendStatus() == Message.MSG_STATUS_REFUSE && msg.isDealed()) {
				pb_loading.setVisibility(View.GONE);
				setMsgRefuseStatus();
			} else {
				pb_loading.setVisibility(View.GONE);
				iv_send_refuse.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * The base width is 60% of AppConfig.SCREEN_WIDTH, and the first threshold met, checked from
	 * 55 downward, picks a fraction of it; anything below 4 gets 0.32. Example with a screen width
	 * of 1080: the base is 648. A 12 takes 0.74 of it, giving 479 after truncation, and a 3 takes
	 * 0.32, giving 207.
	 */
	private void calculateVoiceUILenght(int voiceDuration) {

		int mDefaltWidth = (int) (AppConfig.SCREEN_WIDTH * 0.6);

		if (voiceDuration >= 55) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams(mDefaltWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 45) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.92), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 30) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.86), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 20) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.82), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 15) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.78), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 12) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.74), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 10) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 8) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 6) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (voiceDuration >= 4) {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			ll_voice.setLayoutParams(new LinearLayout.LayoutParams((int) (mDefaltWidth * 0.32), LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	@Override
	public void onWriteSuccess() {
		super.onWriteSuccess();
		if (isFromMe) {
			// Posted to the progress bar's UI thread so the callback can arrive from any thread.
			pb_loading.post(new Runnable() {
				@Override
				public void run() {
					pb_loading.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onWriteFail() {
		super.onWriteFail();
		pb_loading.setVisibility(View.GONE);
	}
}
