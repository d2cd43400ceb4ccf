/*
 * Holds one store summary as strings (product count, order count, store name and cover image),
 * parceled in a fixed field order that writeToParcel and the Parcel constructor share.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GmallInfo2 implements Parcelable {
    /**
     * 商品数
     */
    private String productCount;
    /**
     * 订单数
     */
    private String orderCount;
    /**
     * 商店名
     */
    private String storeName;
    /**
     * 封面图片
     */
    private String coverImg;

    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Creator<GmallInfo2> getCREATOR() {
        return CREATOR;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is count, orders, name, image, which differs from Gmall's order. It only
        // has to match the constructor below, not other classes.
        dest.writeString(this.productCount);
        dest.writeString(this.orderCount);
        dest.writeString(this.storeName);
        dest.writeString(this.coverImg);
    }

    public GmallInfo2() {
    }

    /**
     * Reached through CREATOR. Each readString call consumes the next string in write order, so
     * reordering one side alone shifts every later field into the wrong slot.
     */
    protected GmallInfo2(Parcel in) {
        this.productCount = in.readString();
        this.orderCount = in.readString();
        this.storeName = in.readString();
        this.coverImg = in.readString();
    }

    public static final Creator<GmallInfo2> CREATOR = new Creator<GmallInfo2>() {
        @Override
        public GmallInfo2 createFromParcel(Parcel source) {
            return new GmallInfo2(source);
        }

        @Override
        public GmallInfo2[] newArray(int size) {
            return new GmallInfo2[size];
        }
    };
}
