/*
 * A feed row holder that fills a voice-style info block with the poster's avatar and nickname,
 * building on BaseInfoBlockViewHolder for the shared row behaviour. The static factory inflates
 * the row layout, and the constructor passes every listener to the base class and then calls
 * initView. initView finds the views inside the inherited mContentView, so it must run before
 * setData.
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

public class VoiceInfoBlockViewHolder extends BaseInfoBlockViewHolder{

    /**
     * Inflates with a null parent, so the root's layout params from XML are not applied against a
     * parent at inflation time. The list that adds the row decides them instead.
     */
    public static VoiceInfoBlockViewHolder create(Activity mContext, int type, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        return new VoiceInfoBlockViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.template_role_voice_info_block_item, null), mContext, type, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
    }

    public VoiceInfoBlockViewHolder(View itemView, Activity mContext, int type, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        super(itemView, mContext, type, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        // Runs after the base constructor has returned, so the view fields below stay null until
        // this call completes.
        initView();
    }

    private SimpleDraweeView sdv_header;
    private SimpleDraweeView sdv_video_thumb;
    private TextView tv_article_title;
    private TextView tv_replaceManName;

    @Override
    protected void initView() {
        super.initView();
        sdv_header = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_header);
        // Avatar taps go to this holder as its OnClickListener, handled by the onClick it inherits
        // from the base class.
        sdv_header.setOnClickListener(this);
        sdv_video_thumb = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_video_thumb);
        tv_replaceManName = (TextView) mContentView.findViewById(R.id.tv_replaceManName);
        tv_article_title = (TextView) mContentView.findViewById(R.id.tv_article_title);
    }

    @Override
    public void setData(ArticleDetailData infoBlock) {
        // If the post's user id is the signed-in user, the avatar comes from FrescoUtil's
        // self-avatar URI. Otherwise it is built from the post's headPhoto.
        sdv_header.setImageURI(UserInfoUtil.isSelf(infoBlock.getUserId()) ? FrescoUtil.uriHttpAvatarNormalSelf() : FrescoUtil.uriHttpAvatarNormal(infoBlock.getHeadPhoto()));
        tv_replaceManName.setText(infoBlock.getNickName());

    }
}
