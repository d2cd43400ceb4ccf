/*
 * Carries one order placed with a merchant, made up of customer and merchant identity fields plus
 * a list of ProductOrder detail lines. It flattens itself into a Parcel so it can travel between
 * Android components. writeToParcel and the Parcel constructor handle the fields in the same
 * order, and CREATOR rebuilds the object from that stream.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品订单.<br/>
 */
public class ProductOrderUp implements Parcelable {
    private String userId;// 用户Id.
    private String suppliersId;// 商家Id.
    private String userName;
    private String mobilePhone;
    private String suppliersName;// 商家名称
    private String userHeadPhoto;// 用户头像
    private List<ProductOrder> ordersDetails;// 订单明细列表.

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public List<ProductOrder> getOrdersDetails() {
        // Returns the held list itself, so changes the caller makes to it change this order.
        return ordersDetails;
    }

    public String getSuppliersName() {
        return suppliersName;
    }

    public void setSuppliersName(String suppliersName) {
        this.suppliersName = suppliersName;
    }

    public String getUserHeadPhoto() {
        return userHeadPhoto;
    }

    public void setUserHeadPhoto(String userHeadPhoto) {
        this.userHeadPhoto = userHeadPhoto;
    }

    public void setOrdersDetails(List<ProductOrder> ordersDetails) {
        this.ordersDetails = ordersDetails;
    }

    public ProductOrderUp() {
    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.suppliersId);
        dest.writeString(this.userName);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.suppliersName);
        dest.writeString(this.userHeadPhoto);
        // A null list is written as a length of -1 and read back as null by createTypedArrayList,
        // so null survives the round trip.
        dest.writeTypedList(this.ordersDetails);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both, or every later field shifts.
     */
    protected ProductOrderUp(Parcel in) {
        this.userId = in.readString();
        this.suppliersId = in.readString();
        this.userName = in.readString();
        this.mobilePhone = in.readString();
        this.suppliersName = in.readString();
        this.userHeadPhoto = in.readString();
        this.ordersDetails = in.createTypedArrayList(ProductOrder.CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ProductOrderUp> CREATOR = new Parcelable.Creator<ProductOrderUp>() {
        @Override
        public ProductOrderUp createFromParcel(Parcel source) {
            return new ProductOrderUp(source);
        }

        @Override
        public ProductOrderUp[] newArray(int size) {
            return new ProductOrderUp[size];
        }
    };
}
