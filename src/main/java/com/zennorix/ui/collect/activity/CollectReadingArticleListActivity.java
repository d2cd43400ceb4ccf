/*
 * Shows a titled, pull-to-refresh list of reading articles. startAction passes a title through the
 * launching Intent, and onCreate reads it back, wires both back controls and fills a
 * CollectReadingArticleAdapter with nineteen identical articles. GRefreshListView calls back into
 * onLoadMore and onRefresh, which use one-second Handler delays to append an item or to end the
 * refresh. The list, the adapter and the count label are fields set in onCreate and shared with
 * these callbacks.
 */
package com.zennorix.ui.collect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.collect.adapter.CollectReadingArticleAdapter;
import com.zennorix.ui.collect.bean.CollectReadingArticle;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectReadingArticleListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {
    /**
     * Extra key shared by startAction, which writes the title, and onCreate, which reads it; both
     * sides must use this same constant or the title arrives as null.
     */
    private static final String INTENT_TITLE = "INTENT_TITLE";
    private TextView tv_setBack;
    private TextView tv_count;
    private GRefreshListView grl_list;
    /**
     * Assigned once in onCreate; onLoadMore appends to it directly rather than building a new
     * adapter or list.
     */
    private CollectReadingArticleAdapter mAdapter;

    /**
     * 跳转到阅读列表
     */
    public static void startAction(Context context, String title) {
        // The title travels as a String extra under INTENT_TITLE; a null title is stored as is and
        // later shows as empty text in the TextView.
        Intent intent = new Intent(context, CollectReadingArticleListActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_collect_reading_article);
        // The back arrow and tv_set_back both use this activity as listener, and onClick tells
        // them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        // getStringExtra returns null when the activity was started without the extra that
        // startAction adds.
        String title = getIntent().getStringExtra(INTENT_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        grl_list = (GRefreshListView) findViewById(R.id.list);
        // From here on, load-more and refresh gestures on the list are routed to onLoadMore and
        // onRefresh.
        grl_list.setOnLoadingListener(this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_setBack = (TextView) findViewById(R.id.tv_set_back);
        tv_setBack.setOnClickListener(this);
        // Nineteen entries are built with the same image URL, the same title and a false flag, so
        // every row starts out identical.
        List<CollectReadingArticle> list = new ArrayList<>();
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        list.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
        // The adapter receives the list built above; later growth happens only through
        // mAdapter.add in onLoadMore.
        mAdapter = new CollectReadingArticleAdapter(getActivity(), list);
        grl_list.setAdapter(mAdapter);
        // Runs after tv_count has been looked up, since setData writes to it.
        setData();

    }

    /**
     * Writes a fixed read-progress label of 10 out of 200; it reads neither the list nor the
     * adapter, so appended items do not change it.
     */
    private void setData() {
        tv_count.setText("已读 10/200");
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the activity the same way; any other view id that reaches this
        // listener falls through and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set_back:
                finish();
                break;
        }

    }

    @Override
    public void onLoadMore() {
        // hideProgress is called at once, before the delayed append runs, not after the item has
        // been added.
        grl_list.hideProgress(true);
        // A Handler built with no arguments binds to the calling thread's looper, so the runnable
        // runs on that same thread one second later; two quick load-more calls schedule two
        // separate appends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run adds one more article identical to those from onCreate, so repeated
                // load-more events keep growing the list with no upper limit.
                mAdapter.add(new CollectReadingArticle("http://a2.att.hudong.com/66/36/01200000033087136324368655053.jpg","\u60f3\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b\u563b",false));
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Refresh changes no data: after a one-second delay it only hides the progress, so the
        // list keeps every item onLoadMore has appended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                grl_list.hideProgress(true);
            }
        }, 1000);

    }

}
