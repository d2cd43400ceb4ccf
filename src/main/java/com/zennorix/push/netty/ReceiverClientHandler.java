/*
 * Netty inbound handler that turns each received frame into a PushPacket with Reader.readPacket
 * and routes it by destination and type. Business pushes to a single user or group go out as local
 * broadcasts. Chat business packets are broadcast with the chat partner or group id. Other chat
 * packets are stored through Reader.insertChatData, after which the chat screen, the contact lists
 * and the notify count are told to refresh. Every routed packet with a non-blank message id is
 * then acknowledged through Writer.ACK.
 */
package com.zennorix.push.netty;

import android.content.Context;
import android.text.TextUtils;

import com.zennorix.base.GBaseApplication;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.utils.DLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

/**
 * 接收服务器推送的数据包（心跳包已由 HeartBeatHandler 处理）：
 * 聊天消息入库并广播给聊天界面，业务推送广播给通知，收到后回复确认。
 */
public class ReceiverClientHandler extends ChannelHandlerAdapter {

    private static final String TAG = ReceiverClientHandler.class.getName();

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            if (msg instanceof ByteBuf) {
                // readPacket returns null for a frame shorter than the header or one that fails to
                // parse. Such frames are dropped without an ACK.
                PushPacket pushPacket = Reader.readPacket((ByteBuf) msg);
                if (pushPacket != null) {
                    dispatch(pushPacket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(TAG, "deal with packet fail");
        } finally {
            // Runs whether parsing succeeds or throws. This handler is the last consumer of the
            // frame and does not pass it down the pipeline, so the reference has to be released
            // here.
            ReferenceCountUtil.release(msg);
        }
    }

    private void dispatch(PushPacket pushPacket) {
        Context context = GBaseApplication.getInstance();
        byte dest = pushPacket.getDest();
        byte type = pushPacket.getType();
        DLog.d(TAG, "receive packet, dest:" + dest + ",type:" + type + ",msgId:" + pushPacket.getMsgId());
        // Register receipts and confirm receipts return before the ACK at the end of dispatch, so
        // they are never acknowledged.
        if (type == PushConstant.PUSH_TYPE_REGISTER) {
            //注册回执
            return;
        }
        if (pushPacket.getConfirm() == 1) {
            //服务器对已发消息的确认回执，不是聊天消息
            return;
        }
        if (dest == PushConstant.DESTINATION_SINGLE_PUSH || dest == PushConstant.DESTINATION_GROUP_PUSH) {
            //推送业务
            LocalBroadcastUtil.receivePushBusiness(context, pushPacket.getMsgId(), pushPacket.getBody(),
                    pushPacket.getBusinessCode());
        } else {
            // Any destination other than the two push destinations counts as chat. Only
            // DESTINATION_PERSON_TO_PERSON is single; every other value is handled as group chat.
            boolean isSingle = dest == PushConstant.DESTINATION_PERSON_TO_PERSON;
            if (type == PushConstant.PUSH_TYPE_PUSH_BUSINESS) {
                //聊天业务（红包等）
                String destId = isSingle ? String.valueOf(pushPacket.getSenderId()) : String.valueOf(pushPacket.getReceiverId());
                // The conversation key is the sender id for a single chat and the receiver id for
                // a group chat. Groups are tagged with ROLE_GROUP_CHAT, single chats with an empty
                // role.
                String destRole = isSingle ? "" : NexusCache.ROLE_GROUP_CHAT;
                // Uses the plain body when there is one, and otherwise the text body that Reader
                // fills for the JSON-carrying chat types.
                String content = !TextUtils.isEmpty(pushPacket.getBody()) ? pushPacket.getBody() : pushPacket.getTextBody();
                LocalBroadcastUtil.receiveChatBusinessFromNetty(context, content, pushPacket.getBusinessCode(), destRole, destId);
            } else {
                //聊天消息
                RecentChatData recentChatData = Reader.insertChatData(pushPacket, isSingle);
                // null means the message type could not be stored. Nothing is broadcast in that
                // case, but the packet is still acknowledged below.
                if (recentChatData != null) {
                    LocalBroadcastUtil.receiveMsgFromNetty(context, pushPacket, recentChatData.getContactId(), recentChatData.getRole());
                    if (isSingle) {
                        LocalBroadcastUtil.updateRecentContactListUI(context, recentChatData.getRole());
                    } else {
                        LocalBroadcastUtil.updateGroupRecentContactListUI(context, PushPacket.getMessage(pushPacket));
                    }
                    LocalBroadcastUtil.updateNexusNotifyCount(context);
                }
            }
        }
        // Reader strips the NUL padding from the fixed-width message id, so an id made only of
        // padding or spaces arrives blank and gets no ACK.
        if (!TextUtils.isEmpty(pushPacket.getMsgId().trim())) {
            //确认收到消息
            Writer.ACK(pushPacket);
        }
    }
}
