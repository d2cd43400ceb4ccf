/*
 * Shows the user entries from the base adapter's data list in a RecyclerView, with one extra
 * footer position after the last entry. Each position inside the data gets a contact row holder,
 * and the position equal to the data size gets the base class's lastItemViewHolder.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.bean.UserInfoData;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * 描述：通讯录列表的适配器
 */

public class ContactPlatformAdapter extends BaseReclyerViewAdapter<UserInfoData>{
    private static final int TYPE_NOMAL = 1;

    public ContactPlatformAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index data.size(), one past the last entry. With five users,
        // positions 0 to 4 are rows and position 5 is the footer.
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }

        if (data.get(position) instanceof UserInfoData) {
            return TYPE_NOMAL;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any view type other than a row, including the footer type, reuses lastItemViewHolder
        // from the base class instead of inflating a new view.
        if (viewType == TYPE_NOMAL) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.template_contact_list_item, parent, false);

            // Passes the adapter's click listener, so a tap reports the row position.
            holder = new ContactPlatformAdapterViewHolder(v,mOnItemClickListener);
        } else {
            holder = lastItemViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer holder has no data to bind.
        if (position == data.size()) {
            return;
        }

        if(data.get(position) instanceof  UserInfoData){
            ContactPlatformAdapterViewHolder contactPlatformAdapterViewHolder = (ContactPlatformAdapterViewHolder) holder;
            contactPlatformAdapterViewHolder.setData(data.get(position));
        }


    }
}
