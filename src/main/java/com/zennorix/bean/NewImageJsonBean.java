/*
 * Plain data holder for one album image entry from imgsJson: an id, its url, dimensions w and h,
 * and a place string, with only getters and setters.
 */
package com.zennorix.bean;

/**
 * 相册图片信息（imgsJson 中的一项）
 */
public class NewImageJsonBean {
    private String id;
    private String url;
    /**
     * w and h stay 0 until set, so a caller computing an aspect ratio must guard against dividing
     * by zero.
     */
    private int w;
    private int h;
    private String photoPlace;

    public NewImageJsonBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getPhotoPlace() {
        return photoPlace;
    }

    public void setPhotoPlace(String photoPlace) {
        this.photoPlace = photoPlace;
    }
}
