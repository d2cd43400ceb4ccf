/*
 * Holds one news row. It inflates the item layout, caches its title, time and image views, and
 * forwards taps on the whole row to an optional ItemOnClickListener along with the row's position.
 * setData copies a News into the cached views and can run again on the same holder whenever it is
 * rebound to another item.
 */
package com.zennorix.ui.world.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.world.news.bean.News;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class NewsViewHolder extends RecyclerView.ViewHolder{

    private Context mContext;
    private View contentView;
    private ItemOnClickListener mItemOnClickListener;

    private SimpleDraweeView sdv_news;
    private TextView tv_title;
    private TextView tv_time;

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the XML layout params are resolved against it.
     */
    public static NewsViewHolder create(Context context, ViewGroup viewGroup, ItemOnClickListener onItemClickListener) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_news, viewGroup, false), context, onItemClickListener);
    }

    public NewsViewHolder(View itemView, Context mContext, ItemOnClickListener onItemClickListener) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        mItemOnClickListener = onItemClickListener;
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the row do nothing.
                if(mItemOnClickListener != null){
                    // The position is read when the click happens, so it matches the item the
                    // holder is bound to at that moment.
                    mItemOnClickListener.onItemClick(v,getPosition());
                }
            }
        });
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        sdv_news = (SimpleDraweeView) contentView.findViewById(R.id.sdv_news);
    }

    public void setData(News news){
        // A null news changes nothing, so the views keep whatever the previous binding set.
        if(news != null){
            tv_title.setText(news.getTitle());
            tv_time.setText(news.getTime());
            // An empty first image hides the image view, but the URI below is still set either
            // way.
            sdv_news.setVisibility(TextUtils.isEmpty(news.getFirstImage()) ? View.GONE : View.VISIBLE);
            // The image address comes from GImage.getTagterImageUrl with the first image and 400
            // as arguments, then goes through FrescoUtil.uriHttp before the view loads it.
            sdv_news.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(news.getFirstImage(), 400)));
        }
    }
}
