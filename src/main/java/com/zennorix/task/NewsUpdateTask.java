/*
 * AsyncTask that stores news lists through NewsDBHelper.updateNewsList in the background. It calls
 * the optional listener on the main thread only when every list was stored.
 */
package com.zennorix.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennorix.db.NewsDBHelper;
import com.zennorix.ui.world.news.bean.News;

import java.util.List;

/**
 * Stores fetched news items in the local news table off the main thread (one transaction per
 * List argument); the listener hears onSuccess on the main thread when every list was written.
 */
public class NewsUpdateTask extends AsyncTask<List, Void, Boolean> {

    public interface OnNewsDbLoadingListener {
        void onSuccess();
    }

    private Context mContext;
    private OnNewsDbLoadingListener mListener;

    public NewsUpdateTask(Context context, OnNewsDbLoadingListener listener) {
        // The application context outlives the screen that started the task.
        this.mContext = context == null ? null : context.getApplicationContext();
        this.mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Boolean doInBackground(List... lists) {
        if (mContext == null || lists == null) {
            return false;
        }
        NewsDBHelper dbHelper = new NewsDBHelper(mContext);
        // Every list is attempted even after a failure, and one false makes the whole result
        // false: true & false & true gives false.
        boolean result = true;
        for (List list : lists) {
            // updateNewsList answers false for a null list.
            result &= dbHelper.updateNewsList((List<News>) list);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener is null-checked because callers may pass none, and a failed write calls
        // nothing.
        if (result != null && result && mListener != null) {
            mListener.onSuccess();
        }
    }
}
