/*
 * Binds one group-join request to a list row and handles the agree and refuse actions. setData
 * fills the row, marks the notification read and wires three clicks: agree and refuse send the
 * apply id to the server, and the head picture opens the group detail screen. A successful agree
 * saves the status, caches the group and then fetches the first page of members into the member
 * table. On that path the loading dialog is closed only when the member fetch finishes. Each
 * request captures the notification it was started for and repaints the buttons only if the row
 * still shows that same object.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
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
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;
import com.zennorix.ui.nexus.group.bean.GroupMemberBean;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.ApplyJoinGroupNotify;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class ApplyJoinGroupNotifyViewHolder extends NexusBaseNotifyViewHolder {
    /**
     * Replaced on every setData call, which is why each callback compares it against its own
     * captured copy.
     */
    protected ApplyJoinGroupNotify applyJoinGroupNotify;
    private GroupChatMemberDBHelper groupChatMemberDBHelper;
    /**
     * Nothing in this class advances pageNo, so every member fetch asks for page 1 with 20
     * entries. The stored list and the count sent to the cache therefore cover at most 20 members.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    public ApplyJoinGroupNotifyViewHolder(View itemView, Context context,
                                    NexusNotifyDBHelper nexusNotifyDBHelper,
                                    GroupChatMemberDBHelper groupChatMemberDBHelper,
                                    GroupChatInfoDBHelper groupChatInfoDBHelper,
                                    NotifyListAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, context, onItemClickListener);
        this.groupChatMemberDBHelper = groupChatMemberDBHelper;
        // This is a base-class field, assigned here rather than through the super constructor.
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
    }

    public void setData(ApplyJoinGroupNotify bean, int index) {
        applyJoinGroupNotify = bean;
        DLog.e(applyJoinGroupNotify.toString());
        // The tag is rewritten on every bind, so it always holds the index of the item currently
        // shown.
        contentView.setTag(index);
        changeViewSelectStatus(bean.isSelected());
        showHeaderImageUrl(applyJoinGroupNotify.getUserHeadPic(), R.drawable.ic_group_logo);
        tv_name.setText(applyJoinGroupNotify.getUserNickName());
        tv_desc.setText(applyJoinGroupNotify.getRemark());
        updateNexusNotifyReadStatus(applyJoinGroupNotify);
        // Buttons take the stored status before any listener is attached, so an already handled
        // request shows its final state when the row is bound again.
        changeControlBtnStatus(applyJoinGroupNotify.getStatus());
        // The listeners read applyJoinGroupNotify at click time, so they act on whatever
        // notification the row shows when it is tapped.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeJoinGroupApplyInvite(applyJoinGroupNotify.getApplyId());
            }
        });

        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refuseJoinGroupApply(applyJoinGroupNotify.getApplyId());
            }
        });

        sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                Bundle bundle = new Bundle();
                // Long.valueOf throws NumberFormatException for a null or non-numeric crowd id
                // such as "abc", and nothing here catches it.
                bundle.putLong("KEY_GROUP_ID", Long.valueOf(applyJoinGroupNotify.getCrowdId()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void agreeJoinGroupApplyInvite(String applyId) {
        // Captured so the callback updates the tapped notification even if the row is bound to
        // another item before the response arrives.
        final ApplyJoinGroupNotify notify = applyJoinGroupNotify;
        // Dismissed in onError, or after a success only at the end of the member fetch.
        loadingDialog.show();
        GRequest.agreeJoinGroupApply(mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                applyId,
                new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        // The in-memory and stored status are both set to agreed before the member
                        // fetch starts.
                        notify.setStatus(NexusNotify.STATUS_AGREE);
                        nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_AGREE, notify.getNotifyId());
                        // Only the id and name are set on the cached group; its other fields keep
                        // their defaults.
                        GroupChatInfo groupChatInfo = new GroupChatInfo();
                        groupChatInfo.setGroupId(notify.getCrowdId());
                        groupChatInfo.setGroupName(notify.getCrowdName());
                        // The member fetch now takes over dismissing the loading dialog.
                        getGroupMemberList(notify.getCrowdId());

                        // Compares object identity, not equals, so a row reused for a different
                        // item keeps that item's buttons.
                        if (applyJoinGroupNotify == notify) {
                            changeControlBtnStatus(NexusNotify.STATUS_AGREE);
                        }
                        NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUitl.showShort(mContext, message);
                        // These six server codes count as already handled: the status becomes
                        // dealt in memory and storage. Any other code only shows the toast and
                        // leaves the buttons active.
                        if (errorCode.equals("0090318") || errorCode.equals("0090317") || errorCode.equals("0090319")
                                || errorCode.equals("0090320") || errorCode.equals("0090321") || errorCode.equals("0090326")) {
                            if (applyJoinGroupNotify == notify) {
                                changeControlBtnStatus(NexusNotify.STATUS_DEALED);
                            }
                            notify.setStatus(NexusNotify.STATUS_DEALED);
                            nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_DEALED, notify.getNotifyId());
                        }
                    }
                }
        );
    }

    private void getGroupMemberList(String crowdId) {
        GRequest.getGroupMemberList(mContext, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                crowdId, pageNo, pageSize, new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        // The data must be a JSON object whose userList field holds the member
                        // array. For example, {"userList":[{…},{…}]} gives two beans and a count
                        // of 2.
                        List<GroupMemberBean> groupMemberBeanList = JSON.parseArray(JSON.parseObject(result.getData()).getString("userList"),
                                GroupMemberBean.class);
                        List<GroupMember> groupMemberList = new ArrayList<>();
                        // Copies each server bean into the local model, with the member's role
                        // stored as the user level.
                        for (GroupMemberBean groupMemberBean : groupMemberBeanList) {
                            GroupMember groupMember = new GroupMember();
                            groupMember.setGroupId(groupMemberBean.getCrowdId());
                            groupMember.setUserNickName(groupMemberBean.getCrowdUserNickname());
                            groupMember.setUserRemark(groupMemberBean.getCrowdUserRemark());
                            groupMember.setUserId(groupMemberBean.getUserId());
                            groupMember.setUserLevel(groupMemberBean.getCrowdUserRole());
                            groupMember.setUserHeadImgUrl(groupMemberBean.getHeadPhoto());
                            groupMemberList.add(groupMember);
                        }
                        // Both the table write and the cached count use this crowd id and this one
                        // page.
                        groupChatMemberDBHelper.tranInsertGroupMember(crowdId, groupMemberList);
                        NexusCache.getInstance().updateTargetGroupChatMemberCount(crowdId, groupMemberBeanList.size());
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // By this point the agree has already succeeded; only the member sync is
                        // lost, and the dialog still closes.
                        ToastUitl.showShort(mContext, message);
                        loadingDialog.dismiss();
                    }
                });
    }

    private void refuseJoinGroupApply(String applyId) {
        final ApplyJoinGroupNotify notify = applyJoinGroupNotify;
        loadingDialog.show();
        GRequest.refuseJoinGroupApply(mContext,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                applyId,
                new GBaseRequest.OnRequestListener() {

                    @Override
                    public void onSuccess(GResult result) {
                        // The stored status is written before the in-memory one, the reverse of
                        // the agree path; both end as refused.
                        nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_REFUSE, notify.getNotifyId());
                        notify.setStatus(NexusNotify.STATUS_REFUSE);
                        if (applyJoinGroupNotify == notify) {
                            changeControlBtnStatus(NexusNotify.STATUS_REFUSE);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Unlike agree, a failed refuse never marks the request dealt, whatever
                        // the error code.
                        loadingDialog.dismiss();
                        ToastUitl.showShort(mContext, message);
                    }
                }
        );
    }

    public static ApplyJoinGroupNotifyViewHolder create(Context context, ViewGroup parent,
                                                  NexusNotifyDBHelper nexusNotifyDBHelper, GroupChatMemberDBHelper groupChatMemberDBHelper,
                                                  GroupChatInfoDBHelper groupChatInfoDBHelper, NotifyListAdapter.OnItemClickListener onItemClickListener) {
        // attachToRoot is false, so the list, not this call, attaches the inflated row to its
        // parent.
        return new ApplyJoinGroupNotifyViewHolder(LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, parent,
                false), context, nexusNotifyDBHelper, groupChatMemberDBHelper, groupChatInfoDBHelper, onItemClickListener);
    }
}
