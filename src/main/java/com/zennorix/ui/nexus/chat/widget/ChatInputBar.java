/*
 * Builds a chat input bar from the widget_chat_input layout and switches it among text, voice,
 * emoji and expand modes, reporting each user action to one OnChatBarEventListener. Clicks and
 * edit-field focus go through changeInputMode, which stores the new mode in mMode and then calls
 * one of the change2…Mode methods to set visibility and icons. The voice button's touch stream
 * becomes start, cancel-warning, resume, cancel and end recording callbacks, while a TextWatcher
 * shows the send button only when the text holds something besides whitespace. The listener and
 * host Activity are set together through setOnChatBarEventListener.
 */
package com.zennorix.ui.nexus.chat.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.ui.nexus.chat.util.Player;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;
import com.zennorix.widget.emoji.Emoji;
import com.zennorix.widget.emoji.EmojiLayout;
import com.rockerhieu.emojicon.EmojiconEditText;

public class ChatInputBar extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	/**
	 * Starts as TEXT; resetImageView reads it after changeInputMode has updated it, so when
	 * switching goes through changeInputMode the icons show the mode just chosen.
	 */
	private Mode mMode = Mode.TEXT;
	
	private ImageView iv_expand,
	iv_voice,
	iv_emoji;

	private EmojiconEditText et_content;

	private Button btn_voice,
	btn_send;

	private View contentView;
	
	private Animation
	anim_btn_send_text_enter,
	anim_btn_send_text_out;

	private LayoutInflater mInflater;

	public enum Mode {
		TEXT,
		VOICE,
		EXPAND,
		EMOJI;
	}

	/**
	 * Every callback below is behind a null check, so nothing is reported before
	 * setOnChatBarEventListener has been called.
	 */
	public interface OnChatBarEventListener {
		public void hideAllExpendFeature();

		public void sendText(CharSequence text);
		
		public void clickEmoji();

		public void clickVoice();

		public void clickExpend();

		public void cancelRecordVoice();

		public void endRecordVoice();

		public void prepareCancelRecordVoice();

		public void resumeRecordVoice();

		public void startRecordVoice();

	}

	private OnChatBarEventListener mOnChatBarListener;

	public ChatInputBar(Context context) {
		super(context);
		mContext = context;
		initView();

	}

	public ChatInputBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ChatInputBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChatInputBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		initView();
	}

	private void initAnim() {
		anim_btn_send_text_enter = AnimationUtils.loadAnimation(mContext, R.anim.anim_chat_send_text_enter);
		anim_btn_send_text_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_chat_send_text_out);
	}

	/**
	 * Inflating with attachToRoot true returns this bar itself, so contentView is this view and
	 * the lookups find its new children.
	 */
	private void initView() {
		initAnim();
		mInflater = LayoutInflater.from(mContext);
		contentView = mInflater.inflate(R.layout.widget_chat_input, this, true);

		iv_expand = (ImageView) contentView.findViewById(R.id.iv_expand);
		iv_voice = (ImageView) contentView.findViewById(R.id.iv_voice);
		et_content = (EmojiconEditText) contentView.findViewById(R.id.et_content);
		et_content.setOnClickListener(this);
		// Focusing the edit field closes every expanded panel and requests TEXT; since
		// changeInputMode also maps a repeated request to TEXT, this lands in TEXT from any mode.
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if (mOnChatBarListener != null) {
						mOnChatBarListener.hideAllExpendFeature();
					}
					changeInputMode(Mode.TEXT);
				}
			}
		});
		btn_voice = (Button) contentView.findViewById(R.id.btn_voice);
		// Both buttons start hidden: the edit field is the initial TEXT-mode input, and the send
		// button appears only once text is typed.
		btn_voice.setVisibility(View.GONE);
		btn_send = (Button) contentView.findViewById(R.id.btn_send);
		btn_send.setVisibility(View.GONE);
		iv_emoji = (ImageView) contentView.findViewById(R.id.iv_emoji);
		iv_emoji.setOnClickListener(this);
		iv_expand = (ImageView) contentView.findViewById(R.id.iv_expand);
		iv_expand.setOnClickListener(this);

		iv_voice.setOnClickListener(this);

		btn_send.setOnClickListener(this);
		// Turns a press on the hold-to-talk button into recording callbacks; event.getY() is
		// relative to the button, so it turns negative once the finger slides above it.
		btn_voice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Any playing audio is stopped first, and the press time is kept for the
					// one-second minimum checked on release.
					Player.stop();
					recordTime = System.currentTimeMillis();
					if (mOnChatBarListener != null) {
						mOnChatBarListener.startRecordVoice();
					}
					break;
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_MOVE:
					DLog.e("ACTION_MOVE", "Y:" + event.getY());
					if (mOnChatBarListener != null) {
						// Y above -150 means the finger is less than 150 px above the button's top
						// edge: for example Y = -100 resumes, while Y = -200 warns that releasing
						// will cancel.
						if (event.getY() > TOUCH_MOVE_DISTENCE) {
							mOnChatBarListener.resumeRecordVoice();
						} else {
							mOnChatBarListener.prepareCancelRecordVoice();
						}
					}
					break;
				case MotionEvent.ACTION_UP:

					if (mOnChatBarListener != null) {
						// On release in the keep zone a hold under 1000 ms is cancelled, so 800 ms
						// cancels and 1500 ms ends the recording; release in the cancel zone
						// always cancels.
						if (event.getY() > TOUCH_MOVE_DISTENCE) {
							// 按住不足一秒视为无效录音
							if (System.currentTimeMillis() - recordTime < 1000) {
								mOnChatBarListener.cancelRecordVoice();
							} else {
								mOnChatBarListener.endRecordVoice();
							}
						} else {
							mOnChatBarListener.cancelRecordVoice();
						}
					}
				default:
					break;
				}
				// Returning false does not consume the event, leaving the Button's own touch
				// handling to run as well.
				return false;
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text counts only when its trimmed form is non-empty, so "   " hides the button;
				// the visibility checks keep the enter or exit animation from replaying on every
				// keystroke.
				if (s.length() != 0 && !TextUtils.isEmpty(et_content.getText().toString().trim())) {
					if (btn_send.getVisibility() == View.GONE) {
						showSendTextBtn();
					}
				} else {
					if (btn_send.getVisibility() == View.VISIBLE) {
						hideSendTextBtn();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Vertical threshold in pixels, measured from the voice button's top edge, that separates the
	 * keep zone from the cancel zone.
	 */
	private final static int TOUCH_MOVE_DISTENCE = -150;
	/**
	 * Stays null until setOnChatBarEventListener runs; it is handed to AppUtil.hideSoftInput by
	 * the voice, emoji and expand switches.
	 */
	private Activity mActivity;
	private long recordTime = 0;

	private void hideSendTextBtn() {
		btn_send.setVisibility(View.GONE);
		btn_send.startAnimation(anim_btn_send_text_out);
	}

	private void showSendTextBtn() {
		btn_send.setVisibility(View.VISIBLE);
		btn_send.startAnimation(anim_btn_send_text_enter);
	}

	public void setOnChatBarEventListener(Activity activity, OnChatBarEventListener onChatBarEventListener) {
		mOnChatBarListener = onChatBarEventListener;
		mActivity = activity;
	}
	
	public void addText(String text){
		EmojiLayout.input(et_content, text);
	}
	
	/**
	 * The text argument is not read; one backspace is applied to the edit field through
	 * EmojiLayout.
	 */
	public void deleteEmojiText(String text){
		EmojiLayout.backspace(et_content);
	}
	
	//向输入框中插入文字
	public void setText(String text){
		EmojiLayout.input(et_content, text);
	}
	
	//获取输入框里的文字
	public String getText(){
		return et_content.getText().toString();
	}
	
	/**
	 * Inserts the parsed emoji at the start of the current selection, so any selected text is kept
	 * rather than replaced.
	 */
	public void addEmoji(String emojiName) {
		int index = et_content.getSelectionStart();
		Editable editable = et_content.getText();
		editable.insert(index, Emoji.parseString(mContext, emojiName));
	}

	/**
	 * Only an entirely empty string is rejected here; the field is cleared only when a listener
	 * has received the text.
	 */
	private void sendText(CharSequence text) {
		if (TextUtils.isEmpty(text.toString())) {
			return;
		}
		if (mOnChatBarListener != null) {
			mOnChatBarListener.sendText(text);
			et_content.setText("");
		}
	}

	public void change2TextInputMode() {
		resetImageView();
		et_content.setVisibility(View.VISIBLE);
		btn_voice.setVisibility(View.GONE);
	}

	public void change2VoiceMode() {
		resetImageView();
		AppUtil.hideSoftInput(mActivity);
		et_content.setVisibility(View.GONE);
		btn_voice.setVisibility(View.VISIBLE);
	}

	public void change2EmojiMode() {
		resetImageView();

		AppUtil.hideSoftInput(mActivity);
		et_content.setVisibility(View.VISIBLE);
		btn_voice.setVisibility(View.GONE);
	}

	public void change2ExpandMode() {
		resetImageView();
		AppUtil.hideSoftInput(mActivity);
		et_content.setVisibility(View.VISIBLE);
		btn_voice.setVisibility(View.GONE);
	}

	/**
	 * Whichever button matches mMode shows the keyboard icon, offering a way back to typing; the
	 * other two show their own feature icon.
	 */
	private void resetImageView() {
		iv_voice.setImageResource(mMode == Mode.VOICE ? R.drawable.ic_chat_expand_keybroad : R.drawable.ic_chat_expand_voice);
		iv_emoji.setImageResource(mMode == Mode.EMOJI ? R.drawable.ic_chat_expand_keybroad : R.drawable.ic_chat_expand_emoji);
		iv_expand.setImageResource(mMode != Mode.EXPAND ? R.drawable.ic_chat_expand_more : R.drawable.ic_chat_expand_keybroad);
	}


	/**
	 * Asking for the current mode again toggles back to TEXT: in VOICE, a second tap on the voice
	 * icon returns to typing.
	 */
	private void changeInputMode(Mode mode) {
		if (mMode == mode) {
			mMode = Mode.TEXT;
		} else {
			mMode = mode;
		}
		switch (mMode) {
		case TEXT:
			change2TextInputMode();
			break;
		case VOICE:
			change2VoiceMode();
			break;
		case EMOJI:
			change2EmojiMode();
			break;
		case EXPAND:
			change2ExpandMode();
			break;
		default:
			break;
		}
	}

	public Mode getInputMode() {
		return mMode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_expand:
			// Expand is ignored while the send button shows, that is, while the field holds
			// non-blank text.
			if (btn_send.getVisibility() != VISIBLE) {
				changeInputMode(Mode.EXPAND);
				if (mOnChatBarListener != null)
					mOnChatBarListener.clickExpend();
			}

			break;
		case R.id.et_content:
			if (mOnChatBarListener != null) {
				mOnChatBarListener.hideAllExpendFeature();
			}
			changeInputMode(Mode.TEXT);

			break;
		case R.id.iv_emoji:
			changeInputMode(Mode.EMOJI);
			// Keeps the field visible and the voice button hidden after the emoji switch, with
			// mMode left at whatever changeInputMode chose, EMOJI or TEXT.
			change2TextInputMode();
			if (mOnChatBarListener != null) {
				mOnChatBarListener.clickEmoji();
			}
			break;
		case R.id.btn_send:
			sendText(et_content.getText());
			break;
		case R.id.iv_voice:
			changeInputMode(Mode.VOICE);
			if (mOnChatBarListener != null)
				mOnChatBarListener.clickVoice();
			break;

		default:
			break;
		}
	}

}
