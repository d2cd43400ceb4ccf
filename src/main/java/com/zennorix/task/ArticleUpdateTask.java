/*
 * AsyncTask that writes one or more article lists through ArticleDBHelper.updateArticleList on a
 * background thread. It reports success to an optional listener on the main thread.
 */
package com.zennorix.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennorix.bean.ArticleDetailData;
import com.zennorix.db.ArticleDBHelper;

import java.util.List;

/**
 * Stores fetched articles (with their comments, praises and pities) in the local article table
 * off the main thread. Each List argument is written in one transaction; the listener hears
 * onSuccess on the main thread when every list was written.
 */
public class ArticleUpdateTask extends AsyncTask<List, Void, Boolean> {

    public interface OnArticleDbLoadingListener {
        void onSuccess();
    }

    private Context mContext;
    private OnArticleDbLoadingListener mListener;

    public ArticleUpdateTask(Context context, OnArticleDbLoadingListener listener) {
        // The application context outlives the screen that started the task.
        this.mContext = context == null ? null : context.getApplicationContext();
        this.mListener = listener;
    }

    /**
     * Stores the list in the background, with nobody waiting for the result.
     */
    public static void asyncInsert(Context context, List<ArticleDetailData> articles) {
        // With a null listener, onPostExecute has no one to notify, so the outcome of this write
        // is not reported anywhere.
        new ArticleUpdateTask(context, null).execute(articles);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Boolean doInBackground(List... lists) {
        if (mContext == null || lists == null) {
            return false;
        }
        ArticleDBHelper dbHelper = new ArticleDBHelper(mContext);
        // Results are combined without stopping, so every list is still written after one fails.
        // With no lists at all, result stays true and the listener is called.
        boolean result = true;
        for (List list : lists) {
            // updateArticleList answers false for a null list.
            result &= dbHelper.updateArticleList((List<ArticleDetailData>) list);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread. A false or null result calls nothing, so the listener only ever
        // hears about success.
        if (result != null && result && mListener != null) {
            mListener.onSuccess();
        }
    }
}
