/*
 * Row holder for article posts. The base holder binds the avatar, the head block and the comment
 * footer, and this class adds an ArticleItemCover3 fed with the same entry. create inflates the
 * article layout and passes all listeners straight to the base constructor.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemCover3;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 文章类型item
 */
public class ArticleInfoBlockViewHolder3 extends BaseInfoBlockViewHolder {
    private ArticleItemCover3 mArticleItemCover;

    public ArticleInfoBlockViewHolder3(View itemView, Activity mContext, int itemType, boolean isShowDate,
                                       ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener,
                                       OnCommentPositionListener positionListener,ArticleItemHead.OnArticleContentMoreListener moreListener) {
        super(itemView, mContext, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener,positionListener,moreListener);
        // The base constructor already dispatches to this override, so the view lookups run a
        // second time here. The ViewStub null checks in the base initView keep that second pass
        // from inflating the stub again.
        initView();
    }

    public static ArticleInfoBlockViewHolder3 create(Activity context, int itemType, boolean isShowDate,
                                                     ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener,
                                                     OnCommentPositionListener positionListener,ArticleItemHead.OnArticleContentMoreListener moreListener) {
        // Inflated with no parent; the RecyclerView attaches the view when the row is laid out.
        View view = LayoutInflater.from(context).inflate(R.layout.template_role_article_info_block_item3, null);
        return new ArticleInfoBlockViewHolder3(view, context, itemType, isShowDate, itemOnClickListener, itemLongOnClickListener,positionListener,moreListener);
    }

    @Override
    protected void initView() {
        super.initView();
        mArticleItemCover = (ArticleItemCover3) mContentView.findViewById(R.id.article_cover);
    }

    @Override
    public void setData(ArticleDetailData infoBlock) {
        super.setData(infoBlock);
        // super.setData stores mInfoBlock first, so the cover reads the new entry and not the
        // previous one.
        mArticleItemCover.setData(mInfoBlock);
    }
}
