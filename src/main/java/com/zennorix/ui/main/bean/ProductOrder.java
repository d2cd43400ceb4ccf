/*
 * Parcelable line item of an order, built empty or copied from a Product. The Product constructor
 * also derives the amount. The Parcel constructor and writeToParcel handle the same eight fields
 * in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单明细: one ordered product of a ProductOrderUp. goodsAmount is goodsPrice * goodsNumber.
 */
public class ProductOrder implements Parcelable {
    private String goodsId;// 商品id.
    private String goodsName;// 商品名字.
    private String goodsImg;// 商品图片.
    private String goodsUnit;// 商品单位.
    private int goodsNumber;// 购物数量.
    private double goodsPrice;// 商品价格.
    /**
     * Copied from the product but left out of goodsAmount.
     */
    private double goodsSalePrice;// 商品优惠价格.
    /**
     * Set only by the Product constructor or by setGoodsAmount. setGoodsNumber and setGoodsPrice
     * do not recompute it.
     */
    private double goodsAmount;// 小计.

    /**
     * Leaves the strings null and the numbers at 0.
     */
    public ProductOrder() {
    }

    /**
     * Takes the product's fields and its selected count as the ordered number.
     */
    public ProductOrder(Product product) {
        this.goodsId = product.getGoodsId();
        this.goodsName = product.getGoodsName();
        this.goodsImg = product.getGoodsImg();
        this.goodsUnit = product.getGoodsUnit();
        this.goodsNumber = product.getSelectCount();
        this.goodsPrice = product.getGoodsPrice();
        this.goodsSalePrice = product.getGoodsSalePrice();
        // This uses the regular price, not the sale price. For example, price 3.5 with count 4
        // gives 14.0.
        this.goodsAmount = product.getGoodsPrice() * product.getSelectCount();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods.
     */
    protected ProductOrder(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        goodsImg = in.readString();
        goodsUnit = in.readString();
        goodsNumber = in.readInt();
        goodsPrice = in.readDouble();
        goodsSalePrice = in.readDouble();
        goodsAmount = in.readDouble();
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public void setGoodsSalePrice(double goodsSalePrice) {
        this.goodsSalePrice = goodsSalePrice;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the read order in the Parcel constructor.
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsImg);
        dest.writeString(goodsUnit);
        dest.writeInt(goodsNumber);
        dest.writeDouble(goodsPrice);
        dest.writeDouble(goodsSalePrice);
        dest.writeDouble(goodsAmount);
    }

    /**
     * Parcelable requires a static field named CREATOR to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<ProductOrder> CREATOR = new Parcelable.Creator<ProductOrder>() {
        @Override
        public ProductOrder createFromParcel(Parcel source) {
            return new ProductOrder(source);
        }

        @Override
        public ProductOrder[] newArray(int size) {
            return new ProductOrder[size];
        }
    };
}
