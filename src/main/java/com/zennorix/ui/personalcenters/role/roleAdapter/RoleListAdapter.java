/*
 * Uses the same row scheme as the role-add adapter, but for RoleListItemBlock.RolesEntity rows
 * drawn by RoleListItemHolder. Entity rows get view type 2081. The position equal to data.size(),
 * and any element of another type, get the base class's shared lastItemViewHolder with its view
 * hidden.
 */
package com.zennorix.ui.personalcenters.role.roleAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.bean.RoleListItemBlock;
import com.zennorix.ui.personalcenters.role.viewHolder.RoleListItemHolder;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class RoleListAdapter extends BaseReclyerViewAdapter {
    private Context mContext;
    /**
     * Each RoleListItemHolder captures this when onCreateViewHolder builds it; set it before the
     * list creates its first rows, or those rows will hold null.
     */
    private ItemOnClickListener itemOnClickListener = null;

    public RoleListAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            // trailing load-more item
            return 11111111;
        } else if (data.get(position) instanceof RoleListItemBlock.RolesEntity) {
            return 2081;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2081) {
            viewHolder = RoleListItemHolder.create(mContext, itemOnClickListener);
        } else {
            lastItemViewHolder.itemView.setVisibility(View.GONE);
            viewHolder=lastItemViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The trailing position is skipped, and the instanceof check guarantees the holder is a
        // RoleListItemHolder, because only entity elements map to 2081.
        if (position != data.size()) {
            if(data.get(position) instanceof RoleListItemBlock.RolesEntity) {
                RoleListItemHolder itemHolder = (RoleListItemHolder) holder;
                itemHolder.setData((RoleListItemBlock.RolesEntity) data.get(position));
            }
        }
    }

    /**
     * Only stores the listener; rows that already exist keep the one they were built with.
     */
    @Override
    public void setOnItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemOnClickListener = itemClickListener;
    }
}
