/*
 * Keeps a list of items plus one extra footer row, and a PagingModule that tracks the paging mode.
 * Callers pick a mode (home, refresh or load more) before a request and pass the response to
 * updatePagingData, which places the items according to that mode. Every mutation calls
 * notifyDataSetChanged. Subclasses return their own holders for view type 0 and hand back
 * lastItemViewHolder for TYPE_LAST_ITEM.
 */
package com.zennorix.widget.grefreshlistview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;
import com.zennorix.widget.grefreshlistview.viewholder.LastItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表、末尾的"加载更多"提示行（位置 data.size()，类型 {@link #TYPE_LAST_ITEM}）
 * 以及分页状态。子类实现 onCreateViewHolder / onBindViewHolder，末尾行返回 {@link #lastItemViewHolder}。
 */
public abstract class BaseReclyerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 末尾提示行的 view type
     */
    public static final int TYPE_LAST_ITEM = 11111111;

    protected Context mContext;

    protected List<T> data = new ArrayList<>();

    /**
     * One holder, created in the constructor and returned for every footer request; the list never
     * has more than one footer row.
     */
    protected LastItemViewHolder lastItemViewHolder;

    protected ItemOnClickListener mOnItemClickListener;

    private PagingModule mPagingModule = new PagingModule();

    public BaseReclyerViewAdapter(Context context) {
        this.mContext = context;
        this.lastItemViewHolder = LastItemViewHolder.create(context);
    }

    @Override
    public int getItemCount() {
        // One more than the data count for the footer, so an empty list still shows the footer at
        // position 0.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // All data rows share view type 0; subclasses that need more types override this.
        return position == data.size() ? TYPE_LAST_ITEM : 0;
    }

    /**
     * 默认只有末尾提示行；子类为数据项返回自己的 ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base version returns the shared footer holder for any view type, so subclasses must
        // create holders for data rows themselves.
        return lastItemViewHolder;
    }

    /**
     * 末尾提示行无需绑定数据；子类绑定数据项
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 末尾提示行的文字（如"没有更多了"）
     */
    public void setLastItemTip(String tip) {
        lastItemViewHolder.setItemText(tip);
    }

    public void setData(List<T> list) {
        // Keeps the caller's list object itself rather than a copy, so later changes to that list
        // appear in the adapter; null becomes an empty list.
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void add(int position, T elem) {
        data.add(position, elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // A null list adds nothing, but the view is still notified.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(int position, List<T> list) {
        insertAll(position, list);
    }

    public void insertAll(int position, List<T> list) {
        if (list != null) {
            data.addAll(position, list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions outside 0 to size - 1 are ignored, and nothing is notified.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void remove(T elem) {
        if (data.remove(elem)) {
            notifyDataSetChanged();
        }
    }

    public void removeAll(List<T> list) {
        data.removeAll(list);
        notifyDataSetChanged();
    }

    public T get(int position) {
        return data.get(position);
    }

    public T getLast() {
        // Returns null for an empty list instead of throwing.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    public List<T> getData() {
        // Returns the live list; changes made through it are not followed by a notification.
        return data;
    }

    public int size() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    // ------------------------ 分页 ------------------------

    /**
     * 刷新时新数据插到最前，首页时替换全部，否则追加到末尾
     */
    public void updatePagingData(List<T> elems) {
        // A null response leaves both the data and the view untouched.
        if (elems == null) {
            return;
        }
        // Refresh is checked before home. With [c, d] shown, a refresh result [a, b] becomes [a,
        // b, c, d], a home result replaces the list, and a load-more result [e] gives [c, d, e].
        if (mPagingModule.isRefresh()) {
            insertAll(0, elems);
        } else if (mPagingModule.isHome()) {
            // Clearing directly and then calling addAll produces a single notification for the
            // replacement.
            data.clear();
            addAll(elems);
        } else {
            addAll(elems);
        }
    }

    public String getPagingId() {
        return mPagingModule.getId();
    }

    public long getPagingTime() {
        return mPagingModule.getTime();
    }

    public int getPagingOrientation() {
        return mPagingModule.getOrientation();
    }

    public void homePaging() {
        mPagingModule.home();
    }

    public void refreshPaging() {
        // The module receives the current data list; loadMorePaging does the same.
        mPagingModule.refresh(data);
    }

    public void loadMorePaging() {
        mPagingModule.loadMore(data);
    }

    /**
     * 没有数据时从首页开始，否则刷新
     */
    public void homeOrRefreshPaging() {
        // An empty list starts again from the home page, since there is nothing shown to refresh
        // from.
        if (data.isEmpty()) {
            mPagingModule.home();
        } else {
            mPagingModule.refresh(data);
        }
    }

    public boolean isHome() {
        return mPagingModule.isHome();
    }
}
