package com.zennorix.push.netty;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.utils.DLog;

import java.io.UnsupportedEncodingException;

import io.netty.buffer.ByteBuf;

/**
 * 解析收到的push数据包，并把聊天消息存入本地（聊天表 + 最近会话）。
 * Frame layout is the one Writer writes: 82-byte header, then the payload of bodyLenght bytes.
 */
public class Reader {

    private static final String TAG = "com.zennorix.push.netty";

    /**
     * 把一个完整的数据包解析成 PushPacket
     *
     * @param frame 一个完整的数据包（LengthFieldBasedFrameDecoder 之后）
     * @return 解析结果，包不完整时返回 null
     */
    public static PushPacket readPacket(ByteBuf frame) {
        int start = frame.readerIndex();
        if (frame.readableBytes() < PushConstant.PACKAGE_BODY_OFFSET) {
            return null;
        }
        try {
            PushPacket pushPacket = new PushPacket();
            int bodyLenght = frame.getInt(start);
            pushPacket.setBodyLenght(bodyLenght);
            pushPacket.setDest(frame.getByte(start + PushConstant.PACKAGE_DESTINATION_OFFSET));
            pushPacket.setType(frame.getByte(start + PushConstant.PACKAGE_TYPE_OFFSET));
            pushPacket.setSenderId(frame.getLong(start + PushConstant.PACKAGE_SENDERID_OFFSET));
            pushPacket.setReceiverId(frame.getLong(start + PushConstant.PACKAGE_RECEIVERID_OFFSET));
            pushPacket.setMsgId(readString(frame, start + PushConstant.PACKAGE_MESSAGE_ID_OFFSET,
                    PushConstant.PACKAGE_MESSAGE_ID_LENGTH).replace("\u0000", ""));
            pushPacket.setSendTime(frame.getLong(start + PushConstant.PACKAGE_TIME_OFFSET));
            pushPacket.setConfirm(frame.getByte(start + PushConstant.PACKAGE_ACK_OFFSET));
            pushPacket.setSecret(frame.getByte(start + PushConstant.PACKAGE_ENCRYPT_OFFSET));
            pushPacket.setCompress(frame.getByte(start + PushConstant.PACKAGE_COMPRESS_OFFSET));
            pushPacket.setBusinessCode(frame.getInt(start + PushConstant.PACKAGE_BUS_CODE_OFFSET));
            pushPacket.setCover(frame.getByte(start + PushConstant.PACKAGE_OVERWRITE_OFFSET));
            pushPacket.setCheckCode(frame.getInt(start + PushConstant.PACKAGE_VALIDATE_OFFSET));
            pushPacket.setOperatingSystem(frame.getByte(start + PushConstant.PACKAGE_OPERATING_SYSTEM_OFFSET));
            pushPacket.setTempConversation(frame.getByte(start + PushConstant.PACKAGE_TEMP_CONVERSATION_OFFSET));

            int bodyStart = start + PushConstant.PACKAGE_BODY_OFFSET;
            int bodyEnd = bodyStart + Math.min(bodyLenght, frame.readableBytes() - PushConstant.PACKAGE_BODY_OFFSET);
            byte type = pushPacket.getType();
            //图片、文字、gif、语音、商品、名片、自定义gif 带 json 部分
            if (type == PushConstant.PUSH_TYPE_CHAT_TEXT || type == PushConstant.PUSH_TYPE_CHAT_VOICE || type == PushConstant.PUSH_TYPE_CHAT_IMAGE || type == PushConstant.PUSH_TYPE_CHAT_GIF || type == PushConstant.PUSH_TYPE_CHAT_GMALL_PRODUCT || type == PushConstant.PUSH_TYPE_CHAT_VISITING_CARD || type == PushConstant.PUSH_TYPE_CHAT_GIF_CUSTOM) {
                int jsonLenght = frame.getInt(bodyStart);
                int jsonStart = bodyStart + PushConstant.PACKAGE_JSON_BODY_LENGTH;
                int restStart = Math.min(jsonStart + jsonLenght, bodyEnd);
                pushPacket.setJsonBody(readString(frame, jsonStart, restStart - jsonStart));
                if (type == PushConstant.PUSH_TYPE_CHAT_VOICE) {
                    //语音：json 之后是文件字节
                    byte[] file = new byte[bodyEnd - restStart];
                    frame.getBytes(restStart, file);
                    pushPacket.setFileBtyes(file);
                } else {
                    pushPacket.setTextBody(readString(frame, restStart, bodyEnd - restStart));
                }
            } else {
                pushPacket.setBody(readString(frame, bodyStart, bodyEnd - bodyStart));
            }
            return pushPacket;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(TAG, "read packet fail");
            return null;
        }
    }

    private static String readString(ByteBuf frame, int index, int length) throws UnsupportedEncodingException {
        if (length <= 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        frame.getBytes(index, bytes);
        return new String(bytes, "UTF-8");
    }

    /**
     * 聊天消息入库：写入聊天表，并更新最近会话（未读数加1）
     *
     * @param pushPacket 收到的数据包
     * @param isSingle   true 单聊，false 群聊
     * @return 会话信息（联系人id、角色），消息类型无法显示时返回 null
     */
    public static RecentChatData insertChatData(PushPacket pushPacket, boolean isSingle) {
        Message message = PushPacket.getMessage(pushPacket);
        if (message == null) {
            DLog.e(TAG, "unsupported message type:" + pushPacket.getType());
            return null;
        }
        message.setIsTemp(pushPacket.isTempConversation());
        ChatPushBody chatPushBody = null;
        try {
            if (!TextUtils.isEmpty(pushPacket.getJsonBody())) {
                chatPushBody = JSON.parseObject(pushPacket.getJsonBody(), ChatPushBody.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatPushBody == null) {
            chatPushBody = new ChatPushBody();
            chatPushBody.setUserId(String.valueOf(pushPacket.getSenderId()));
        }
        RecentChatData recentChatData;
        if (isSingle) {
            recentChatData = chatPushBody.convertToSingleRecentChat(message, pushPacket.isTempConversation());
            NexusCache.getInstance().insertSingleChatData(message, recentChatData, true);
        } else {
            recentChatData = chatPushBody.convertToGroupRecentChat(message);
            NexusCache.getInstance().insertGroupChatData(message, recentChatData, true);
        }
        return recentChatData;
    }
}
