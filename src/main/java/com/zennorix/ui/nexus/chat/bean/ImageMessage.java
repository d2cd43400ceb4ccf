/*
 * Chat message for an image, adding pixel width and height and a local path to the base Message.
 * On send, width and height are prepended to the content as width#height#content. On receive, the
 * text body is split on # and the sizes are read back. localImageUrl is never packed, so it stays
 * on the sending device.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.push.netty.bean.ChatPushBody;
import com.zennorix.push.netty.bean.PushPacket;

/**
 * 功能描述：图片消息
 *
 */
public class ImageMessage extends Message {

    /**
     * Local file path used for display; it is not part of the packet.
     */
    private String localImageUrl = "";
    private int width = 0;
    private int height = 0;
    public ImageMessage() {
       setType(TYPE_IMAGE);
    }

    public PushPacket messageToPushPacket(int desc){
        PushPacket pp = new PushPacket();
        pp.setSenderId(getSenderId());
        pp.setReceiverId(getReceiverId());
        pp.setSendTime(System.currentTimeMillis());
        pp.setDest((byte)desc);
        pp.setType((byte)3);
        pp.setTemp(isTemp());

        ChatPushBody chatPushBody = new ChatPushBody();
        chatPushBody.setHeadPhoto(getContactHeadPhoto());
        chatPushBody.setUserId(getContactId());
        chatPushBody.setRole(getRole());
        chatPushBody.setUserName(getNickName());
        String jsonBody = chatPushBody.toString();
        pp.setJsonBody(jsonBody);
        // For example, width 640, height 480 and content url give "640#480#url".
        String textBody = getWidth()+"#"+getHeight()+"#"+ getContent();
        pp.setTextBody(textBody);

        return pp;
    }

    public static Message pushPacketToMessage(PushPacket pushPacket){
        ImageMessage im = new ImageMessage();
        im.setMsgId(pushPacket.getMsgId());
        // Sizes are read only when the split gives exactly three parts: "640#480#url" yields 640,
        // 480 and url, and an empty size part becomes 0. Any other count, such as a body with no
        // #, keeps only the first part as content and leaves both sizes at 0.
        String[] text = pushPacket.getTextBody().split("#");
        if(text.length == 3){
            im.setWidth(Integer.valueOf(TextUtils.isEmpty(text[0])?"0":text[0]));
            im.setHeight(Integer.valueOf(TextUtils.isEmpty(text[1])?"0":text[1]));
            im.setContent(text[2]);
        }else{
            im.setContent(text[0]);
        }
        im.setSenderId(pushPacket.getSenderId());
        im.setReceiverId(pushPacket.getReceiverId());
        im.setType(TYPE_IMAGE);
        im.setTime(pushPacket.getSendTime());

        String jsonBody = pushPacket.getJsonBody();
        // Profile fields come from the ChatPushBody JSON, as in the other message types.
        ChatPushBody chatPushBody = JSON.parseObject(jsonBody, ChatPushBody.class);
        im.setContactHeadPhoto(chatPushBody.getHeadPhoto());
        im.setContactId(chatPushBody.getUserId());
        im.setNickName(chatPushBody.getUserName());
        im.setRole(chatPushBody.getRole());
        return im;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
