/*
 * Represents one photo entry in a gallery listing: gallery and photo ids, name, description,
 * place, URL, width, height, owner, update time and a lock value. It is a plain mutable bean.
 * Every setter stores its argument unchanged, and each getter returns the stored value. Nothing in
 * the class reads or interprets the lock value.
 */
package com.zennorix.bean;

public class AlbumPictrueListBlock {


    private String galleryId;
    /**
     * A primitive int, so a missing height reads 0; the same holds for photoWidth and updateTime.
     */
    private int photoHigh;
    private String photoDesc;
    private String photoId;
    private long updateTime;
    private String photoName;
    private String userId;
    private int photoWidth;
    private String photoPlace;
    private String photoUrl;

    /**
     * Starts as the string "-1" rather than null, so a listing whose lock value was never set
     * still returns "-1"; setIsLock accepts any value, null included.
     */
    private String isLock = "-1";

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setPhotoHigh(int photoHigh) {
        this.photoHigh = photoHigh;
    }

    public void setPhotoDesc(String photoDesc) {
        this.photoDesc = photoDesc;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public void setPhotoPlace(String photoPlace) {
        this.photoPlace = photoPlace;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public int getPhotoHigh() {
        return photoHigh;
    }

    public String getPhotoDesc() {
        return photoDesc;
    }

    public String getPhotoId() {
        return photoId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getUserId() {
        return userId;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public String getPhotoPlace() {
        return photoPlace;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }
}
