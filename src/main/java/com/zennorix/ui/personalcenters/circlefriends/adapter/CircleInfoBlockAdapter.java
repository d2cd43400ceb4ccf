/*
 * Lays out one user's posts in a RecyclerView. Row 0 is a profile header, rows 1..n are the
 * entries of the inherited data list, and row n+1 is the inherited last item. getItemViewType maps
 * each row to a type, onCreateViewHolder maps each type to a holder class, and onBindViewHolder
 * hands the row's entry to that holder's setData. Profile fields given to the first constructor
 * reach the header when it is created; setUserAvatar and setUserName change them later and rebind
 * only row 0. A talk row that is playing stops the shared Player when it is detached.
 */
package com.zennorix.ui.personalcenters.circlefriends.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.article.wemedia.adapter.ArticleAdapter;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.FaceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.PrivateLifeHeaderViewHolder2;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.utils.DLog;

public class CircleInfoBlockAdapter extends ArticleAdapter {
    /**
     * Passed to each data holder at creation, so it must be set through setOnPositionListener
     * before rows are built; holders created earlier keep the value they were given.
     */
    private OnCommentPositionListener positionListener;

    private static final int TYPE_PRIVATE_LIFE_HEAER = 0;

    /**
     * Kept as an Activity because every data holder's create method takes one; the header is built
     * with the inherited mContext instead.
     */
    private Activity activity;

    /**
     * Profile values passed to the header holder when it is created; the second constructor leaves
     * them all null.
     */
    private String mUserId;
    private String mUserName;
    private String mUserSex;
    private String mUserAvatar;
    private String mUserCity;
    private String mUserDesc;

    public CircleInfoBlockAdapter(Activity context, String userId, String userName, String userSex, String userAvatar, String userCity, String userDesc) {
        super(context);
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserSex = userSex;
        this.mUserAvatar = userAvatar;
        this.mUserCity = userCity;
        this.mUserDesc = userDesc;
        this.activity = context;
    }

    public CircleInfoBlockAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * With 3 entries, position 0 gives the header type, positions 1..3 give the types of
     * data[0..2], and position 4 gives TYPE_LAST_ITEM. An entry type of 0 would be built as a header,
     * because 0 is taken.
     */
    private int getViewHolderType(int position) {
        return position == 0 ? TYPE_PRIVATE_LIFE_HEAER :
                position == data.size() + 1 ? TYPE_LAST_ITEM : getArticleViewHoldType(position - 1);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a talk row that is still playing stops the shared Player when it leaves the window;
        // other holders detach without touching playback.
        if (holder instanceof TalkInfoBlockViewHolder) {
            if (((TalkInfoBlockViewHolder) holder).isPlaying()) {
                Player.stop();
                Player.release();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->view type:" + viewType);
        // Types 5 and 7 share the forward holder, and unknown types fall back to the talk holder.
        // Every data holder gets comment type 0 and no date. Type TYPE_LAST_ITEM returns the one
        // lastItemViewHolder instance instead of a new one.
        return viewType == TYPE_PRIVATE_LIFE_HEAER ? PrivateLifeHeaderViewHolder2.create(mContext, parent, mUserId, mUserName, mUserSex, mUserAvatar, mUserCity, mUserDesc, null)
                : viewType == 1 ? TalkInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 2 ? ArticleInfoBlockViewHolder3.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 3 ? VoiceInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 4 ? VideoInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 5 || viewType == 7 ? ForwardInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 6 ? RedEnvelopeInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == 8 ? FaceInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener)
                : viewType == TYPE_LAST_ITEM ? lastItemViewHolder
                : TalkInfoBlockViewHolder.create(activity, 0, false, mItemOnClickListener, mItemOnLongClickListener, positionListener, mArticleContentMoreListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header rebinds only name and avatar, the two values setUserName and setUserAvatar
        // change; the other profile fields reach it only at creation.
        if (position == 0) {
            if (holder instanceof PrivateLifeHeaderViewHolder2) {
                ((PrivateLifeHeaderViewHolder2) holder).setData(mUserName, mUserAvatar);
            }
        } else if (position == data.size() + 1) {
//            最后一个条目
        } else {
            // Rows are shifted by one for the header, so row 2 binds data.get(1).
            int index = position == 0 ? 0 : position - 1;
            if (position != 0) {
                // The first instanceof match picks the setData call; a holder of none of these
                // classes is left unbound.
                if (holder instanceof TalkInfoBlockViewHolder) {
                    ((TalkInfoBlockViewHolder) holder).setData(data.get(index));
                } else if (holder instanceof ArticleInfoBlockViewHolder3) {
                    ((ArticleInfoBlockViewHolder3) holder).setData(data.get(index));
                } else if (holder instanceof VoiceInfoBlockViewHolder) {
                    ((VoiceInfoBlockViewHolder) holder).setData(data.get(index));
                } else if (holder instanceof VideoInfoBlockViewHolder) {
                    ((VideoInfoBlockViewHolder) holder).setData(data.get(index));
                } else if (holder instanceof ForwardInfoBlockViewHolder) {
                    ((ForwardInfoBlockViewHolder) holder).setData(data.get(index));
                } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
                    ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(index));
                } else if (holder instanceof FaceInfoBlockViewHolder) {
                    ((FaceInfoBlockViewHolder) holder).setData(data.get(index));
                }
            }
        }
    }

    /**
     * With 0 entries this gives 2, the header and the last item; with 3 entries it gives 5.
     */
    @Override
    public int getItemCount() {
        // 加2是需要 PrivateLifeHeaderViewHolder 和最后一个条目
        return data.size() == 0 ? 2 : data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    public void setOnPositionListener(OnCommentPositionListener listener) {
        positionListener = listener;
    }

    /**
     * 设置头像 更新局部Header
     */
    public void setUserAvatar(String avatar) {
        mUserAvatar = avatar;
        // notifyItemChanged(0) rebinds only the header row, so the entries are not redrawn.
        notifyItemChanged(0);
    }

    public void setUserName(String name) {
        mUserName = name;
        notifyItemChanged(0);
    }


}
