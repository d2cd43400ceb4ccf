/*
 * Full-screen web view for the software centre page. onCreate builds the view, configures the web
 * view, and then loads the address. The lifecycle callbacks pass pause, resume and destroy on to
 * the web view, and back goes through the page history first.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.base.GBaseActivity;

/**
 * 软件中心 (contact "100000000000000000"): the software news page of the API server
 * (GAddress.SOFTWARE_ASSISTANT) in a web view. Links open inside the page; back steps through the
 * page history before closing the screen.
 */
public class SoftwareAssistantActivity extends GBaseActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressBar pb_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_assistant);
        initView();
        // Loaded after initView so that the settings and the WebViewClient apply to the first
        // page.
        webView.loadUrl(GAddress.getInstance().SOFTWARE_ASSISTANT);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("软件中心");
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the url in this same view keeps navigation inside
                // the app and adds to the back history.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing shows the bar again, so it stays hidden for later pages.
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: after two link taps, two back presses return to the first page and a third
        // closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Paused before super, so scripts and media stop while the screen is in the background.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super, so it is not used after the activity is gone.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
