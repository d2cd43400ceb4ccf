/*
 * Shows one web page in a WebView under the base activity's title bar. onCreate reads the title
 * and URL extras, sets up the WebView, and installs two clients: one keeps link loads inside this
 * view, the other drives the progress bar and the title. mTitle is written once in onCreate and
 * read later by onReceivedTitle to decide whether the page's title may replace the bar's. The
 * lifecycle overrides pass resume and pause on to the WebView and destroy it before the activity
 * itself goes.
 */
package com.zennorix.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * Plain web page with a title bar. Extras: "KEY_TITLE" (may be empty, then the page's own title
 * is shown) and "KEY_URL". Links stay inside this view, and back walks the page history first.
 */
public class WebViewActivity extends GBaseActivity {

    protected WebView mWebView;
    private ProgressBar mProgressBar;
    private String mTitle;

    /**
     * The target class is fixed, so this always opens WebViewActivity itself and never a subclass.
     * A null or empty title lets the page's own title take the bar.
     */
    public static void startAction(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mTitle = getIntent().getStringExtra("KEY_TITLE");
        // A null title becomes "", so the bar stays blank until onReceivedTitle fills it.
        setTopTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        setTopBackToFinish();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes pages wider than the screen load zoomed
        // out to fit its width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link in this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown again as soon as a new
                // load reports less.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given by the caller wins over the page's own.
                if (TextUtils.isEmpty(mTitle)) {
                    setTopTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("KEY_URL");
        // With a null or empty URL nothing loads, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and closes the activity only when no
        // earlier page is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView is destroyed before super.onDestroy, so mWebView
        // must not be used after this point.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
