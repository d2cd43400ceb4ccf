/*
 * Chat message for a built-in GIF face, converting between Message and PushPacket.
 * messageToPushPacket sends the content unchanged as the text body, sends the sender profile as a
 * ChatPushBody JSON string and sets packet type 8. pushPacketToMessage rebuilds the message from
 * those two parts.
 */
package com.zennorix.ui.nexus.chat.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.utils.DLog;

public class GifFaceMessage extends Message {
    public GifFaceMessage(){
        setType(TYPE_GIF);

    }
    public PushPacket messageToPushPacket(int desc){
        PushPacket pp = new PushPacket();
        pp.setSenderId(getSenderId());
        pp.setReceiverId(getReceiverId());
        // Send time is stamped when the packet is built, not copied from the message.
        pp.setSendTime(System.currentTimeMillis());
        pp.setDest((byte)desc);
        pp.setTemp(isTemp());
        pp.setType((byte)8);
        DLog.d("--------------------------------desc", "desc:" + desc);

        ChatPushBody chatPushBody = new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        // pushPacketToMessage parses this string back with fastjson, so ChatPushBody.toString must
        // produce JSON for the round trip to work.
        String jsonBody = chatPushBody.toString();
        pp.setJsonBody(jsonBody);
        String textBody = getContent();
        pp.setTextBody(textBody);

        return pp;
    }
    public static  Message pushPacketToMessage(PushPacket pushPacket){
        GifFaceMessage tm = new GifFaceMessage();
        tm.setMsgId(pushPacket.getMsgId());
        // Content is stored exactly as sent; unlike ImageMessage, there is no size prefix to split
        // off.
        tm.setContent(pushPacket.getTextBody());
        tm.setSenderId(pushPacket.getSenderId());
        tm.setReceiverId(pushPacket.getReceiverId());
        tm.setType(TYPE_GIF);
        tm.setTime(pushPacket.getSendTime());

        String jsonBody = pushPacket.getJsonBody();
        ChatPushBody chatPushBody = JSON.parseObject(jsonBody, ChatPushBody.class);
        tm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        tm.setContactId(chatPushBody.getUserId());
        tm.setNickName(chatPushBody.getUserName());
        tm.setRole(chatPushBody.getRole());
        return tm;
    }
}
