/*
 * RecyclerView header row that shows one album image as a square, plus its date. create computes
 * the shared square side from the screen width before inflating, and initView applies that side to
 * the image view.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

public class AlbumImageViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView sdv_image;
    private TextView tv_date;
    private ImageView iv_good;
    private ImageView iv_comment;
    private View contentView;

    /**
     * Static and shared by every holder. It is set in create before the constructor runs; a holder
     * built directly through the constructor gets whatever width was last computed, or 0 if create
     * was never called.
     */
    private static int imageWidth = 0;

    public static AlbumImageViewHolder create(Context context) {
        // Screen width minus 40dp: on a 1080 px screen where 40dp converts to 120 px, the image is
        // 960 px square.
        imageWidth = (AppConfig.SCREEN_WIDTH - UnitUtil.dp2px(context, 40));
        return new AlbumImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.template_header_album_image_item, null));
    }

    public AlbumImageViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
        initView();
    }

    private void initView() {
        sdv_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_image);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        iv_good = (ImageView) contentView.findViewById(R.id.iv_good);
        iv_comment = (ImageView) contentView.findViewById(R.id.iv_comment);
        // Uses the same width for both sides, which keeps the image square whatever its source
        // proportions.
        sdv_image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
    }


    public void setImage(GImage gImage) {
        sdv_image.setImageURI(FrescoUtil.uriHttp(gImage.getImageUrl()));
    }

    public void setDate(long dataTime) {
        // Formatted with DateUtil's Chinese year-month-day pattern.
        tv_date.setText(DateUtil.getStringByFormat(dataTime,DateUtil.dateFormatYMDofChinese));
    }

}
