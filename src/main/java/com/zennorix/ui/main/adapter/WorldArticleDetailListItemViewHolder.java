/*
 * Holds one comment row of the article detail list. The constructor looks up the avatar, name,
 * time and content views once. setData writes a WorldArticleDetailCommentListBean into them each
 * time the row is bound.
 */
package com.zennorix.ui.main.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldArticleDetailCommentListBean;

public class WorldArticleDetailListItemViewHolder extends RecyclerView.ViewHolder {
    private View mContentView;

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private SimpleDraweeView authorImg;

    private TextView commentUserName;

    private TextView tvCommentTime;

    private TextView tvContent;

    public WorldArticleDetailListItemViewHolder(View itemView) {
        super(itemView);
        this.mContentView = itemView;
        assignViews();
    }

    private void assignViews() {
        authorImg = (SimpleDraweeView) findViewById(R.id.author_img);
        commentUserName = (TextView) findViewById(R.id.comment_user_name);
        tvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(WorldArticleDetailCommentListBean itemBean) {
        // The icon URL is parsed directly with Uri.parse rather than through FrescoUtil, so it
        // must already be a complete URI string; a null value makes Uri.parse throw.
        authorImg.setImageURI(Uri.parse(itemBean.getUserHeaderIconUrl()));
        commentUserName.setText(itemBean.getUserName());
        tvCommentTime.setText(itemBean.getCommentTime());
        tvContent.setText(itemBean.getComment());
    }
}
