/*
 * Receives chat messages sent inside the app and hands each one to a single listener. A caller
 * builds the receiver with a listener and calls register to subscribe to ACTION_RECEIVE_MSG
 * through LocalBroadcastManager. It must call unregister on the same instance to stop delivery.
 * onReceive turns the packet extra into a Message and passes it on with the destination id and
 * role taken from the same intent.
 */
package com.zennorix.ui.nexus.chat.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.ui.nexus.chat.bean.Message;

/**
 * 接收后台发送过来的聊天数据
 */

public class ChatBroadcast extends BroadcastReceiver {

    private Context mContext ;
    private OnReceiveChatDataListener onReceiveChatDataListener ;
    /**
     * Each onReceive overwrites both fields before the listener runs, so pushChatData reports the
     * destination from the intent that carried the message.
     */
    private String destId = "" ;
    private String destRole = "" ;

    public ChatBroadcast(Context context, OnReceiveChatDataListener onReceiveChatDataListener){
        this.mContext = context;
        this.onReceiveChatDataListener = onReceiveChatDataListener ;
    }

    public void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_MSG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this,filter);
    }

    public void unregister(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        PushPacket pushPacket = intent.getExtras().getParcelable("KEY_RECEIVE_DATA_FROM_NETTY");
        destId = intent.getExtras().getString("KEY_DEST_ID");
        destRole = intent.getExtras().getString("KEY_DEST_ROLE");
        Message message = PushPacket.getMessage(pushPacket);
        // Packets that PushPacket.getMessage turns into null are dropped without calling the
        // listener.
        if(message!=null){
            pushChatData(message);
        }
    }

    private void pushChatData(Message msg){
        if(onReceiveChatDataListener!=null){
            onReceiveChatDataListener.onReceiveChatData(msg,destId,destRole);
        }
    }

    public interface OnReceiveChatDataListener{
        void onReceiveChatData(Message msg, String destId,String destRole);
    }

}
