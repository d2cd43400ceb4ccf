/*
 * Binds a feed item that reposts another article: BaseInfoBlockViewHolder fills the common parts
 * and an ArticleItemForward widget renders the forwarded content. create inflates the forward
 * layout, the constructor calls initView once the base setup is done, and each bind goes through
 * setData.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemForward;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class ForwardInfoBlockViewHolder extends BaseInfoBlockViewHolder {
    private ArticleItemForward mArticleItemForward;

    public ForwardInfoBlockViewHolder(View itemView, Activity mContext, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener positionListener, ArticleItemHead.OnArticleContentMoreListener moreListener) {
        super(itemView, mContext, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener, positionListener, moreListener);
        // initView runs only after the base constructor, so mContentView is available for the
        // lookup.
        initView();
    }

    public static ForwardInfoBlockViewHolder create(Activity context, int itemType, boolean isShowDate, ItemOnClickListener itemOnClickListener,ItemLongOnClickListener itemLongOnClickListener, OnCommentPositionListener positionListener, ArticleItemHead.OnArticleContentMoreListener moreListener) {
        return new ForwardInfoBlockViewHolder( LayoutInflater.from(context).inflate(R.layout.template_role_forward_info_block_item, null),context, itemType, isShowDate, itemOnClickListener,itemLongOnClickListener, positionListener,moreListener);

    }

    @Override
    protected void initView() {
        super.initView();
        // The forward widget is found inside mContentView; the layout must contain article_forward
        // with that widget type or the cast fails.
        mArticleItemForward = (ArticleItemForward) mContentView.findViewById(R.id.article_forward);
    }

    @Override
    public void setData(final ArticleDetailData infoBlock) {
        // The base bind runs first; the forward widget is then given the base class's mInfoBlock
        // field rather than the argument.
        super.setData(infoBlock);
        mArticleItemForward.setData(mInfoBlock);
    }
}
