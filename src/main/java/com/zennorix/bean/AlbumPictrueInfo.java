/*
 * Summarises one photo for a listing: praise and comment counts, a numeric photo id, width,
 * height, URL and a praise flag. It is a plain mutable bean with no derived state beyond isPraise.
 */
package com.zennorix.bean;

public class AlbumPictrueInfo {
    private int praiseNum;
    private long photoId;
    private int praiseFlag;
    private int width;
    private int high;
    private String photoUrl;
    private int commentNum;

    public boolean isPraise() {
        // Unlike AlbumPictrueDataInfo.isPraise, any nonzero flag counts as praised here, negatives
        // included; an unset flag is 0 and reads as not praised.
        return (praiseFlag == 0) ? false : true;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public long getPhotoId() {
        return photoId;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public int getWidth() {
        return width;
    }

    public int getHigh() {
        return high;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
