/*
 * Contact-card chat message: a VisitingCardData holding a name, an id and an avatar URL is turned
 * into JSON, Base64-encoded and stored as the message content. generate builds a locally created
 * card that is already marked as dealt with and successfully sent. messageToPushPacket and
 * pushPacketToMessage carry that encoded content unchanged in the packet's text body, with contact
 * details in a ChatPushBody JSON body. Parcel support passes entirely to Message, because the card
 * adds no fields of its own.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.DLog;

public class VisitingCardMessage extends Message {

    public VisitingCardMessage() {
        this.setType(TYPE_VISITING_CARD);
    }

    /**
     *
     * @param senderId  发送者id
     * @param senderNickName 发送者的昵称 显示在单聊的时候，聊天框的昵称
     * @param senderAvatar 发送者的头像  显示在单聊的时候，聊天框的头像
     * @param receiverId 单聊接收着id
     * @param visitingCardData 名片数据
     * @param role 角色id
     * @param isFromMe 是否是我发送的
     * @return 名片消息
     */
    public static VisitingCardMessage generate(String senderId, String senderNickName, String senderAvatar, String receiverId, VisitingCardData visitingCardData, String role, boolean isFromMe){
        VisitingCardMessage message = new VisitingCardMessage();
        // The sender's nickname and avatar fill the contact fields, so a single chat shows the
        // sender in the bubble.
        message.setNickName(senderNickName);
        message.setContactHeadPhoto(senderAvatar);
        message.setSenderId(senderId);
        message.setReceiverId(receiverId);
        // The content is Base64 of the card's JSON bytes. A reader must Base64-decode it and parse
        // the JSON as VisitingCardData to get the card back.
        message.setContent(Base64Util.encode(JSON.toJSONString(visitingCardData).getBytes()));
        message.setIsDealed(true);
        message.setIsFromMe(isFromMe);
        message.setTime(System.currentTimeMillis());
        message.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        message.setTime(System.currentTimeMillis());
        message.setRole(role);
        return message;
    }

    /**
     * 该方法用于生成名片数据
     * @param name 名片显示的昵称
     * @param id 名片显示的id
     * @param headerImageUrl 名片显示的头像
     * @return 名片数据
     */
    public static VisitingCardData getVisitingCardData(String name, String id, String headerImageUrl){
        // Builds the card data object that generate expects; empty fields stay as "" only if the
        // arguments are not null.
        VisitingCardData visitingCardData = new VisitingCardData();
        visitingCardData.setName(name);
        visitingCardData.setHeaderImageUrl(headerImageUrl);
        visitingCardData.setId(id);
        return visitingCardData;
    }

    public PushPacket messageToPushPacket(int desc) {
        PushPacket packet=new PushPacket();
        packet.setSenderId(this.getSenderId());
        packet.setReceiverId(this.getReceiverId());
        packet.setSendTime(System.currentTimeMillis());
        // Type 10 marks a card packet, compared with 1 for text and 2 for voice in the sibling
        // classes.
        byte type = 10;
        packet.setDest((byte)desc);
        DLog.d("--------------------------------desc","desc:"+desc);
        packet.setType(type);
        packet.setTemp(isTemp());
        ChatPushBody chatPushBody=new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        String jsonBody=chatPushBody.toString();
        packet.setJsonBody(jsonBody);
        // The Base64 card string goes out as the text body, unchanged.
        packet.setTextBody(getContent());
        return packet;
    }

    /**
     * 收到推送的名片消息
     */
    public static VisitingCardMessage pushPacketToMessage(PushPacket packet){
        VisitingCardMessage tm = new VisitingCardMessage();
        tm.setMsgId(packet.getMsgId());
        // The content stays Base64-encoded here; decoding is left to whoever displays the card.
        tm.setContent(packet.getTextBody());
        tm.setSenderId(packet.getSenderId());
        tm.setReceiverId(packet.getReceiverId());
        tm.setType(TYPE_VISITING_CARD);
        tm.setTime(packet.getSendTime());
        ChatPushBody chatPushBody= JSON.parseObject(packet.getJsonBody(),ChatPushBody.class);
        tm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        tm.setContactId(chatPushBody.getUserId());
        tm.setNickName(chatPushBody.getUserName());
        tm.setRole(chatPushBody.getRole());
        return tm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only Message's state is written, which matches the constructor below reading only
        // through super(in).
        super.writeToParcel(dest, flags);
    }

    protected VisitingCardMessage(Parcel in) {
        super(in);
    }

    /**
     * A creator of its own lets unparcelling produce a VisitingCardMessage rather than the base
     * type.
     */
    public static final Parcelable.Creator<VisitingCardMessage> CREATOR = new Parcelable.Creator<VisitingCardMessage>() {
        @Override
        public VisitingCardMessage createFromParcel(Parcel source) {
            return new VisitingCardMessage(source);
        }

        @Override
        public VisitingCardMessage[] newArray(int size) {
            return new VisitingCardMessage[size];
        }
    };

    /**
     * The JSON shape of a card. Fields default to "", so an unset field serializes as an empty
     * string rather than null.
     */
    public static class VisitingCardData {
        /**
         * 显示的昵称
         */
        private String name = "";
        /**
         * 显示的id
         */
        private String id = "";
        /**
         * 显示的头像
         */
        private String headerImageUrl = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeaderImageUrl() {
            return headerImageUrl;
        }

        public void setHeaderImageUrl(String headerImageUrl) {
            this.headerImageUrl = headerImageUrl;
        }
    }
}
