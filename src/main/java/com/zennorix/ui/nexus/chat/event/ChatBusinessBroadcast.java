/*
 * Carries chat business events within the app through LocalBroadcastManager. The static sender
 * packs a business code, a tip text and the destination id and role into an
 * ACTION_RECEIVE_CHAT_BUSINESS intent. A registered instance reads the same keys back and passes
 * them to its listener. Sender and receiver must use matching extra keys. An instance only sees
 * events sent after register and before unregister, and both calls use the context it was built
 * with.
 */
package com.zennorix.ui.nexus.chat.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.utils.DLog;

/**
 * 接收聊天业务数据广播
 */

public class ChatBusinessBroadcast extends BroadcastReceiver {

    private Context mContext ;
    private OnReceiveChatBusinessListener onReceiveChatBusinessListener ;

    public ChatBusinessBroadcast(Context context, OnReceiveChatBusinessListener onReceiveChatBusinessListener){
        this.mContext = context;
        this.onReceiveChatBusinessListener = onReceiveChatBusinessListener ;
    }

    public void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_CHAT_BUSINESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this,filter);
    }

    public void unregister(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
    }

    /**
     * 发送聊天业务广播
     */
    public static void sendChatBusinessBroadcast(Context context,int businessCode,String tip,String destRole,String destId) {
        // Delivery stays inside this process. The bundle stores destRole and destId under separate
        // keys, so the receiver can pass them on in the listener's order, with role before id.
        Intent intent = new Intent();
        intent.setAction("ACTION_RECEIVE_CHAT_BUSINESS");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PUSH_BUSINESS_CODE", businessCode);
        bundle.putString("KEY_DATA", tip);
        bundle.putString("KEY_DEST_ID",destId);
        bundle.putString("KEY_DEST_ROLE",destRole);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // getInt returns 0 when the code extra is absent, so such an intent reaches the listener
        // with business code 0.
        int businessCode = intent.getExtras().getInt("KEY_PUSH_BUSINESS_CODE");
        String tip = intent.getExtras().getString("KEY_DATA");
        DLog.e("------------------>","TIP:"+tip);
        String destId = intent.getExtras().getString("KEY_DEST_ID");
        String destRole = intent.getExtras().getString("KEY_DEST_ROLE");
        // With a null listener the broadcast is only logged.
        if(onReceiveChatBusinessListener!=null){
            onReceiveChatBusinessListener.onReceiveBusiness(businessCode,tip,destRole,destId);
        }
    }

    public interface OnReceiveChatBusinessListener{
        void onReceiveBusiness(int businessCode,String tip,String destRole,String destId);
    }

}
