/*
 * Carries the inputs for posting a comment: a target type, the id of the item commented on, a
 * parent id, and the at-mentioned users as raw JSON text. It implements Parcelable so it can move
 * between Android components. writeToParcel and the Parcel constructor must keep the four fields
 * in the same order.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleComment implements Parcelable {
    private String targetType;
    private String infoId;
    private String parentId;
    private String atUsersJson;


    /**
     * Leaves targetType null; a caller that needs it must call setTargetType afterwards.
     */
    public ArticleComment(String infoId, String parentId, String atUsersJson) {
        this.infoId = infoId;
        this.parentId = parentId;
        // Stored as an unparsed string; nothing here checks that it is valid JSON.
        this.atUsersJson = atUsersJson;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAtUsersJson() {
        return atUsersJson;
    }

    public void setAtUsersJson(String atUsersJson) {
        this.atUsersJson = atUsersJson;
    }

    /**
     * Leaves all four fields null.
     */
    public ArticleComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order type, info id, parent id, at-users; the Parcel constructor reads
        // them back in that same order.
        dest.writeString(this.targetType);
        dest.writeString(this.infoId);
        dest.writeString(this.parentId);
        dest.writeString(this.atUsersJson);
    }

    /**
     * Used by CREATOR; it mirrors writeToParcel exactly, so a reordering in one method must be
     * repeated in the other.
     */
    protected ArticleComment(Parcel in) {
        this.targetType = in.readString();
        this.infoId = in.readString();
        this.parentId = in.readString();
        this.atUsersJson = in.readString();
    }

    /**
     * Android looks for this static field by the name CREATOR when rebuilding an ArticleComment
     * from a Parcel.
     */
    public static final Parcelable.Creator<ArticleComment> CREATOR = new Parcelable.Creator<ArticleComment>() {
        @Override
        public ArticleComment createFromParcel(Parcel source) {
            return new ArticleComment(source);
        }

        @Override
        public ArticleComment[] newArray(int size) {
            return new ArticleComment[size];
        }
    };
}
