/*
 * Holds one line item of an order, with its goods identity, quantity, prices and display fields,
 * and moves it through a Parcel. OrderDetail reads and writes lists of these through CREATOR and
 * writeTypedList, so the write order in writeToParcel and the read order in the Parcel constructor
 * must stay identical. The unit getter fills in a default unit when none is set.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OrderDetailItem implements Parcelable {
    private String orderDetailId;
    private String goodsId;
    private double goodsAmount;
    private String isDiscount;
    private int goodsNumber;
    private double goodsSalePrice;
    private double goodsPrice;
    private String goodsName;
    private String ordersId;
    private String goodsImg;
    private String goodsUnit;

    /**
     * Replaces a null or empty unit with "份" and stores it in the field, so the default sticks:
     * with goodsUnit "" the call returns "份", the field then holds "份", and a later writeToParcel
     * sends "份" instead of "".
     */
    public String getGoodsUnit() {
        if(TextUtils.isEmpty(goodsUnit)){
            goodsUnit = "份";
        }
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getOrderDetailId() {
        return orderDetailId;

    }


    public String getGoodsId() {
        return goodsId;
    }


    public String getIsDiscount() {
        return isDiscount;
    }


    public String getGoodsName() {
        return goodsName;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public double getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public void setGoodsSalePrice(double goodsSalePrice) {
        this.goodsSalePrice = goodsSalePrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public OrderDetailItem(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven fields in the same order the Parcel constructor reads them; goodsUnit goes
        // last as the raw field, so it stays null if getGoodsUnit was never called.
        dest.writeString(orderDetailId);
        dest.writeString(goodsId);
        dest.writeDouble(goodsAmount);
        dest.writeString(isDiscount);
        dest.writeInt(goodsNumber);
        dest.writeDouble(goodsSalePrice);
        dest.writeDouble(goodsPrice);
        dest.writeString(goodsName);
        dest.writeString(ordersId);
        dest.writeString(goodsImg);
        dest.writeString(goodsUnit);
    }

    /**
     * Mirror of writeToParcel: after any reorder in only one of the two, a double would be read
     * where a string was written, corrupting every field that follows.
     */
    protected OrderDetailItem(Parcel in) {
        orderDetailId = in.readString();
        goodsId = in.readString();
        goodsAmount = in.readDouble();
        isDiscount = in.readString();
        goodsNumber = in.readInt();
        goodsSalePrice = in.readDouble();
        goodsPrice = in.readDouble();
        goodsName = in.readString();
        ordersId = in.readString();
        goodsImg = in.readString();
        goodsUnit = in.readString();
    }

    /**
     * Passed by OrderDetail to createTypedArrayList to rebuild each item of its ordersDetails
     * list.
     */
    public static final Creator<OrderDetailItem> CREATOR = new Creator<OrderDetailItem>() {
        @Override
        public OrderDetailItem createFromParcel(Parcel source) {
            return new OrderDetailItem(source);
        }

        @Override
        public OrderDetailItem[] newArray(int size) {
            return new OrderDetailItem[size];
        }
    };
}
