/*
 * Lets the owner choose who may view the album: everyone (mode "0"), only themselves ("2"), or
 * viewers who answer a question ("1"), which is set up in AlbumImageQuestionActivity. The current
 * mode arrives as an intent extra and pre-checks the matching radio button. The first and last
 * choices are submitted directly and close the screen on success; the question choice opens the
 * question screen, whose success broadcast closes this screen as well.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;

public class AlbumImagePermissionActivity extends GBaseActivity implements View.OnClickListener {
	private String mGalleryMode = "";
	private RadioGroup radioGroup;
	private RadioButton rb_all, rb_question, rb_self;

	/**
	 * galleryMode is the current mode code, shown as the checked option.
	 */
	public static void startAction(Context context, String galleryMode) {
		Intent intent = new Intent(context, AlbumImagePermissionActivity.class);
		intent.putExtra("galleryMode",galleryMode);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_permission);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("加密相册");

		mGalleryMode = getIntent().getStringExtra("galleryMode");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_question = (RadioButton) findViewById(R.id.rb_question);
		rb_self = (RadioButton) findViewById(R.id.rb_self);

		rb_all.setOnClickListener(this);
		rb_question.setOnClickListener(this);
		rb_self.setOnClickListener(this);

		// A mode other than these three codes leaves no button checked.
		switch (mGalleryMode) {
			case "0":
				radioGroup.check(R.id.rb_all);
				break;
			case "1":
				radioGroup.check(R.id.rb_question);
				break;
			case "2":
				radioGroup.check(R.id.rb_self);
				break;
		}

		// Registered here and unregistered in onDestroy, so the close signal is heard only while
		// this screen exists.
		registerLocalReceiver(mReceiver, new String[]{"ACTION_ALBUM_MODE_UPDATE"});
	}


	@Override
	protected void onDestroy() {
		unregisterLocalReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_all:
				// The request is sent even when this option was already checked.
				requestUpdateAlbumMode("0");
				break;
			case R.id.rb_question://所有人回答必答问题后可查看
				gotoActivity(AlbumImageQuestionActivity.class);
				break;
			case R.id.rb_self://只有自己可查看
				requestUpdateAlbumMode("2");
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	private void requestUpdateAlbumMode(final String mode) {
		showLoadingDialog("正在提交...", false);
		// Question and answer go as empty strings for the modes that have no question.
		GRequest.albumModeUpdate(this, mode, "", "", new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {
				dismissLoadingDialog();
				ToastUitl.showShort(AlbumImagePermissionActivity.this, result.getMsg());
				// Closes only on success; on error the screen stays open for another try.
				finish();
			}

			@Override
			public void onError(String errorCode, String message) {
				dismissLoadingDialog();
				ToastUitl.showShort(AlbumImagePermissionActivity.this, message);
			}
		});
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action finishes the screen, whatever mode it carries.
			if (intent.getAction().equals("ACTION_ALBUM_MODE_UPDATE")) {
				finish();
			}
		}
	};
}
