/*
 * Plain data holder for one album entry: a code, an integer type, a cover image, a photo count and
 * a display name, each read and written through its own getter and setter with no checks.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.bean;

import com.zennorix.bean.GImage;

public class Album {
    public static final int TYPE_PRIVATE = 0; //私密或加密相册
    public static final int TYPE_NOMAL = 1; //正常相册，非私密

    /**
     * These string type codes are separate from the int TYPE_ constants above; this class never
     * stores them, since ablumType is an int.
     */
    public static final String TYPE_JIAMI = "00"; //加密 私密型
    public static final String TYPE_SIREN = "01"; //加密 私密型
    public static final String TYPE_MEITI = "02"; //媒体相册

    private String ablumCode;
    /**
     * Defaults to 0, which equals TYPE_PRIVATE, so an album whose type is never set reads as
     * private.
     */
    private int ablumType = 0;
    private GImage cover = new GImage();
    private int ablumPhotoCount = 0;
    private String ablumName = "";

    public GImage getCover() {
        return cover;
    }

    public void setCover(GImage cover) {
        this.cover = cover;
    }

    public int getAblumPhotoCount() {
        return ablumPhotoCount;
    }

    public void setAblumPhotoCount(int ablumPhotoCount) {
        this.ablumPhotoCount = ablumPhotoCount;
    }

    public String getAblumName() {
        return ablumName;
    }

    public void setAblumName(String ablumName) {
        this.ablumName = ablumName;
    }

    public int getAblumType() {
        return ablumType;
    }

    public void setAblumType(int ablumType) {
        this.ablumType = ablumType;
    }

    public String getAblumCode() {
        return ablumCode;
    }

    public void setAblumCode(String ablumCode) {
        this.ablumCode = ablumCode;
    }

}
