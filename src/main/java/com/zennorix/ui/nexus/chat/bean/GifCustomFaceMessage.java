/*
 * Chat message for a custom GIF face, converting both ways between the in-app Message and the
 * PushPacket sent over the push channel. generateMessage builds an outgoing message from the
 * current user's profile and a GIF path. messageToPushPacket packs that profile as a ChatPushBody
 * JSON string, puts the content in the text body and sets packet type 15. pushPacketToMessage
 * reverses these steps for an incoming packet.
 */
package com.zennorix.ui.nexus.chat.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UserInfoUtil;

public class GifCustomFaceMessage extends Message {
    public GifCustomFaceMessage(){
        setType(TYPE_GIF_CUSTOM);
    }
    /**
     * Content is the path prefixed with "0#0#", the same width#height#content layout that
     * ImageMessage sends, with both sizes zero.
     */
    public static Message generateMessage(String receiver, String gifCustomFacePath,boolean isTemp){
        GifCustomFaceMessage msg = new GifCustomFaceMessage();
        msg.setIsFromMe(true);
        msg.setSenderId(UserInfoUtil.getUserId());
        msg.setReceiverId(receiver);
        msg.setContent("0#0#"+ gifCustomFacePath);
        msg.setTime(System.currentTimeMillis());
        // The contact fields hold the current user's own id, photo and nickname, and
        // messageToPushPacket copies them into the ChatPushBody.
        msg.setContactId(UserInfoUtil.getUserId());
        msg.setContactHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
        msg.setNickName(UserInfoUtil.getPrivateLifeNickName());
        msg.setRole("01");
        msg.setIsTemp(isTemp);
        return msg;
    }

    public PushPacket messageToPushPacket(int desc){
        PushPacket pp = new PushPacket();
        pp.setSenderId(getSenderId());
        pp.setReceiverId(getReceiverId());
        // Send time is taken again when the packet is built, so it can differ from the time set in
        // generateMessage.
        pp.setSendTime(System.currentTimeMillis());
        pp.setDest((byte)desc);
        pp.setTemp(isTemp());
        pp.setType((byte)15);
        DLog.d("--------------------------------desc", "desc:" + desc);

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
    /**
     * Content is copied as received, so the "0#0#" prefix stays in it; the contact fields come
     * from the parsed ChatPushBody.
     */
    public static  Message pushPacketToMessage(PushPacket pushPacket){
        GifCustomFaceMessage tm = new GifCustomFaceMessage();
        tm.setMsgId(pushPacket.getMsgId());
        tm.setContent(pushPacket.getTextBody());
        tm.setSenderId(pushPacket.getSenderId());
        tm.setReceiverId(pushPacket.getReceiverId());
        tm.setType(TYPE_GIF_CUSTOM);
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
