/*
 * Shows a log file in a WebView by loading the path from the KEY_FILE_PATH extra as a file URL.
 */
package com.zennorix.ui.debug;

import android.os.Bundle;
import android.webkit.WebView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * 错误日志详情
 */
public class ErrorLogDetailActivity extends GBaseActivity{
    private WebView      wb_detail;
    private String       filePath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail);
        getLastIntentData();
        initView();
    }

    private void getLastIntentData(){
        filePath = getIntent().getExtras().getString("KEY_FILE_PATH");
    }

    private void initView(){
        wb_detail = (WebView) findViewById(R.id.webView);
        wb_detail.loadUrl("file://"+filePath);
    }
}
