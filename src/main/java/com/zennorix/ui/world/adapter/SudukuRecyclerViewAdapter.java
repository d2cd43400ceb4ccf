/*
 * Shows a grid of images in a RecyclerView from a list of URIs that only grows: add, addAll,
 * addUrls and addGImages append and refresh, and no method removes entries. Each bound cell loads
 * its URI into the holder's drawee view and forwards taps to an optional
 * AdapterView.OnItemClickListener.
 */
package com.zennorix.ui.world.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.world.viewholder.SudukoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Suduku样式的列表
 */
public class SudukuRecyclerViewAdapter extends RecyclerView.Adapter<SudukoViewHolder> {

    private AdapterView.OnItemClickListener mItemOnClickListener;

    private List<Uri> mData;
    private Context mContext;

    public SudukuRecyclerViewAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<Uri>();
    }

    @Override
    public SudukoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent and with attach false, so the cell's root layout params are
        // not applied.
        return new SudukoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_sudoku_image, null, false));
    }

    @Override
    public void onBindViewHolder(SudukoViewHolder sudukuViewHolder, int i) {
        sudukuViewHolder.draweeView.setImageURI(mData.get(i));
        // The position captured at bind time is reported as both position and id, with a null
        // parent view. Every bind replaces the cell's previous click listener.
        final int position = i;
        sudukuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void add(Uri data) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<Uri> datas) {
        if (datas != null) {
            mData.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Each string is parsed with Uri.parse, then the whole batch goes through addAll so the list
     * refreshes once.
     */
    public void addUrls(List<String> datas) {
        if (datas != null) {
            List<Uri> uris = new ArrayList<Uri>();
            for (String data : datas) {
                uris.add(Uri.parse(data));
            }
            addAll(uris);
        }
    }

    /**
     * Builds each URI from the image's getImageUrl and appends the batch through addAll for a
     * single refresh.
     */
    public void addGImages(List<GImage> datas) {
        if (datas != null) {
            List<Uri> uris = new ArrayList<Uri>();
            for (GImage image : datas) {
                uris.add(Uri.parse(image.getImageUrl()));
            }
            addAll(uris);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemOnClickListener = listener;
    }


}
