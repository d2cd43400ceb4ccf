/*
 * ListView adapter over a caller-supplied ArrayList, with one row per list element. getView
 * inflates template_gift_item_layout only when no recycled row is offered. It finds the icon,
 * check image and three text views once and keeps them in a HolderView stored as the view's tag,
 * so reused rows skip findViewById.
 */
package com.zennorix.ui.managercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;

import java.util.ArrayList;

/**
 * @功能描述：礼物适配器
 */
public class GiftAdapter extends BaseAdapter {
    boolean tag = true;
    private ArrayList list;
    ImageView clickGouImage;

    /**
     * The list is kept as given, so getCount follows later changes to it; a null list makes
     * getCount throw NullPointerException.
     */
    public GiftAdapter(ArrayList list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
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
        HolderView holder;
        // convertView is null only when the ListView has no recycled row; otherwise the holder is
        // recovered from the tag set below.
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_gift_item_layout, null);
            holder.iv_gift_icon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            holder.iv_gift_gou = (ImageView) convertView.findViewById(R.id.iv_gift_gou);
            holder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            holder.tv_gift_num = (TextView) convertView.findViewById(R.id.tv_gift_num);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class HolderView {
        ImageView iv_gift_icon;
        ImageView iv_gift_gou;
        TextView tv_gift_name;
        TextView tv_gift_price;
        TextView tv_gift_num;
    }
}
