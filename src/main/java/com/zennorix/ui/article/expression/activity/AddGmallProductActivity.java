/*
 * Hosts a web page in a WebView and turns one call from that page into this screen's activity
 * result. onCreate sets up the WebView first: JavaScript and DOM storage are on, links load in
 * place, the page title is copied to the top bar, and the JavaScriptInterface is registered as
 * "android". Only then does it load the KEY_URL extra; if that extra is missing or empty, the
 * screen finishes at once. The page calls addGoods, which moves to the UI thread, where
 * returnProducts sets the result and closes the screen. Back walks the WebView history before
 * leaving, and onDestroy releases the WebView.
 */
package com.zennorix.ui.article.expression.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * Opens the Gmall "add goods" page given in KEY_URL. When the page hands back the chosen goods
 * through the "android" JavaScript interface, their JSON (the GmallProductList shape,
 * {"datas":[...]}) is returned to the caller as the String extra KEY_DATA with RESULT_OK.
 * Backing out returns RESULT_CANCELED with no data.
 */
public class AddGmallProductActivity extends GBaseActivity {

    private WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gmall_product);
        setTopBackToFinish();

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the shop pages inside this screen.
                view.loadUrl(url);
                return true;
            }
        });
        // Every title that arrives replaces the top bar title, so the bar follows the user from
        // page to page.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTopTitle(title);
            }
        });
        // Registered before loadUrl, because injected objects only appear in pages loaded after
        // registration; the page reaches the method as window.android.addGoods(json).
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");

        // getExtras() returns null when the intent has no extras at all, so it is checked before
        // getString; an absent key also gives null.
        String url = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("KEY_URL");
        if (TextUtils.isEmpty(url)) {
            // There is nothing to show without an address, so the screen closes with the default
            // RESULT_CANCELED and no data.
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the shop pages first.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * json is passed on exactly as the page gave it, without parsing, so an empty or malformed
     * payload still comes back with RESULT_OK.
     */
    private void returnProducts(String json) {
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class JavaScriptInterface {
        /**
         * Called by the page with the JSON of the chosen goods.
         */
        @JavascriptInterface
        public void addGoods(final String json) {
            // Methods called from JavaScript run on a WebView background thread, not the main
            // thread, so setting the result and finishing are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnProducts(json);
                }
            });
        }
    }
}
