/*
 * Chat message for a product, packed the same way as the GIF message types. Content travels
 * unchanged as the text body, the sender profile travels as ChatPushBody JSON, and the packet type
 * is 9. pushPacketToMessage restores the id, content, parties, time and profile fields.
 */
package com.zennorix.ui.nexus.chat.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.utils.DLog;

public class GmallProductMessage extends Message {


    public GmallProductMessage() {
        setType(TYPE_GMALL_PRODUCT);
    }

    public PushPacket messageToPushPacket(int desc){
        PushPacket pp = new PushPacket();
        pp.setSenderId(getSenderId());
        pp.setReceiverId(getReceiverId());
        pp.setSendTime(System.currentTimeMillis());
        pp.setDest((byte)desc);
        DLog.d("--------------------------------desc", "desc:" + desc);
        // The type byte is the only packing difference from the GIF face messages; the log line
        // before it does not touch the packet.
        pp.setType((byte)9);
        pp.setTemp(isTemp());

        ChatPushBody chatPushBody = new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        String jsonBody = chatPushBody.toString();
        pp.setJsonBody(jsonBody);
        String textBody = getContent();
        pp.setTextBody(textBody);

        return pp;
    }
    public static  Message pushPacketToMessage(PushPacket pushPacket){
        GmallProductMessage tm = new GmallProductMessage();
        tm.setMsgId(pushPacket.getMsgId());
        // Content is stored raw and this class never parses it, so reading any product data inside
        // is left to callers of getContent.
        tm.setContent(pushPacket.getTextBody());
        tm.setSenderId(pushPacket.getSenderId());
        tm.setReceiverId(pushPacket.getReceiverId());
        tm.setType(TYPE_GMALL_PRODUCT);
        tm.setTime(pushPacket.getSendTime());

        String jsonBody = pushPacket.getJsonBody();
        // The contact fields on a received message come from the sender's profile in the JSON
        // body, not from the local user.
        ChatPushBody chatPushBody = JSON.parseObject(jsonBody, ChatPushBody.class);
        tm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        tm.setContactId(chatPushBody.getUserId());
        tm.setNickName(chatPushBody.getUserName());
        tm.setRole(chatPushBody.getRole());
        return tm;
    }

}
