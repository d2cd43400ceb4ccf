/*
 * Lays out one user's feed as a RecyclerView list with a profile header at position 0, one row per
 * article in positions 1 to data.size(), and a final footer row. The article type from the
 * superclass picks which kind of block holder is created, and bindDataToView hands each holder the
 * article at position minus one. The header holder is built from the constructor's user details
 * together with the self flag and payment listener, so setIsSelf and setOnAlipayListener only
 * reach a header created after they are called. Later rebinds of the header pass only the name and
 * avatar, which is how updateRemarkName refreshes it.
 */
package com.zennorix.ui.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.article.wemedia.adapter.ArticleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.FaceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.PrivateLifeHeaderViewHolder2;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;

public class PrivateLifeInfoBlockAdapter extends ArticleAdapter {

    /**
     * Kept to build the header holder; of these, just the name and avatar are passed again when
     * the header is rebound.
     */
    private String mUserId;
    private String mUserName;
    private String mUserSex;
    private String mUserAvatar;

    private String mUserCity;
    private String mUserDesc;
    /**
     * Same object as the context handed to the superclass, kept as an Activity because every block
     * holder is created with it.
     */
    private Activity activity;

    private boolean bIsSelf = true;  /// 是否是自己的私生活信息流
    private Alipay.OnAlipayListener mOnAlipayListener;

    public PrivateLifeInfoBlockAdapter(Activity context, String userId, String userName, String userSex, String userAvatar, String userCity, String userDesc) {
        super(context);
        mUserId = userId;
        mUserName = userName;
        mUserSex = userSex;
        mUserAvatar = userAvatar;
        mUserCity = userCity;
        mUserDesc = userDesc;
        this.activity = context;
    }

    public void setIsSelf(boolean bIsSelf){
        this.bIsSelf = bIsSelf;
    }

    /**
     * Maps a list position to a view type; with three articles, position 0 is the header,
     * positions 1 to 3 take the types of articles 0 to 2, and position 4 is the footer.
     */
    private int getViewHolderType(int position) {
        int nRet = 0;
        if (position == 0) {
            nRet = TYPE_PRIVATE_LIFE_HEAER;
        } else if (position == data.size() + 1) {
            nRet = TYPE_LAST_ITEM;
        } else {
            int nIndex = position - 1;
            nRet = getArticleViewHoldType(nIndex);
        }
        return nRet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 5 and 7 share the forward block, an unknown type falls back to the talk block, and
        // the footer type returns the superclass's lastItemViewHolder instead of creating one.
        return
                viewType == TYPE_PRIVATE_LIFE_HEAER
                        ? PrivateLifeHeaderViewHolder2.create(mContext,parent, mUserId, mUserName, mUserSex, mUserAvatar, mUserCity, mUserDesc,bIsSelf,mOnAlipayListener)
                        : viewType == 1
                        ? TalkInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 2
                        ? ArticleInfoBlockViewHolder3.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 3
                        ? VoiceInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 4
                        ? VideoInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 5 ||  viewType == 7
                        ? ForwardInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 6
                        ? RedEnvelopeInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == 8
                        ? FaceInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener)
                        : viewType == TYPE_LAST_ITEM
                        ? lastItemViewHolder
                        : TalkInfoBlockViewHolder.create(activity, -1, true, mItemOnClickListener, null,null,mArticleContentMoreListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Both branches come to data.size() + 2, so an empty list still shows the header at
        // position 0 and the footer at position 1.
        return data.size() == 0 ? 2 : data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            if (holder instanceof PrivateLifeHeaderViewHolder2) {
                ((PrivateLifeHeaderViewHolder2) holder).setData(mUserName, mUserAvatar);
            }
        } else {
            // The footer position is left unbound.
            if (position != (data.size() + 1)) {
                if (position == 0) {
                    return;
                }
            } else {
                return;
            }
            int nIndex = position - 1;
            // A holder that matches none of these block classes is left as created, without data.
            if (holder instanceof TalkInfoBlockViewHolder) {
                ((TalkInfoBlockViewHolder)holder).setData(data.get(nIndex));
            } else if (holder instanceof ArticleInfoBlockViewHolder3) {
                ((ArticleInfoBlockViewHolder3) holder).setData(data.get(nIndex));
            } else if (holder instanceof VoiceInfoBlockViewHolder) {
                ((VoiceInfoBlockViewHolder) holder).setData(data.get(nIndex));
            } else if (holder instanceof VideoInfoBlockViewHolder) {
                ((VideoInfoBlockViewHolder) holder).setData(data.get(nIndex));
            } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
                ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(nIndex));
            }
            else if (holder instanceof ForwardInfoBlockViewHolder) {
                ((ForwardInfoBlockViewHolder) holder).setData(data.get(nIndex));
            }
            else if (holder instanceof FaceInfoBlockViewHolder) {
                ((FaceInfoBlockViewHolder) holder).setData(data.get(nIndex));
            }
        }
    }

    /**
     * 设置头部的支付监听
     * @param l
     */
    public void setOnAlipayListener(Alipay.OnAlipayListener l) {
        mOnAlipayListener = l;
    }

    /**
     * 修改备注名之后更新对应数据
     * @param remarkName
     */
    public void updateRemarkName(String remarkName) {
        // Rebinding position 0 makes bindDataToView pass the new name to the header.
        mUserName = remarkName;
        notifyItemChanged(0);
    }

    /**
     * Checked first in onCreateViewHolder, so it has to stay apart from the article type numbers 1
     * to 8 tested there, or those articles would be given a header holder.
     */
    private static final int TYPE_PRIVATE_LIFE_HEAER = 88;

}
