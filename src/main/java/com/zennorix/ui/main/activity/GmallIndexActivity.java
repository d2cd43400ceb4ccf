package com.zennorix.ui.main.activity;

/**
 * G.mall home page. Started with the index page URL under "KEY_URL" and no title, so the mall
 * page's own title is shown; everything else is the plain web page of WebViewActivity.
 */
public class GmallIndexActivity extends WebViewActivity {
}
