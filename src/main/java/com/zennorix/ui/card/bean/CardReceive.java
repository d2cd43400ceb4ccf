/*
 * Extends Card with the send record id, so that id travels with the card data through both JSON
 * mapping and parcelling. It adds one string after Card's fields in the parcel. Its own CREATOR
 * means unparcelling gives back a CardReceive.
 */
package com.zennorix.ui.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card pushed to me by a nearby sender during a card switch. It is the sender's card plus the
 * id of the send record, which the confirm request answers.
 */
public class CardReceive extends Card {
    //发送记录ID
    private String sendRecordId;

    /**
     * No-argument constructor for bean-style creation; Card's fields also start unset.
     */
    public CardReceive() {
    }

    public String getSendRecordId() {
        return sendRecordId;
    }

    public void setSendRecordId(String sendRecordId) {
        this.sendRecordId = sendRecordId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Card's fields first, then this class's, matching CardReceive(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(this.sendRecordId);
    }

    /**
     * super(in) consumes all of Card's fields first, which leaves the parcel positioned at
     * sendRecordId.
     */
    protected CardReceive(Parcel in) {
        super(in);
        this.sendRecordId = in.readString();
    }

    /**
     * Hides Card.CREATOR. Without it, unparcelling would find Card's inherited creator, build a
     * plain Card and lose sendRecordId.
     */
    public static final Parcelable.Creator<CardReceive> CREATOR = new Parcelable.Creator<CardReceive>() {
        @Override
        public CardReceive createFromParcel(Parcel source) {
            return new CardReceive(source);
        }

        @Override
        public CardReceive[] newArray(int size) {
            return new CardReceive[size];
        }
    };
}
