/*
 * Holds the header view of the article detail list. The constructor looks up the child views once
 * and stretches the article image to the full screen size. setData then fills the images and texts
 * from a WorldArticleDetailHeaderDataBean on each bind.
 */
package com.zennorix.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.ui.main.bean.WorldArticleDetailHeaderDataBean;
import com.zennorix.utils.FrescoUtil;

public class WorldArticleDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    private View mContentView;

    /**
     * Looks views up inside this holder's own item view, not in an activity.
     */
    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }


    private SimpleDraweeView articleImg;

    private LinearLayout layoutHeaderbar;

    private TextView tvTitle1;

    private TextView tvTitle2;

    private LinearLayout layoutUserinfo;

    private SimpleDraweeView authorImg;

    private TextView tvAuthorName;

    private TextView tvArticleContent;

    public WorldArticleDetailHeaderViewHolder(View itemView) {
        super(itemView);
        this.mContentView = itemView;
        assignViews();
    }

    private void assignViews() {
        articleImg = (SimpleDraweeView) findViewById(R.id.article_img);
        // The cast needs article_img to sit inside a RelativeLayout in the header layout, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)articleImg.getLayoutParams();
        // Uses the screen size from AppConfig, so the header image covers a full screen in both
        // width and height.
        layoutParams.height = AppConfig.SCREEN_HEIGHT;
        layoutParams.width = AppConfig.SCREEN_WIDTH;
        articleImg.setLayoutParams(layoutParams);
        layoutHeaderbar = (LinearLayout) findViewById(R.id.layout_headerbar);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        layoutUserinfo = (LinearLayout) findViewById(R.id.layout_userinfo);
        authorImg = (SimpleDraweeView) findViewById(R.id.author_img);
        tvAuthorName = (TextView) findViewById(R.id.tv_author_name);
        tvArticleContent = (TextView) findViewById(R.id.tv_article_content);
    }

    /**
     * Of the views found above, only the two images, tvTitle2, the author name and the content
     * text are filled here.
     */
    public void setData(WorldArticleDetailHeaderDataBean data) {
        articleImg.setImageURI(FrescoUtil.uriHttp(data.getImgUrl()));
        authorImg.setImageURI(FrescoUtil.uriHttp(data.getAuthorImgUrl()));
        tvTitle2.setText(data.getTitle());
        tvAuthorName.setText(data.getAuthorName());
        tvArticleContent.setText(data.getContentString());
    }
}
