/*
 * Shows a video post in the circle feed on top of BaseInfoBlockViewHolder. initView finds the
 * author avatar, name, title and thumbnail views. setData fills in only the avatar and nickname,
 * and it does not call super.setData.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class VideoInfoBlockViewHolder extends BaseInfoBlockViewHolder {

    private SimpleDraweeView sdv_header;
    private TextView tv_replaceManName;
    private TextView tv_article_title;
    private TextView tv_user_desc;
    private SimpleDraweeView sdv_video_thumb, sdv_video_big_thumb;
    private TextView tv_state_num;


    public VideoInfoBlockViewHolder(View contentView, Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        super(contentView, context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        initView();
    }

    public static VideoInfoBlockViewHolder create(Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        VideoInfoBlockViewHolder videoInfoBlockViewHolder = new VideoInfoBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.template_role_video_info_block_item, null), context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        return videoInfoBlockViewHolder;
    }

    @Override
    protected void initView() {
        super.initView();
        sdv_header = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_header);
        // The holder itself is passed as the avatar's click listener, so it must be a
        // View.OnClickListener through its base class.
        sdv_header.setOnClickListener(this);
        tv_replaceManName = (TextView) mContentView.findViewById(R.id.tv_replaceManName);
        tv_article_title = (TextView) mContentView.findViewById(R.id.tv_article_title);
        sdv_video_thumb = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_video_thumb);
    }


    @Override
    public void setData(ArticleDetailData infoBlock) {
        // For the current user the avatar comes from the argument-free self helper, and for anyone
        // else it comes from the post's head photo.
        sdv_header.setImageURI(UserInfoUtil.isSelf(infoBlock.getUserId()) ? FrescoUtil.uriHttpAvatarNormalSelf() : FrescoUtil.uriHttpAvatarNormal(infoBlock.getHeadPhoto()));
        tv_replaceManName.setText(infoBlock.getNickName());
    }
}
