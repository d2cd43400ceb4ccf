/*
 * Base class for chat message rows, holding the shared date, avatar, name and send-state views.
 * Subclasses bind a message by setting isShowNickName and message, then calling showTimeToUI,
 * showHeaderImage and showName. Outgoing messages are turned into a push packet and written to the
 * server, with their status stored through chatDBHelper. The write result returns to this holder
 * as onWriteSuccess or onWriteFail, which update the message, the database row and the fail icon.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.push.netty.Writer;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.interfaces.OnWriteToNettyListener;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.ui.nexus.chat.bean.VisitingCardMessage;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;

import de.greenrobot.event.EventBus;

public class BaseMsgViewHolder extends ChatViewHolder implements View.OnClickListener,OnWriteToNettyListener,View.OnLongClickListener {
    protected TextView tv_date;
    protected SimpleDraweeView sdv_header;
    /**
     * These are looked up only for outgoing rows and stay null when isFromMe is false.
     */
    protected ImageView iv_send_fail,iv_send_refuse;
    private TextView tv_user_name;
    protected Message message;
    protected boolean isShowNickName=false;
    protected boolean isFromMe=false;
    protected Context mContext;
    protected ChatDBHelper chatDBHelper;
    protected ProgressBar progressBar;
    /**
     * Passed unchanged to every messageToPushPacket call when sending.
     */
    private int dest;

    public BaseMsgViewHolder(Context context,View itemView,boolean isFromMe,ChatDBHelper chatDBHelper, int dest){
        this.mContext=context;
        this.contentView=itemView;
        this.isFromMe=isFromMe;
        this.chatDBHelper=chatDBHelper;
        this.dest = dest;
        // initView reads contentView and isFromMe, so both must be assigned before it runs.
        initView();
    }

    private void initView() {
        progressBar= (ProgressBar) contentView.findViewById(R.id.progressBar);
        sdv_header= (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        sdv_header.setOnClickListener(this);
        sdv_header.setOnLongClickListener(this);
        tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
        if (isFromMe){
            iv_send_fail = (ImageView) contentView.findViewById(R.id.iv_send_fail);
            iv_send_fail.setVisibility(View.GONE);
            iv_send_fail.setOnClickListener(this);
            iv_send_refuse = (ImageView) contentView.findViewById(R.id.iv_send_refuse);
            iv_send_refuse.setVisibility(View.GONE);
        }
        //昵称默认不显示
        if (!isShowNickName){
            // isShowNickName is always false at this point, so the name starts invisible until
            // showName applies the value set during binding.
            tv_user_name.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the packet builder by the runtime type of message, checking the types in the order
     * listed. A message of any other type leaves pushPacket null, and the method returns without
     * touching the database. Otherwise the row is stored as sending and dealt with before the
     * write, and Writer reports back through this holder's callbacks.
     */
    protected void sendMessage() {
        PushPacket pushPacket=null;
        if(message instanceof TextMessage){
            DLog.e("---------->","TextMessage");
            pushPacket= ((TextMessage) message).messageToPushPacket(dest);
        }else if (message instanceof VoiceMessage){
            DLog.e("---------->","VoiceMessage");
            pushPacket= ((VoiceMessage)message).messageToPushPacket(dest);
        }else if (message instanceof ImageMessage){
            DLog.e("---------->","ImageMessage");
            pushPacket= ((ImageMessage)message).messageToPushPacket(dest);
        }else if (message instanceof GifFaceMessage){
            pushPacket= ((GifFaceMessage)message).messageToPushPacket(dest);
        }else if (message instanceof GmallProductMessage){
            pushPacket= ((GmallProductMessage)message).messageToPushPacket(dest);
        }else if (message instanceof VisitingCardMessage){
            pushPacket= ((VisitingCardMessage)message).messageToPushPacket(dest);
        }else if (message instanceof GifCustomFaceMessage){
            pushPacket= ((GifCustomFaceMessage)message).messageToPushPacket(dest);
        }

        if (pushPacket==null){
            DLog.e("---------->","pushPacket == null");
            return;
        }
        chatDBHelper.setMessageStatus(message.getId(),Message.MSG_STATUS_SENDING,true);
        Writer.writeToServer(pushPacket,BaseMsgViewHolder.this);
    }

    /**
     * Example: a message at 1,000,000 after one at 700,000 gives a gap of 300,000, which is not
     * larger, so the date is hidden. At 1,000,001 the date shows.
     */
    protected void showTimeToUI(Message message,long time){
        // DATE_SHOW_INTERVAL = 300000, which is five minutes when times are in milliseconds. The
        // date shows only when the gap is strictly larger.
        if (message.getTime()-time>Message.DATE_SHOW_INTERVAL){
            tv_date.setText(message.getChatTimeForShow());
            tv_date.setVisibility(View.VISIBLE);
        }else{
            tv_date.setVisibility(View.GONE);
        }
    }

    protected void showHeaderImage(String imageUrl){
        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(imageUrl, R.drawable.ic_avatar));
    }

    protected void showName(String userName,String nickName){
        // The second argument wins whenever it is non-empty; otherwise the first is shown.
        tv_user_name.setText(TextUtils.isEmpty(nickName)?userName:nickName);
        tv_user_name.setVisibility(isShowNickName?View.VISIBLE:View.INVISIBLE);
    }

    protected void setMsgRefuseStatus() {
        iv_send_refuse.setVisibility(View.VISIBLE);
        iv_send_fail.setVisibility(View.GONE);
    }

    protected void setMsgSuccessedStatus() {
        iv_send_refuse.setVisibility(View.GONE);
        iv_send_fail.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Subclasses call super first and then handle their own ids. A tap on the fail icon
        // resends the same bound message.
        switch (v.getId()) {
            case R.id.sdv_header:
                clickHeaderImage();
                break;
            case R.id.iv_send_fail:
                sendMessage();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing the avatar posts " @name ", built from the name text currently shown, to
        // the default EventBus. The long click is consumed for any view.
        if (v instanceof  SimpleDraweeView){
            String nickName=tv_user_name.getText().toString();
            EventBus.getDefault().post(String.format(" @%s ", nickName));
        }
        return true;
    }

    private void clickHeaderImage() {
        // Only avatars of other people open a profile, so a tap on one's own does nothing.
        if (!isFromMe) {
            PersonOtherActivity.startAction(mContext, String.valueOf(message.getSenderId()),message.getNickName(),message.getContactHeadPhoto());
        }
    }

    @Override
    public void onWriteSuccess() {
        // The icon change is posted to run on the UI thread. The message object and the database
        // row are updated on the calling thread and saved as dealt with, so later binds show the
        // success state.
        iv_send_fail.post(new Runnable() {
            @Override
            public void run() {
                iv_send_fail.setVisibility(View.GONE);
            }
        });
        message.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        message.setIsDealed(true);
        chatDBHelper.setMessageStatus(message.getId(),Message.MSG_STATUS_SEND_SUCCESSED,true);
    }

    @Override
    public void onWriteFail() {
        // Same steps as onWriteSuccess but with the fail status. The fail icon that becomes
        // visible then acts as the resend button in onClick.
        iv_send_fail.post(new Runnable() {
            @Override
            public void run() {
                iv_send_fail.setVisibility(View.VISIBLE);
            }
        });
        message.setSendStatus(Message.MSG_STATUS_SENDFAIL);
        message.setIsDealed(true);
        chatDBHelper.setMessageStatus(message.getId(),Message.MSG_STATUS_SENDFAIL,true);
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public void setIsFromMe(boolean isFromMe) {
        this.isFromMe = isFromMe;
    }
}
