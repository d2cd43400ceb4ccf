/*
 * Shows a red-envelope post in the circle feed on top of BaseInfoBlockViewHolder. initView wires
 * the envelope image, and setData picks its picture from flags in the post's extJson. A tap on the
 * image either opens the grab dialog or the envelope's detail page. The choice depends on whether
 * the envelope can still be grabbed.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.redenvelope.RedEnvelopeDetailActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeDialog;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 红包模板
 */
public class RedEnvelopeInfoBlockViewHolder extends BaseInfoBlockViewHolder {

    private SimpleDraweeView iv_redEnvelope;

    /**
     * Opens the grab dialog for the envelope, reading id, sender nickname and type from mInfoBlock
     * when tapped.
     */
    private View.OnClickListener mOnGrabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new RedEnvelopeDialog(mContext, mInfoBlock.getExtJson().redBagId, mInfoBlock.getNickName(), mInfoBlock.getRedEnvelopeType()).show();
        }
    };

    /**
     * Opens the detail page with the envelope id and type taken from mInfoBlock when tapped.
     */
    private View.OnClickListener mOnRedEnvelopeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RedEnvelopeDetailActivity.startAction(mContext, mInfoBlock.getExtJson().redBagId, mInfoBlock.getRedEnvelopeType());
        }
    };

    public RedEnvelopeInfoBlockViewHolder(View contentView, Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        super(contentView, context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        initView();
    }

    public static RedEnvelopeInfoBlockViewHolder create(Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener onCommentPositionListener, ArticleItemHead.OnArticleContentMoreListener onArticleContentMoreListener) {
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        RedEnvelopeInfoBlockViewHolder envelopeInfoBlockViewHolder = new RedEnvelopeInfoBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.template_role_red_envelope_info_block_item, null), context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, onCommentPositionListener, onArticleContentMoreListener);
        return envelopeInfoBlockViewHolder;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_redEnvelope = (SimpleDraweeView) mContentView.findViewById(R.id.iv_red_envelope);
        iv_redEnvelope.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mInfoBlock is read at tap time, not captured here, so the branch reflects the
                // block currently held by the holder.
                if (mInfoBlock.getExtJson().isRedEnvelopeGrab()) {
                    new RedEnvelopeDialog(mContext, mInfoBlock.getExtJson().redBagId, mInfoBlock.getNickName(), mInfoBlock.getRedEnvelopeType()).show();
                } else {
                    RedEnvelopeDetailActivity.startAction(mContext, mInfoBlock.getExtJson().redBagId, mInfoBlock.getRedEnvelopeType());
                }
            }
        });
    }

    @Override
    public void setData(ArticleDetailData infoBlock) {
        super.setData(infoBlock);
        // The checks run in order. Finished and own shows the get-finish picture; finished alone
        // shows finish; own alone shows get; grabbable shows unget. If none is true the image is
        // left as it was, which on a reused holder is the previous post's picture.
        if (infoBlock.getExtJson().isRedEnvelopeFinish() && infoBlock.getExtJson().isRedEnvelopeOwn()) {
            iv_redEnvelope.setImageResource(R.drawable.ic_article_circle_red_envelope_get_finish);
        } else if (infoBlock.getExtJson().isRedEnvelopeFinish()) {
            iv_redEnvelope.setImageResource(R.drawable.ic_article_circle_red_envelope_finish);
        } else if (infoBlock.getExtJson().isRedEnvelopeOwn()) {
            iv_redEnvelope.setImageResource(R.drawable.ic_article_circle_red_envelope_get);
        } else if (infoBlock.getExtJson().isRedEnvelopeGrab()) {
            iv_redEnvelope.setImageResource(R.drawable.ic_article_circle_red_envelope_unget);
        }
    }
}
