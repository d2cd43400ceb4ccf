/*
 * Renders an article feed in a RecyclerView as one holder per article plus a trailing footer item,
 * relying on the ArticleAdapter base for the data list, the type lookup, the listeners and the
 * footer holder. getItemViewType marks the position just past the last article as the footer and
 * asks getArticleViewHoldType about the rest. onCreateViewHolder turns each type number into a
 * matching block holder, and onBindViewHolder hands the article at that position to whichever
 * holder class it received. removeById drops articles by id and redraws the list.
 */
package com.zennorix.ui.personalcenters.personaldetails.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.article.wemedia.adapter.ArticleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.FaceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.personaldetails.viewholder.TalkHeaderViewHolder;

public class TalkAdapter extends ArticleAdapter {
    /**
     * View type 0 builds the header. Article types come from getArticleViewHoldType, and TYPE_LAST_ITEM
     * is kept for the footer.
     */
    private static final int TYPE_HEADER = 0;
    /**
     * The same object as the constructor argument, kept with its Activity type because the block
     * holders' create methods take an Activity, while the header holder takes the base mContext.
     */
    private Activity activity;

    public TalkAdapter(Activity context) {
        super(context);
        activity = context;
    }


    /**
     * With three articles, positions 0 to 2 get their article types and position 3 gets
     * TYPE_LAST_ITEM.
     */
    private int getViewHolderType(int position) {
        // the position after the last article is the footer item
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }
        return getArticleViewHoldType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checks type numbers in order: 0 header, 1 talk, 2 article, 3 voice, 4 video, 5 or 7
        // forward, 6 red envelope, 8 face, TYPE_LAST_ITEM the shared footer holder from the base
        // class, and any other number falls back to a talk block. Every block holder gets the same
        // arguments, so only its class differs by type.
        return viewType == TYPE_HEADER ? TalkHeaderViewHolder.create(mContext) :
                viewType == 1 ?
                        TalkInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null, null, mArticleContentMoreListener) :
                        viewType == 2 ?
                                ArticleInfoBlockViewHolder3.create(activity, -1, true, mItemOnClickListener, null, null,
                                        mArticleContentMoreListener) :
                                viewType == 3 ?
                                        VoiceInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null, null,
                                                mArticleContentMoreListener) :
                                        viewType == 4 ?
                                                VideoInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null, null,
                                                        mArticleContentMoreListener) :
                                                viewType == 5 || viewType == 7 ?
                                                        ForwardInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener,
                                                                null, null, mArticleContentMoreListener) :
                                                        viewType == 6 ?
                                                                RedEnvelopeInfoBlockViewHolder.create(activity, -1, true,
                                                                        mItemOnClickListener, null, null, mArticleContentMoreListener) :
                                                                viewType == 8 ?
                                                                        FaceInfoBlockViewHolder.create(activity, -1, true,
                                                                                mItemOnClickListener, null, null, mArticleContentMoreListener) :
                                                                        viewType == TYPE_LAST_ITEM ? lastItemViewHolder :
                                                                                TalkInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener,
                                                                                        null, null, mArticleContentMoreListener)
                ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has no article behind it, so binding stops here instead of reading
        // past the end of data.
        if (position == data.size()) {
            return;
        }
        // The first matching holder class in this chain receives the article; a holder of none of
        // these classes is left unbound.
        if (holder instanceof TalkInfoBlockViewHolder) {
            ((TalkInfoBlockViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof ArticleInfoBlockViewHolder3) {
            ((ArticleInfoBlockViewHolder3) holder).setData(data.get(position));
        } else if (holder instanceof VoiceInfoBlockViewHolder) {
            ((VoiceInfoBlockViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof VideoInfoBlockViewHolder) {
            ((VideoInfoBlockViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
            ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof ForwardInfoBlockViewHolder) {
            ((ForwardInfoBlockViewHolder) holder).setData(data.get(position));
        } else if (holder instanceof FaceInfoBlockViewHolder) {
            ((FaceInfoBlockViewHolder) holder).setData(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Both branches equal data.size() + 1, so there is always one footer item: no articles
        // give 1 item, and five articles give 6.
        return data.size() == 0 ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    @Override
    public void removeById(String articleId) {
        // Calls equals on each stored id, so every article must carry a non-null id;
        // notifyDataSetChanged runs once per removed match.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getArticleInfoId().equals(articleId)) {
                data.remove(i);
                notifyDataSetChanged();
            }
        }
    }
}
