/*
 * Shows a group-invite notification in the notify list and lets the user accept or decline it
 * through the server. setData binds an invite to the shared item layout from
 * NexusBaseNotifyViewHolder and wires the agree, refuse and avatar clicks. Accepting or declining
 * sends a request with the logged-in user's access token and shows the loading dialog. On reply,
 * the new status is written to the invite object and to nexusNotifyDBHelper. An accepted invite
 * also adds the group to NexusCache, sends a local broadcast, and then fetches the group's members
 * so they can be stored through the member helper.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.base.GroupMember;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.NexusNotify;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;
import com.zennorix.ui.nexus.group.bean.GroupMemberBean;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.InviteJoinGroupNotify;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到邀请加入群通知
 */
public class InviteJoinGroupNotifyViewHolder extends NexusBaseNotifyViewHolder {

    /**
     * The invite currently bound to this holder. The click listeners read this field when they
     * run, not when they were created. The request callbacks update the invite that was bound when
     * its button was tapped, and redraw the buttons only if the holder still shows it.
     */
    protected InviteJoinGroupNotify inviteJoinGroupNotify;
    /**
     * Page requested from the member list. Nothing in this class changes it, so only the first
     * page of up to pageSize members is fetched.
     */
    private int pageNo = 1;
    private int pageSize = 500;
    /**
     * Receives the converted member list of an accepted group. It is kept here because the base
     * class holds only the notify helper.
     */
    private GroupChatMemberDBHelper groupChatMemberDBHelper;

