/*
 * Collects a question and its answer from two text fields and returns them to the calling
 * activity. The right title button checks that both fields are filled, showing a toast for the
 * first empty one. On success it puts both strings into a result intent under keys defined by
 * SecretAddActivity, sets result code 120 and finishes. The left title finishes without setting a
 * result.
 */
package com.zennorix.ui.secrectroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

public class SecretQustionActivity extends GBaseActivity implements View.OnClickListener {

    private TextView tv_rightTitle;
    private EditText etQuestion;
    private EditText etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_addquestion);
        initView();
    }

    private void initView() {
        // The back icon is hidden so the left title serves as the cancel action.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.tv_left_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left_title).setOnClickListener(this);
        tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setTextColor(getResources().getColor(R.color.blue_bg));
        tv_rightTitle.setText(R.string.text20);
        tv_rightTitle.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getText(R.string.secret_add_question));
        etQuestion = (EditText) findViewById(R.id.et_question);
        etAnswer = (EditText) findViewById(R.id.et_answer);
    }

    /**
     * Checks the question first, so when both fields are empty only the question toast shows. Text
     * made only of spaces passes because length is checked without trimming.
     */
    private boolean checkValid() {
        boolean isValid = false;
        if (etQuestion.getText() == null || etQuestion.getText().toString().length() <= 0) {
            ToastUitl.showShort(getActivity(), getResources().getString(R.string.secret_question));
        } else if (etAnswer.getText() == null || etAnswer.getText().toString().length() <= 0) {
            ToastUitl.showShort(getActivity(), getResources().getString(R.string.secret_answer));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                if (checkValid()) {
                    Intent intent = new Intent();
                    intent.putExtra(SecretAddActivity.QUESTION, etQuestion.getText().toString());
                    intent.putExtra(SecretAddActivity.ANSWER, etAnswer.getText().toString());
                    DLog.d("QUESTION", etQuestion.getText().toString());
                    // The caller has to compare against 120, which differs from RESULT_OK.
                    setResult(120, intent);
                    finish();
                }
                break;
            case R.id.tv_left_title:
                // Finishing without setResult returns RESULT_CANCELED with no data.
                finish();
                break;
        }
    }
}
