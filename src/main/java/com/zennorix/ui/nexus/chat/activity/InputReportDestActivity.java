/*
 * Single-field input screen started for a result. The top-right action validates the text and, if
 * it is not blank, finishes with RESULT_OK and the trimmed text.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;

/**
 * 输入举报描述: a free text describing the report. "完成" returns it under KEY_CONTENT; the report
 * screen shows it and sends it as the report title. An empty text is refused.
 */
public class InputReportDestActivity extends GBaseActivity {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_report_dest);
        setTopTitle("举报描述");
        setTopBackToFinish();
        et_content = (EditText) findViewById(R.id.et_content);
        setTopRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a text of only spaces counts as empty and is refused too.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showShort(getActivity(), "请输入举报描述");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("KEY_CONTENT", content);
                // This is the only path that sets a result; leaving by the top back gives the
                // caller no KEY_CONTENT.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
