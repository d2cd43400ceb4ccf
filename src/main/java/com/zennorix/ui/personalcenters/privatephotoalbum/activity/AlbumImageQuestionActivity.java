/*
 * Collects a question and its answer and submits them with album mode "1". Saving runs from the
 * title bar's right button, and both fields must be non-empty before any request is sent. On
 * success it broadcasts the mode update, which AlbumImagePermissionActivity listens for to close
 * itself, and then finishes.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

public class AlbumImageQuestionActivity extends GBaseActivity implements View.OnClickListener {
	private EditTextWithDelete et_question, et_answer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_question);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("设置密码问题");
		TextView tv_titleRight = (TextView) findViewById(R.id.tv_right_title);
		tv_titleRight.setOnClickListener(this);
		tv_titleRight.setText("保存");
		tv_titleRight.setVisibility(View.VISIBLE);

		et_question = (EditTextWithDelete) findViewById(R.id.et_question);
		et_answer = (EditTextWithDelete) findViewById(R.id.et_answer);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right_title:
				setQuestionAndAnswer();
				break;
		}
	}

	private void setQuestionAndAnswer() {
		String question = et_question.getText().toString();
		String answer = et_answer.getText().toString();

		// TextUtils.isEmpty checks only for null or zero length; each failed check shows a toast
		// and sends nothing.
		if (TextUtils.isEmpty(question)) {
			ToastUitl.showShort(this, "请输入问题");
			return;
		}

		if (TextUtils.isEmpty(answer)) {
			ToastUitl.showShort(this, "请输入问题答案");
			return;
		}

		// The mode is fixed to "1" here.
		requestUpdateAlbumMode("1", question, answer);
	}

	private void requestUpdateAlbumMode(final String mode, final String question, final String answer) {
		showLoadingDialog("正在提交...", false);
		GRequest.albumModeUpdate(this, mode, question, answer, new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {
				dismissLoadingDialog();
				ToastUitl.showShort(AlbumImageQuestionActivity.this, result.getMsg());
				// The broadcast carries the mode and is sent before finish, so the permission
				// screen below closes as well.
				sendLocalBroadcast("ACTION_ALBUM_MODE_UPDATE", mode);
				finish();
			}

			@Override
			public void onError(String errorCode, String message) {
				// On failure the loading dialog is dismissed and the screen stays with the typed
				// text in place.
				dismissLoadingDialog();
				ToastUitl.showShort(AlbumImageQuestionActivity.this, message);
			}
		});
	}
}
