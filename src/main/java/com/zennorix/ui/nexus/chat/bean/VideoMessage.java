/*
 * Video chat message that is only rebuilt from incoming packets. pushPacketToMessage copies the
 * ids, time and text body, then reads the contact photo, id, name and role from the ChatPushBody
 * JSON body. messageToPushPacket is static and returns an empty PushPacket, ignoring any message
 * state.
 */
package com.zennorix.ui.nexus.chat.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;

public class VideoMessage extends Message {

    public  VideoMessage() {
        this.setType(TYPE_VIDEO);
    }

    public static PushPacket messageToPushPacket(int desc){
        PushPacket packet = new PushPacket();
        return packet;
    }
    public static Message pushPacketToMessage(PushPacket packet){
        VideoMessage vm=new VideoMessage();
        vm.setMsgId(packet.getMsgId());
        vm.setContent(packet.getTextBody());
        vm.setSenderId(packet.getSenderId());
        vm.setReceiverId(packet.getReceiverId());
        vm.setTime(packet.getSendTime());
        vm.setType(TYPE_VIDEO);
        vm.setContent(packet.getTextBody());
        ChatPushBody chatPushBody=JSON.parseObject(packet.getJsonBody(),ChatPushBody.class);
        vm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        vm.setContactId(chatPushBody.getUserId());
        vm.setNickName(chatPushBody.getUserName());
        vm.setRole(chatPushBody.getRole());
        return vm;
    }
}
