/*
 * Binds a list of feed items to a RecyclerView, choosing one of several holder kinds per row and
 * adding one trailing row after the data. getItemViewType goes through getViewHolderType, which
 * returns TYPE_LAST_ITEM for the index equal to data.size() and otherwise defers to the inherited
 * getArticleViewHoldType. onCreateViewHolder maps that type to a holder factory, and
 * onBindViewHolder hands the matching list entry to the holder. Each new holder gets the
 * isShowData flag and positionListener as they are at creation time, so setIsShowData and
 * setOnPositionListener should run before rows are built.
 */
package com.zennorix.ui.article.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.article.wemedia.adapter.ArticleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.FaceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;

/**
 * Feed adapter that adds one footer row after the data rows. The footer uses view type TYPE_LAST_ITEM
 * and the shared lastItemViewHolder.
 */
public class ArticleCircleAdapter extends ArticleAdapter {

    /**
     * Read only when a holder is created and passed by value, so holders already built keep the
     * flag they were given.
     */
    private boolean isShowData = false;
    private Activity activity;
    /**
     * Handed to every holder made in onCreateViewHolder; null until setOnPositionListener is
     * called.
     */
    private OnCommentPositionListener positionListener;

    public ArticleCircleAdapter(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * 是否显示数据
     *
     * @param isShowData
     */
    public void setIsShowData(boolean isShowData) {
        this.isShowData = isShowData;
    }

    /**
     * Index data.size() is one past the last item, which is the extra trailing slot; e.g. with 3
     * items, positions 0 to 2 use getArticleViewHoldType and position 3 gets TYPE_LAST_ITEM.
     */
    private int getViewHolderType(int position) {
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }
        return getArticleViewHoldType(position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a talk holder that reports it is playing stops and releases the static Player when
        // it leaves the window; other holder kinds detach without touching playback.
        if (holder instanceof TalkInfoBlockViewHolder) {
            if (((TalkInfoBlockViewHolder) holder).isPlaying()) {
                Player.stop();
                Player.release();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 5 and 7 both build a forward holder. TYPE_LAST_ITEM returns the single inherited
        // lastItemViewHolder instead of a new one. Any other type not matched here falls back to a
        // talk holder.
        return viewType == 1 ? TalkInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                viewType == 2 ? com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                        viewType == 3 ? VoiceInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                                viewType == 4 ? VideoInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                                        viewType == 5 || viewType == 7 ? ForwardInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                                                viewType == 6 ? RedEnvelopeInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                                                        viewType == 8 ? FaceInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener) :
                                                                viewType == TYPE_LAST_ITEM ? lastItemViewHolder : TalkInfoBlockViewHolder.create(activity, 0, isShowData, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The trailing position is skipped so data.get is never called with data.size(); a holder
        // of a kind not listed below is left unbound.
        if (position != data.size()) {
            if (holder instanceof TalkInfoBlockViewHolder) {
                ((TalkInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof ArticleInfoBlockViewHolder3) {
                ((ArticleInfoBlockViewHolder3) holder).setData(data.get(position));
            } else if (holder instanceof VoiceInfoBlockViewHolder) {
                ((VoiceInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof VideoInfoBlockViewHolder) {
                ((VideoInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof ForwardInfoBlockViewHolder) {
                ((ForwardInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
                ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof FaceInfoBlockViewHolder) {
                ((FaceInfoBlockViewHolder) holder).setData(data.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give data.size() + 1: with no items the list still reports one row, the
        // trailing one, and with 4 items it reports 5.
        return data.size() == 0 ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    public void setOnPositionListener(OnCommentPositionListener listener) {
        positionListener = listener;
    }
}
