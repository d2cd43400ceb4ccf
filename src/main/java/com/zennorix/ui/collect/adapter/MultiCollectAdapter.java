/*
 * Drives the collect list with mixed rows. Each Collect reports its own view type, which selects
 * an article, comment or voice holder, and the footer or any unknown type gets the base adapter's
 * lastItemViewHolder. A PagingModule keeps the paging state: homePaging, refreshPaging and
 * loadMorePaging update it, and updatePagingData then merges a fetched page into data. The click
 * listeners given to the constructor are passed into every row holder it creates.
 */
package com.zennorix.ui.collect.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiCollectAdapter extends BaseReclyerViewAdapter<Collect> {


    /**
     * Created in the constructor; the paging getters still fall back to defaults when it is null.
     */
    private PagingModule mPagingModule;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;


    @Override
    public void add(Collect collect) {
        // Appends through insert, which changes the list without a notify call.
        insert(collect, data.size());
    }

    @Override
    public void addAll(int position, List<Collect> dataSet) {
        if (dataSet != null) {
            data.addAll(position, dataSet);
            // A range insert lets the RecyclerView animate just the new rows; a null list changes
            // nothing.
            notifyItemRangeInserted(position, dataSet.size());
        }
    }

    public void insert(Collect collect, int position) {
        // No notification is sent here, so the view learns of the new row only through a later
        // notify.
        data.add(position, collect);
    }

    @Override
    public void addAll(List<Collect> dataSet) {
        if (dataSet == null) {
            return;
        }
        // start is read before appending, so with 5 entries and 3 new ones, rows 5 to 7 are
        // reported as inserted.
        int start = data.size();
        data.addAll(dataSet);
        notifyItemRangeInserted(start, dataSet.size());
    }

    public void relpaceAll(List<Collect> dataSet) {
        // A null list is treated as empty, so replacing with null just clears the adapter.
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }
        clear();
        addAll(dataSet);
    }

    @Override
    public void updatePagingData(List<Collect> datas) {
        if (datas == null) {
            return;
        }
        // On refresh the page is prepended at index 0. Otherwise a home load clears the list
        // first, and any later page is appended after the existing rows. A null page leaves
        // everything unchanged.
        if (mPagingModule.isRefresh()) {
            //下拉刷新
            addAll(0, datas);

        } else {
            //加载更多
            if (mPagingModule.isHome()){
                clear();
                addAll(datas);
            }else {
                addAll(datas);
            }
        }

    }


    @Override
    public boolean isHome() {
        return mPagingModule.isHome();
    }

    @Override
    public void clear() {
        data.clear();
        // A full-change notify is needed because every position disappears at once.
        notifyDataSetChanged();
    }

    @Override
    public Collect get(int position) {
        return data.get(position);
    }

    @Override
    public void remove(int position) {
        // Out-of-range positions are ignored, and a removal is not reported to the RecyclerView
        // here.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }


    /**
     * The given list is used as data directly. The listeners are kept for each holder created in
     * onCreateViewHolder.
     */
    public MultiCollectAdapter(Activity context, List<Collect> dataSet, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        super(context);
        data = dataSet;
        mPagingModule = new PagingModule();
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.onRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
    }

    /**
     * Plain holder that only keeps the row view in mView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        public ViewHolder(View v) {
            super(v);
            this.mView = v;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // footer position
        if (position == data.size()) {
            // The position just past the data is the footer.
            return TYPE_LAST_ITEM;
        }
        Collect collect = data.get(position);
        // Each entry supplies its own type, so rows of different kinds can mix in one list.
        return collect.getCollectViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 3 share the article holder, 1 is comment and 2 is voice. Anything else,
        // including footer type TYPE_LAST_ITEM, gets lastItemViewHolder.
        if (viewType == 0 || viewType == 3) {
            return CollectArticleViewHolder.newViewHolder(parent,onRecyclerViewItemClickListener, onRecyclerViewItemLongClickListener);
        }
        if (viewType == 1) {
            return CollectCommentViewHolder.newViewHolder(mContext,parent,onRecyclerViewItemClickListener, onRecyclerViewItemLongClickListener);
        }
        if (viewType == 2) {
            return CollectVoiceViewHolder.newViewHolder(mContext,parent,onRecyclerViewItemClickListener, onRecyclerViewItemLongClickListener);
        }
        return lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position equal to getItemCount() has nothing to bind.
        if (position == getItemCount()) {
            return;
        }
        // The type decides the cast, matching how onCreateViewHolder built the holder: 0 and 3
        // bind as article, 2 as voice and 1 as comment. Other types, the footer included, receive
        // no data.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 3) {
            ((CollectArticleViewHolder)holder).setData(data.get(position));
        }else if (getItemViewType(position) == 2){
            ((CollectVoiceViewHolder)holder).setData(data.get(position));
        }else if (getItemViewType(position) == 1){
            ((CollectCommentViewHolder)holder).setData(data.get(position));
        }
    }

    @Override
    public String getPagingId() {
        // With no paging module, the id falls back to "0", the time to 0 and the orientation to
        // -1.
        return mPagingModule == null ? "0" : mPagingModule.getId();
    }


    @Override
    public long getPagingTime() {
        return mPagingModule == null ? 0 : mPagingModule.getTime();
    }


    @Override
    public int getPagingOrientation() {
        return mPagingModule == null ? -1 : mPagingModule.getOrientation();
    }

    @Override
    public void homePaging() {
        mPagingModule.home();
    }

    @Override
    public void refreshPaging() {
        // Refresh and load-more hand the current list to the paging module; what is derived from
        // it is left to PagingModule.
        mPagingModule.refresh(data);
    }

    @Override
    public void loadMorePaging() {
        mPagingModule.loadMore(data);
    }


    /**
     * Both callbacks get the tapped view and the holder's layout position at the time of the
     * event.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
    }
    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
