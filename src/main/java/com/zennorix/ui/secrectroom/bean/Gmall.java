/*
 * Holds one store entry as strings (product count, cover image, store name and store id) and lets
 * it be passed as an Android Parcelable. writeToParcel and the Parcel constructor move the four
 * fields in the same fixed order, and CREATOR connects that constructor to the framework.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Gmall implements Parcelable {
    /**
     * 商品数目
     */
    private String productCount;
    /**
     * 商品图片
     */
    private String coverImg;
    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * Parceled last, after storeName, so any new field has to be appended after it on both the
     * write side and the read side.
     */
    private String storeId;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }


    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCount);
        dest.writeString(this.coverImg);
        dest.writeString(this.storeName);
        dest.writeString(this.storeId);
    }

    public Gmall() {
    }

    protected Gmall(Parcel in) {
        this.productCount = in.readString();
        this.coverImg = in.readString();
        this.storeName = in.readString();
        this.storeId = in.readString();
    }

    public static final Creator<Gmall> CREATOR = new Creator<Gmall>() {
        @Override
        public Gmall createFromParcel(Parcel source) {
            return new Gmall(source);
        }

        @Override
        public Gmall[] newArray(int size) {
            return new Gmall[size];
        }
    };
}
