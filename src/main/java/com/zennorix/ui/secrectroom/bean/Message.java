/*
 * Holds one message id and can be packed into a Parcel, written by writeToParcel and read back by
 * the Message(Parcel) constructor through the static CREATOR that Android looks up.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秘密消息: the message a push refers to.
 */
public class Message implements Parcelable {
    private String msgId;

    /**
     * Needed because declaring Message(Parcel) removes the default constructor.
     */
    public Message() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "Message{" +
                "msgId='" + msgId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Message(Parcel).
        dest.writeString(this.msgId);
    }

    /**
     * Reads the single string that writeToParcel wrote. Any added field must be written and read
     * at the same place in both.
     */
    protected Message(Parcel in) {
        this.msgId = in.readString();
    }

    /**
     * Android locates this public static field by name to rebuild a Message from a Parcel.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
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
