/*
 * Converts a text chat message to and from the PushPacket form used for delivery.
 * messageToPushPacket copies ids and the text into the packet and packs the contact's photo, id,
 * role and name into a ChatPushBody, whose string form becomes the packet's JSON body.
 * pushPacketToMessage reverses this, parsing that JSON body back into the contact fields. On
 * receipt it also rebuilds textContent by running the text through the emoji parser, because
 * textContent itself never travels in the packet.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.text.SpannableString;

import com.alibaba.fastjson.JSON;
import com.zennorix.base.GBaseApplication;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.utils.DLog;
import com.zennorix.widget.emoji.Emoji;

public class TextMessage extends Message {
    /**
     * Display form of the content with emoji rendered; stays null until a caller or
     * pushPacketToMessage sets it.
     */
    private SpannableString textContent = null;//富文本表情
    public TextMessage() {
        this.setType(TYPE_TEXT);
    }

    public SpannableString getTextContent() {
        return textContent;
    }

    public void setTextContent(SpannableString textContent) {
        this.textContent = textContent;
    }

    public PushPacket messageToPushPacket(int desc) {
        PushPacket packet=new PushPacket();
        packet.setSenderId(this.getSenderId());
        packet.setReceiverId(this.getReceiverId());
        // Send time is stamped when the packet is built, not taken from the message's own time.
        packet.setSendTime(System.currentTimeMillis());
        // Type 1 is the text packet type used here, next to 2 in VoiceMessage and 10 in
        // VisitingCardMessage.
        byte type = 1;
        packet.setDest((byte)desc);
        DLog.d("--------------------------------desc","desc:"+desc);
        packet.setType(type);
        ChatPushBody chatPushBody=new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        String jsonBody=chatPushBody.toString();
        packet.setJsonBody(jsonBody);
        packet.setTextBody(getContent());
        packet.setTemp(isTemp());
        return packet;
    }
    public static Message pushPacketToMessage(PushPacket packet){
        TextMessage tm=new TextMessage();
        tm.setMsgId(packet.getMsgId());
        tm.setContent(packet.getTextBody());
        // A null content is replaced by an empty string before parsing, so the emoji parser always
        // receives a string.
        tm.setTextContent(Emoji.parseString(GBaseApplication.getInstance(),tm.getContent()==null?"":new String(tm.getContent())));
        tm.setSenderId(packet.getSenderId());
        tm.setReceiverId(packet.getReceiverId());
        tm.setType(TYPE_TEXT);
        tm.setTime(packet.getSendTime());
        // Contact fields come back from the JSON body that messageToPushPacket wrote from a
        // ChatPushBody.
        ChatPushBody chatPushBody=JSON.parseObject(packet.getJsonBody(),ChatPushBody.class);
        tm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        tm.setContactId(chatPushBody.getUserId());
        tm.setNickName(chatPushBody.getUserName());
        tm.setRole(chatPushBody.getRole());
        return tm;
    }
}
