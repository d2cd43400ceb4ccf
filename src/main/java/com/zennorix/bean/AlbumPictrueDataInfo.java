/*
 * Holds the detail of one photo: who praised it, its comments, its size, owner, place, URL, update
 * time, and praiseFlag, which marks whether the current user has praised it. addPraise and
 * removePraise change the praise list and set praiseFlag in the same step, so the two stay
 * consistent. removePraise asks UserInfoUtil.isSelf which praise belongs to the current user. The
 * add and remove methods do nothing while their list is null, so a list must first come from a
 * setter or from the Parcel. The Parcel code rebuilds both lists through PraiseData.CREATOR and
 * CommentData.CREATOR.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.utils.UserInfoUtil;

import java.util.Iterator;
import java.util.List;

public class AlbumPictrueDataInfo implements Parcelable {
    private List<PraiseData> praiseList;
    private long updateTime;
    private String photoId;
    private int praiseFlag;
    private int width;
    private String userId;
    private String photoPlace;
    private int high;
    private String photoUrl;
    private List<CommentData> commentList;

    /**
     * Only a flag of exactly 1 counts as praised; 0 or any other value gives false.
     */
    public boolean isPraise() {
        return praiseFlag == 1;
    }

    /**
     * Appends with no duplicate check and sets the flag to 1; if praiseList is null, neither the
     * list nor the flag changes.
     */
    public void addPraise(PraiseData praiseData) {
        if (praiseList != null) {
            praiseList.add(praiseData);
            praiseFlag = 1;
        }
    }

    /**
     * Removes the first praise that UserInfoUtil.isSelf reports as the current user's and sets the
     * flag to 0; if no entry matches, or the list is null, the flag keeps its old value.
     */
    public void removePraise() {
        if (praiseList != null) {
            Iterator<PraiseData> i = praiseList.iterator();
            PraiseData praise;
            while (i.hasNext()) {
                praise = i.next();
                if (UserInfoUtil.isSelf(praise.getUserId())) {
                    praiseList.remove(praise);
                    praiseFlag = 0;
                    // The break right after praiseList.remove keeps the loop from calling next()
                    // on an iterator whose list has just changed underneath it.
                    break;
                }

            }
        }
    }

    /**
     * No-op while commentList is null; otherwise appends with no duplicate check.
     */
    public void addComment(CommentData commentData) {
        if (commentList != null) {
            commentList.add(commentData);
        }
    }

    /**
     * Removes only the first comment whose getCommentInfoId() equals the argument; a null argument
     * matches nothing, while an entry whose id is null throws NullPointerException when compared.
     */
    public void removeComment(String commentInfoId) {
        if (commentList != null) {
            Iterator<CommentData> i = commentList.iterator();
            CommentData comment;
            while (i.hasNext()) {
                comment = i.next();
                if (comment.getCommentInfoId().equals(commentInfoId)) {
                    commentList.remove(comment);
                    // Stops right after the removal, for the same iterator reason as in
                    // removePraise.
                    break;
                }
            }
        }
    }

    /**
     * Returns the field itself, so edits made through it bypass addPraise and removePraise and
     * leave praiseFlag unchanged.
     */
    public List<PraiseData> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PraiseData> praiseList) {
        this.praiseList = praiseList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoPlace() {
        return photoPlace;
    }

    public void setPhotoPlace(String photoPlace) {
        this.photoPlace = photoPlace;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list distinctly, and createTypedArrayList then returns
        // null, so a null list stays null after the round trip and the add and remove methods stay
        // no-ops.
        dest.writeTypedList(this.praiseList);
        dest.writeLong(this.updateTime);
        dest.writeString(this.photoId);
        dest.writeInt(this.praiseFlag);
        dest.writeInt(this.width);
        dest.writeString(this.userId);
        dest.writeString(this.photoPlace);
        dest.writeInt(this.high);
        dest.writeString(this.photoUrl);
        dest.writeTypedList(this.commentList);
    }

    public AlbumPictrueDataInfo() {
    }

    protected AlbumPictrueDataInfo(Parcel in) {
        // Reads in the same order as writeToParcel: praises, time, photo id, flag, width, user id,
        // place, height, URL, comments.
        this.praiseList = in.createTypedArrayList(PraiseData.CREATOR);
        this.updateTime = in.readLong();
        this.photoId = in.readString();
        this.praiseFlag = in.readInt();
        this.width = in.readInt();
        this.userId = in.readString();
        this.photoPlace = in.readString();
        this.high = in.readInt();
        this.photoUrl = in.readString();
        // Needs CommentData.CREATOR to rebuild each element, just as the praise list needs
        // PraiseData.CREATOR.
        this.commentList = in.createTypedArrayList(CommentData.CREATOR);
    }

    public static final Parcelable.Creator<AlbumPictrueDataInfo> CREATOR = new Parcelable.Creator<AlbumPictrueDataInfo>() {
        @Override
        public AlbumPictrueDataInfo createFromParcel(Parcel source) {
            return new AlbumPictrueDataInfo(source);
        }

        @Override
        public AlbumPictrueDataInfo[] newArray(int size) {
            return new AlbumPictrueDataInfo[size];
        }
    };
}
