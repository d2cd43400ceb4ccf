/*
 * Models one chat message and converts it between its fields and the per-type content string that
 * other code sends or stores. create picks the subclass for a type, getContent(Message) builds the
 * outgoing content string, and setContent(Message, String) parses such a string back into the
 * fields. Both converters switch on getType() and cast to the subclass, so a message's type and
 * class must match, as they do for objects made by create. getLastMessageTip and
 * getChatTimeForShow produce list and time text, and every field passes through a Parcel in one
 * fixed order.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GObject;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.emoji.Emoji;

public class Message extends GObject implements Parcelable {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_TIP = 4;
    public static final int TYPE_RED_PACKET = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_GIF = 7;
    public static final int TYPE_GMALL_PRODUCT = 8;
    public static final int TYPE_VISITING_CARD = 9;// 名片
    public static final int TYPE_ARTICLE = 10;// 文章
    public static final int TYPE_SECRET = 14;
    public static final int TYPE_GIF_CUSTOM = 15;

    /**
     * Type of a plain Message built with the no-argument constructor, and so of anything create
     * builds for a value it does not recognise.
     */
    public static final int TYPE_UNKOWN = 9999;

    /**
     * 未发送
     */
    public static final int MSG_STATUS_NOSEND = 3;
    /**
     * 发送成功
     */
    public static final int MSG_STATUS_SEND_SUCCESSED = 1;
    /**
     * 发送失败
     */
    public static final int MSG_STATUS_SENDFAIL = 0;
    /**
     * 发送中
     */
    public static final int MSG_STATUS_SENDING = 2;
    /**
     * 拒绝
     */
    public static final int MSG_STATUS_REFUSE = 4;

    public static final int MESSAGE_FROM_ME = 100;
    public static final int MESSAGE_FROM_OTHER = 200;

    public static final long DATE_SHOW_INTERVAL = 5 * 60 * 1000;// 时间显示间隔,毫秒，5 * 60 * 1000=5分钟

    /**
     * Fields default to empty strings and zeros, so getters return non-null values until a setter
     * or the Parcel constructor replaces them; the setters assign whatever they are given, null
     * included.
     */
    private String id = "";
    private String msgId = "";
    private int type = 0;
    private boolean isFromMe = false;
    private long senderId = 0;
    private long receiverId = 0;
    private long time = 0;
    private String content = "";
    private boolean isDealed = false;
    /**
     * This default is MSG_STATUS_SENDFAIL, but the no-argument constructor replaces it with
     * MSG_STATUS_NOSEND, so a newly built message starts as not sent.
     */
    private int sendStatus = MSG_STATUS_SENDFAIL;
    private boolean isTemp = false;
    private String nickName = "";
    private String remarkName = "";
    private String contactId = "";
    private String contactHeadPhoto = "";
    private String role = "";
    private String userGroupLevel = "";


    /**
     * Builds the one-line preview for a conversation list. The sender name is nickName, falling
     * back to remarkName only when nickName is empty, which is the reverse of getDisplayName. Own
     * messages get a bare bracketed label; others get the name, a phrase, then the label, so an
     * incoming TYPE_IMAGE from nickName "N" yields "N" + "发来一张[图片]". Text, tip and native GIF
     * previews use the content itself.
     */
    public static String getLastMessageTip(Message message) {
        String lastMsgContent;
        String name = "";
        if (TextUtils.isEmpty(message.getNickName())) {
            name = message.getRemarkName();
        } else {
            name = message.getNickName();
        }
        if (message.getType() == Message.TYPE_IMAGE) {
            if (message.isFromMe()) {
                lastMsgContent = "[图片]";
            } else {
                lastMsgContent = name + "发来一张[图片]";
            }
        } else if (message.getType() == Message.TYPE_VOICE) {//语音
            if (message.isFromMe()) {
                lastMsgContent = "[语音]";
            } else {
                lastMsgContent = name + "发来一段[语音]";
            }
        } else if (message.getType() == Message.TYPE_TEXT) {//文字
            lastMsgContent = message.getContent();
        } else if (message.getType() == Message.TYPE_RED_PACKET) {//红包
            if (message.isFromMe()) {
                lastMsgContent = "[红包]";
            } else {
                lastMsgContent = name + "发来一个[红包]";
            }
        } else if (message.getType() == Message.TYPE_VIDEO) {//视频
            if (message.isFromMe()) {
                lastMsgContent = "[视频]";
            } else {
                lastMsgContent = name + "发来一段[视频]";
            }
        } else if (message.getType() == Message.TYPE_GIF) {//原生表情
            if (message.isFromMe()) {
                lastMsgContent = message.getContent();
            } else {
                lastMsgContent = name + "发来一个" + message.getContent();
            }
        } else if (message.getType() == Message.TYPE_GMALL_PRODUCT) {//商品
            if (message.isFromMe()) {
                lastMsgContent = "[商品]";
            } else {
                lastMsgContent = name + "发来一个[商品]";
            }
        } else if (message.getType() == Message.TYPE_VISITING_CARD) {//名片
            if (message.isFromMe()) {
                lastMsgContent = "[名片]";
            } else {
                lastMsgContent = name + "发来一个[名片]";
            }
        } else if (message.getType() == Message.TYPE_ARTICLE) {//文章
            if (message.isFromMe()) {
                lastMsgContent = "[文章]";
            } else {
                lastMsgContent = name + "发来一篇[文章]";
            }
        } else if (message.getType() == Message.TYPE_TIP) {//提示
            lastMsgContent = "[提示]" + message.getContent();
        } else if (message.getType() == Message.TYPE_SECRET) {//密室
            if (message.isFromMe()) {
                lastMsgContent = "[密室]";
            } else {
                lastMsgContent = name + "发来一条[密室]信息";
            }
        } else if (message.getType() == Message.TYPE_GIF_CUSTOM) {
            if (message.isFromMe()) {
                lastMsgContent = "[图片]";
            } else {
                lastMsgContent = name + "发来一张[图片]";
            }
        } else {
            lastMsgContent = message.getContent();
        }
        return lastMsgContent;
    }

    //消息发送时间display
    public String getChatTimeForShow() {
        // Picks the DateUtil pattern by whether time falls today: dateFormatHMofChinese for today,
        // dateFormatMDHMofChinese otherwise.
        final boolean isToday = DateUtil.isToday(time);
        String result;
        if (isToday) {
            result = DateUtil.getStringByFormat(time, DateUtil.dateFormatHMofChinese);
        } else {
            result = DateUtil.getStringByFormat(time, DateUtil.dateFormatMDHMofChinese);
        }
        return result;
    }

    //获取联系人id
    public String getContactId() {
        return contactId;
    }

    //设置联系人id
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    //获取联系人头像
    public String getContactHeadPhoto() {
        return contactHeadPhoto;
    }

    //设置联系人头像
    public void setContactHeadPhoto(String contactHeadPhoto) {
        this.contactHeadPhoto = contactHeadPhoto;
    }

    /**
     * Maps a type constant to the matching subclass so that the casts in getContent(Message) and
     * setContent(Message, String) succeed. Any other value, including TYPE_UNKOWN, yields a base
     * Message, whose constructor sets TYPE_UNKOWN.
     */
    public static Message create(int msgType) {
        Message outChatMessage;
        switch (msgType) {
            case TYPE_TEXT:
                outChatMessage = new TextMessage();
                break;
            case TYPE_VOICE:
                outChatMessage = new VoiceMessage();
                break;
            case TYPE_IMAGE:
                outChatMessage = new ImageMessage();
                break;
            case TYPE_TIP:
                outChatMessage = new TipMessage();
                break;
            case TYPE_RED_PACKET:
                outChatMessage = new RedpacketMessage();
                break;
            case TYPE_VIDEO:
                outChatMessage = new VideoMessage();
                break;
            case TYPE_GIF:
                outChatMessage = new GifFaceMessage();
                break;
            case TYPE_GIF_CUSTOM:
                outChatMessage = new GifCustomFaceMessage();
                break;
            case TYPE_GMALL_PRODUCT:
                outChatMessage = new GmallProductMessage();
                break;
            case TYPE_ARTICLE:
                outChatMessage = new ArticleMessage();
                break;
            case TYPE_VISITING_CARD:
                outChatMessage = new VisitingCardMessage();
                break;
            case TYPE_SECRET:
                outChatMessage = new SecretMessage();
                break;
            default:
                outChatMessage = new Message();
                break;
        }
        return outChatMessage;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * isFromMe and getIsFromMe read the same flag.
     */
    public boolean isFromMe() {
        return isFromMe;
    }

    public boolean getIsFromMe() {
        return isFromMe;
    }

    public void setIsFromMe(boolean fromMe) {
        isFromMe = fromMe;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /**
     * Parses with Long.valueOf, so a null, empty or non-numeric id throws NumberFormatException
     * and nothing is stored.
     */
    public void setSenderId(String senderId) {
        this.senderId = Long.valueOf(senderId);
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Same parsing rule as setSenderId(String).
     */
    public void setReceiverId(String receiverId) {
        this.receiverId = Long.valueOf(receiverId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Builds the content string for the message's type, the reverse of setContent(Message,
     * String). Text and tip bodies go through Base64Util.encode on getBytes() in the platform
     * default charset. Images become width#height#content, so width 640, height 480 and content u
     * give "640#480#u". The VoiceMessage and ImageMessage casts throw ClassCastException if the
     * type was set on an object of another class.
     */
    public static String getContent(Message message) {
        String outContent;
        switch (message.getType()) {
            case TYPE_TEXT: {
                String body = message.getContent();
                // getBytes needs a non-null body; content is "" unless a caller has set it to
                // null.
                outContent = Base64Util.encode(body.getBytes());
            }
            break;
            case TYPE_VOICE:
                outContent = ((VoiceMessage) message).getVoiceContent();
                break;
            case TYPE_IMAGE: {
                outContent = ((ImageMessage) message).getWidth() + "#" +
                        ((ImageMessage) message).getHeight() + "#" + message.getContent();
            }
            break;
            case TYPE_TIP: {
                String body = message.getContent();
                outContent = Base64Util.encode(body.getBytes());
            }
            break;
            case TYPE_RED_PACKET:
                outContent = message.getContent();
                break;
            case TYPE_VIDEO: {
                outContent = message.getContent();
            }
            break;
            case TYPE_GIF: {
                outContent = message.getContent();
            }
            break;
            case TYPE_GIF_CUSTOM: {
                // The fixed zero width and height give custom GIFs the same three-part shape as
                // image content, and setContent(Message, String) strips this prefix again.
                outContent = "0#0#" + message.getContent();
            }
            break;
            case TYPE_GMALL_PRODUCT: {
                outContent = message.getContent();
            }
            break;
            // As in the red packet, video, GIF and product cases above, the remaining types,
            // articles, cards and secret messages among them, send content unchanged.
            default:
                outContent = message.getContent();
                break;
        }
        return outContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 按消息类型解析content并填充到message
     */
    public static void setContent(Message message, String content) {
        // Each branch reverses getContent(Message) for the same type and casts to the subclass, so
        // the type must be set correctly, usually through create, before this runs.
        if (message.getType() == TYPE_VOICE) {
            ((VoiceMessage) message).setVoiceContent(content);
            // The whole raw string stays as voiceContent. "12#path" splits into two parts, setting
            // voiceTime 12 and content "path". Any other part count stores the raw string as
            // content and leaves voiceTime as it was, and a non-numeric first part throws
            // NumberFormatException.
            String[] arr = ((VoiceMessage) message).getVoiceContent().split("\\#");
            if (arr.length == 2) {
                long voiceTime = Long.valueOf(arr[0]);
                ((VoiceMessage) message).setVoiceTime(voiceTime);
                message.setContent(arr[1]);
            } else {
                message.setContent(content);
            }
        } else if (message.getType() == TYPE_IMAGE) { // 图片消息: 宽#高#地址
            // Three parts are read as width#height#address, with an empty size read as 0, so
            // "#480#u" gives width 0 and height 480. Any other count treats the first part as the
            // address and keeps the current size, and a non-numeric size throws
            // NumberFormatException.
            String[] text = content.split("#");
            if (text.length == 3) {
                ((ImageMessage) message).setWidth(Integer.valueOf(TextUtils.isEmpty(text[0]) ? "0" : text[0]));
                ((ImageMessage) message).setHeight(Integer.valueOf(TextUtils.isEmpty(text[1]) ? "0" : text[1]));
                checkImageUrl((ImageMessage) message, text[2]);
            } else {
                checkImageUrl((ImageMessage) message, text[0]);
            }
        } else if (message.getType() == TYPE_TEXT) {
            // A null result from decode leaves content empty. Decoded bytes become a String in the
            // platform default charset, and the same text is run through Emoji.parseString into
            // the TextMessage's textContent.
            byte[] txt = Base64Util.decode(content);
            message.setContent(txt == null ? "" : new String(txt));
            ((TextMessage) message).setTextContent(Emoji.parseString(GBaseApplication.getInstance(), txt == null ? "" : new String(txt)));
        } else if (message.getType() == TYPE_TIP) {
            // Unlike text, a tip whose decode returns null keeps the raw string instead of
            // becoming empty.
            message.setContent(content);
            byte[] txt = Base64Util.decode(content);
            message.setContent(txt == null ? content : new String(txt));
        } else if (message.getType() == TYPE_ARTICLE) {
            message.setContent(content);
            ((ArticleMessage) message).parseContent();
        } else if (message.getType() == TYPE_GIF_CUSTOM) {
            // replace removes every "0#0#" in the string, not just the leading one that
            // getContent(Message) added.
            message.setContent(content.replace("0#0#", ""));
        } else {
            message.setContent(content);
        }
    }

    /**
     * Addresses that FrescoUtil.isHttp accepts go into content; anything else goes into
     * localImageUrl and leaves content unchanged.
     */
    protected static void checkImageUrl(ImageMessage message, String imageUrl) {
        if (FrescoUtil.isHttp(imageUrl)) {
            message.setContent(imageUrl);
        } else {
            message.setLocalImageUrl(imageUrl);
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isDealed() {
        return isDealed;
    }

    public void setIsDealed(boolean isDealed) {
        this.isDealed = isDealed;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserGroupLevel() {
        return userGroupLevel;
    }

    public void setUserGroupLevel(String userGroupLevel) {
        this.userGroupLevel = userGroupLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Prefers remarkName and uses nickName when remarkName is null or empty, since
     * TextUtils.isEmpty treats null as empty.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setIsTemp(boolean temp) {
        isTemp = temp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these in exactly this order, so adding, removing or moving a
     * field means changing both. Booleans are written as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.msgId);
        dest.writeInt(this.type);
        dest.writeByte(this.isFromMe ? (byte) 1 : (byte) 0);
        dest.writeLong(this.senderId);
        dest.writeLong(this.receiverId);
        dest.writeLong(this.time);
        dest.writeString(this.content);
        dest.writeByte(this.isDealed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sendStatus);
        dest.writeByte(this.isTemp ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
        dest.writeString(this.remarkName);
        dest.writeString(this.contactId);
        dest.writeString(this.contactHeadPhoto);
        dest.writeString(this.role);
        dest.writeString(this.userGroupLevel);
    }

    /**
     * Replaces the field defaults 0 and MSG_STATUS_SENDFAIL with TYPE_UNKOWN and
     * MSG_STATUS_NOSEND; the RedpacketMessage and SecretMessage constructors then set their own
     * type.
     */
    public Message() {
        setType(Message.TYPE_UNKOWN);
        setSendStatus(Message.MSG_STATUS_NOSEND);
    }

    protected Message(Parcel in) {
        this.id = in.readString();
        this.msgId = in.readString();
        this.type = in.readInt();
        this.isFromMe = in.readByte() != 0;
        this.senderId = in.readLong();
        this.receiverId = in.readLong();
        this.time = in.readLong();
        this.content = in.readString();
        this.isDealed = in.readByte() != 0;
        this.sendStatus = in.readInt();
        this.isTemp = in.readByte() != 0;
        this.nickName = in.readString();
        this.remarkName = in.readString();
        this.contactId = in.readString();
        this.contactHeadPhoto = in.readString();
        this.role = in.readString();
        this.userGroupLevel = in.readString();
    }

    /**
     * Always rebuilds a base Message, so a subclass that goes through a Parcel must be read with
     * its own CREATOR to keep its class.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
