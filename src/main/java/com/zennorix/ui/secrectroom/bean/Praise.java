/*
 * Holds one emotion entry and can be packed into a Parcel so it can be passed between screens.
 * writeToParcel and the Praise(Parcel) constructor move the five string fields in one fixed order,
 * and Android rebuilds instances through the static CREATOR. Any new field must go in at the same
 * place in both methods, or later fields are read into the wrong slots.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秘密表情(点赞): one emotion left on a secret message; content is the emotion name.
 */
public class Praise implements Parcelable {
    private String msgId;
    private String userId;
    private String content;
    private String nickname;
    private String headPhoto;

    /**
     * Needed because declaring Praise(Parcel) removes the default constructor. It lets callers
     * create an empty Praise and fill it through setters.
     */
    public Praise() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', since string concatenation turns null into "null".
        return "Praise{" +
                "msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Praise(Parcel).
        dest.writeString(this.msgId);
        dest.writeString(this.userId);
        dest.writeString(this.content);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them. Parcel strings are
     * unnamed, so the order alone decides which value lands in which field.
     */
    protected Praise(Parcel in) {
        this.msgId = in.readString();
        this.userId = in.readString();
        this.content = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
    }

    /**
     * Android looks up this public static field by name to create a Praise from a Parcel.
     */
    public static final Creator<Praise> CREATOR = new Creator<Praise>() {
        @Override
        public Praise createFromParcel(Parcel source) {
            return new Praise(source);
        }

        @Override
        public Praise[] newArray(int size) {
            return new Praise[size];
        }
    };
}
