/*
 * Feeds a RecyclerView of Collect entries from the base adapter's data list. getItemViewType maps
 * each entry to a view type, onCreateViewHolder turns the type into an article, comment or voice
 * holder, and onBindViewHolder hands the holder to bindDataToView to be filled. Every holder here
 * is built with null click listeners, so taps on rows reach no callback.
 */
package com.zennorix.ui.collect.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class CollectAdapter extends BaseReclyerViewAdapter<Collect> {

    public CollectAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // Both branches give data.size(), so an empty list yields 0 rows and the count never adds
        // a footer row.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 give comment and voice holders; type 0 and any other value, the footer
        // type included, get an article holder.
        if (viewType == 0) {
            return CollectArticleViewHolder.create(mContext, parent, null, null);
        }
        if (viewType == 1) {
            return CollectCommentViewHolder.newViewHolder(mContext, parent, null, null);
        }
        if (viewType == 2) {
            return CollectVoiceViewHolder.newViewHolder(mContext, parent, null, null);
        }
        return CollectArticleViewHolder.create(mContext, parent, null, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // footer position
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }
        Collect collect = data.get(position);
        // The "01" case and the default both return 0, so every data row is typed as an article.
        switch (collect.getFavType()) {
            case "01":
                return 0;
            default:
                return 0;
        }
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the end of the data, data.size() and data.size() + 1, have no entry
        // to bind and return before data.get could throw.
        if (position == data.size() + 1) {
            return;
        }
        if (position == data.size()) {
            return;
        }
        // The holder's runtime class, not the view type, picks which setData runs; a holder of any
        // other class is left unbound.
        if (holder instanceof CollectArticleViewHolder) {
            ((CollectArticleViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof CollectCommentViewHolder) {
            ((CollectCommentViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof CollectVoiceViewHolder) {
            ((CollectVoiceViewHolder) holder).setData(data.get(position));
        }
    }
}
