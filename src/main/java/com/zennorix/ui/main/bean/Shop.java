/*
 * Holds one merchant's profile: identity, category, images, coordinates, opening hours, contact,
 * address, distance and a user count. It can be passed between Android components as a Parcelable.
 * Plain getters and setters expose the fields, except that businessTimeJson is created on first
 * read so its getter never returns null. writeToParcel and the Parcel constructor write and read
 * the same fields in the same sequence, which departs from the declaration order only in putting
 * area last. CREATOR rebuilds a Shop from that stream.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Shop implements Parcelable {
    private String suppliersId;
    private String userId;
    /**
     * Opening periods, written with writeTypedList, so a null list comes back from the parcel as
     * null and is replaced by the getter on first read.
     */
    private ArrayList<ShopBusinessTime> businessTimeJson;
    private String suppliersName;
    private String suppliersDesc;
    private String suppliersCategoryId;
    /**
     * Defaults to an empty string for objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, including null.
     */
    private String categoryName = "";
    private String logo;
    private String coverPic;
    private String bgPic;
    /**
     * Coordinates are kept as strings just as set; nothing here parses them.
     */
    private String longitude;
    private String latitude;
    private String isPay;
    /**
     * Stored and parcelled as raw longs with no conversion.
     */
    private long createTime;
    private long updateTime;
    /**
     * A nested Parcelable, written together with its class name so it can be read back with
     * ShopContact's class loader.
     */
    private ShopContact contact;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean shopStatus;
    private String businessEndTime;
    private String businessBeginTime;
    private String closingTips;
    private String businessWeek;
    private String province;
    private String city;
    private String area;
    private String address;
    private String distance;
    private int userCount;
    private String mobilePhone; // 商家手机号.
    private String followTime;

    public Shop(){}

    /**
     * Each read must line up with the write at the same position in writeToParcel, since a
     * mismatch shifts every later field; area is read last because it is written last.
     */
    protected Shop(Parcel in) {
        suppliersId = in.readString();
        userId = in.readString();
        businessTimeJson = in.createTypedArrayList(ShopBusinessTime.CREATOR);
        suppliersName = in.readString();
        suppliersDesc = in.readString();
        suppliersCategoryId = in.readString();
        categoryName = in.readString();
        logo = in.readString();
        coverPic = in.readString();
        bgPic = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        isPay = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        // readParcelable needs a class loader that can find ShopContact; a null contact written by
        // writeParcelable reads back as null.
        contact = in.readParcelable(ShopContact.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 that is written.
        shopStatus = in.readByte() != 0;
        businessEndTime = in.readString();
        businessBeginTime = in.readString();
        closingTips = in.readString();
        businessWeek = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        distance = in.readString();
        userCount = in.readInt();
        mobilePhone = in.readString();
        followTime = in.readString();
        area = in.readString();
    }

    public ArrayList<ShopBusinessTime> getBusinessTimeJson() {
        // Lazy creation means repeated calls return the same list, so items a caller adds to it
        // stay in this Shop.
        if (businessTimeJson == null) {
            businessTimeJson = new ArrayList<ShopBusinessTime>();
        }
        return businessTimeJson;
    }

    public void setBusinessTimeJson(ArrayList<ShopBusinessTime> businessTimeJson) {
        // Stores the given list as is; null is accepted and is replaced by an empty list on the
        // next getBusinessTimeJson call.
        this.businessTimeJson = businessTimeJson;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        // Accepts null, which replaces the empty-string default.
        this.categoryName = categoryName;
    }

    public String getBusinessWeek() {
        return businessWeek;
    }

    public void setBusinessWeek(String businessWeek) {
        this.businessWeek = businessWeek;
    }

    public String getClosingTips() {
        return closingTips;
    }

    public void setClosingTips(String closingTips) {
        this.closingTips = closingTips;
    }

    public boolean isShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(boolean shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getBusinessBeginTime() {
        return businessBeginTime;
    }

    public void setBusinessBeginTime(String businessBeginTime) {
        this.businessBeginTime = businessBeginTime;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSuppliersName(String suppliersName) {
        this.suppliersName = suppliersName;
    }

    public void setSuppliersDesc(String suppliersDesc) {
        this.suppliersDesc = suppliersDesc;
    }

    public void setSuppliersCategoryId(String suppliersCategoryId) {
        this.suppliersCategoryId = suppliersCategoryId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSuppliersName() {
        return suppliersName;
    }

    public String getSuppliersDesc() {
        return suppliersDesc;
    }

    public String getSuppliersCategoryId() {
        return suppliersCategoryId;
    }

    public String getLogo() {
        return logo;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getBgPic() {
        return bgPic;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getIsPay() {
        return isPay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ShopContact getContact() {
        return contact;
    }

    public void setContact(ShopContact contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Distance is stored as a string and is not derived here from latitude and longitude.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence defines the parcel layout that the Parcel constructor reads, so both
        // must change together when a field is added.
        dest.writeString(suppliersId);
        dest.writeString(userId);
        dest.writeTypedList(businessTimeJson);
        dest.writeString(suppliersName);
        dest.writeString(suppliersDesc);
        dest.writeString(suppliersCategoryId);
        dest.writeString(categoryName);
        dest.writeString(logo);
        dest.writeString(coverPic);
        dest.writeString(bgPic);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(isPay);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // Flag 0 passes no write options to the nested contact.
        dest.writeParcelable(contact, 0);
        // shopStatus travels as one byte.
        dest.writeByte((byte) (shopStatus ? 1 : 0));
        dest.writeString(businessEndTime);
        dest.writeString(businessBeginTime);
        dest.writeString(closingTips);
        dest.writeString(businessWeek);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeInt(userCount);
        dest.writeString(mobilePhone);
        dest.writeString(followTime);
        // area goes last even though it is declared before address, and the reader follows the
        // same order.
        dest.writeString(area);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild Shop objects and arrays of them.
     */
    public static final Parcelable.Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Shop[size];
        }
    };
}
