/*
 * Shows one reading article: the constructor finds the cover, title and read-state views in
 * list_item_collect_reading_article, and setData copies a CollectReadingArticle into them.
 */
package com.zennorix.ui.collect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.collect.bean.CollectReadingArticle;
import com.zennorix.utils.FrescoUtil;

public class CollectReadingArticleViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView sdv_cover;
    private TextView tv_title;
    private TextView tv_read;

    public static CollectReadingArticleViewHolder newViewHolder(ViewGroup container) {
        // The parent's context inflates the row, and attachToRoot false leaves attaching the row
        // to the RecyclerView.
        return new CollectReadingArticleViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_collect_reading_article, container, false));
    }


    private CollectReadingArticleViewHolder(View itemView) {
        super(itemView);
        sdv_cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_read = (TextView) itemView.findViewById(R.id.tv_read);
    }

    public void setData(CollectReadingArticle data) {
        // The cover URL passes through FrescoUtil.uriHttp before the Fresco view loads it. isRead
        // then picks one of two fixed status labels for tv_read.
        sdv_cover.setImageURI(FrescoUtil.uriHttp(data.getCoverUrl()));
        tv_title.setText(data.getTitle());
        tv_read.setText(data.isRead() ? "已阅读" : "未阅读");
    }

}
