/*
 * Holds one order as a data record and carries it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel handle the same seventeen fields in one fixed order, ending
 * with the line items, which are handed to OrderDetailItem through its CREATOR. equals and
 * hashCode rest on ordersId alone, so lists and hash sets treat two instances with the same id as
 * one order. isFinish derives a finished flag from the status string.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class OrderDetail implements Parcelable {
    private String suppliersName;
    private String userHeadPhoto;

    private String ordersStatus;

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

    private int goodsNumber;        //购物数量
    private double goodsAmount;

    private String suppliersLogo;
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


    public void setOrdersStatus(String ordersStatus) {
        this.ordersStatus = ordersStatus;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public void setOrdersNo(String ordersNo) {
        this.ordersNo = ordersNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public void setOrdersDetails(List<OrderDetailItem> ordersDetails) {
        this.ordersDetails = ordersDetails;
    }

    public String getOrdersStatus() {
        return ordersStatus;
    }

    /**
     * 是否交易完成  true 完成  false 进行中
     */
    public boolean isFinish(){
        // Any non-empty status other than "0" counts as finished: "1" or "2" give true, while
        // null, "" and "0" give false.
        if (!TextUtils.isEmpty(ordersStatus) && !"0".equals(ordersStatus)){
            return true;
        }else {
            return false;
        }
    }

    /***************供应商**********/

    /**
     * 长社id
     */
    private String suppliersId;
    private String ordersNo;
    private long createTime;
    private long updateTime;
    private long timeBegin;
    private long timeEnd;
    private String mobilePhone;

    /**********用户**********/

    private String userId;
    private String userName;
    private String ordersId;
    private List<OrderDetailItem> ordersDetails;

    public String getSuppliersId() {
        return suppliersId;
    }


    public String getOrdersNo() {
        return ordersNo;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }


    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrdersId() {
        return ordersId;
    }


    public List<OrderDetailItem> getOrdersDetails() {
        return ordersDetails;
    }

    public OrderDetail(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order;
     * changing the order in one method without the other shifts every later read, e.g. swapping
     * the first two reads would load the goodsAmount double's bits into createTime.
     */
    protected OrderDetail(Parcel in) {
        createTime = in.readLong();
        goodsAmount = in.readDouble();
        updateTime = in.readLong();
        ordersStatus = in.readString();
        goodsNumber = in.readInt();
        suppliersId = in.readString();
        ordersNo = in.readString();
        timeBegin = in.readLong();
        timeEnd = in.readLong();
        mobilePhone = in.readString();
        userId = in.readString();
        userName = in.readString();
        ordersId = in.readString();
        userHeadPhoto = in.readString();
        suppliersName = in.readString();
        suppliersLogo = in.readString();
        // Rebuilds the line items through OrderDetailItem.CREATOR; it pairs with writeTypedList in
        // writeToParcel, so both must stay at the same position.
        ordersDetails = in.createTypedArrayList(OrderDetailItem.CREATOR);
    }

    /**
     * Framework entry point that recreates an order, or allocates an empty array of orders, when a
     * Parcel is unpacked.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    public String getSuppliersLogo() {
        return suppliersLogo;
    }

    public void setSuppliersLogo(String suppliersLogo) {
        this.suppliersLogo = suppliersLogo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must line up with the matching read in the Parcel constructor; a null
        // string is written as null and read back as null.
        dest.writeLong(createTime);
        dest.writeDouble(goodsAmount);
        dest.writeLong(updateTime);
        dest.writeString(ordersStatus);
        dest.writeInt(goodsNumber);
        dest.writeString(suppliersId);
        dest.writeString(ordersNo);
        dest.writeLong(timeBegin);
        dest.writeLong(timeEnd);
        dest.writeString(mobilePhone);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(ordersId);
        dest.writeString(userHeadPhoto);
        dest.writeString(suppliersName);
        dest.writeString(suppliersLogo);
        dest.writeTypedList(ordersDetails);
    }

    @Override
    public boolean equals(Object obj) {
        // Two orders are equal when their ordersId strings are equal, whatever their other fields
        // hold, so a copy with a changed status still matches the original in List.contains or
        // indexOf.
        if(obj instanceof OrderDetail){
            OrderDetail o = (OrderDetail) obj;
            return getOrdersId().equals(o.getOrdersId());
        }
        // For objects that are not orders this falls back to Object identity, which is false here
        // because obj cannot be this.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal orders share a hash; a null id hashes to
        // 0.
        return ordersId != null ? ordersId.hashCode() : 0;
    }
}
