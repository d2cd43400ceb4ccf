/*
 * Holds one push frame in memory: the fixed header fields that Writer.getByteBuf lays out at
 * offsets 0-81, plus the payload pieces (a plain body, or JSON, text and file bytes for chat
 * types). Two header values are derived rather than stored: getBodyLenght recomputes the payload
 * length from the current content and caches it, and getCheckCode builds the check value from that
 * cached length and sendTime. The length must therefore be computed first. The class is Parcelable
 * with a fixed field order, and getMessage maps an incoming packet to the matching chat Message
 * subclass.
 */
package com.zennorix.push.netty.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GObject;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.nexus.chat.bean.VisitingCardMessage;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.widget.emoji.Emoji;

public class PushPacket extends GObject implements Parcelable {

    //包长度    int 4      0-3         || 自己生成
    private int bodyLenght = 0;

    //发送方    Long      8 6-13   || 发送消息者ID
    private long senderId = 0;


    //接收方       Long      8 14-21          || 接收消息者ID
    private long receiverId = 0;

    //消息类型     byte      5
    private byte type = 1;

    //拼接好的消息内容 （不含消息头的信息）
    private String body = "";

    //目的地           byte                             4    || 默认是1
    private byte dest = 1;


    //发送时间     long      8             54-61
    private long sendTime = 0;

    //消息ID        32个byte          22-53   || 消息ID
    private String msgId = "";

    //是否确认     byte                                   62 ||
    private byte confirm = 0;


    //是否加密     byte                                   63  ||
    private byte secret = 0;

    //是否压缩     byte                                   64  ||
    private byte compress = 0;

    //业务码       int 4                                 65-68
    private int businessCode = 0;

    //覆盖方式                                         69  || 0表示相同的消息再次发送，对方显示新消息  1表示相同的消息再次发送，对方只显示一条信息
    private byte cover = 0;

    //校验方式                                         70-73
    private int checkCode = 0;

    //OpenFire发送方式                                  74
    private byte operatingSystem = 0;

    //临时会话                                         76   0:正常会话, 1:临时会话, 2:临时会话（过期）
    private byte tempConversation = 0;


    public boolean isTempConversation() {
        // Both temporary states count, so an expired conversation (2) is still reported as
        // temporary here.
        return tempConversation == 1 || tempConversation == 2;
    }

    /**
     * 临时会话是否已过期
     *
     * @return
     */
    public boolean isTempConversationExpire() {
        return tempConversation == 2;
    }



    public void setTemp(boolean Conversation) {
        // Produces only 0 or 1; the expired value 2 can come only from setTempConversation or from
        // a parcel.
        this.tempConversation = (byte) (Conversation?1:0);
    }



    public PushPacket(){
        // sendTime is set at creation and also feeds getCheckCode, so a packet built earlier and
        // sent later carries its build time.
        this.sendTime = System.currentTimeMillis();
    }

