/*
 * Shows article notifications from NexusNotifyCenterDBHelper in a paged pull-to-refresh list.
 * onCreate builds the views, shows the progress indicator, clears the unread count and posts the
 * "ACTION_ARTICLE_NOTIFY" event. The list's refresh and load-more callbacks reset or advance the
 * page and read it on a worker thread. The shared mList is changed only on the UI thread, and the
 * adapter renders it.
 */
package com.zennorix.ui.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.NexusNotifyCenter;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.nexus.notifycenter.adapter.NotifyCenterListAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the notifications about my articles (types 11, 12 and 13 of the local notification
 * center), newest first, ps rows per page. Opening it marks them all read and tells the "mine"
 * page to refresh its unread count.
 */
public class ArticleHistoryActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {
    private GRefreshListView lv_list;
    private NotifyCenterListAdapter mAdapter;
    private List<NexusNotifyCenter> mList = new ArrayList<>();
    /**
     * pn is a zero-based page index; ps is the page size.
     */
    private int pn = 0;
    /**
     * Passed with pn to getPrivateLifeNotify on every read, so it sets how many rows each
     * load-more adds.
     */
    private int ps = 20;
    private NexusNotifyCenterDBHelper notifyCenterDBHelper;

    public static void startActionArticle(Activity activity) {
        activity.startActivity(new Intent(activity, ArticleHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_center_detail);
        initView();
        // onCreate reads no rows itself; rows arrive only through the onRefresh and onLoadMore
        // callbacks.
        lv_list.showProgress();
        // The count is cleared on the main thread before the event is posted, so anything that
        // reads the count after receiving the event sees it cleared.
        notifyCenterDBHelper.clearPrivateLifeUnreadCount();
        EventBus.getDefault().post("ACTION_ARTICLE_NOTIFY");
    }

    private void initView() {
        notifyCenterDBHelper = new NexusNotifyCenterDBHelper(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("历史消息");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        lv_list = (GRefreshListView) findViewById(R.id.lv_list);
        lv_list.setOnLoadingListener(this);
        mAdapter = new NotifyCenterListAdapter(getActivity(), notifyCenterDBHelper);
        mAdapter.setData(mList);
        lv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that both this screen and the adapter use.
        notifyCenterDBHelper.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // pn advances before the read and is not stepped back when the page comes back empty, so
        // each further load-more asks for the next page index.
        pn++;
        getDataFromDB();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 0, which the UI callback treats as a replacement rather than an
        // append.
        pn = 0;
        getDataFromDB();
    }

    private void getDataFromDB() {
        // Read off the main thread; the list and adapter change only on the UI thread.
        new Thread() {
            @Override
            public void run() {
                final List<NexusNotifyCenter> entry = notifyCenterDBHelper.getPrivateLifeNotify(pn, ps);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page leaves mList unchanged, even after a refresh, and only
                        // calls hideProgress(false), so the rows already shown stay visible.
                        if (entry.size() == 0) {
                            lv_list.hideProgress(false);
                        } else {
                            // Page 0 replaces the list; later pages are appended.
                            if (pn == 0) {
                                mList.clear();
                            }
                            mList.addAll(entry);
                            // After a non-empty page, hideProgress(true) runs and
                            // notifyDataSetChanged makes the adapter redraw from the same mList it
                            // was given in initView.
                            lv_list.hideProgress(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }
}
