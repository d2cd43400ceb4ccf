/*
 * Voice chat message whose content is the path of a local audio file. Sending reads that file's
 * bytes into the packet and puts the duration into the ChatPushBody JSON. Receiving writes the
 * incoming bytes to a new file under AppConfig.VOICE_PATH and stores that path as the content. It
 * also restores the duration and contact fields and records a "duration#path" string in
 * voiceContent. Every duration read through getVoiceTime is capped at 60 seconds.
 */
package com.zennorix.ui.nexus.chat.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.app.AppConfig;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.utils.FileUtil;

import java.util.UUID;

public class VoiceMessage extends Message {
    /**
     * Stored as given; the 60-second cap applies only when read through getVoiceTime.
     */
    private long voiceTime = 0;  // 录音时间，单位：秒
    private String voiceContent = "";//语音

    public VoiceMessage() {
        this.setType(TYPE_VOICE);
    }

    public PushPacket messageToPushPacket(int desc) {
        PushPacket packet=new PushPacket();
        packet.setSenderId(this.getSenderId());
        packet.setReceiverId(this.getReceiverId());
        byte type = 2;
        packet.setDest((byte)desc);
        packet.setType(type);
        packet.setTemp(isTemp());
        ChatPushBody chatPushBody=new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        // The duration sent is the capped value from getVoiceTime.
        chatPushBody.setVoiceTime(getVoiceTime());
        String jsonBody=chatPushBody.toString();
        packet.setJsonBody(jsonBody);
        // getContent must be a readable file path here, since the packet carries that file's raw
        // bytes instead of a text body.
        packet.setFileBtyes(FileUtil.getBytesFromFile(getContent()));
        return packet;
    }

    public static Message pushPacketToMessage(PushPacket packet){
        VoiceMessage vm=new VoiceMessage();
        vm.setMsgId(packet.getMsgId());
        // A random UUID name gives each received clip its own file, so two clips never overwrite
        // each other.
        String fileName="ap"+ UUID.randomUUID();
        String filePath=FileUtil.bypeToFile(packet.getFileBtyes(), AppConfig.VOICE_PATH,fileName);
        vm.setContent(filePath);
        vm.setSenderId(packet.getSenderId());
        vm.setReceiverId(packet.getReceiverId());
        vm.setTime(packet.getSendTime()) ;
        vm.setType(TYPE_VOICE);
        ChatPushBody chatPushBody=JSON.parseObject(packet.getJsonBody(),ChatPushBody.class);
        vm.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        vm.setContactId(chatPushBody.getUserId());
        vm.setNickName(chatPushBody.getUserName());
        vm.setRole(chatPushBody.getRole());
        vm.setVoiceTime(chatPushBody.getVoiceTime());
        // What the chat table keeps (Message.getContent): "voiceTime#path", as for a sent voice.
        vm.setVoiceContent(vm.getVoiceTime() + "#" + filePath);
        return vm;
    }

    // 最长按 60 秒计
    public long getVoiceTime() {
        // For example, a stored 75 reads as 60 and a stored 30 reads as 30; values at or below 60,
        // negatives included, pass through unchanged.
        return voiceTime <= 60 ? voiceTime : 60;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }
}
