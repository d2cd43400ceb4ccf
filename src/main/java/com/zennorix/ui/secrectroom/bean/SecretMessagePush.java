/*
 * Holds one pushed notice with a business code, text, sender and receiver ids, an ext id and a
 * read flag, plus optional attached Comment, Message and Praise objects. getInstance builds one
 * from a JSON string and chooses which id becomes ext by business code, using the key names in
 * Impl. All nine fields are parceled in one shared order, with the three attached objects nested
 * as Parcelables.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 秘密花园消息提示
 */
public class SecretMessagePush implements Parcelable {
    private int businessCode;
    private String message;
    private String toUserId;
    private String fromUserId;
    private String ext;
    /**
     * Starts false, and getInstance also sets it to false explicitly.
     */
    private boolean isRead = false;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public Praise getPraise() {
        return praise;
    }

    public void setPraise(Praise praise) {
        this.praise = praise;
    }

    /**
     * Declared below their accessors. getInstance never sets these three, so they stay null on a
     * parsed push.
     */
    private Comment comment;
    private Message msg;
    private Praise praise;

    /**
     * 推送数据id
     */
    public static final class Impl {
        /**
         * Key names looked up in the pushed JSON; getInstance reads the sender, receiver and
         * message keys plus one of the three id keys.
         */
        public static final String BUSINESS_CODE = "code";
        public static final String MESSAGE = "message";
        public static final String TO_USER_ID = "toUserId";
        public static final String FROM_USER_ID = "fromUserId";
        public static final String MESSAGE_ID = "msgId";
        public static final String COMMENT_ID = "commentId";
        public static final String PRAISE_ID = "praiseId";
        public static final String IS_READ = "isRead";
        public static final String EXT = "ext";
        public static final String ID = "id";

        private Impl() {
        }
    }

    /**
     * Maps the read flag to an int: 1 when read, 0 otherwise.
     */
    public int getReadStatus(){
        return isRead?1:0;
    }
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public static SecretMessagePush getInstance(int businessCode, String message) {
        // fastjson parses the payload into a plain Map, and values are then fetched by the Impl
        // keys; a key absent from the JSON yields null.
        Map<String, String> map = JSON.parseObject(message, Map.class);
        SecretMessagePush push = new SecretMessagePush();
        push.setBusinessCode(businessCode);
        push.setFromUserId(map.get(SecretMessagePush.Impl.FROM_USER_ID));
        push.setToUserId(map.get(SecretMessagePush.Impl.TO_USER_ID));
        push.setMessage(map.get(SecretMessagePush.Impl.MESSAGE));
        // ext defaults to an empty string, so a business code other than 710, 711 or 712 yields
        // that default rather than null. For example, code 711 with {"commentId":"c1"} gives ext
        // "c1", while code 711 without that key gives null.
        String ext = "";
        // 按业务码取对应的id作为ext
        switch (businessCode) {
            case 710:
                ext = map.get(SecretMessagePush.Impl.MESSAGE_ID);
                break;
            case 711:
                ext = map.get(SecretMessagePush.Impl.COMMENT_ID);
                break;
            case 712:
                ext = map.get(Impl.PRAISE_ID);
                break;
        }
        push.setExt(ext);
        push.setIsRead(false);
        return push;
    }

    public SecretMessagePush() {
    }

    protected SecretMessagePush(Parcel in) {
        this.businessCode = in.readInt();
        this.message = in.readString();
        this.toUserId = in.readString();
        this.fromUserId = in.readString();
        this.ext = in.readString();
        // The boolean travels as a byte, non-zero meaning true, because writeToParcel stores it
        // with writeByte as 1 or 0.
        this.isRead = in.readByte() != 0;
        // readParcelable uses each class's loader to locate its CREATOR, and an object written as
        // null reads back as null. These three reads must follow the same order as the writes.
        this.comment= in.readParcelable(Comment.class.getClassLoader());
        this.msg= in.readParcelable(Message.class.getClassLoader());
        this.praise= in.readParcelable(Praise.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.businessCode);
        dest.writeString(this.message);
        dest.writeString(this.toUserId);
        dest.writeString(this.fromUserId);
        dest.writeString(this.ext);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        // The nested objects are written with flags 0, so the outer flags are not passed on to
        // them.
        dest.writeParcelable(this.comment, 0);
        dest.writeParcelable(this.msg, 0);
        dest.writeParcelable(this.praise, 0);
    }

    public static final Creator<SecretMessagePush> CREATOR = new Creator<SecretMessagePush>() {
        @Override
        public SecretMessagePush createFromParcel(Parcel source) {
            return new SecretMessagePush(source);
        }

        @Override
        public SecretMessagePush[] newArray(int size) {
            return new SecretMessagePush[size];
        }
    };
}
