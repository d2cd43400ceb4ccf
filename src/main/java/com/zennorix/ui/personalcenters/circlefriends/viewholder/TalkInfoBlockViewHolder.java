/*
 * Shows a plain talk post in the circle feed on top of BaseInfoBlockViewHolder, adding an image
 * grid and a voice player. setData lets the base class bind the common parts, then fills the grid
 * from the post's image list and sets up the voice clip. Tapping a grid image opens the
 * full-screen pager at that image; long presses are ignored. isPlaying exposes whether the voice
 * clip is playing.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.world.widget.MultiImageView;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

/**
 * 正文普通模板
 */
public class TalkInfoBlockViewHolder extends BaseInfoBlockViewHolder implements MultiImageView.OnMultiImageClickListener, MultiImageView.OnMultiImageLongClickListener {

    private MultiImageView sil_image_content;
    private ArticleVoiceView articleVoiceView;

    public static TalkInfoBlockViewHolder create(Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        TalkInfoBlockViewHolder talkInfoBlockViewHolder = new TalkInfoBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.template_role_talk_info_block_item, null), context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        return talkInfoBlockViewHolder;
    }

    public TalkInfoBlockViewHolder(View contentView, Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        super(contentView, context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The holder listens to the grid for both taps and long presses.
        sil_image_content = (MultiImageView) mContentView.findViewById(R.id.sil_image_content);
        sil_image_content.setOnMultiImageClickListener(this);
        sil_image_content.setOnMultiImageLongClickListener(this);
        articleVoiceView = (ArticleVoiceView) mContentView.findViewById(R.id.articleVoice);
    }

    /**
     * Holds the list returned by setImageList on each bind; onClick reads the grid's own list
     * instead.
     */
    List<GImage> mNineImageList;

    @Override
    public void setData(ArticleDetailData infoBlock) {
        super.setData(infoBlock);
        mNineImageList = sil_image_content.setImageList(infoBlock.getImgsJson());
        articleVoiceView.setVisibility(!TextUtils.isEmpty(infoBlock.getVoiceUrl()) && infoBlock.getVoiceUrl().startsWith("http") ? View.VISIBLE : View.GONE);
        articleVoiceView.setSource(FrescoUtil.uriHttp(infoBlock.getVoiceUrl()), infoBlock.getDuration());
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes the grid's current image list, and the tapped view is passed along with
        // it.
        BigImagePagerActivity.startAction(mContext, sil_image_content.getImageList(), position, view);
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    public boolean isPlaying() {
        return articleVoiceView.isPlaying();
    }

}
