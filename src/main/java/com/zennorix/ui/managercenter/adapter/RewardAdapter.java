/*
 * ListView adapter that shows a fixed number of reward rows, set at construction. getView inflates
 * template_reward_list_item only for a new row. It finds the icon and four text views once and
 * keeps them in a ViewHolder tag, so a recycled row is returned without another lookup.
 */
package com.zennorix.ui.managercenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;

public class RewardAdapter extends BaseAdapter {
    /**
     * Row count returned unchanged by getCount; for example, 5 produces five rows and 0 an empty
     * list.
     */
    int showNum;

    public RewardAdapter(int showNum) {
        this.showNum = showNum;


    }

    @Override
    public int getCount() {
        return showNum;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView needs inflating; otherwise the holder comes back from the view's
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.template_reward_list_item, null);
            holder.iv_reward_icon_item = (ImageView) convertView.findViewById(R.id.iv_reward_icon_item);
            holder.tv_reward_name_item = (TextView) convertView.findViewById(R.id.tv_reward_name_item);
            holder.tv_reward_content_item = (TextView) convertView.findViewById(R.id.tv_reward_content_item);
            holder.tv_reward_time_item = (TextView) convertView.findViewById(R.id.tv_reward_time_item);
            holder.tv_reward_price_item = (TextView) convertView.findViewById(R.id.tv_reward_price_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * Caches the row's child views found when the row is inflated.
     */
    class ViewHolder {
        ImageView iv_reward_icon_item;
        TextView tv_reward_name_item;
        TextView tv_reward_content_item;
        TextView tv_reward_time_item;
        TextView tv_reward_price_item;
    }
}
