/*
 * Holds one goods entry as a data record with catalog fields, prices, sale status, times and two
 * selection fields. It moves through a Parcel with sixteen fields written and read in one fixed
 * order, and equals compares only goodsId.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 商品分类id
     */
    private String goodsCategoryId;
    /**
     * 长社id
     */
    private String suppliersId;
    /**
     * 商品名字
     */
    private String goodsName;
    /**
     * 商品图片
     */
    private String goodsImg;

    /**
     * 商品价格
     */
    private double goodsPrice;
    /**
     * 商品优惠价格
     */
    private double goodsSalePrice;

    /**
     * 商品是否上下架
     */
    private int isOnSale;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * Unlike OrderDetailItem.getGoodsUnit, this returns the raw field with no default, so it may
     * be null or empty.
     */
    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    /**
     * 商品单位
     */
    private String goodsUnit;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }


    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsSalePrice(double goodsSalePrice) {
        this.goodsSalePrice = goodsSalePrice;
    }

    public void setIsOnSale(int isOnSale) {
        this.isOnSale = isOnSale;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public int getIsOnSale() {
        return isOnSale;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    /**
     * Carried through the Parcel with the goods data; nothing in this class changes it except its
     * setter.
     */
    private int selectCount;

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * 销售量
     */
    private int salesVolume;
    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private int status;
    /**
     * Carried through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isSelete;

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelete() {
        return isSelete;
    }

    public void setIsSelete(boolean isSelete) {
        this.isSelete = isSelete;
    }

    public Product() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Product) {
            Product t = (Product) obj;
            // Equality rests on goodsId alone, so two products with the same id but different
            // selectCount or prices are equal, and List.remove or indexOf will match either.
            return getGoodsId().equals(t.getGoodsId());
        }
        // A non-Product argument, including null, falls back to Object identity and so yields
        // false.
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is not declaration order: goodsUnit comes right after goodsName. Each
        // write must keep the same position as its read in the Parcel constructor, or every later
        // field is misread.
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsCategoryId);
        dest.writeString(this.suppliersId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsUnit);
        dest.writeString(this.goodsImg);
        dest.writeDouble(this.goodsPrice);
        dest.writeDouble(this.goodsSalePrice);
        dest.writeInt(this.isOnSale);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.salesVolume);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeByte(this.isSelete ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the sixteen fields back in writeToParcel's order; e.g. moving the goodsUnit read after
     * the goodsImg read here alone would swap those two strings on every round trip.
     */
    protected Product(Parcel in) {
        this.goodsId = in.readString();
        this.goodsCategoryId = in.readString();
        this.suppliersId = in.readString();
        this.goodsName = in.readString();
        this.goodsUnit = in.readString();
        this.goodsImg = in.readString();
        this.goodsPrice = in.readDouble();
        this.goodsSalePrice = in.readDouble();
        this.isOnSale = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.selectCount = in.readInt();
        this.salesVolume = in.readInt();
        this.description = in.readString();
        this.status = in.readInt();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isSelete = in.readByte() != 0;
    }

    /**
     * Framework entry point that rebuilds a Product, or an empty array of them, from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
