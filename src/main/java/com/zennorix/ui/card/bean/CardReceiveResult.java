/*
 * Card subtype for a received card result, holding friend fields, myCardId, sendRecordId and a
 * message. The convent method copies friend data into the inherited Card fields, so code that
 * reads Card fields sees the friend. Parceling chains to Card: the superclass writes and reads its
 * part first, then the eleven own strings follow in one fixed order.
 */
package com.zennorix.ui.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardReceiveResult extends Card{
    /**
     * Overwrites five inherited fields; cardId takes friendId, not friendCardId, and a null friend
     * field clears the matching Card field. Unparceling does not call this, so the Card fields
     * come back only as Card wrote them.
     */
    public void convent() {
        cardId = friendId;
        userName = friendName;
        photo = friendPhoto;
        organization = friendOrgName;
        position = friendPosition;
    }

    public String getSendRecordId() {
        return sendRecordId;
    }

    public void setSendRecordId(String sendRecordId) {
        this.sendRecordId = sendRecordId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public String getFriendOrgName() {
        return friendOrgName;
    }

    public void setFriendOrgName(String friendOrgName) {
        this.friendOrgName = friendOrgName;
    }

    public String getFriendPosition() {
        return friendPosition;
    }

    public void setFriendPosition(String friendPosition) {
        this.friendPosition = friendPosition;
    }

    public String getFriendCardId() {
        return friendCardId;
    }

    public void setFriendCardId(String friendCardId) {
        this.friendCardId = friendCardId;
    }

    public String getFriendArgeeTime() {
        return friendArgeeTime;
    }

    public void setFriendArgeeTime(String friendArgeeTime) {
        this.friendArgeeTime = friendArgeeTime;
    }

    public String getFriendArgeeStatus() {
        return friendArgeeStatus;
    }

    public void setFriendArgeeStatus(String friendArgeeStatus) {
        this.friendArgeeStatus = friendArgeeStatus;
    }

    public String getMyCardId() {
        return myCardId;
    }

    public void setMyCardId(String myCardId) {
        this.myCardId = myCardId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String friendId;
    private String friendName;
    private String friendPhoto;
    private String friendOrgName;
    private String friendPosition;
    private String friendCardId;
    private String friendArgeeTime;
    private String friendArgeeStatus;
    private String myCardId;
    private String sendRecordId;
    private String message;

    /**
     * Leaves all friend fields null until the setters run.
     */
    public CardReceiveResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Card part must be written first because the Parcel constructor calls super(in)
        // before reading the strings below; swapping either side misaligns every field.
        super.writeToParcel(dest,flags);
        dest.writeString(this.friendId);
        dest.writeString(this.friendName);
        dest.writeString(this.friendPhoto);
        dest.writeString(this.friendOrgName);
        dest.writeString(this.friendPosition);
        dest.writeString(this.friendCardId);
        dest.writeString(this.friendArgeeTime);
        dest.writeString(this.friendArgeeStatus);
        dest.writeString(this.myCardId);
        dest.writeString(this.sendRecordId);
        dest.writeString(this.message);
    }

    /**
     * Mirrors writeToParcel: super(in) consumes the Card part, then the eleven strings are read in
     * the order they were written.
     */
    protected CardReceiveResult(Parcel in) {
        super(in);
        this.friendId = in.readString();
        this.friendName = in.readString();
        this.friendPhoto = in.readString();
        this.friendOrgName = in.readString();
        this.friendPosition = in.readString();
        this.friendCardId = in.readString();
        this.friendArgeeTime = in.readString();
        this.friendArgeeStatus = in.readString();
        this.myCardId = in.readString();
        this.sendRecordId = in.readString();
        this.message = in.readString();
    }

    /**
     * Declaring a creator in this class makes unparceling produce CardReceiveResult instead of the
     * superclass type; newArray leaves every slot null.
     */
    public static final Parcelable.Creator<CardReceiveResult> CREATOR = new Parcelable.Creator<CardReceiveResult>() {
        @Override
        public CardReceiveResult createFromParcel(Parcel source) {
            return new CardReceiveResult(source);
        }

        @Override
        public CardReceiveResult[] newArray(int size) {
            return new CardReceiveResult[size];
        }
    };
}
