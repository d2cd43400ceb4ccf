/*
 * RecyclerView row showing up to eight square liker images. The constructor finds the eight image
 * views and puts them in order into sdvList. setGoodList then fills them by index from the given
 * image list.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailGoodsBarViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView sdv_good1;
    private SimpleDraweeView sdv_good2;
    private SimpleDraweeView sdv_good3;
    private SimpleDraweeView sdv_good4;
    private SimpleDraweeView sdv_good5;
    private SimpleDraweeView sdv_good6;
    private SimpleDraweeView sdv_good7;
    private SimpleDraweeView sdv_good8;
    private TextView tv_count;
    /**
     * Holds the eight slots in order, good1 first, so index i in the image list maps to slot i.
     */
    private List<SimpleDraweeView> sdvList = new ArrayList<>();
    private View contentView;

    public static AlbumDetailGoodsBarViewHolder create(Context context) {
        return new AlbumDetailGoodsBarViewHolder(LayoutInflater.from(context).inflate(R.layout.template_album_detail_goodsbar, null));
    }

    public AlbumDetailGoodsBarViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
        initView();
    }

    private void initView() {
        sdv_good1 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good1);
        // An aspect ratio of 1 makes each image view as tall as it is wide.
        sdv_good1.setAspectRatio(1f);
        sdv_good2 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good2);
        sdv_good2.setAspectRatio(1f);
        sdv_good3 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good3);
        sdv_good3.setAspectRatio(1f);
        sdv_good4 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good4);
        sdv_good4.setAspectRatio(1f);
        sdv_good5 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good5);
        sdv_good5.setAspectRatio(1f);
        sdv_good6 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good6);
        sdv_good6.setAspectRatio(1f);
        sdv_good7 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good7);
        sdv_good7.setAspectRatio(1f);
        sdv_good8 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_good8);
        sdv_good8.setAspectRatio(1f);

        sdvList.add(sdv_good1);
        sdvList.add(sdv_good2);
        sdvList.add(sdv_good3);
        sdvList.add(sdv_good4);
        sdvList.add(sdv_good5);
        sdvList.add(sdv_good6);
        sdvList.add(sdv_good7);
        sdvList.add(sdv_good8);
    }

    /**
     * The list must hold at most eight images, since sdvList has only indexes 0 to 7 and a ninth
     * entry throws IndexOutOfBoundsException. Slots at or past list.size() are not touched, so on
     * a recycled row they keep the image from the previous bind. totalGoodCount is accepted but
     * not read in this method.
     */
    public void setGoodList(List<GImage> list, int totalGoodCount) {
        for (int i = 0; i < list.size(); i++) {
            sdvList.get(i).setImageURI(FrescoUtil.uriHttp(list.get(i).getImageUrl()));
        }
    }
}
