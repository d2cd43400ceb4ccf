/*
 * Binds typed GNotify rows to RecyclerView holders and keeps a per-row selection flag for the
 * activity's edit mode. A data row's view type is its notification type code, so
 * onCreateViewHolder and onBindViewHolder must map each code to matching holder and bean classes.
 * The position just past the data is left to the base class.
 */
package com.zennorix.ui.nexus.notify.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.GNotify;
import com.zennorix.bean.NexusNotify;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.nexus.notify.bean.ApplyJoinGroupNotify;
import com.zennorix.ui.nexus.notify.bean.InviteJoinGroupNotify;
import com.zennorix.ui.nexus.notify.bean.ReceiveFriendsRequest;
import com.zennorix.ui.nexus.notify.bean.TipNotify;
import com.zennorix.ui.nexus.notify.viewholder.ApplyJoinGroupNotifyViewHolder;
import com.zennorix.ui.nexus.notify.viewholder.InviteJoinGroupNotifyViewHolder;
import com.zennorix.ui.nexus.notify.viewholder.ReceiveFriendsRequestNotifyViewHolder;
import com.zennorix.ui.nexus.notify.viewholder.RecommendJoinGroupNotifyViewHolder;
import com.zennorix.ui.nexus.notify.viewholder.TipNotifyViewHolder;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotifyListAdapter extends BaseReclyerViewAdapter<GNotify> {

    private GroupChatMemberDBHelper groupChatMemberDBHelper;
    private GroupChatInfoDBHelper groupChatInfoDBHelper;
    private NexusNotifyDBHelper nexusNotifyDBHelper;
    private UserDBHelper userDBHelper;
    private OnItemClickListener onItemClickListener;

    public NotifyListAdapter(Activity context, GroupChatMemberDBHelper groupChatMemberDBHelper, GroupChatInfoDBHelper groupChatInfoDBHelper, NexusNotifyDBHelper nexusNotifyDBHelper, UserDBHelper userDBHelper) {
        super(context);
        this.groupChatMemberDBHelper = groupChatMemberDBHelper;
        this.groupChatInfoDBHelper = groupChatInfoDBHelper;
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
        this.userDBHelper = userDBHelper;

    }

    /**
     * Flips one row's selection and redraws; position must be a valid index into data.
     */
    public void selectItem(int position) {
        data.get(position).setIsSelected(!data.get(position).isSelected());
        notifyDataSetChanged();
    }

    public void setAllSelect(boolean bool) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsSelected(bool);
        }
        notifyDataSetChanged();
    }


    public int getSelectedCount() {
        int count = 0;
        for (GNotify gNotify : data) {
            if (gNotify.isSelected()) {
                count++;
            }
        }

        return count;
    }


    /**
     * Deletes the selected rows from the database first. It removes them from data only if
     * delNotify reports success; on failure the rows and their selection stay as they were. The
     * list is redrawn either way. With nothing selected the helper still gets an empty list, so
     * the activity checks getSelectedCount before calling.
     */
    public void delSelectItemList() {
        List<GNotify> delNotifyItemList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                delNotifyItemList.add(data.get(i));
            }
        }
        if (nexusNotifyDBHelper.delNotify(delNotifyItemList)) {
            List<GNotify> tmpData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    tmpData.add(data.get(i));
                }
            }
            data.removeAll(tmpData);
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Maps a view type to a holder: 1 is a friend request, 201 a join application, 204 an
        // invitation, 221 a recommendation and TYPE_TIP a tip. Any other value gets
        // lastItemViewHolder. Example: a row of type 204 reports view type 204 and gets an
        // InviteJoinGroupNotifyViewHolder.
        return viewType == 1
                ? ReceiveFriendsRequestNotifyViewHolder.create(mContext, viewGroup, userDBHelper, nexusNotifyDBHelper, onItemClickListener)
                : viewType == 201//请求入群
                ? ApplyJoinGroupNotifyViewHolder.create(mContext, viewGroup, nexusNotifyDBHelper, groupChatMemberDBHelper, groupChatInfoDBHelper, onItemClickListener)
                : viewType == 204//邀请入群
                ? InviteJoinGroupNotifyViewHolder.create(mContext, viewGroup, nexusNotifyDBHelper, groupChatMemberDBHelper, groupChatInfoDBHelper, onItemClickListener)
                : viewType == 221//群推荐
                ? RecommendJoinGroupNotifyViewHolder.create(mContext, viewGroup, nexusNotifyDBHelper, onItemClickListener)
                : viewType == NexusNotify.TYPE_TIP//提示
                ? TipNotifyViewHolder.create(mContext, viewGroup, nexusNotifyDBHelper, onItemClickListener)
                : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


        // Position data.size() is the trailing row after the data and is not bound. Each cast
        // relies on fillNotifyList having built the bean class for that type, which is why type
        // 221 rows are cast to InviteJoinGroupNotify.
        if (data.size() != i) {
            if (data.get(i).getType() == 1) {//收到加好友的请求
                ((ReceiveFriendsRequestNotifyViewHolder) viewHolder).setData((ReceiveFriendsRequest) data.get(i), i);
            } else if (data.get(i).getType() == 201) {//请求入群
                ((ApplyJoinGroupNotifyViewHolder) viewHolder).setData((ApplyJoinGroupNotify) data.get(i), i);
            } else if (data.get(i).getType() == 204) {//邀请入群
                ((InviteJoinGroupNotifyViewHolder) viewHolder).setData((InviteJoinGroupNotify) data.get(i), i);
            } else if (data.get(i).getType() == NexusNotify.TYPE_TIP) {//提示通知
                ((TipNotifyViewHolder) viewHolder).setData((TipNotify) data.get(i), i);
            } else if (data.get(i).getType() == 221) {//群推荐
                ((RecommendJoinGroupNotifyViewHolder) viewHolder).setData((InviteJoinGroupNotify) data.get(i), i);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A data row reports its notification type; the extra position equal to data.size() takes
        // the base class's view type.
        return position != data.size() ? data.get(position).getType() : super.getItemViewType(position);
    }


    /**
     * Receives the adapter position of a tapped row; every holder created here is given it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
