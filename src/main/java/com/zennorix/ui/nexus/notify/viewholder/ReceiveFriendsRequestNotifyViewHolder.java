/*
 * Shows an incoming friend request in the notify list and lets the user accept or reject it.
 * setData binds the request to the shared item layout, marks it read, and wires the agree, refuse
 * and avatar clicks. Both buttons go through one server call, which differs only in the status
 * code sent. The reply updates the request's status in memory and in nexusNotifyDBHelper. An
 * accepted request also adds the sender to NexusCache as a GUser.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.NexusNotify;
import com.zennorix.core.NexusCache;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.ReceiveFriendsRequest;
import com.zennorix.utils.ToastUitl;

/**
 * 收到好友请求通知
 */
public class ReceiveFriendsRequestNotifyViewHolder extends NexusBaseNotifyViewHolder {

    /**
     * The friend request currently bound. The request callbacks act on the request that was bound
     * when its button was tapped, and redraw the buttons only if the holder still shows it.
     */
    private ReceiveFriendsRequest friendRequest;

    /**
     * Uses the same item layout as the group invite holder, so the base class finds the same views
     * in it.
     */
    public static ReceiveFriendsRequestNotifyViewHolder create(Context context, ViewGroup viewGroup,
                                                               UserDBHelper userDBHelper,
                                                               NexusNotifyDBHelper nexusNotifyDBHelper,
                                                               NotifyListAdapter.OnItemClickListener onItemClickListener) {
        return new ReceiveFriendsRequestNotifyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, viewGroup, false),
                context,
                userDBHelper,
                nexusNotifyDBHelper,
                onItemClickListener);
    }

    public ReceiveFriendsRequestNotifyViewHolder(View itemView,
                                           Context context,
                                           UserDBHelper userDBHelper,
                                           NexusNotifyDBHelper nexusNotifyDBHelper,
                                           NotifyListAdapter.OnItemClickListener onItemClickListener) {
        // nexusNotifyDBHelper is assigned after the base constructor, which does not use it.
        super(itemView, context, onItemClickListener);
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
    }

    /**
     * Must run before a row or button tap, since the row listener unboxes the tag set here and the
     * handlers read friendRequest.
     */
    public void setData(ReceiveFriendsRequest bean, int index){
        friendRequest = bean;
        contentView.setTag(index);
        changeViewSelectStatus(bean.isSelected());
        showHeaderImageUrl(friendRequest.getHeadPhoto(), R.drawable.ic_avatar);
        tv_name.setText(friendRequest.getNickName());
        tv_desc.setText(friendRequest.getMessage());
        changeControlBtnStatus(friendRequest.getStatus());
        updateNexusNotifyReadStatus(friendRequest);

        // Replaced on each bind. The handlers read friendRequest when tapped, so a recycled holder
        // acts on the request it now shows.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditFriendRequest(1); // 1同意 2拒绝
            }
        });
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditFriendRequest(2);
            }
        });

        // 查看人员资料
        sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's profile with the id, name and photo taken from the request;
                // no server call is made here.
                PersonOtherActivity.startAction(mContext, friendRequest.getFriendId(), friendRequest.getNickName(), friendRequest.getHeadPhoto());
            }
        });
    }

    /**
     * applyStatus is 1 from the agree button and 2 from the refuse button. The id sent to the
     * server is the request's makeFriendId, while the cached user below uses friendId.
     */
    private void auditFriendRequest(final int applyStatus) {
        // Captured so a late reply updates the request that was tapped, even after the holder has
        // been rebound to another request.
        final ReceiveFriendsRequest notify = friendRequest;
        loadingDialog.show();
        GRequest.auditFriendRequest(mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                String.valueOf(friendRequest.getMakeFriendId()),
                String.valueOf(applyStatus),
                "" ,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        loadingDialog.dismiss();
                        // Accepting stores STATUS_AGREE and builds a GUser from the request's
                        // photo, name and friend id, with its module number as role and its group
                        // id as group.
                        if (applyStatus == 1){
                            notify.setStatus(NexusNotify.STATUS_AGREE);
                            notify.setStatus(NexusNotify.STATUS_AGREE);

                            GUser user = new GUser();
                            user.setHeadPhoto(notify.getHeadPhoto());
                            user.setNickName(notify.getNickName());
                            user.setUserId(notify.getFriendId());
                            user.setRole(notify.getModuleNumber());
                            user.setGroup(notify.getGroupId());

                            // The new user goes into the NexusCache list named "01" before the
                            // status is persisted.
                            NexusCache.getInstance().insertGUser2TargetRoleUserList("01", user);
                            nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_AGREE, notify.getNotifyId());
                        }else{
                            notify.setStatus(NexusNotify.STATUS_REFUSE);
                            nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_REFUSE, notify.getNotifyId());
                        }

                        // After either branch, the buttons are redrawn only when the holder still
                        // shows this request, compared by identity.
                        if (friendRequest == notify) {
                            changeControlBtnStatus(notify.getStatus());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUitl.showShort(mContext, message);
                        // Only this error code marks the request as dealt with, both in memory and
                        // in the database. Other errors leave it pending, so the user can try
                        // again.
                        if (errorCode.equals("0030201")){
                            notify.setStatus(NexusNotify.STATUS_DEALED);
                            if (friendRequest == notify) {
                                changeControlBtnStatus(notify.getStatus());
                            }
                            nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_DEALED, notify.getNotifyId());
                        }
                    }
                });
    }
}
