/*
 * Shows a list of Photo items as fixed 60dp square thumbnails, each loaded with Glide from the
 * photo's file path. addDataList replaces the whole content with the given items and refreshes;
 * passing null empties it.
 */
package com.zennorix.widget.photopicker.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennorix.widget.photopicker.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择器底部的已选图片缩略图
 */
public class NiceGridViewAdapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * Holds its own list, so later edits to the caller's list do not show until addDataList is
     * called again.
     */
    private final List<Photo> mDataList = new ArrayList<>();
    private final int mItemSize;

    public NiceGridViewAdapter(Activity activity) {
        this.mActivity = activity;
        this.mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * 用已选列表替换显示内容
     */
    public void addDataList(List<Photo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Photo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; loading into it with Glide replaces any earlier request
        // made on that view.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Layout params are set on every bind, so every cell, new or reused, is exactly mItemSize
        // pixels square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        Glide.with(mActivity).load(new File(getItem(position).getPath())).centerCrop().into(imageView);
        return imageView;
    }
}
