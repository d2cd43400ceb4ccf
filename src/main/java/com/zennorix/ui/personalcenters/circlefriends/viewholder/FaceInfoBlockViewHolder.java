/*
 * Binds a feed item whose body is an image grid plus an optional voice clip, on top of the shared
 * header and footer handled by BaseInfoBlockViewHolder. create inflates the item layout, the
 * constructor runs the base setup and then initView, and setData is called for each bind. setData
 * lets the base class bind first, then fills the grid, adjusts the grid's right margin by image
 * count and shows the voice player only for http-style URLs. A tap on an image opens the
 * full-screen pager at that index.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.world.widget.MultiFaceImageView;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class FaceInfoBlockViewHolder extends BaseInfoBlockViewHolder implements MultiFaceImageView.OnMultiImageClickListener, MultiFaceImageView.OnMultiImageLongClickListener {

    private View rl_face;
    private MultiFaceImageView sil_image_content;
    private ArticleVoiceView articleVoiceView;


    /**
     * Inflates with a null parent, so layout_ attributes on the XML root are not applied until the
     * list attaches the view.
     */
    public static FaceInfoBlockViewHolder create(Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener positionListener, ArticleItemHead.OnArticleContentMoreListener moreListener) {
        FaceInfoBlockViewHolder faceInfoBlockViewHolder = new FaceInfoBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.template_role_face_info_block_item, null), context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, positionListener, moreListener);
        return faceInfoBlockViewHolder;
    }

    public FaceInfoBlockViewHolder(View itemView, Activity mContext, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener positionListener, ArticleItemHead.OnArticleContentMoreListener moreListener) {
        super(itemView, mContext, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, positionListener, moreListener);
        // initView is called here, after the base constructor has returned, so the lookups below
        // run against the inflated view.
        initView();
    }


    @Override
    protected void initView() {
        // The base lookups run first; mContentView is the base class's view that these ids are
        // searched in.
        super.initView();
        rl_face = mContentView.findViewById(R.id.rl_face);
        sil_image_content = (MultiFaceImageView) mContentView.findViewById(R.id.sil_image_content);
        // The holder itself receives both tap and long-press callbacks from the grid, which route
        // to onClickSudokuImage and onLongClick.
        sil_image_content.setOnMultiImageClickListener(this);
        sil_image_content.setOnMultiImageLongClickListener(this);
        articleVoiceView = (ArticleVoiceView) mContentView.findViewById(R.id.articleVoice);
    }

    /**
     * The list that setImageList returned on the last bind; it is null before the first setData.
     */
    List<GImage> mNineImageList;

    public void setData(final ArticleDetailData infoBlock) {
        super.setData(infoBlock);
        // setImageList parses the JSON image field and returns the resulting list, which is kept
        // here and also drives the margin choice below.
        mNineImageList = sil_image_content.setImageList(infoBlock.getImgsJson());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_face.getLayoutParams();
        // A single image gets a wider right margin (90dp) than a grid (36dp); a null or empty list
        // takes the 36dp branch.
        if (mNineImageList != null && mNineImageList.size() == 1) {
            lp.setMargins(0, 0, UnitUtil.dp2px(mContext, 90), 0);
        } else {
            lp.setMargins(0, 0, UnitUtil.dp2px(mContext, 36), 0);
        }
        rl_face.setLayoutParams(lp);
        // isEmpty is checked first, so a null URL hides the player without reaching startsWith; a
        // value beginning with https passes the startsWith check and is shown, while a local path
        // is hidden.
        articleVoiceView.setVisibility(TextUtils.isEmpty(infoBlock.getVoiceUrl()) || !infoBlock.getVoiceUrl().startsWith("http") ? View.GONE : View.VISIBLE);
        // The source is set even when the player was just hidden.
        articleVoiceView.setSource(FrescoUtil.uriHttp(infoBlock.getVoiceUrl()), infoBlock.getDuration());
    }


    @Override
    public void onClickSudokuImage(View view, int index) {
        // Reads the grid's current list rather than mNineImageList, so the pager opens on whatever
        // the grid is showing, starting at the tapped index.
        BigImagePagerActivity.startAction(mContext, sil_image_content.getImageList(), index, view);
    }

    @Override
    public void onLongClick(View view, int index) {
    }

    /**
     * 是否正在播放声音
     */
    public boolean isPlaying() {
        // Lets the list owner ask whether this row's voice player is active, for example before
        // recycling or pausing.
        return articleVoiceView.isPlaying();
    }

}
