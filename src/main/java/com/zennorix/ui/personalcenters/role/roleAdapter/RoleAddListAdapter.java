/*
 * Feeds a RecyclerView with RoleAddBlock.RolesEntity rows, each drawn by a RoleAddListItemHolder.
 * It also adds one trailing row at position data.size(), which reuses the base class's
 * lastItemViewHolder. getItemViewType picks a code for each position, onCreateViewHolder builds
 * the holder that matches the code, and onBindViewHolder fills only the entity rows.
 */
package com.zennorix.ui.personalcenters.role.roleAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.bean.RoleAddBlock;
import com.zennorix.ui.personalcenters.role.viewHolder.RoleAddListItemHolder;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class RoleAddListAdapter  extends BaseReclyerViewAdapter {
    private Context mContext;
/**
 * Each holder receives this value when it is created, so setOnItemClickListener only affects
 * holders created after it is called.
 */
private ItemOnClickListener itemOnClickListener = null;
    public RoleAddListAdapter( Activity context) {
        super(context);
        this.mContext=context;
    }
    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            // trailing load-more item
            return 11111111;
        } else if (data.get(position) instanceof RoleAddBlock.RolesEntity) {
            // Entity rows get 2082, the code onCreateViewHolder checks for; any other element type
            // returns -1.
            return 2082;
        }
        return -1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2082) {
            viewHolder = RoleAddListItemHolder.create(mContext,itemOnClickListener);
        } else {
            // Every view type other than 2082, including -1, lands here and gets the single shared
            // trailing holder with its view hidden.
            lastItemViewHolder.itemView.setVisibility(View.GONE);
            viewHolder=lastItemViewHolder;
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != data.size()) {
            if(data.get(position) instanceof RoleAddBlock.RolesEntity) {
                RoleAddListItemHolder itemHolder = (RoleAddListItemHolder) holder;
                itemHolder.setData((RoleAddBlock.RolesEntity) data.get(position));
            }
        }
    }
    @Override
    public void setOnItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemOnClickListener = itemClickListener;
    }
}
