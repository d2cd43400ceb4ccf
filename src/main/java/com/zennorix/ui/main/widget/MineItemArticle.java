/*
 * Shows one article summary (day, month, text and cover) or, for a null article, only the empty
 * placeholder. The cover is a remote image, or a local drawable for info type "06", and is hidden
 * when the article has no image.
 */
package com.zennorix.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.utils.FrescoUtil;

public class MineItemArticle extends RelativeLayout {

    private TextView tv_empty;
    private TextView tv_month;
    private TextView tv_day;
    private TextView tv_content;
    private SimpleDraweeView sdv_cover;
    private View viewArticle;

    public MineItemArticle(Context context) {
        super(context);
        initView();
    }

    public MineItemArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_person_item_article, this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_month = findViewById(R.id.tv_month);
        tv_day = findViewById(R.id.tv_day);
        tv_content = findViewById(R.id.tv_content);
        sdv_cover = findViewById(R.id.sdv_cover);
        viewArticle = findViewById(R.id.rl_article);
    }

    public void setData(ArticleDetailData article) {
        if (article == null) {
            viewArticle.setVisibility(GONE);
            tv_empty.setVisibility(VISIBLE);
        } else {
            viewArticle.setVisibility(VISIBLE);
            tv_empty.setVisibility(GONE);
            sdv_cover.setVisibility(VISIBLE);
            // The remote cover is loaded first and then either replaced for type "06" or kept or
            // hidden by the checks below.
            sdv_cover.setImageURI(FrescoUtil.uriHttp(article.getImgJsonListFirstUrl()));
            tv_day.setText(article.getTimeDay());
            tv_month.setText(article.getTimeMonth());
            tv_content.setText(article.getContent());
            if ("06".equals(article.getInfoType())) {// 红包
                sdv_cover.setVisibility(VISIBLE);
                sdv_cover.setImageURI(FrescoUtil.uriRes(R.drawable.ic_article_circle_red_envelope));
            } else {
                if (!article.isImageEmpty()) {
                    sdv_cover.setVisibility(VISIBLE);
                } else {
                    sdv_cover.setVisibility(GONE);
                }
            }
        }
    }

}
