/*
 * Shows a user's articles in a RecyclerView, with data kept by BaseReclyerViewAdapter. Each row is
 * a WorldPersonalArticleViewHolder built with this adapter's context and filled from the matching
 * WorldPersonalArticleDatabean.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldPersonalArticleDatabean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class WorldPersonalArticleAdapter extends BaseReclyerViewAdapter<WorldPersonalArticleDatabean> {
    private Context mContext;
    private final LayoutInflater mInflater;


    public WorldPersonalArticleAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, with the row inflated without a parent and the
        // adapter's context passed along.
        return new WorldPersonalArticleViewHolder(mInflater.inflate(R.layout.list_item_world_personal_article, null), mContext);
    }

    /**
     * The cast is unchecked but holds, since onCreateViewHolder creates only
     * WorldPersonalArticleViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldPersonalArticleViewHolder)holder).setData(data.get(position));
    }
}
