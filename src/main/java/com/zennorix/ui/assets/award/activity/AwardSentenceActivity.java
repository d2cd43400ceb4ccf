/*
 * Edits the phrase shown with rewards. On creation it loads the current phrase from the server
 * while a loading dialog is shown. When the load succeeds it puts the phrase in the text field
 * with all text selected and the keyboard open. The right title button trims the text and refuses
 * an empty value with a toast; otherwise it sends the text as the update. A successful update
 * shows the server's message and closes the screen.
 */
package com.zennorix.ui.assets.award.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.award.bean.AwardSettings;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;

public class AwardSentenceActivity extends GBaseActivity implements View.OnClickListener {
	private EditText et_notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_settings);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.award_settings);
		TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
		tv_rightTitle.setText(R.string.finish);
		tv_rightTitle.setVisibility(View.VISIBLE);
		tv_rightTitle.setOnClickListener(this);
		et_notify = (EditText) findViewById(R.id.et_notify);
		requestAwardSettings();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_right_title:// 完成
			submit();
			break;
		}
	}

	private void submit() {
		// Trimming happens before both the empty check and the upload, so a phrase made only of
		// spaces counts as empty.
		String sentence = et_notify.getText().toString().trim();
		if (TextUtils.isEmpty(sentence)) {
			ToastUitl.showShort(this, "打赏标语不能为空");
		} else {
			requestAwardSettingsUpdate(sentence);
		}
	}

	private void requestAwardSettings() {
		showLoadingDialog("正在请求...", false);
		GRequest.awardSentence(this, new GBaseRequest.OnRequestListener() {

			@Override
			public void onError(String errorCode, String message) {
				// A failed load only closes the dialog; the field stays empty and no message is
				// shown.
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(GResult result) {
				AwardSettings awardSettings = JSON.parseObject(result.getData(), AwardSettings.class);
				et_notify.setText(awardSettings.getSentenceOther());
				// With all text selected, the first keystroke replaces the old phrase instead of
				// adding to it.
				Selection.selectAll(et_notify.getText());
				KeyboardUtil.openKeybord(et_notify, AwardSentenceActivity.this);
				dismissLoadingDialog();
			}
		});
	}

	private void requestAwardSettingsUpdate(String sentence) {
		showLoadingDialog("正在更新...", false);
		GRequest.awardSentenceUpdate(this, sentence, new GBaseRequest.OnRequestListener() {

			@Override
			public void onError(String errorCode, String message) {
				// On failure the screen stays open and keeps the typed text, so the user can
				// submit again.
				ToastUitl.showShort(AwardSentenceActivity.this, message);
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(GResult result) {
				ToastUitl.showShort(AwardSentenceActivity.this, result.getMsg());
				dismissLoadingDialog();
				finish();
			}
		});
	}
}
