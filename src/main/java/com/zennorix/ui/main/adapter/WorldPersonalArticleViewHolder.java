/*
 * Binds one article row of a user's personal list: cover, author avatar and name, title, body and
 * formatted time come from a WorldPersonalArticleDatabean, and tapping the card opens
 * ArticleWebViewActivity with the row's detail data. The constructor looks up every view once
 * through assignViews, so setData can then run any number of times as the RecyclerView recycles
 * the holder for other rows.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.main.bean.WorldPersonalArticleDatabean;
import com.zennorix.ui.secrectroom.utils.TimeUtils;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;

import java.util.List;

public class WorldPersonalArticleViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;
    private CardView cvReadContent;
    private SimpleDraweeView imgRight;
    private TextView tvTime;
    private TextView tvTitle;
    private SimpleDraweeView imgUser;
    private TextView tvContent;
    private TextView tv_name;

    /**
     * Keeps the item view for view lookups and the context, which the card's click handler needs
     * later to start the web view activity.
     */
    public WorldPersonalArticleViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        assignViews();
    }

    /**
     * Searches only inside this row's item view, so each holder finds the views of its own
     * inflated copy of the layout.
     */
    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * The cover is the first entry of the image JSON. When imgsJson parses to no entries, the
     * cover is cleared.
     */
    public void setData(final WorldPersonalArticleDatabean data) {
        String imgsJson = data.getImgsJson();
        List<ImgJsonBean> jsonBeanList = JSON.parseArray(imgsJson, ImgJsonBean.class);
        if (jsonBeanList != null && !jsonBeanList.isEmpty()) {
            imgRight.setImageURI(Uri.parse(jsonBeanList.get(0).getUrl()));
        } else {
            imgRight.setImageURI((Uri) null);
        }
        imgUser.setImageURI(Uri.parse(data.getHeadPhoto()));
        //作者名称和内容
        tvContent.setText(data.getContent());
        tv_name.setText(data.getNickName());
        tvTitle.setText(data.getTitle());
        tvTime.setText(TimeUtils.getTime(data.getCreateTime()));

        // A new listener replaces the previous one on every bind, so a recycled card always opens
        // the detail of the row it currently shows.
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleWebViewActivity.startAction(mContext,data.getDetailData(),false);
            }
        });
    }

}
