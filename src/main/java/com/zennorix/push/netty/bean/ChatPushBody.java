/*
 * Holds a sender profile (name, id, head photo, role, voice duration) that travels as JSON in a
 * push packet body. It turns an incoming chat Message plus this profile into a RecentChatData
 * entry for the recent-chat list. toString gives the JSON form; the two convert methods differ in
 * where the contact id comes from and which role is set.
 */
package com.zennorix.push.netty.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.nexus.chat.bean.Message;

/**
 * 功能描述：push 推送发送消息和接收消息的时候，都有这个字段，用来填充 body
 */
public class ChatPushBody {

    /**
     * Profile fields start as empty strings or zero, so the getters return non-null values unless
     * a setter is passed null.
     */
    private String userName = "";
    private String userId = "";
    private String headPhoto = "";
    private String role = "";
    private long voiceTime=0;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    @Override
    public String toString() {
        // fastjson serialises the bean through its getters, so each field with a getter appears in
        // the output.
        return JSON.toJSON(this).toString();
    }


    /**
     * 由单聊message 生成最近聊天数据.
     *
     * @param message
     * @return
     */
    public RecentChatData convertToSingleRecentChat(Message message) {
        // Treats the chat as a normal conversation, not a temporary one.
        return convertToSingleRecentChat(message, false);
    }

    /**
     * 由单聊message 生成最近聊天数据.
     *
     * @param message
     * @param isTempConversation
     * @return
     */
    public RecentChatData convertToSingleRecentChat(Message message, boolean isTempConversation) {
        RecentChatData data = new RecentChatData();
        data.setRole(getRole());
        // For a one-to-one chat the contact is the sender described by this body. The entry is
        // stamped with the local clock rather than the message time, and marked as successful and
        // not sent by me, since it describes a received message.
        data.setContactId(getUserId());
        data.setName(getUserName());
        data.setHeadImageUrl(getHeadPhoto());
        data.setLastMsgContent(Message.getLastMessageTip(message));
        data.setMsgSendStatus(RecentChatData.MSG_SEND_STATUS_SUCCESSFUL);
        data.setLastMsgTime(System.currentTimeMillis());
        data.setIsSendByMe(false);
        data.setIsTempConversation(isTempConversation);
        return data;
    }

    /**
     * 由群聊message 生成最近聊天数据.
     *
     * @param message
     * @return
     */
    public RecentChatData convertToGroupRecentChat(Message message) {
        RecentChatData data = new RecentChatData();
        // Group entries use the fixed role "999" and take the contact id from the message
        // receiver, so the row is keyed on the group while the name and photo still come from this
        // sender profile. The temporary-conversation flag is left unset.
        data.setRole("999");
        data.setContactId(String.valueOf(message.getReceiverId()));
        data.setName(getUserName());
        data.setHeadImageUrl(getHeadPhoto());
        data.setLastMsgContent(Message.getLastMessageTip(message));
        data.setMsgSendStatus(RecentChatData.MSG_SEND_STATUS_SUCCESSFUL);
        data.setLastMsgTime(System.currentTimeMillis());
        data.setIsSendByMe(false);
        return data;
    }

}
