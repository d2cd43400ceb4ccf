/*
 * Shows a collected item's text with a cover image and a background derived from the same image
 * URL. A null item changes nothing, so earlier content stays on screen.
 */
package com.zennorix.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;

public class MineItemCollect extends RelativeLayout {

    private TextView tv_empty;
    private TextView tv_title;
    private SimpleDraweeView sdv_cover;
    private SimpleDraweeView sdv_bg;

    public MineItemCollect(Context context) {
        super(context);
        initView();
    }

    public MineItemCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_person_item_collect, this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_title = findViewById(R.id.tv_title);
        sdv_cover = findViewById(R.id.sdv_cover);
        sdv_bg = findViewById(R.id.sdv_bg);
    }

    public void setData(Collect collect) {
        if (collect != null) {
            tv_title.setText(collect.getContent());
            // The cover uses the URL from GImage.getTagterImageUrl with 300, while the background
            // below gets the raw image URL.
            sdv_cover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(collect.getImgUrl(), 300)));
            FglassUtil.setAvatarBackground(sdv_bg, collect.getImgUrl());
        }
    }


}
