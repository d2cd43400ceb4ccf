/*
 * Binds a recommend-to-join-group notification to the shared notify list row and lets the user
 * apply to join that group. setData fills the row from an InviteJoinGroupNotify, marks it read and
 * wires the buttons. The agree button opens an edit dialog, and the text confirmed there goes to
 * applyJoinGroup. applyJoinGroup sends the request; on success, or on certain server error codes,
 * it writes the new status to the notify object, to the row's buttons if the row still shows that
 * notify, and to the notify database.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.NexusNotify;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.InviteJoinGroupNotify;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;

public class RecommendJoinGroupNotifyViewHolder extends NexusBaseNotifyViewHolder {

    /**
     * The notify this row currently shows; setData replaces it each time, so request callbacks
     * compare against it to tell whether the row has since been rebound.
     */
    protected InviteJoinGroupNotify inviteJoinGroupNotify;
    /**
     * Inflates the shared notify item layout without attaching it to parent, leaving attachment to
     * the list.
     */
    public static RecommendJoinGroupNotifyViewHolder create(Context context, ViewGroup parent, NexusNotifyDBHelper nexusNotifyDBHelper, NotifyListAdapter.OnItemClickListener onItemClickListener){
        return new RecommendJoinGroupNotifyViewHolder(LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, parent, false), context, nexusNotifyDBHelper, onItemClickListener);
    }
    public RecommendJoinGroupNotifyViewHolder(View view, Context context, NexusNotifyDBHelper nexusNotifyDBHelper, NotifyListAdapter.OnItemClickListener onItemClickListener) {
        super(view, context, onItemClickListener);
        // Assigned after super so applyJoinGroup can persist status changes by notify id.
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
    }

    public void setData(InviteJoinGroupNotify bean, int position){
        this.inviteJoinGroupNotify = bean;
        // Tags the row view with its list position so code reading the tag can map the view back
        // to its item.
        contentView.setTag(position);
        changeViewSelectStatus(bean.isSelected());
        updateNexusNotifyReadStatus(inviteJoinGroupNotify);
        // 显示头像
        showHeaderImageUrl(inviteJoinGroupNotify.getInviterHeadPic(), R.drawable.ic_avatar);
        // 显示名称
        tv_name.setText(inviteJoinGroupNotify.getInviterNickName());
        // 显示desc
        tv_desc.setText(inviteJoinGroupNotify.getInviterNickName()+"推荐你加入群(" + inviteJoinGroupNotify.getCrowdName() +")");

        // The label is set to the not-applied tip first, then changeControlBtnStatus applies the
        // notify's stored status to the buttons.
        btn_agree.setText(NexusNotify.getStatusTip(NexusNotify.STATUS_NO_APPLY));
        changeControlBtnStatus(inviteJoinGroupNotify.getStatus());
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is pre-filled with a default request message that includes the group
                // name; the listener below receives the text the user confirms.
                EditInfoDialog.create(mContext, "申请加入群").show("我很想加入群"+inviteJoinGroupNotify.getCrowdName());
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int allow, String msg) {
                        // The allow flag is ignored; the request uses the current user's access
                        // token and the group id of whichever notify is bound when this callback
                        // runs.
                        applyJoinGroup(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), inviteJoinGroupNotify.getCrowdId(), msg);
                    }
                });
            }
        });
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入群详情界面
                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                Bundle bundle = new Bundle();
                // The crowd id is held as a string and parsed to a long here; a non-numeric id
                // makes Long.valueOf throw NumberFormatException.
                bundle.putLong("KEY_GROUP_ID", Long.valueOf(inviteJoinGroupNotify.getCrowdId()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }





    private void applyJoinGroup(String accessToken, final String groupId, String msg) {
        // Captures the notify at call time, because the holder may be rebound to another item
        // before the request returns.
        final InviteJoinGroupNotify notify = inviteJoinGroupNotify;
        loadingDialog.show();
        GRequest.applyJoinGroup(mContext, accessToken, groupId, msg, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                ToastUitl.showShort(mContext, result.getMsg());
                loadingDialog.dismiss();
                // Status and database are updated even when the row now shows another notify, so
                // the change survives rebinding; only the button refresh is skipped in that case.
                notify.setStatus(NexusNotify.STATUS_APPLYED);
                if (inviteJoinGroupNotify == notify) {
                    changeControlBtnStatus(notify.getStatus());
                }
                nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_APPLYED, notify.getNotifyId());
            }

            @Override
            public void onError(String code, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(mContext, message);
                // Only these five server codes mark the notify as dealt with; any other error just
                // shows the message and leaves status, buttons and database unchanged.
                if(code.equals("0090318") || code.equals("0090319") || code.equals("0090320") || code.equals("0090321") || code.equals("0090326")){
                    if (inviteJoinGroupNotify == notify) {
                        changeControlBtnStatus(NexusNotify.STATUS_DEALED);
                    }
                    notify.setStatus(NexusNotify.STATUS_DEALED);
                    nexusNotifyDBHelper.updateNotifyStatus(NexusNotify.STATUS_DEALED, notify.getNotifyId());
                }
            }
        });
    }
}