    /**
     * Inflates the shared notify item layout without attaching it to the parent, as RecyclerView
     * requires for item views, and passes the helpers on to the constructor.
     */
    public static InviteJoinGroupNotifyViewHolder create(Context context, ViewGroup viewGroup,
                                                          NexusNotifyDBHelper nexusNotifyDBHelper,
                                                          GroupChatMemberDBHelper groupChatMemberDBHelper,
                                                          GroupChatInfoDBHelper groupChatInfoDBHelper,
                                                          NotifyListAdapter.OnItemClickListener onItemClickListener) {
        return new InviteJoinGroupNotifyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, viewGroup, false),
                context,
                nexusNotifyDBHelper,
                groupChatMemberDBHelper,
                groupChatInfoDBHelper,
                onItemClickListener);
    }

    public InviteJoinGroupNotifyViewHolder(View itemView,
                                            Context context,
                                            NexusNotifyDBHelper nexusNotifyDBHelper,
                                            GroupChatMemberDBHelper groupChatMemberDBHelper,
                                            GroupChatInfoDBHelper groupChatInfoDBHelper,
                                            NotifyListAdapter.OnItemClickListener onItemClickListener) {
        // The base constructor finds the child views and sets the row click listener. The helpers
        // are assigned after it returns, so nothing in the base constructor can use them.
        super(itemView, context, onItemClickListener);
        this.groupChatMemberDBHelper = groupChatMemberDBHelper;
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
    }

    /**
     * Must run before the row or a button is tapped. The row listener unboxes the tag set here,
     * and the click handlers read inviteJoinGroupNotify. The read update runs on every bind, but
     * the helper is called only while the invite is still unread.
     */
    public void setData(InviteJoinGroupNotify bean, int index){
        inviteJoinGroupNotify = bean;
        contentView.setTag(index);
        changeViewSelectStatus(bean.isSelected());
        updateNexusNotifyReadStatus(inviteJoinGroupNotify);
        showHeaderImageUrl(inviteJoinGroupNotify.getInviterHeadPic(), R.drawable.ic_group_logo);
        tv_name.setText(inviteJoinGroupNotify.getInviterNickName());
        // Reads as "<inviter> invited you to join group (<group name>)".
        tv_desc.setText(inviteJoinGroupNotify.getInviterNickName() +"邀请你加入群("+inviteJoinGroupNotify.getCrowdName()+")");
        // Sets both the buttons and the status text from the invite's stored status, so a recycled
        // holder does not keep the previous row's buttons.
        changeControlBtnStatus(inviteJoinGroupNotify.getStatus());
        // Listeners are replaced on each bind. They read the field when tapped, so a recycled
        // holder acts on the invite it now shows.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeJoinGroupInvite(inviteJoinGroupNotify.getInviteId());
            }
        });
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseJoinGroupInvite(inviteJoinGroupNotify.getInviteId());
            }
        });

        // 查看群资料
        sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                Bundle bundle = new Bundle();
                // The group id is held as a string; Long.valueOf throws NumberFormatException if
                // it is not a decimal number.
                bundle.putLong("KEY_GROUP_ID", Long.valueOf(inviteJoinGroupNotify.getCrowdId()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * inviteId is what the server receives; the notify id and group id used in the callbacks come
     * from the invite captured below.
     */
    private void agreeJoinGroupInvite(String inviteId) {
        // Captured before the request, so a reply that arrives after the holder is rebound still
        // updates and stores the invite the user tapped.
        final InviteJoinGroupNotify agreedNotify = inviteJoinGroupNotify;
        loadingDialog.show();
        GRequest.agreeJoinGroupInvite(mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                inviteId,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        loadingDialog.dismiss();

                        agreedNotify.setStatus(NexusNotify.STATUS_AGREE);
                        // Compares identity, not equality, to check that the holder still shows
                        // this invite before changing its views.
                        if (agreedNotify == inviteJoinGroupNotify) {
                            changeControlBtnStatus(agreedNotify.getStatus());
                        }

                        // Writes the status by notify id, so the stored row matches the in-memory
                        // invite.
                        nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_AGREE, agreedNotify.getNotifyId());

                        // Only the group id and name are known at this point, and they are all
                        // that is put into NexusCache.
                        GroupChatInfo groupChatInfo = new GroupChatInfo();
                        groupChatInfo.setGroupId(agreedNotify.getCrowdId());
                        groupChatInfo.setGroupName(agreedNotify.getCrowdName());

                        NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
                        // Sent after the cache insert, so any receiver that reads NexusCache finds
                        // the new group.
                        LocalBroadcastUtil.sendLocalBroadcast(mContext, "ACTION_RECENT_GROUP_UPDATE");

                        // The member request starts only after the accept has succeeded. The
                        // dialog was dismissed above, and the member callbacks dismiss it again
                        // when they finish.
                        getGroupMemberList(agreedNotify.getCrowdId());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUitl.showShort(mContext, message);
                        // 这些错误码表示邀请已失效
                        if (errorCode.equals("0090318") || errorCode.equals("0090319") || errorCode.equals("0090320")
                                || errorCode.equals("0090321") || errorCode.equals("0090326")) {
                            agreedNotify.setStatus(NexusNotify.STATUS_DEALED);
                            if (agreedNotify == inviteJoinGroupNotify) {
                                changeControlBtnStatus(NexusNotify.STATUS_DEALED);
                            }
                            nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_DEALED, agreedNotify.getNotifyId());
                        }
                    }
                });
    }

    /**
     * Fetches one page of the group's members and converts each server entry to a GroupMember. It
     * then reports the list size to NexusCache and hands the list to the member helper under
     * crowdId.
     */
    private void getGroupMemberList(final String crowdId) {
        GRequest.getGroupMemberList(
                mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                crowdId,
                pageNo,
                pageSize,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // The result data is a JSON object whose userList field holds the member
                        // array.
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        List<GroupMemberBean> groupMemberBeanList = JSON.parseArray(jsonObject.getString("userList"), GroupMemberBean.class);
                        List<GroupMember> groupMemberList = new ArrayList<>();
                        for(GroupMemberBean groupMemberBean: groupMemberBeanList) {
                            GroupMember groupMember = new GroupMember();
                            groupMember.setGroupId(groupMemberBean.getCrowdId());
                            groupMember.setUserNickName(groupMemberBean.getCrowdUserNickname());
                            groupMember.setUserRemark(groupMemberBean.getCrowdUserRemark());  // 群聊备注
                            groupMember.setUserId(groupMemberBean.getUserId());
                            // The member's role in the group is stored as its level.
                            groupMember.setUserLevel(groupMemberBean.getCrowdUserRole());
                            groupMember.setUserHeadImgUrl(groupMemberBean.getHeadPhoto());

                            groupMemberList.add(groupMember);
                        }

                        // The count is the size of this one page, so with pageSize 500 it is at
                        // most 500.
                        NexusCache.getInstance().updateTargetGroupChatMemberCount(crowdId, groupMemberList.size());
                        // Stores the converted members under crowdId through the member helper,
                        // after the cached count is updated.
                        groupChatMemberDBHelper.tranInsertGroupMember(crowdId, groupMemberList);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(mContext, message);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Follows the same pattern as agreeJoinGroupInvite, with no follow-up step. On success only
     * the status changes to refused. On error only a toast is shown, because no error code is
     * checked, so the invite stays pending.
     */
    private void refuseJoinGroupInvite(String inviteId) {
        // Captured for the same reason as in agreeJoinGroupInvite: a late reply acts on the invite
        // that was tapped.
        final InviteJoinGroupNotify refusedNotify = inviteJoinGroupNotify;
        loadingDialog.show();
        GRequest.refuseJoinGroupInvite(mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                inviteId,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        loadingDialog.dismiss();
                        refusedNotify.setStatus(NexusNotify.STATUS_REFUSE);
                        if (refusedNotify == inviteJoinGroupNotify) {
                            changeControlBtnStatus(refusedNotify.getStatus());
                        }

                        nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_REFUSE, refusedNotify.getNotifyId());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUitl.showShort(mContext, message);
                    }
                });
    }

}
