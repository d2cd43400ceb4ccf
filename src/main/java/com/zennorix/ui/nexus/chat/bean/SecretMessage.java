/*
 * Builds and converts TYPE_SECRET messages, whose content is a SecretData object turned into JSON
 * by fastjson and then passed through Base64Util.encode. generate creates a local message from
 * SecretData, and updateBusinessCode rewrites the code inside that encoded content.
 * messageToPushPacket and pushPacketToMessage carry the message to and from a PushPacket, with the
 * encoded content in the text body and the sender details in a JSON body.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.GUser;
import com.zennorix.core.NexusCache;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UserInfoUtil;

/**
 * 密室信息
 */
public class SecretMessage extends Message {

    public SecretMessage() {
        setType(TYPE_SECRET);
    }


    /**
     * When isMine, sender details come from the local user's profile through UserInfoUtil;
     * otherwise they come from NexusCache under role "01" by fromUserId, and that result must not
     * be null. Role is always "01", both ids go through Long.valueOf and so must be numeric, and
     * contactId is left unset.
     */
    public static SecretMessage generate(String msgId, SecretData secretData, boolean isMine) {
        SecretMessage message = new SecretMessage();
        if (isMine) { // 自己不在好友列表中
            message.setContactHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
            message.setNickName(UserInfoUtil.getPrivateLifeNickName());
        } else {
            GUser senderGUser = NexusCache.getInstance().getTargetRoleUserById("01", secretData.getFromUserId());
            message.setContactHeadPhoto(senderGUser.getHeadPhoto());
            message.setNickName(senderGUser.getNickName());
        }

        message.setMsgId(msgId);
        message.setSenderId(secretData.getFromUserId());
        message.setReceiverId(secretData.getToUserId());
        message.setContent(Base64Util.encode(JSON.toJSONString(secretData).getBytes()));
        message.setIsDealed(true);
        message.setIsFromMe(isMine);
        message.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        message.setTime(System.currentTimeMillis());
        message.setRole("01");

        return message;
    }

    /**
     * Helper builder: display is always "1", and message keeps its default "".
     */
    public static SecretData getSecretData(int businessCode, String applyId, String toUserId, String fromUserId) {
        SecretData data = new SecretData();
        data.setBusinessCode(businessCode);
        data.setApplyId(applyId);
        data.setToUserId(toUserId);
        data.setFromUserId(fromUserId);
        data.setDisplay("1");
        return data;
    }


    /**
     * 更新消息内容中secretData的businessCode
     */
    public static void updateBusinessCode(SecretMessage secretMessage, int businessCode) {
        // Content must hold the encoded JSON written by generate or by an earlier call here. The
        // whole SecretData is decoded, changed and re-encoded, so a code of 1 becomes 2 while
        // applyId and both user ids stay the same.
        String content = secretMessage.getContent();
        content = new String(Base64Util.decode(content));
        SecretData secretData = JSON.parseObject(content, SecretData.class);
        secretData.setBusinessCode(businessCode);
        secretMessage.setContent(Base64Util.encode(JSON.toJSONString(secretData).getBytes()));
    }

    //message to pushPacket
    public PushPacket messageToPushPacket(int dest) {
        PushPacket packet = new PushPacket();
        packet.setSenderId(getSenderId());
        packet.setReceiverId(getReceiverId());
        packet.setSendTime(System.currentTimeMillis());
        // dest is narrowed to a byte, so only values from -128 to 127 arrive unchanged.
        packet.setDest((byte) dest);
        DLog.d("--------------------------------desc", "desc:" + dest);
        // Packet type 14 is the same value as TYPE_SECRET.
        packet.setType((byte) 14);
        ChatPushBody chatPushBody = new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        // The sender details travel in jsonBody, built by ChatPushBody.toString().
        // pushPacketToMessage reads that body back with JSON.parseObject, so the two formats must
        // stay compatible.
        String jsonBody = chatPushBody.toString();

        packet.setJsonBody(jsonBody);
        // The content, still encoded, goes out as the text body unchanged.
        packet.setTextBody(getContent());
        return packet;
    }

    //pushPacket to message
    public static SecretMessage pushPacketToMessage(PushPacket pushPacket) {
        // Reverses messageToPushPacket: content stays encoded, and contactId, nickName, head photo
        // and role come from the parsed jsonBody, which therefore has to be present and valid
        // JSON.
        SecretMessage secretMessage = new SecretMessage();
        secretMessage.setMsgId(pushPacket.getMsgId());
        secretMessage.setContent(pushPacket.getTextBody());
        secretMessage.setSenderId(pushPacket.getSenderId());
        secretMessage.setReceiverId(pushPacket.getReceiverId());
        secretMessage.setType(TYPE_SECRET);
        secretMessage.setTime(pushPacket.getSendTime());
        ChatPushBody chatPushBody = JSON.parseObject(pushPacket.getJsonBody(), ChatPushBody.class);
        secretMessage.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        secretMessage.setContactId(chatPushBody.getUserId());
        secretMessage.setNickName(chatPushBody.getUserName());
        secretMessage.setRole(chatPushBody.getRole());
        return secretMessage;
    }


    //密室信息
    public static class SecretData {

        /**
         * Payload of a TYPE_SECRET message, which fastjson writes and reads through these getters
         * and setters; businessCode starts at -1 and each string starts at "".
         */
        private String message = "";
        private String applyId = "";
        private String toUserId = "";
        private String fromUserId = "";
        private String display = "";
        private int businessCode = -1;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public int getBusinessCode() {
            return businessCode;
        }

        public void setBusinessCode(int businessCode) {
            this.businessCode = businessCode;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the base fields are parceled, and SecretData is kept inside content, so it survives a
     * Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected SecretMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SecretMessage> CREATOR = new Parcelable.Creator<SecretMessage>() {
        @Override
        public SecretMessage createFromParcel(Parcel source) {
            return new SecretMessage(source);
        }

        @Override
        public SecretMessage[] newArray(int size) {
            return new SecretMessage[size];
        }
    };
}
