package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zennorix.base.GObject;
import com.zennorix.widget.photopicker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片
 */
public class GImage extends GObject implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild images from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<GImage> CREATOR = new Parcelable.Creator<GImage>() {
        @Override
        public GImage createFromParcel(Parcel source) {
            return new GImage(source);
        }

        @Override
        public GImage[] newArray(int size) {
            return new GImage[size];
        }
    };
    private String id;//图片id
    /**
     * url starts as "", not null. setUrl and setImageUrl both write this same field, and getUrl
     * and getImageUrl both read it.
     */
    private String url = "";//图片地址
    private int w = 0;
    private int h = 0;
    private boolean isSelected = false;//判断是否被选中
    private long time;

    public GImage() {
    }

    public GImage(String url) {
        this.url = url;
    }

    /**
     * Reads id, url, w, h, the selection byte and time in the same order writeToParcel writes
     * them. The selection flag is a byte because any nonzero value means true.
     */
    protected GImage(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.time = in.readLong();
    }

    /**
     * Only stores the given path as url. The path is not checked.
     */
    public static GImage generateGImageWithFile(String path) {
        GImage gImage = new GImage();
        gImage.setUrl(path);
        return gImage;
    }

    /**
     * 提供宽度，获取目标图片路径
     */
    public String getTagterImageUrl(int width) {
        // Returns "" when url is null or empty. For example, url "img/a.jpg" and width 200 give
        // "img/a.jpg?op=imageView2&mode=2&width=200", with no scheme added.
        return TextUtils.isEmpty(url) ? "" : getImageUrl() + "?op=imageView2&mode=2&width=" + width;
    }

    /**
     * 提供宽度和高度，获取目标图片路径
     */
    public String getTagterWidthAndHeightImageUrl(int width, int height) {
        // mode=1 carries both width and height, whereas the width-only helpers use mode=2.
        return TextUtils.isEmpty(url) ? "" : getImageUrl() + "?op=imageView2&mode=1&width=" + width + "&height=" + height;
    }

    /**
     * 提供宽度和质量，获取目标图片路径
     */
    public String getTagterImageUrl(int width, int quality) {
        return TextUtils.isEmpty(url) ? "" : getImageUrl() + "?op=imageView2&mode=2&width=" + width + "&quality=" + quality;
    }

    /**
     * 提供宽度、高度和质量，获取目标图片路径
     */
    public String getTagterWidthAndHeightImageUrl(int width, int height, int quality) {
        return TextUtils.isEmpty(url) ? "" : getImageUrl() + "?op=imageView2&mode=1&width=" + width + "&height=" + height + "&quality=" + quality;
    }


    /**
     * 提供imageUrl，获取小图目标图片路径
     */
    public static String getSmallImageUrl(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=2&width=" + 50);
    }

    /**
     * 提供imageUrl，获取中图片路径
     */
    public static String getNomalImageUrl(String imageUrl) {
        // Same pattern as getSmallImageUrl, but with a fixed width of 80.
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=2&width=" + 80);
    }

    /**
     * 提供imageUrl,width,获取目标等比例图片路径
     */
    public static String getTagterImageUrl(String imageUrl, int width) {
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=2&width=" + width);
    }

    /**
     * 提供imageUrl,宽度和高度，获取目标图片路径
     */
    public static String getTagterWidthAndHeightImageUrl(String imageUrl, int width, int height) {
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=1&width=" + width + "&height=" + height);
    }

    /**
     * 提供imageUrl,宽度和质量，获取目标图片路径
     */
    public static String getTagterImageUrl(String imageUrl, int width, int quality) {
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=2&width=" + width + "&quality=" + quality);
    }

    /**
     * 提供imageUrl,宽度、高度和质量，获取目标图片路径
     */
    public static String getTagterWidthAndHeightImageUrl(String imageUrl, int width, int height, int quality) {
        // Builds the same query as the instance version, then passes the whole string through
        // verifyHttp.
        return TextUtils.isEmpty(imageUrl) ? "" : verifyHttp(imageUrl + "?op=imageView2&mode=1&width=" + width + "&" + "height=" + height + "&" + "quality=" + quality);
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

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url) {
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // time is not included in this output.
        return "GImage{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", w=" + w +
                ", h=" + h +
                ", isSelected=" + isSelected +
                '}';
    }

    @NonNull
    private static String verifyHttp(String imageUrl) {
        return imageUrl.startsWith("http://") || imageUrl.startsWith("https://") ? imageUrl : "http://" + imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id, url, w, h, the selection byte, then
        // time.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. A null string in the list
     * becomes a GImage whose url is null.
     */
    public static ArrayList<GImage> generateGImageListWithStringList(List<String> list) {
        ArrayList<GImage> gImageList = null;

        if (list != null && list.size() > 0) {
            gImageList = new ArrayList<GImage>();
            for (String url : list) {
                GImage gImage = new GImage();
                gImage.setUrl(url);
                gImageList.add(gImage);
            }
        }

        return gImageList;
    }

    /**
     * Also returns null for null or empty input. Each Photo's path becomes the url and every
     * result is marked selected.
     */
    public static ArrayList<GImage> generateSelectGImageListWithStringList(List<Photo> list) {
        ArrayList<GImage> gImageList = null;

        if (list != null && list.size() > 0) {
            gImageList = new ArrayList<GImage>();
            for (Photo photo : list) {
                GImage gImage = new GImage();
                gImage.setUrl(photo.getPath());
                gImage.setIsSelected(true);
                gImageList.add(gImage);
            }
        }

        return gImageList;
    }
}
