/*
 * Static helpers that turn push-connection and chat events into Intents and broadcast them inside
 * the app, mostly through LocalBroadcastManager. Each sender builds an Intent with a fixed action
 * string and puts its payload in a Bundle under string keys. Receivers must read those same keys.
 * The connection-failure and forced-logout senders also close the Netty channel before
 * broadcasting. registerLocalReceiver and unregisterLocalReceiver are a pair that subscribe a
 * receiver to a set of actions and later remove it.
 */
package com.zennorix.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.bean.GroupChatNotice;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.push.service.PushService;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.event.ChatBusinessBroadcast;

public class LocalBroadcastUtil {

    /**
     * Closes the channel before announcing the failure, so receivers that react to
     * STATUS_PUSH_SERVER_CONNECT_FAIL already find the connection closed.
     */
    public static void sendNettyServiceConnectFail(Context context) {
        NettyConnection.closeChannel();

        Intent intent = new Intent();
        intent.setAction("ACTION_PUSH_SERVER");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PUSH_SERVER_CONNECT_STATUS", PushConstant.STATUS_PUSH_SERVER_CONNECT_FAIL);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike sendNettyServiceConnectFail this only tells the UI and leaves the channel alone;
     * isConnected lets one action carry both the connected and disconnected states.
     */
    public static void sendNettyServiceConnectFailUIRefresh(Context context, boolean isConnected) {
        Intent intent = new Intent();
        intent.setAction("ACTION_NETTY_SERVICE_CONNECT_FAIL_UI_REFRESH");
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_CONNECTED", isConnected);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Closes the channel and sets PushService.isRunPush to false before broadcasting, so the push
     * service is already marked as stopped when receivers handle ACTION_FORCE_LOGOUT; the tip text
     * goes under KEY_DATA.
     */
    public static void forceLogout(Context context, String tip) {
        NettyConnection.closeChannel();
        PushService.isRunPush = false;

        Intent intent = new Intent();
        intent.setAction("ACTION_FORCE_LOGOUT");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", tip);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Forwards the received packet as a Parcelable together with its destination id and role.
     */
    public static void receiveMsgFromNetty(Context context, PushPacket pushPacket, String destId, String destRole) {
        Intent intent = new Intent();
        intent.setAction("ACTION_RECEIVE_MSG");
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_RECEIVE_DATA_FROM_NETTY", pushPacket);
        bundle.putString("KEY_DEST_ID", destId);
        bundle.putString("KEY_DEST_ROLE", destRole);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Delegates to ChatBusinessBroadcast, whose parameter order differs: businessCode comes before
     * message there.
     */
    public static void receiveChatBusinessFromNetty(Context context, String message, int businessCode, String destRole, String destId) {
        ChatBusinessBroadcast.sendChatBusinessBroadcast(context, businessCode, message, destRole, destId);
    }

    /**
     * Reads the destination id from groupChatNotice, so the notice must not be null; tipContent
     * goes under KEY_DATA.
     */
    public static void haveNewGroupChatNotice(Context context, String tipContent, int businessCode, GroupChatNotice groupChatNotice) {
        Intent intent = new Intent();
        intent.setAction("ACTION_RECEIVE_CHAT_BUSINESS");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PUSH_BUSINESS_CODE", businessCode);
        bundle.putParcelable("KEY_GROUP_CHAT_NOTICE", groupChatNotice);
        bundle.putString("KEY_DATA", tipContent);
        bundle.putString("KEY_DEST_ID", groupChatNotice.getGroupId());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void friendBeRemove(Context context, String role, String userId) {
        Intent intent = new Intent();
        intent.setAction("ACTION_FRIEND_REMOVE");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CONTACT_ID", userId);
        bundle.putString("KEY_ROLE", role);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses context.sendBroadcast rather than LocalBroadcastManager, so a receiver declared for
     * this action outside the local manager can get it; setPackage limits delivery to this app's
     * own package. Afterwards a local ACTION_RECEIVER_NEXUST_NOTIFY broadcast asks listeners to
     * refresh the notify count.
     */
    public static void receivePushBusiness(Context context, String chatId, String content, int businessCode) {
        Intent intent = new Intent();
        intent.setAction("com.zennorix.broadcast.NotificationBroadcast");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PUSH_BUSINESS_CODE", businessCode);
        bundle.putString("KEY_PUSH_MESSAGE", content);
        bundle.putString("KEY_PUSH_MESSAGE_ID", chatId);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

        updateNexusNotifyCount(context);
    }

    /**
     * The role is appended to the action, so for role "A" only receivers registered for
     * "ACTION_CHAT_RECENT_CONTACT_A" are notified.
     */
    public static void updateRecentContactListUI(Context context, String role) {
        Intent intent = new Intent();
        intent.setAction("ACTION_CHAT_RECENT_CONTACT_" + role);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void updateGroupRecentContactListUI(Context context, Message chatMessage) {
        Intent intent = new Intent();
        intent.setAction("ACTION_GROUP_CHAT_RECENT_CONTACT");
        intent.putExtra("KEY_DATA", chatMessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void updateRoleRecentContactListUI(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_ROLE_RECENT_CONTACT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void updateNexusNotifyCount(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_RECEIVER_NEXUST_NOTIFY");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds one filter from every action in the array; an empty array registers a filter with no
     * actions, so the receiver gets nothing. Unregister with the same receiver object.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver broadcastReceiver, String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public static void sendLocalBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }


    /**
     * The data goes under KEY_DATA, the same key forceLogout and haveNewGroupChatNotice use, so
     * receivers can read any of them the same way.
     */
    public static void sendLocalBroadcast(Context context, String action, String data) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra("KEY_DATA", data));
    }

    public static void sendLocalBroadcast(Context context, String action, Bundle bundle) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtras(bundle));
    }
}
