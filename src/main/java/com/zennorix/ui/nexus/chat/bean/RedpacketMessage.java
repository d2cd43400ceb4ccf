/*
 * Builds red-packet chat messages either from sender details already in hand or from an incoming
 * push packet whose text body is JSON. Both factories mark the message as sent successfully and
 * stamp it with the current time. The push path also attaches a RecentChatData that describes the
 * conversation. Only the base Message fields go through a Parcel, so recentChatData is null on a
 * parceled copy.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.app.GCache;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.ui.nexus.redpacket.bean.RedBag;

/**
 * 红包消息
 */
public class RedpacketMessage extends Message {

    public RedpacketMessage() {
        setType(TYPE_RED_PACKET);
    }

    /**
     * Looks up the sender in NexusCache under role "01" when role is "999", and under role itself
     * otherwise, then copies that user's name and photo; the lookup result is dereferenced, so it
     * must not be null. senderId and receiverId go through Long.valueOf and must be numeric. The
     * JSON is stored unchanged as content, with isDealed set to true.
     */
    public static RedpacketMessage generate(String msgId, String senderId, String receiverId, String role, String redPacketJson, boolean isMine) {
        GUser senderGUser = NexusCache.getInstance().getTargetRoleUserById("999".equals(role) ? "01" : role, senderId);
        RedpacketMessage redpacketMessage = new RedpacketMessage();
        redpacketMessage.setContactId(senderId);
        redpacketMessage.setRole(role);
        redpacketMessage.setNickName(senderGUser.getDiaplayName());
        redpacketMessage.setContactHeadPhoto(senderGUser.getHeadPhoto());
        redpacketMessage.setMsgId(msgId);
        redpacketMessage.setSenderId(senderId);
        redpacketMessage.setReceiverId(receiverId);
        redpacketMessage.setContent(redPacketJson);
        redpacketMessage.setIsDealed(true);
        redpacketMessage.setIsFromMe(isMine);
        redpacketMessage.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        redpacketMessage.setTime(System.currentTimeMillis());
        return redpacketMessage;
    }

    public static RedpacketMessage pushPacketToMessage(PushPacket pushPacket) {
        // textBody must parse as a JSON object, and values are read by key, so a missing key makes
        // getString return null. orderId is used as the group id when the packet has no roleId.
        JSONObject jsonObject = JSON.parseObject(pushPacket.getTextBody());
        String role = jsonObject.getString("roleId");
        RedBag redBag = new RedBag();
        redBag.setRedBagType(jsonObject.getString("redBagType"));
        redBag.setRedBagId(jsonObject.getString("redBagId"));
        redBag.setRemark(jsonObject.getString("remark"));
        redBag.setUserId(jsonObject.getString("userId"));
        String ownerId = jsonObject.getString("orderId");
        String ownerImageUrl = jsonObject.getString("headPhoto");
        RedpacketMessage message = new RedpacketMessage();
        message.setSenderId(redBag.getUserId());
        // 没有角色时为群聊红包
        if (TextUtils.isEmpty(role)) {
            message.setReceiverId(ownerId);
        } else {
            // A red packet sent to one person is addressed to the logged-in user's id.
            message.setReceiverId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        }
        message.setRole(role);
        message.setIsFromMe(false);
        message.setIsDealed(false);
        message.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        message.setTime(System.currentTimeMillis());
        message.setContent(pushPacket.getTextBody());
        RecentChatData recentChatData = new RecentChatData();
        // Group branch: the conversation is the NexusCache group for orderId, and the message role
        // becomes "999", replacing the empty role set above. Otherwise the conversation is keyed
        // by the sender's user id and role.
        if (TextUtils.isEmpty(role)) {
            GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(ownerId);
            recentChatData.setHeadImageUrl(groupChatInfo.getGroupLogo());
            recentChatData.setName(groupChatInfo.getGroupName());
            recentChatData.setContactId(groupChatInfo.getGroupId());
            recentChatData.setHeadImageUrl(ownerImageUrl);
            message.setRole("999");
        } else {
            GUser gUser = NexusCache.getInstance().getTargetRoleUserById(role, redBag.getUserId());
            recentChatData.setHeadImageUrl(gUser.getHeadPhoto());
            recentChatData.setName(gUser.getDiaplayName());
            recentChatData.setHeadImageUrl(ownerImageUrl);
            recentChatData.setContactId(redBag.getUserId());
            recentChatData.setRole(role);
        }
        message.setRecentChatData(recentChatData);
        return message;
    }

    private RecentChatData recentChatData = null;

    public RecentChatData getRecentChatData() {
        return recentChatData;
    }

    public void setRecentChatData(RecentChatData recentChatData) {
        this.recentChatData = recentChatData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected RedpacketMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RedpacketMessage> CREATOR = new Parcelable.Creator<RedpacketMessage>() {
        @Override
        public RedpacketMessage createFromParcel(Parcel source) {
            return new RedpacketMessage(source);
        }

        @Override
        public RedpacketMessage[] newArray(int size) {
            return new RedpacketMessage[size];
        }
    };
}
