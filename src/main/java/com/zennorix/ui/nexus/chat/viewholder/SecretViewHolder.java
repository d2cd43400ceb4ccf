/*
 * Renders a chat message that carries a secret-chat request or its outcome, and lets the receiving
 * side agree to or refuse it. setMessage decodes the Base64 content into SecretMessage.SecretData
 * and chooses texts and visibilities by business code and by whether the message is the user's
 * own. The own-side layout has a progress bar; the other side has the agree and refuse buttons. A
 * button click sends the apply id to the server through GRequest, and the reply is turned into a
 * new business code that is written to NexusCache and sent as a local broadcast instead of being
 * drawn here.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.core.NexusCache;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

public class SecretViewHolder extends BaseMsgViewHolder {

    /**
     * Looked up only for the user's own messages, so it stays null on the other side and is
     * touched only under isFromMe, except in onWriteFail.
     */
    private ProgressBar pb_loading;
    /**
     * Agree and refuse exist only in the other-side layout and stay null for own messages, which
     * is why setMessage uses them only in the !isFromMe branch.
     */
    private TextView tv_applyAgree;
    private TextView tv_applyRefuse;

    private TextView tv_secretApplyTitle;
    private TextView tv_secretApplyResult;
    private TextView tv_secretResult;
    private TextView tv_secretNotify;

    /**
     * Card that holds the request title, the result line and the buttons. The other side hides it
     * once a final outcome code (703 to 706) is bound.
     */
    private View layoutSecretApply;
    /**
     * A new dialog is created on every agree or refuse click. Both request callbacks dismiss it,
     * whether the call succeeds or fails.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Parsed again on every setMessage call. Its business code decides which new code is sent
     * after a server reply, so a click before the first bind does nothing.
     */
    private SecretMessage.SecretData secretData;


    /**
     * Chooses the own or other layout from isMe. Passing attachToRoot false lets the parent
     * provide layout params without the view being added to it here.
     */
    public static SecretViewHolder create(Context context, ViewGroup parent, boolean isMe,ChatDBHelper chatDBHelper,int dest) {
        View view = null;
        if(isMe){
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_secret_item_from_me, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_secret_item_from_other, parent, false);
        }
        return new SecretViewHolder(context,view,isMe,chatDBHelper,dest);

    }

    /**
     * The shared ids looked up after the if/else must exist in both the own and the other layout.
     * The button ids must exist only in the other layout.
     */
    public SecretViewHolder(Context context, View itemView, boolean isFromMe,ChatDBHelper chatDBHelper,int dest) {
        super(context, itemView, isFromMe,chatDBHelper,dest);

        if(isFromMe) {
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }else {
            tv_applyAgree = (TextView) contentView.findViewById(R.id.tv_apply_agree);
            // The holder itself is the listener, so clicks on both buttons arrive in onClick
            // below.
            tv_applyAgree.setOnClickListener(this);
            tv_applyRefuse = (TextView) contentView.findViewById(R.id.tv_apply_refuse);
            tv_applyRefuse.setOnClickListener(this);
        }
        tv_secretApplyTitle = (TextView) contentView.findViewById(R.id.tv_apply_title);
        tv_secretApplyResult = (TextView) contentView.findViewById(R.id.tv_apply_result);
        tv_secretResult = (TextView) contentView.findViewById(R.id.tv_secret_result);
        tv_secretNotify = (TextView)contentView.findViewById(R.id.tv_secret_notify);

        layoutSecretApply = contentView.findViewById(R.id.rl_secret_invite);
    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only after that are the two button ids sent to
        // their server requests.
        super.onClick(v);
        switch(v.getId()){
            case R.id.tv_apply_agree:
                requestApplyAgree();
                break;
            case R.id.tv_apply_refuse:
                requestApplyRefuse();
                break;
            default:break;
        }
    }

    /**
     * Expects a message whose content is Base64-encoded JSON that maps to SecretData. Views are
     * set from scratch on each call, but only for the codes listed in the switches.
     */
    public void setMessage(SecretMessage msg, long previousChatTime, boolean isShowNickName) {

        message =  msg;
        this.isShowNickName=isShowNickName;

        // the message content is Base64-encoded JSON
        String content = new String(Base64Util.decode(message.getContent()));
        // The parsed business code drives both switches below and the new-code choice in the
        // request callbacks.
        secretData = JSON.parseObject(content, SecretMessage.SecretData.class);

        if(isFromMe) {
            // The own side handles codes 701 to 706 only. Any other code, for example 7010,
            // matches no case, so the views keep whatever a previous setMessage call left on them.
            switch (secretData.getBusinessCode()) {
                case 701:
                    tv_secretResult.setText(R.string.secret_chat_me_apply);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 702:
                    tv_secretResult.setText(R.string.secret_chat_me_recovery);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 703:
                    tv_secretResult.setText(R.string.secret_chat_me_apply_agree);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.VISIBLE);
                    // On the own side the notify text is formatted with no argument, while the
                    // other-side cases 703 and 704 pass the sender's display name.
                    tv_secretNotify.setText(mContext.getString(R.string.secret_chat_apply_notify));
                    break;
                case 704:
                    tv_secretResult.setText(R.string.secret_chat_me_recovery_agree);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.VISIBLE);
                    tv_secretNotify.setText(mContext.getString(R.string.secret_chat_recovery_notify));
                    break;
                case 705:
                    tv_secretResult.setText(R.string.secret_chat_me_apply_refuse);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 706:
                    tv_secretResult.setText(R.string.secret_chat_me_recovery_refuse);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
            }
        }else{
            // For 701 and 702 the other side shows the card with live buttons. Codes 703 to 706
            // hide the card and show only the result line.
            switch (secretData.getBusinessCode()) {
                case 701:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_apply);
                    tv_applyAgree.setVisibility(View.VISIBLE);
                    tv_applyRefuse.setVisibility(View.VISIBLE);
                    tv_secretApplyResult.setVisibility(View.GONE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);

                    break;
                case 702:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_recovery);
                    tv_applyAgree.setVisibility(View.VISIBLE);
                    tv_applyRefuse.setVisibility(View.VISIBLE);
                    tv_secretApplyResult.setVisibility(View.GONE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 703:
                    tv_secretResult.setText(R.string.secret_chat_other_apply_agree);
                    tv_secretNotify.setText(mContext.getString(R.string.secret_chat_apply_notify, msg.getDisplayName()));
                    layoutSecretApply.setVisibility(View.GONE);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.VISIBLE);

                    break;
                case 704:
                    tv_secretResult.setText(R.string.secret_chat_other_recovery_agree);
                    tv_secretNotify.setText(mContext.getString(R.string.secret_chat_recovery_notify, msg.getDisplayName()));
                    layoutSecretApply.setVisibility(View.GONE);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.VISIBLE);

                    break;
                case 705:
                    tv_secretResult.setText(R.string.secret_chat_other_apply_refuse);
                    layoutSecretApply.setVisibility(View.GONE);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 706:
                    tv_secretResult.setText(R.string.secret_chat_other_recovery_refuse);
                    layoutSecretApply.setVisibility(View.GONE);
                    tv_secretResult.setVisibility(View.VISIBLE);
                    tv_secretNotify.setVisibility(View.GONE);

                    break;
                // Codes 7010 to 7022 keep the card visible but swap the buttons for a fixed result
                // line. Their leading digits match the 701 or 702 title they repeat, so 7021 shows
                // the recovery title with the recovery-agree result.
                case 7010:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_apply);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_apply_result_invalid);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 7011:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_apply);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_apply_result_agree);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 7012:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_apply);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_apply_result_refuse);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 7020:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_recovery);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_recovery_result_invalid);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 7021:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_recovery);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_recovery_result_agree);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
                case 7022:
                    tv_secretApplyTitle.setText(R.string.secret_chat_other_recovery);
                    tv_secretApplyResult.setText(R.string.secret_chat_other_recovery_result_refuse);
                    tv_applyAgree.setVisibility(View.GONE);
                    tv_applyRefuse.setVisibility(View.GONE);
                    tv_secretApplyResult.setVisibility(View.VISIBLE);
                    layoutSecretApply.setVisibility(View.VISIBLE);
                    tv_secretResult.setVisibility(View.GONE);
                    tv_secretNotify.setVisibility(View.GONE);
                    break;
            }
        }

        // An own message still marked MSG_STATUS_NOSEND is sent as soon as it is bound.
        if(isFromMe&& msg.getSendStatus()==Message.MSG_STATUS_NOSEND){
            sendMessage();
        }
        // An incoming message is marked dealed both in the database and in memory, so binding it
        // again skips the write.
        if(!isFromMe && !message.isDealed()){
            chatDBHelper.setMessageStatus(message.getId(), message.getSendStatus(), true);
            message.setIsDealed(true);
        }
        // Status views come first, then the shared time, avatar and name views from the base
        // class.
        controlLoadingVisibility(msg);
        showTimeToUI(msg,previousChatTime);
        showHeaderImage(msg.getContactHeadPhoto());
        showName(msg.getNickName(),msg.getRemarkName());

    }

    /**
     * Only reachable from the agree button, which exists only for other people's messages.
     */
    private void requestApplyAgree() {
        if(secretData!=null) {
            mLoadingDialog= LoadingDialog.create(mContext, R.string.loading_request, false);
            mLoadingDialog.show();
            GRequest.SecretApplyPass(mContext, secretData.getApplyId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.dismiss();
                    }
                    ToastUitl.showShort(mContext, result.getMsg());

                    int newStatus;
                    // The new code comes from the current business code: 701 becomes 703, and any
                    // other code, such as 702, becomes 704.
                    if(secretData.getBusinessCode()==701){
                        newStatus= 703;
                    }else{
                        newStatus= 704;
                    }
                    // The cache is updated before the broadcast, so a receiver that reads
                    // NexusCache sees the new code.
                    NexusCache.getInstance().updateSingleChatSecret(message.getMsgId(),newStatus);
                    sendSecretDealBroadcast(message.getMsgId(),newStatus);
                    // Only an accepted request also sends the friend-secret-status broadcast with
                    // value "1". The refuse path does not send it.
                    LocalBroadcastUtil.sendLocalBroadcast(mContext, "ACTION_FRIEND_SECRET_STATUS", "1");
                }

                @Override
                public void onError(String errorCode, String msg) {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.dismiss();
                    }
                    ToastUitl.showShort(mContext, msg);
                    // The failure toast is always shown. The request is marked invalid only when
                    // secretApplyInvalid matches the error code.
                    secretApplyInvalid(errorCode, message.getMsgId());
                }
            });
        }
    }


    /**
     * Works like requestApplyAgree but calls the reject endpoint and produces the refuse codes.
     */
    private void requestApplyRefuse() {
        if(secretData!=null) {
            mLoadingDialog= LoadingDialog.create(mContext, R.string.loading_request, false);
            mLoadingDialog.show();
            GRequest.SecretApplyReject(mContext, secretData.getApplyId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.dismiss();
                    }
                    ToastUitl.showShort(mContext, result.getMsg());
                    int newStatus;
                    // A 701 request becomes 705 when refused, and any other code becomes 706.
                    if(secretData.getBusinessCode()==701){
                        newStatus= 705;
                    }else{
                        newStatus= 706;
                    }
                    NexusCache.getInstance().updateSingleChatSecret(message.getMsgId(),newStatus);
                    sendSecretDealBroadcast(message.getMsgId(),newStatus);
                }

                @Override
                public void onError(String errorCode, String msg) {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.dismiss();
                    }
                    ToastUitl.showShort(mContext, msg);
                    secretApplyInvalid(errorCode, message.getMsgId());
                }
            });
        }
    }

    /**
     * Receivers of ACTION_FRIEND_SECRET_APPLY_DEAL read the message id under KEY_ID and the new
     * business code under KEY_DATA, so these keys must match on both sides.
     */
    private void  sendSecretDealBroadcast(String msgId,int status) {
        Bundle  bundle=new Bundle();
        bundle.putString("KEY_ID",msgId);
        bundle.putInt("KEY_DATA", status);
        LocalBroadcastUtil.sendLocalBroadcast(mContext, "ACTION_FRIEND_SECRET_APPLY_DEAL", bundle);

    }

    // marks the apply as invalid only for server error "0190003"
    private void secretApplyInvalid(String errorCode,String msgId) {
        // Any other error code leaves the cache and the views unchanged. Here too, 701 becomes
        // 7010 and any other code becomes 7020.
        if(errorCode.equals("0190003")) {
            int newStatus;
            if (secretData.getBusinessCode() == 701) {
                newStatus = 7010;
            } else {
                newStatus = 7020;
            }
            NexusCache.getInstance().updateSingleChatSecret(msgId, newStatus);
            sendSecretDealBroadcast(message.getMsgId(), newStatus);
        }
    }

    /**
     * Has an effect only for own messages. The progress bar is hidden in every branch, and the
     * status icon depends on the send status together with the dealed flag.
     */
    private void controlLoadingVisibility(Message msg) {
        if(isFromMe) {
            // A status counts only when the message is also dealed. For example,
            // MSG_STATUS_SEND_SUCCESSED without dealed falls through to the last branch and gets
            // no success mark.
            if (msg.getSendStatus() == Message.MSG_STATUS_SEND_SUCCESSED&&msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                setMsgSuccessedStatus();
            } else if(msg.getSendStatus() == Message.MSG_STATUS_SENDFAIL&&msg.isDealed()){
                pb_loading.setVisibility(View.GONE);
                iv_send_fail.setVisibility(View.VISIBLE);
                iv_send_refuse.setVisibility(View.GONE);
            }else if(msg.getSendStatus() == Message.MSG_STATUS_REFUSE&&msg.isDealed()){
                pb_loading.setVisibility(View.GONE);
                setMsgRefuseStatus();
            }else{
                pb_loading.setVisibility(View.GONE);
                iv_send_refuse.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void onWriteFail() {
        super.onWriteFail();
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        if(isFromMe) {
            // post queues the hide on the view's UI thread, so it runs there whichever thread
            // calls this callback.
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }

}
