/*
 * Holds one page of a list response: paging figures kept as text and a list of ListDataEntity
 * records, each mirroring one record field by field with almost every value as a String. The
 * paging part and the list are plain setters and getters filled by whatever deserializes the
 * response. The only logic is ListDataEntity.getShop, which copies a record into a Shop, parses
 * the numeric text fields and chooses between two sources of business hours. No value is checked
 * or converted until getShop is called.
 */
package com.zennorix.ui.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class WorldStrollRightDataBean {

    /**
     * The page counts are kept as strings, so callers must parse them. Each one stays null until
     * its setter runs.
     */
    private String totalPageCount;
    private String totalCount;
    private String pageSize;
    /**
     * Null until setListData is called, so callers of getListData must treat a missing list and an
     * empty list as separate cases.
     */
    private List<ListDataEntity> listData;

    public void setTotalPageCount(String totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setListData(List<ListDataEntity> listData) {
        this.listData = listData;
    }

    public String getTotalPageCount() {
        return totalPageCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<ListDataEntity> getListData() {
        return listData;
    }

    /**
     * One record of the page. Apart from shopStatus and businessTimeJson every field is text,
     * including times, coordinates and counts. getShop is where that text becomes typed Shop
     * values.
     */
    public static class ListDataEntity {
        private String suppliersId;
        private String userId;
        private String suppliersName;
        private String suppliersDesc;
        private String suppliersCategoryId;
        private String logo;
        private String coverPic;
        private String bgPic;
        /**
         * Coordinates and distance arrive as text and are passed to the Shop unparsed.
         */
        private String longitude;
        private String latitude;
        private String isPay;
        /**
         * createTime and updateTime hold numeric text that getShop parses with Long.parseLong.
         * userCount is parsed with Integer.parseInt.
         */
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
         * Holds business hours as a JSON array string. getShop prefers it over businessTimeJson
         * whenever it is non-empty.
         */
        private String businessTime;
        private String businessBeginTime;
        private String businessEndTime;
        private String businessWeek;
        /**
         * Primitive, so it reads false when the source never sets it.
         */
        private boolean shopStatus;
        private String distance;
        private String suppliersAddress;
        private String categoryName;
        private String userCount;
        /**
         * Business hours that are already parsed. getShop uses them only when businessTime is null
         * or empty.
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
         * Returns the same list typed as List<?>, so callers that need ShopBusinessTime elements
         * must cast.
         */
        public List<?> getBusinessTimeJson() {
            return businessTimeJson;
        }

        /**
         * Builds a new Shop on each call. Most fields pass through unchanged, and the hours and
         * numeric text are converted.
         */
        public Shop getShop(){
            Shop shop=new Shop();
            shop.setAddress(address);
            shop.setArea(area);
            shop.setBgPic(bgPic);
            shop.setBusinessBeginTime(businessBeginTime);
            shop.setBusinessEndTime(businessEndTime);
            // TextUtils.isEmpty is true for both null and "", so either value sends control to the
            // fallback. A non-empty businessTime, such as a JSON array of two objects, is parsed
            // by fastjson into two ShopBusinessTime entries. It wins even when businessTimeJson is
            // also filled.
            if (!TextUtils.isEmpty(businessTime)){
                shop.setBusinessTimeJson((ArrayList<ShopBusinessTime>) JSONArray.parseArray(businessTime,ShopBusinessTime.class));
            }else {
                // Fallback: only a non-null, non-empty businessTimeJson is passed on. If both
                // sources are empty, the Shop's business hours keep whatever value the Shop class
                // starts with.
                if (businessTimeJson != null && businessTimeJson.size()!=0){
                shop.setBusinessTimeJson(businessTimeJson); }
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
            // Each numeric text field is parsed only when non-empty, so null or "" leaves the Shop
            // value at its default. Text such as "1500" becomes 1500L. Text that is not a plain
            // integer makes parseLong throw NumberFormatException out of getShop.
            if (!TextUtils.isEmpty(createTime)) {
                shop.setCreateTime(Long.parseLong(createTime));
            }
            // "12" becomes 12. A value with a decimal point such as "12.0", or one beyond int
            // range, throws NumberFormatException.
            if (!TextUtils.isEmpty(userCount)){
                shop.setUserCount(Integer.parseInt(userCount));
            }
            // Follows the same rule as createTime: skipped when empty, otherwise parsed as a long.
            if (!TextUtils.isEmpty(updateTime)){
                shop.setUpdateTime(Long.parseLong(updateTime));
            }
            // Fields that get no setter call above, such as income and suppliersAddress, stay only
            // on this record.
            return shop;
        }
    }
}
