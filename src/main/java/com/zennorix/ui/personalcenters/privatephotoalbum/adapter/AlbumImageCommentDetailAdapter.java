/*
 * Lays out one album image's detail page as a RecyclerView list. Position 0 is the image with its
 * date, position 1 is the goods bar, and every later position is a comment. getItemViewType and
 * onBindViewHolder both branch on position, and onCreateViewHolder maps each type back to the
 * matching holder factory.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.personalcenters.privatephotoalbum.bean.AlbumDetail;
import com.zennorix.ui.personalcenters.privatephotoalbum.viewholder.AlbumDetailCommentItemViewHolder;
import com.zennorix.ui.personalcenters.privatephotoalbum.viewholder.AlbumDetailGoodsBarViewHolder;
import com.zennorix.ui.personalcenters.privatephotoalbum.viewholder.AlbumImageViewHolder;

public class AlbumImageCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GOODS_BAR = 1;
    private static final int TYPE_COMMENT_ITEM = 2;

    private Context mContext;
    /**
     * Starts as an empty AlbumDetail, so getItemCount works before setData is called.
     */
    private AlbumDetail albumDetail = new AlbumDetail();

    public AlbumImageCommentDetailAdapter(Context context) {
        this.mContext = context;
    }


    public void setData(AlbumDetail albumDetail) {
        // Only swaps the reference; the RecyclerView redraws when it is notified.
        this.albumDetail = albumDetail;
    }

    @Override
    public int getItemCount() {
        // Must count the header, the goods bar and every comment, so that the binding offsets line
        // up.
        return  albumDetail.getListItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? AlbumImageViewHolder.create(mContext) : viewType == TYPE_GOODS_BAR ? AlbumDetailGoodsBarViewHolder.create(mContext)
                : AlbumDetailCommentItemViewHolder.create(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : position == 1 ? TYPE_GOODS_BAR : TYPE_COMMENT_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Comments are offset by the two fixed rows: position 2 binds comment 0, and position 5
        // binds comment 3.
        if (position == 0) {
            ((AlbumImageViewHolder) holder).setDate(albumDetail.getReplaceTime());
            ((AlbumImageViewHolder) holder).setImage(albumDetail.getAlbumImage());
        } else if (position == 1) {
            ((AlbumDetailGoodsBarViewHolder) holder).setGoodList(albumDetail.getGoodsList(), albumDetail.getGoodsCount());
        } else {
            ((AlbumDetailCommentItemViewHolder) holder).setComment(albumDetail.getCommnetList().get(position - 2));
        }
    }
}
