/*
 * Feeds a RecyclerView with one row per picture address in a string array. Each row loads its
 * image through Picasso, labels it with its index, and opens ImageBrowserActivity when the image
 * is tapped. The browser starts at that row's index and receives the whole array converted to
 * image beans. The array is kept by reference, and a null array gives zero rows.
 */
package com.zennorix.ui.baike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.baike.activity.ImageBrowserActivity;
import com.squareup.picasso.Picasso;

/**
 * @Describe 相册的适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Indexed directly by adapter position in onBindViewHolder, so every position below
     * getItemCount must be a valid index into it.
     */
    private String[] picUrls; // 图片的集合（本地或者网络）
    private Context context; // Context

    public AlbumAdapter(Context mContext, String[] picUrls) {
        this.context = mContext;
        this.picUrls = picUrls;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Picasso loads asynchronously into the holder's ImageView, so a recycled holder shows the
        // image for its new position once that load completes.
        Picasso.with(context).load(picUrls[position]).into(holder.imavPic);
        // The label is the zero-based position, so the third row reads "图片2".
        holder.tvUrl.setText("图片" + position);
        holder.imavPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured as final for this listener, so a tap opens the browser
                // at the row bound here, with all pictures passed along for paging.
                ImageBrowserActivity.StartActionMulImage(context, position, ImageBrowserActivity.StringArrayToImageBean(picUrls));

            }
        });
    }

    @Override
    public int getItemCount() {
        return picUrls == null ? 0 : picUrls.length;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView imavPic;
        public TextView tvUrl;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imavPic = (ImageView) itemView.findViewById(R.id.imavPic);
            tvUrl = (TextView) itemView.findViewById(R.id.tvUrl);
        }
    }


}
