/*
 * Common row holder for circle posts. It binds either an avatar or a date, the ArticleItemHead
 * content block and one of two comment footers, and turns taps into item clicks, profile opens,
 * praise or pity requests and reply prompts. The constructor stores the listeners and calls
 * initView, which finds the views and inflates the comment stub chosen by the comment item type;
 * setData must run before taps that read mInfoBlock. Praise and pity go to the server through
 * GRequest.articlePraiseAndPity, and on success the entry is updated, the footer redrawn and a
 * local broadcast sent. A reply goes through a static OnCommentClickListener and then reports the
 * row's bottom edge on screen.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.article.widget.ArticleItemHead;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnCommentClickListener;
import com.zennorix.ui.world.widget.CommentPopupWindow;
import com.zennorix.ui.world.widget.InfoBlockBottomBar;
import com.zennorix.ui.world.widget.WorldInfoBlockComment;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class BaseInfoBlockViewHolder extends RecyclerView.ViewHolder implements ArticleItemHead.OnClickContentListener, View.OnClickListener, CommentPopupWindow.IControlPopupWindowListener {
    /**
     * NORMAL inflates vs_comment into a WorldInfoBlockComment, and MINE inflates vs_comment_mine
     * into an InfoBlockBottomBar. Any other value inflates neither, and setData then binds no
     * footer.
     */
    protected static final int COMMENT_ITEM_NORMAL = 0;
    protected static final int COMMENT_ITEM_MINE = 1;
    protected Activity mContext;
    protected View mContentView;
    protected ArticleItemHead mArticleItemHead;
    protected WorldInfoBlockComment articleComment;
    protected InfoBlockBottomBar articleCommentMine;

    protected ItemOnClickListener mItemOnClickListener;
    protected ItemLongOnClickListener mItemLongOnClickListener;

    protected ArticleDetailData mInfoBlock;
    protected int mCommentItemType;
    //头像
    private SimpleDraweeView sdv_header;
    //日期
    private View viewDate;
    private TextView tv_day;
    private TextView tv_month;
    /**
     * Set once in the constructor. It switches setData between date mode and avatar mode, and
     * widens which row taps count as item clicks.
     */
    private boolean isShowDate = false;

    protected ArticleItemHead.OnArticleContentMoreListener mArticleContentMoreListener;

    /**
     * Static, so one listener serves every holder, and the last call to setOnCommentClickListener
     * replaces it for all rows.
     */
    public static OnCommentClickListener mOnCommentClickListener;
    /**
     * Layout position recorded at the last setData; it stays -1 until the first bind.
     */
    public int tmpId = -1;

    protected OnCommentPositionListener mCommentPositionListener;

    public static void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    public View getContentView() {
        return mContentView;
    }

    public BaseInfoBlockViewHolder(View itemView, Activity context, int commentItemType, boolean isShowDate, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener,OnCommentPositionListener positionListener,
                                   ArticleItemHead.OnArticleContentMoreListener moreListener) {
        super(itemView);
        mCommentItemType = commentItemType;
        this.isShowDate = isShowDate;
        mContext = context;
        mContentView = itemView;
        mItemOnClickListener = itemOnClickListener;
        mItemLongOnClickListener = itemLongOnClickListener;
        mCommentPositionListener = positionListener;

        mArticleContentMoreListener = moreListener;

        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickListener != null) {
                    // Row taps report an item click only in date mode or for info types "02", "05"
                    // and "07", so an "01" row without dates ignores the tap. Outside date mode
                    // this reads mInfoBlock, so the row must be bound first.
                    if (isShowDate || mInfoBlock.getInfoType().equals("02")
                            || mInfoBlock.getInfoType().equals("05") ||mInfoBlock.getInfoType().equals("07")) {
                        mItemOnClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            }
        });

        mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongOnClickListener != null) {
                    mItemLongOnClickListener.onItemLongClick(v, getLayoutPosition());
                }

                // Returning true consumes the long press, so the row does not also receive a
                // click.
                return true;
            }
        });
        initView();
    }

    protected void initView() {
        mContentView.findViewById(R.id.rl_header).setVisibility(View.GONE);

        sdv_header = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_header);

        sdv_header.setOnClickListener(this);
        viewDate = mContentView.findViewById(R.id.tv_date);
        tv_day = (TextView) mContentView.findViewById(R.id.tv_day);
        tv_month = (TextView) mContentView.findViewById(R.id.tv_month);

        mArticleItemHead = (ArticleItemHead) mContentView.findViewById(R.id.article_head);
        mArticleItemHead.setContentClickListener(this);
        mArticleItemHead.setArticleContentMoreListener(mArticleContentMoreListener);
        if (mCommentItemType == COMMENT_ITEM_MINE) {
            ViewStub viewStub = (ViewStub) mContentView.findViewById(R.id.vs_comment_mine);
            // Once inflated, the stub leaves the tree and findViewById returns null, so this check
            // lets initView run again without inflating twice.
            if (viewStub != null) {
                viewStub.inflate();
            }
            articleCommentMine = (InfoBlockBottomBar) mContentView.findViewById(R.id.article_comment_mini);
        } else if (mCommentItemType == COMMENT_ITEM_NORMAL) {
            ViewStub viewStub = (ViewStub) mContentView.findViewById(R.id.vs_comment);
            if (viewStub != null) {
                viewStub.inflate();
            }
            articleComment = (WorldInfoBlockComment) mContentView.findViewById(R.id.article_comment);
            if (articleComment != null) {
                articleComment.setOnPopupWindowControlListener(this);

                articleComment.setOnCommentPositionListener(mCommentPositionListener);
            }
        }
    }

    public void setData(ArticleDetailData infoBlock) {
        tmpId = getLayoutPosition();
        mInfoBlock = infoBlock;
        //先判断 是否需要展示日期
        if (isShowDate) {
            // In date mode the day and month texts come from createTime through DateUtil's D and M
            // formats, and the avatar is hidden.
            tv_day.setText(DateUtil.getStringByFormat(infoBlock.getCreateTime(), DateUtil.dateFormatD));
            tv_month.setText(DateUtil.getStringByFormat(infoBlock.getCreateTime(), DateUtil.dateFormatM));

            sdv_header.setVisibility(View.GONE);
            viewDate.setVisibility(View.GONE);
        } else {
            //显示头像 不显示日期
            sdv_header.setImageURI(UserInfoUtil.isSelf(infoBlock.getUserId()) ?
                    FrescoUtil.uriHttpAvatarNormalSelf(infoBlock.getRoleType()) : FrescoUtil.uriHttpAvatarNormal(infoBlock.getHeadPhoto()));

            // The avatar set just above is the self avatar chosen by role type for the user's own
            // posts, and the head photo URL for anyone else's.
            sdv_header.setVisibility(View.VISIBLE);
            viewDate.setVisibility(View.GONE);
        }
        mArticleItemHead.setShowDate(isShowDate);
        mArticleItemHead.setData(mInfoBlock);
        // The head receives this row's layout position for its more action.
        mArticleItemHead.setMorePosition(getLayoutPosition());

        // The footer follows the same comment item type that initView used to inflate it.
        if (mCommentItemType == COMMENT_ITEM_MINE) {
            articleCommentMine.setData(infoBlock);
        } else if (mCommentItemType == COMMENT_ITEM_NORMAL) {
            articleComment.setData(infoBlock, isShowDate);
        }
    }

    //点赞 点怜后通知列表更新
    protected void addPraise(ArticleDetailData articleDetailData, WorldInfoBlockComment worldInfoBlockComment) {
        // Updates the entry first, then redraws the footer from the entry's praise list, then
        // broadcasts the new PraiseData under KEY_ARTICLE_PRAISE through the local broadcast
        // manager.
        PraiseData praiseData = PraiseData.generateData();
        articleDetailData.addPraise(praiseData);
        worldInfoBlockComment.setPraiseList(articleDetailData.getPraiseList());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_PRAISE", praiseData));
    }

    protected void addPoor(ArticleDetailData articleDetailData, WorldInfoBlockComment worldInfoBlockComment) {
        // Same sequence as addPraise, but for the pity list and under KEY_ARTICLE_POOR.
        PraiseData poorData = PraiseData.generateData();
        articleDetailData.addPoor(poorData);
        worldInfoBlockComment.setPityList(articleDetailData.getPityList());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().putExtra("KEY_ARTICLE_POOR", poorData));
    }

    /**
     * @param v
     * 详情页数据点击
     */
    @Override
    public void onClickContent(View v) {
        if (mItemOnClickListener != null) {
            // Unlike a tap on the row itself, a content tap reports an item click for every info
            // type.
            mItemOnClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_header:
                // Before the first setData, mInfoBlock is null and the tap does nothing.
                if (mInfoBlock != null) {
                    PersonOtherActivity.startAction(mContext, mInfoBlock.getUserId(),
                            mInfoBlock.getNickName(), mInfoBlock.getHeadPhoto());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onClickPraise() {
        // A request is sent only if the entry is not praised yet; the entry and the footer change
        // only after the server reports success.
        if (!mInfoBlock.isPraise()) {
            requestPraise(mInfoBlock.getArticleInfoId());
        }
    }

    /**
     * 点怜
     */
    @Override
    public void onClickPity() {
        // Same rule as onClickPraise, checked against isPity.
        if (!mInfoBlock.isPity()) {
            requestPity(mInfoBlock.getArticleInfoId());
        }
    }

    /**
     * 评论
     */
    @Override
    public void onClickReply() {
        if (mOnCommentClickListener != null) {
            mOnCommentClickListener.comment(mInfoBlock.getAtUsersJson(), mInfoBlock.getArticleInfoId(), mInfoBlock.getUserId(), mInfoBlock.getNickName());
        }
        // Reports the row's bottom edge on screen as the top Y from getLocationOnScreen plus the
        // measured height and both paddings. For example, top 400, height 300 and paddings of 10
        // and 10 give 720.
        int[] itemLoc=new int[2];
        mContentView.getLocationOnScreen(itemLoc);
        int viewH=mContentView.getMeasuredHeight() + mContentView.getPaddingBottom() + mContentView.getPaddingTop();

        if (mCommentPositionListener!=null){
            mCommentPositionListener.onSetPosition(getLayoutPosition(),itemLoc[1]+viewH);
        }
    }

    /*请求点赞和点怜*/
    protected void requestPraise(String infoId) {
        // The last argument "01" matches PraiseListActivity.TYPE_PRAISE; requestPity sends "03",
        // which is TYPE_PITY.
        GRequest.articlePraiseAndPity(mContext, "01", infoId, "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Uses mInfoBlock and articleComment as they stand when the reply arrives.
                addPraise(mInfoBlock, articleComment);
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    protected void requestPity(String infoId) {
        GRequest.articlePraiseAndPity(mContext, "01", infoId, "03", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                addPoor(mInfoBlock, articleComment);
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }
}
