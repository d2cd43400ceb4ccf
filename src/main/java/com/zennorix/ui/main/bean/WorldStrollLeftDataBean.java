/*
 * Carries one shop's fields as plain properties plus a selection flag, and converts itself into a
 * Shop through getShop. getShop copies most fields straight across and takes the business-time
 * list from either the businessTime JSON string or the businessTimeJson list. It parses
 * createTime, updateTime and userCount into numbers only when they are non-empty. The other
 * members only store and return values, so getShop reflects whatever the setters wrote before it
 * is called.
 */
package com.zennorix.ui.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class WorldStrollLeftDataBean {

    private String suppliersId;
    private String userId;
    private String suppliersName;
    private String suppliersDesc;
    private String suppliersCategoryId;
    private String logo;
    private String coverPic;
    private String bgPic;
    private String longitude;
    private String latitude;
    private String isPay;
    private boolean shopStatus;
    private String createTime;
    private String updateTime;
    private String closingTips;
    private String area;
    private String city;
    private String province;
    private String address;
    private String income;
    private String mobilePhone;
    /**
     * When non-empty, getShop parses this text as a JSON array of ShopBusinessTime and uses the
     * result instead of businessTimeJson.
     */
    private String businessTime;
    private String businessBeginTime;
    private String businessEndTime;
    private String businessWeek;
    private String distance;
    private String suppliersAddress;
    private String categoryName;
    /**
     * getShop converts this String with Integer.parseInt. "12" becomes 12, while "1.5" or a value
     * above the int range throws NumberFormatException out of getShop.
     */
    private String userCount;

    /**
     * Used by getShop only as a fallback when businessTime is null or "". The getter widens it to
     * List<?>.
     */
    private ArrayList<ShopBusinessTime> businessTimeJson;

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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setClosingTips(String closingTips) {
        this.closingTips = closingTips;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setBusinessBeginTime(String businessBeginTime) {
        this.businessBeginTime = businessBeginTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public void setBusinessWeek(String businessWeek) {
        this.businessWeek = businessWeek;
    }

    public void setShopStatus(boolean shopStatus) {
        this.shopStatus = shopStatus;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSuppliersAddress(String suppliersAddress) {
        this.suppliersAddress = suppliersAddress;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setBusinessTimeJson(ArrayList<ShopBusinessTime> businessTimeJson) {
        this.businessTimeJson = businessTimeJson;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getClosingTips() {
        return closingTips;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getIncome() {
        return income;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getBusinessBeginTime() {
        return businessBeginTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getBusinessWeek() {
        return businessWeek;
    }

    public boolean isShopStatus() {
        return shopStatus;
    }

    public String getDistance() {
        return distance;
    }

    public String getSuppliersAddress() {
        return suppliersAddress;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUserCount() {
        return userCount;
    }

    /**
     * The return type is List<?> even though the field holds ShopBusinessTime elements, so callers
     * must cast to use them. The stored list itself is returned.
     */
    public List<?> getBusinessTimeJson() {
        return businessTimeJson;
    }

    /**
     * Defaults to false like any Java boolean field, and it is not copied into the Shop built by
     * getShop.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Builds a new Shop on every call from the current field values and passes null fields through
     * as they are. A parse failure propagates as an exception, and the partly filled Shop is never
     * returned.
     */
    public Shop getShop() {
        Shop shop = new Shop();
        shop.setAddress(address);
        shop.setArea(area);
        shop.setBgPic(bgPic);
        shop.setBusinessBeginTime(businessBeginTime);
        shop.setBusinessEndTime(businessEndTime);

        // The JSON string takes precedence over the already parsed list
        if (!TextUtils.isEmpty(businessTime)) {
            // Only emptiness of the string is checked. A string such as "[]" is non-empty, so it
            // is parsed and the list branch is skipped even when businessTimeJson has entries.
            shop.setBusinessTimeJson((ArrayList<ShopBusinessTime>) JSONArray.parseArray(businessTime, ShopBusinessTime.class));
        } else if (businessTimeJson != null && businessTimeJson.size() != 0) {
            shop.setBusinessTimeJson(businessTimeJson);
        }

        shop.setBusinessWeek(businessWeek);
        shop.setCategoryName(categoryName);
        shop.setCity(city);
        shop.setClosingTips(closingTips);
        shop.setCoverPic(coverPic);
        shop.setDistance(distance);
        shop.setIsPay(isPay);
        shop.setLatitude(latitude);
        shop.setLogo(logo);
        shop.setLongitude(longitude);
        shop.setMobilePhone(mobilePhone);
        shop.setProvince(province);
        shop.setShopStatus(shopStatus);
        shop.setSuppliersCategoryId(suppliersCategoryId);
        shop.setSuppliersDesc(suppliersDesc);
        shop.setSuppliersId(suppliersId);
        shop.setSuppliersName(suppliersName);
        shop.setUserId(userId);
        // Each numeric conversion is guarded only against null and "". Text such as "abc", or "
        // 123" with a leading space, passes the check and makes Long.parseLong throw
        // NumberFormatException out of getShop.
        if (!TextUtils.isEmpty(createTime)){
            shop.setCreateTime(Long.parseLong(createTime));
        }

        // For example "42" sets 42 on the Shop, while "3000000000" exceeds the int range and
        // throws.
        if (!TextUtils.isEmpty(userCount)){
            shop.setUserCount(Integer.parseInt(userCount));
        }
        if (!TextUtils.isEmpty(updateTime)){
            shop.setUpdateTime(Long.parseLong(updateTime));
        }
        return shop;


    }

}
