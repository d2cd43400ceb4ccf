/*
 * Shows a media article feed in a RecyclerView, one row per article. getItemViewType turns each
 * article's info type into a number through the base class's getArticleViewHoldType,
 * onCreateViewHolder picks a holder class for that number, and onBindViewHolder hands the article
 * to whichever holder class it finds. The click and content-more listeners go into each holder
 * when it is created.
 */
package com.zennorix.ui.article.wemedia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;
import com.zennorix.ui.secrectroom.viewholder.SelfMediaViewHolder;

public class WeMediaAdapter extends ArticleAdapter {

    /**
     * Kept as an Activity because every holder factory takes it as its first argument.
     */
    Activity activity;

    public WeMediaAdapter(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Only forwards to the base mapping, so view types here run from 1 to 8.
     */
    private int getViewHolderType(int position) {
        return getArticleViewHoldType(position);
    }


    /**
     * Types 1 and 3 to 6 get their own block holders, and 2 gets the self-media holder. TYPE_LAST_ITEM
     * reuses lastItemViewHolder. Anything else, including 7 and 8, falls back to the talk block.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders take the listeners at creation time, so a listener set after holders exist
        // reaches only holders created later; the -1, false and null arguments are the same for
        // every block holder.
        return
                viewType == COMMENT_ITEM_MINE ? TalkInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener)
                : viewType == 2 ? SelfMediaViewHolder.create(activity, mItemOnClickListener)
                : viewType == 3 ? VoiceInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener)
                : viewType == 4 ? VideoInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener)
                : viewType == 5 ? ForwardInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener)
                : viewType == 6 ? RedEnvelopeInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener)
                : viewType == TYPE_LAST_ITEM ? lastItemViewHolder
                :TalkInfoBlockViewHolder.create(activity, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Counts only the articles, with no extra slot for a trailing item.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }


    private void bindDataToView(RecyclerView.ViewHolder viewholder, int position) {

        // Given getItemCount, positions run from 0 to size minus one, so this guard only skips
        // binding at a position equal to the list size.
        if (position != data.size()) {
            // Dispatch goes by holder class, so a holder of none of these classes is left unbound;
            // for example, view type 7 creates a talk holder, so an article with info type "07" is
            // bound as a talk block.
            if (viewholder instanceof TalkInfoBlockViewHolder) {
                ((TalkInfoBlockViewHolder) viewholder).setData(data.get(position));
            } else if (viewholder instanceof SelfMediaViewHolder) {
                ((SelfMediaViewHolder) viewholder).setData(data.get(position));
            } else if (viewholder instanceof VoiceInfoBlockViewHolder) {
                ((VoiceInfoBlockViewHolder) viewholder).setData(data.get(position));
            } else if (viewholder instanceof VideoInfoBlockViewHolder) {
                ((VideoInfoBlockViewHolder) viewholder).setData(data.get(position));
            } else if (viewholder instanceof ForwardInfoBlockViewHolder) {
                ((ForwardInfoBlockViewHolder) viewholder).setData(data.get(position));
            } else if (viewholder instanceof RedEnvelopeInfoBlockViewHolder) {
                ((RedEnvelopeInfoBlockViewHolder) viewholder).setData(data.get(position));
            }
        }
    }

}
