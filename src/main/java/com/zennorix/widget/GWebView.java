/*
 * Configures every constructor path the same way through init. JavaScript and DOM storage are on,
 * pages use the wide viewport and are zoomed out to fit, and a WebChromeClient forwards each page
 * title to the listener if one is set.
 */
package com.zennorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView：开启 JavaScript 与 DOM storage，并把网页标题通过 {@link WebChromeListener} 报告出去。
 */
public class GWebView extends WebView {

    private WebChromeListener mWebChromeListener;

    public GWebView(Context context) {
        super(context);
        init();
    }

    public GWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A WebChromeClient set later from outside replaces this one, and titles are then no
        // longer reported.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that arrive before a listener is set are dropped, not replayed.
                if (mWebChromeListener != null) {
                    mWebChromeListener.onReceivedTitle(title);
                }
            }
        });
    }

    public void setWebChromeListener(WebChromeListener listener) {
        this.mWebChromeListener = listener;
    }

    public interface WebChromeListener {
        void onReceivedTitle(String title);
    }
}
