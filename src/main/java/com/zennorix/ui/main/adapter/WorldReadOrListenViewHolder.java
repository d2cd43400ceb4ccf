/*
 * Binds rows of the read-or-listen lists from either a WorldLeftReadOrListenBean or an
 * ArticleDetailData, filling the cover from the first entry of an image JSON along with the time,
 * title, avatar and author. The left-list binding also drives a category card whose taps post a
 * WorldLeftCategoryEvent on the default EventBus. The detail binding instead shows either a
 * collect card that posts a WorldRightCollectEvent or a collected label, chosen by isCollect. Both
 * bindings open WorldPersonalArticleListActivity when the content card is tapped, and optional
 * views are null-checked so the holder can serve layouts that lack some of them.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.main.activity.WorldPersonalArticleListActivity;
import com.zennorix.ui.main.bean.WorldLeftReadOrListenBean;
import com.zennorix.ui.main.event.WorldLeftCategoryEvent;
import com.zennorix.ui.main.event.WorldRightCollectEvent;
import com.zennorix.ui.secrectroom.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能：收听或阅读VH
 */

public class WorldReadOrListenViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;

    private SimpleDraweeView imgLeft;
    private TextView tvTime;
    private TextView tvArticleTitle;
    private SimpleDraweeView imgUser;
    private TextView tvUsername;
    private CardView cvCategory;
    private TextView tvTypeName;
    private CardView cvReadContent;
    private CardView cvGet;
    private TextView tvGotton;

    public WorldReadOrListenViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        assignViews();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void assignViews() {
        // The view with id img_right is kept in imgLeft, and both setData methods draw the cover
        // into it.
        imgLeft = (SimpleDraweeView) findViewById(R.id.img_right);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvArticleTitle = (TextView) findViewById(R.id.tv_article_title);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        // tv_hasGoten is the label shown in place of the collect card once an article is
        // collected.
        tvGotton = (TextView) findViewById(R.id.tv_hasGoten);
        // findViewById returns null when the inflated layout lacks an id, which is why setData
        // checks cvCategory, tvTypeName, cvReadContent and cvGet before using them.
        cvCategory = (CardView) findViewById(R.id.cv_category);
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        cvGet = (CardView) findViewById(R.id.cv_get);
    }

    /**
     * Binds a left-list item. The first entry of its image JSON becomes the cover; with no entry
     * the cover is cleared.
     */
    public void setData(final WorldLeftReadOrListenBean data) {
        String imgsJson = data.getImgsJson();
        List<ImgJsonBean> imageJsonBeanList = JSON.parseArray(imgsJson, ImgJsonBean.class);
        if (imageJsonBeanList != null && !imageJsonBeanList.isEmpty()) {
            imgLeft.setImageURI(Uri.parse(imageJsonBeanList.get(0).getUrl()));
        } else {
            imgLeft.setImageURI((Uri) null);
        }
        tvTime.setText(TimeUtils.getTime(data.getCreateTime()));
        tvArticleTitle.setText(data.getTitle());
        imgUser.setImageURI(Uri.parse(data.getHeadPhoto()));
        tvUsername.setText(data.getNickName());
        if (cvCategory != null) {
            cvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view's background changes here; data.isSelected and the text colour
                    // are left as they are, so the next bind recolours the card from the bean.
                    cvCategory.setCardBackgroundColor(Color.BLACK);
                    WorldLeftCategoryEvent caregoryEvent = new WorldLeftCategoryEvent();
                    // The event carries only the row's tag ids, and whichever subscriber is
                    // registered on the default bus decides what to do with them.
                    caregoryEvent.setTagId(data.getTagIds());
                    EventBus.getDefault().post(caregoryEvent);
                }
            });

            // Recycled holders keep the colours of the last row they showed, so both branches set
            // the background and the text colour. Selected rows are black with white text, and the
            // others are the reverse.
            if (data.isSelected()){
                cvCategory.setCardBackgroundColor(Color.BLACK);
                tvTypeName.setTextColor(Color.WHITE);
            }else {
                cvCategory.setCardBackgroundColor(Color.WHITE);
                tvTypeName.setTextColor(Color.BLACK);
            }
        }

        if (tvTypeName != null) {
            tvTypeName.setText(data.getTags());
        }
        if (cvReadContent != null) {
            cvReadContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Overload resolution picks the WorldLeftReadOrListenBean version because data
                    // has that static type here.
                    go2PersonalArticleList(data);
                }
            });
        }
    }

    /**
     * Starts the list activity with a Bundle stored under the extra key "bundle", holding userId,
     * createTime as the long "time", roleType and the article info id as "id". The receiving
     * activity has to read these same keys and types.
     */
    private void go2PersonalArticleList(WorldLeftReadOrListenBean data) {
        Intent intent = new Intent(mContext, WorldPersonalArticleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", data.getUserId());
        bundle.putLong("time", data.getCreateTime());
        bundle.putString("roleType", data.getRoleType());
        bundle.putString("id", data.getArticleInfoId());
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * Uses the same target and keys as the other overload but fills them from an
     * ArticleDetailData, so both bindings open the list the same way.
     */
    private void go2PersonalArticleList(ArticleDetailData data) {
        Intent intent = new Intent(mContext, WorldPersonalArticleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", data.getUserId());
        bundle.putLong("time", data.getCreateTime());
        bundle.putString("roleType", data.getRoleType());
        bundle.putString("id", data.getArticleInfoId());
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * Binds an article detail. It does not touch the category card, and it adds the collect
     * button. The cover is cleared when the image JSON holds no entry.
     */
    public void setData(final ArticleDetailData data) {
        String imgsJson = data.getImgsJson();
        List<ImgJsonBean> imageJsonBeanList = JSON.parseArray(imgsJson, ImgJsonBean.class);
        if (imageJsonBeanList != null && !imageJsonBeanList.isEmpty()) {
            imgLeft.setImageURI(Uri.parse(imageJsonBeanList.get(0).getUrl()));
        } else {
            imgLeft.setImageURI((Uri) null);
        }
        tvTime.setText(TimeUtils.getTime(data.getCreateTime()));
        tvArticleTitle.setText(data.getTitle());
        imgUser.setImageURI(Uri.parse(data.getHeadPhoto()));
        tvUsername.setText(data.getNickName());
        if (cvReadContent != null) {
            cvReadContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2PersonalArticleList(data);
                }
            });
        }

        // tvGotton is used below without its own check, so any layout containing cv_get must also
        // contain tv_hasGoten.
        if (cvGet != null) {
            cvGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries only the article info id. The collected state shown here
                    // changes only when setData runs again with isCollect set.
                    WorldRightCollectEvent collectEvent = new WorldRightCollectEvent();
                    collectEvent.setArticleId(data.getArticleInfoId());
                    EventBus.getDefault().post(collectEvent);
                }
            });
            // After each bind exactly one of the collect card and the collected label is visible,
            // whatever a recycled holder showed before.
            if (data.isCollect()){
                cvGet.setVisibility(View.GONE);
                tvGotton.setVisibility(View.VISIBLE);
            }else {
                cvGet.setVisibility(View.VISIBLE);
                tvGotton.setVisibility(View.GONE);
            }
        }
    }
}