    public String getMsgId() {
        // A null or empty id becomes 32 NUL characters, which are 32 bytes in UTF-8 and fill the
        // fixed 32-byte id slot in the header.
        return TextUtils.isEmpty(msgId)?new String(new char[32]):msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public byte getDest() {
        return dest;
    }

    public void setDest(byte dest) {
        this.dest = dest;
    }

    public int getBodyLenght() {
        try {

            // Recomputes and stores the length on each call. It is the UTF-8 size of body, plus,
            // for the seven chat types, 4 for the JSON length int, then jsonLenght, the UTF-8 size
            // of textBody and the file byte count. For example, body "", jsonBody "{}" (2) and
            // textBody "hi" (2) with no file give 0+4+2+2 = 8, and a character such as "你" counts
            // as 3 bytes.
            this.bodyLenght = body.getBytes("UTF-8").length;
            //图片、文字、gif、语音、商品、名片、自定义gif 带 json 部分
            if(PushConstant.PUSH_TYPE_CHAT_IMAGE==type||PushConstant.PUSH_TYPE_CHAT_TEXT==type||PushConstant.PUSH_TYPE_CHAT_GIF==type||PushConstant.PUSH_TYPE_CHAT_VOICE==type||PushConstant.PUSH_TYPE_CHAT_GMALL_PRODUCT==type||PushConstant.PUSH_TYPE_CHAT_VISITING_CARD==type||PushConstant.PUSH_TYPE_CHAT_GIF_CUSTOM==type){
                // jsonLenght is refreshed only by setJsonBody or setJsonLenght; assigning the
                // public jsonBody field directly leaves it unchanged.
                this.bodyLenght+=4+jsonLenght+textBody.getBytes("UTF-8").length;
                this.bodyLenght += fileBtyes==null?0:fileBtyes.length;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return bodyLenght;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        // Long.valueOf throws NumberFormatException on a null, empty or non-numeric id, while the
        // String receiver setter below maps null or empty to 0 instead.
        this.senderId = Long.valueOf(senderId);
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = Long.valueOf(TextUtils.isEmpty(receiverId)?"0":receiverId);
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Returns the primitive field boxed as a Long.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public byte getConfirm() {
        return confirm;
    }

    public void setConfirm(byte confirm) {
        this.confirm = confirm;
    }

    public byte getSecret() {
        return secret;
    }

    public void setSecret(byte secret) {
        this.secret = secret;
    }

    public byte getCompress() {
        return compress;
    }

    public void setCompress(byte compress) {
        this.compress = compress;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public byte getCover() {
        return cover;
    }

    public void setCover(byte cover) {
        this.cover = cover;
    }

    public int getCheckCode() {
        //取发送时间戳的低15位
         return  78+bodyLenght+((int)(sendTime&0x0000000000007FFF));
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    public int getJsonLenght() {
        return jsonLenght;
    }

    public void setBodyLenght(int bodyLenght) {
        this.bodyLenght = bodyLenght;
    }

    public void setJsonLenght(int jsonLenght) {
        this.jsonLenght = jsonLenght;
    }

    public byte[] getFileBtyes() {
        // Never returns null; a missing file reads as an empty array, which getByteBuf then writes
        // as zero bytes.
        return fileBtyes==null?new byte[0]:fileBtyes;
    }

    public void setFileBtyes(byte[] fileBtyes) {
        this.fileBtyes = fileBtyes;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        try {
            this.jsonBody = jsonBody;
            // Keeps jsonLenght equal to the UTF-8 byte count of jsonBody. A null argument stores
            // null and then throws in getBytes; the exception is caught, so jsonLenght keeps its
            // old value.
            this.jsonLenght = jsonBody.getBytes("UTF-8").length;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public byte getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(byte operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public byte getTempConversation() {
        return tempConversation;
    }

    public void setTempConversation(byte tempConversation) {
        this.tempConversation = tempConversation;
    }

    public static Message getMessage(PushPacket pushPacket) {
        Message message=null;
        // The expired state is checked before the type, so an expired packet of any type becomes a
        // tip message between sender and receiver. Each chat type is converted by its own message
        // class and marked as not from me and successfully sent; text also has its emoji parsed.
        // Any other type returns null.
        if(pushPacket.isTempConversationExpire()){//临时会话（过期）
            message=TipMessage.generateMessage("临时会话已过期", false, pushPacket.getSenderId()+"", pushPacket.getReceiverId()+"");
        } else if(pushPacket.getType()== PushConstant.PUSH_TYPE_CHAT_TEXT){
            TextMessage textMessage = (TextMessage) TextMessage.pushPacketToMessage(pushPacket);
            textMessage.setTextContent(Emoji.parseString(GBaseApplication.getInstance(), textMessage.getContent()));
            textMessage.setIsFromMe(false);
            textMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=textMessage;
        } else if(pushPacket.getType()==PushConstant.PUSH_TYPE_CHAT_VOICE){
            VoiceMessage voiceMessage = (VoiceMessage) VoiceMessage.pushPacketToMessage(pushPacket);
            voiceMessage.setIsFromMe(false);
            voiceMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=voiceMessage;
        } else if(pushPacket.getType()==PushConstant.PUSH_TYPE_CHAT_IMAGE){
            ImageMessage imageMessage = (ImageMessage) ImageMessage.pushPacketToMessage(pushPacket);
            imageMessage.setIsFromMe(false);
            imageMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);

            message=imageMessage;
        } else if(pushPacket.getType()== PushConstant.PUSH_TYPE_CHAT_GIF){
            GifFaceMessage gifFaceMessage = (GifFaceMessage) GifFaceMessage.pushPacketToMessage(pushPacket);
            gifFaceMessage.setIsFromMe(false);
            gifFaceMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=gifFaceMessage;
        } else if(pushPacket.getType()== PushConstant.PUSH_TYPE_CHAT_GIF_CUSTOM){
            GifCustomFaceMessage gifCustomFaceMessage = (GifCustomFaceMessage) GifCustomFaceMessage.pushPacketToMessage(pushPacket);
            gifCustomFaceMessage.setIsFromMe(false);
            gifCustomFaceMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=gifCustomFaceMessage;
        } else if(pushPacket.getType()== PushConstant.PUSH_TYPE_CHAT_GMALL_PRODUCT){
            GmallProductMessage gmallProductMessage = (GmallProductMessage) GmallProductMessage.pushPacketToMessage(pushPacket);
            gmallProductMessage.setIsFromMe(false);
            gmallProductMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=gmallProductMessage;
        } else if(pushPacket.getType()== PushConstant.PUSH_TYPE_CHAT_VISITING_CARD){
            VisitingCardMessage visitingCardMessage = VisitingCardMessage.pushPacketToMessage(pushPacket);
            visitingCardMessage.setIsFromMe(false);
            visitingCardMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            message=visitingCardMessage;
        }
        return message;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    //json部分
    //json部分长度 int  4  || 基础包
    private int jsonLenght = 0;

    //图片部分
    //图片字节数组
    private byte[] fileBtyes =null;

    //文字部分json body
    public String jsonBody = "";

    //文字部分内容
    private String textBody = "";




    protected PushPacket(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
        // field means changing both methods together, or every later field is read from the wrong
        // bytes.
        bodyLenght = in.readInt();
        senderId = in.readLong();
        receiverId = in.readLong();
        type = in.readByte();
        body = in.readString();
        dest = in.readByte();
        sendTime = in.readLong();
        msgId = in.readString();
        confirm = in.readByte();
        secret = in.readByte();
        compress = in.readByte();
        businessCode = in.readInt();
        cover = in.readByte();
        checkCode = in.readInt();
        operatingSystem = in.readByte();
        tempConversation = in.readByte();
        jsonLenght = in.readInt();
        // On Android, createByteArray returns null when writeByteArray was given null, so a
        // missing file stays null after the round trip.
        fileBtyes = in.createByteArray();
        jsonBody = in.readString();
        textBody = in.readString();
    }

    /**
     * Android's Parcelable contract requires this CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<PushPacket> CREATOR = new Creator<PushPacket>() {
        @Override
        public PushPacket createFromParcel(Parcel in) {
            return new PushPacket(in);
        }

        @Override
        public PushPacket[] newArray(int size) {
            return new PushPacket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stored bodyLenght is parcelled as it stands, not recomputed, so it holds whatever
        // getBodyLenght last produced.
        dest.writeInt(bodyLenght);
        dest.writeLong(senderId);
        dest.writeLong(receiverId);
        dest.writeByte(type);
        dest.writeString(body);
        dest.writeByte(this.dest);
        dest.writeLong(sendTime);
        dest.writeString(msgId);
        dest.writeByte(confirm);
        dest.writeByte(secret);
        dest.writeByte(compress);
        dest.writeInt(businessCode);
        dest.writeByte(cover);
        dest.writeInt(checkCode);
        dest.writeByte(operatingSystem);
        dest.writeByte(tempConversation);
        dest.writeInt(jsonLenght);
        dest.writeByteArray(fileBtyes);
        dest.writeString(jsonBody);
        dest.writeString(textBody);
    }

}
