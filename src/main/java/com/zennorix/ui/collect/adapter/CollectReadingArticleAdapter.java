/*
 * Shows a list of CollectReadingArticle entries, each in a CollectReadingArticleViewHolder, with
 * the base adapter's lastItemViewHolder as the footer. The list passed to the constructor becomes
 * the adapter's data directly. getItemViewType, onCreateViewHolder and onBindViewHolder all treat
 * position == data.size() as the footer.
 */
package com.zennorix.ui.collect.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.collect.bean.CollectReadingArticle;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import java.util.List;

public class CollectReadingArticleAdapter extends BaseReclyerViewAdapter<CollectReadingArticle>{

    /**
     * View-type tag for article rows; it only has to differ from TYPE_LAST_ITEM and -1.
     */
    private static final int TYPE_NOMAL = 123;

    public CollectReadingArticleAdapter(Activity context, List<CollectReadingArticle> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // footer position
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }else if(data.get(position) instanceof CollectReadingArticle){
            return TYPE_NOMAL;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOMAL){
            return CollectReadingArticleViewHolder.newViewHolder(parent);
        }
        return lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and null entries are skipped, so the cast below only meets holders created for
        // TYPE_NOMAL.
        if (position == data.size()) {
            return;
        }else if(data.get(position) instanceof CollectReadingArticle){
            ((CollectReadingArticleViewHolder)holder).setData(data.get(position));
        }

    }
}
