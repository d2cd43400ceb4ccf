package com.zennorix.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.bean.GUser;
import com.zennorix.ui.nexus.chat.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：最近联系人数据类
 */
public class RecentChatData implements Parcelable {
    /**
     * Values for msgSendStatus. The field starts at 0, which matches none of them.
     */
    public static final int MSG_SEND_STATUS_SUCCESSFUL = 1;
    public static final int MSG_SEND_STATUS_SENDING = 2;
    public static final int MSG_SEND_STATUS_FAIL = 3;
    public static final Creator<RecentChatData> CREATOR = new Creator<RecentChatData>() {
        @Override
        public RecentChatData createFromParcel(Parcel source) {
            return new RecentChatData(source);
        }

        @Override
        public RecentChatData[] newArray(int size) {
            return new RecentChatData[size];
        }
    };
    /**
     * This class only exposes this through getMaxChatListSize and never applies it to
     * chatMessageList.
     */
    private static final int MAX_CHAT_LIST_SIZE = 10;
    private String headImageUrl = "";//头像
    private String name = "";//昵称
    private int id = 0;//数据库标识id
    private String contactId = "";//联系人id
    private int msgSendStatus = 0;//发送状态
    private boolean isSendByMe = false;//是否由我发送
    private boolean isTop = false;//是否置顶
    private int noReadMsgCount = 0;//未读消息数量
    private String role = "";
    private long lastMsgTime = 0;//最后一条消息的时间
    private String lastMsgContent = "";//最后一条消息的内容
    private String lastMsgContent2 = "";//倒数第二条消息的内容
    private List<Message> chatMessageList = new ArrayList<>();
    private boolean isTempConversation;

    public RecentChatData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must be done in both places, or every later field is read wrongly.
     */
    protected RecentChatData(Parcel in) {
        headImageUrl = in.readString();
        name = in.readString();
        id = in.readInt();
        contactId = in.readString();
        msgSendStatus = in.readInt();
        isSendByMe = in.readByte() != 0;
        isTop = in.readByte() != 0;
        noReadMsgCount = in.readInt();
        role = in.readString();
        lastMsgTime = in.readLong();
        lastMsgContent = in.readString();
        lastMsgContent2 = in.readString();
        // Returns a new list built with Message.CREATOR, replacing the default empty list.
        chatMessageList = in.createTypedArrayList(Message.CREATOR);
        isTempConversation = in.readByte() != 0;
    }

    /**
     * 数据转换
     */
    public GUser convertToUser() {
        GUser contactData = new GUser();
        contactData.setUserId(contactId);
        contactData.setRole(role);
        contactData.setNickName(name);
        contactData.setHeadPhoto(headImageUrl);
        contactData.setNoReadMessageCount(noReadMsgCount);
        contactData.setIsTop(isTop);
        contactData.setIsTemp(isTempConversation);
        return contactData;
    }

    public void appendMessage(Message message) {
        // Every appended message counts as unread, whether or not it is newer.
        noReadMsgCount++;
        // The two content slots shift only for a newer message: the old second-to-last text moves
        // to lastMsgContent and the new tip takes lastMsgContent2.
        if (getLastMsgTime() < message.getTime()) {
            setLastMsgContent(getLastMsgContent2());
            setLastMsgContent2(Message.getLastMessageTip(message));
        }
        // The time is overwritten in both cases, so an older message still sets lastMsgTime to its
        // own time.
        setLastMsgTime(message.getTime());
    }

    public String getUnReadMessageCount() {
        // Counts above 99 collapse to a fixed label. For example, 100 gives "..." and 99 gives
        // "99".
        return noReadMsgCount > 99 ? "..." : noReadMsgCount + "";
    }

    public boolean isShowMessageCount() {
        // Hidden only when the count is exactly 0. Any other value, including "...", shows the
        // badge.
        return !getUnReadMessageCount().equals("0");
    }

    /**
     * Only the first element is compared. A message older than it goes to the front, and anything
     * else goes to the end, so a message timed between existing ones is appended out of order.
     */
    public void addMessage2List(Message message) {
        if (chatMessageList.size() == 0) {
            chatMessageList.add(message);
        } else if (chatMessageList.get(0).getTime() > message.getTime()) {
            chatMessageList.add(0, message);
        } else {
            chatMessageList.add(message);
        }
    }

    public Message getLastMessage() {
        // Returns null when the list is empty, so callers must check before use.
        return chatMessageList.size() > 0 ? chatMessageList.get(chatMessageList.size() - 1) : null;
    }

    public String getLastMsgContent2() {
        return lastMsgContent2;
    }

    public void setLastMsgContent2(String lastMsgContent2) {
        this.lastMsgContent2 = lastMsgContent2;
    }

    public boolean isSendByMe() {
        return isSendByMe;
    }

    public void setIsSendByMe(boolean isSendByMe) {
        this.isSendByMe = isSendByMe;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public static int getMaxChatListSize() {
        return MAX_CHAT_LIST_SIZE;
    }

    public String getHeadImageUrl() {
        return this.headImageUrl;
    }

    public void setHeadImageUrl(String imaUrl) {
        this.headImageUrl = imaUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean top) {
        isTop = top;
    }

    public int getNoReadMsgCount() {
        return noReadMsgCount;
    }

    public void setNoReadMsgCount(int noReadMsgCount) {
        this.noReadMsgCount = noReadMsgCount;
    }

    public boolean isTempConversation() {
        return isTempConversation;
    }

    public void setIsTempConversation(boolean tempConversation) {
        isTempConversation = tempConversation;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setLastMsgContent(Message message) {
        this.lastMsgContent = Message.getLastMessageTip(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImageUrl);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(contactId);
        dest.writeInt(msgSendStatus);
        // Booleans are written as one byte, 1 or 0, and read back as "not 0".
        dest.writeByte(isSendByMe ? (byte) 1 : (byte) 0);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeInt(noReadMsgCount);
        dest.writeString(role);
        dest.writeLong(lastMsgTime);
        dest.writeString(lastMsgContent);
        dest.writeString(lastMsgContent2);
        // The field order here is the contract the Parcel constructor reads back.
        dest.writeTypedList(chatMessageList);
        dest.writeByte(isTempConversation ? (byte) 1 : (byte) 0);
    }
}
