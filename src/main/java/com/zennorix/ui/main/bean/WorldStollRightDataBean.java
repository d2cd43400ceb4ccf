/*
 * Describes one page of a paged list whose page count, total count and page size are kept as
 * Strings, so callers must parse them before doing arithmetic. A null or non-numeric value only
 * surfaces at that parse. The entries sit in listData as ListDataEntity objects, flat holders that
 * share field names with WorldStrollLeftDataBean but have an untyped time list and no selection
 * flag or conversion method. No member validates, converts or copies anything: each getter returns
 * what its setter last stored, or the field default when it was never set.
 */
package com.zennorix.ui.main.bean;

import java.util.List;

public class WorldStollRightDataBean {

    /**
     * A String rather than an int, so "0", "" and null are all distinct possible values. Using it
     * as a number needs Integer.parseInt, which throws NumberFormatException for empty or
     * non-numeric text.
     */
    private String totalPageCount;
    private String totalCount;
    /**
     * Also a String. Nothing ties it to listData.size(), so the number of entries actually held
     * can differ from it.
     */
    private String pageSize;

    /**
     * Null until setListData runs. The getter hands back the stored reference itself, so callers
     * that add to or remove from it change this bean's contents.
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
     * Uses the same field names as WorldStrollLeftDataBean but has no isSelected flag and no
     * getShop method, so this type offers no conversion to Shop of its own.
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
        private String longitude;
        private String latitude;
        private String isPay;
        /**
         * The only boolean field in this entity. Every other scalar field, including times,
         * coordinates and counts, is a String that callers must parse themselves.
         */
        private boolean shopStatus;
        /**
         * Kept as text. When a Shop is built, the matching field in WorldStrollLeftDataBean goes
         * through Long.parseLong, so a value that is not a whole number fails there.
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
         * Only stored here. In WorldStrollLeftDataBean the same-named field is parsed by getShop
         * as a JSON array of ShopBusinessTime and takes priority over the list field.
         */
        private String businessTime;
        private String businessBeginTime;
        private String businessEndTime;
        private String businessWeek;
        private String distance;
        private String suppliersAddress;
        private String categoryName;
        /**
         * A count kept as a String. The matching field in WorldStrollLeftDataBean goes through
         * Integer.parseInt in getShop, so decimals or values beyond the int range throw there.
         */
        private String userCount;
        /**
         * Declared List<?>, so elements come back untyped and the compiler cannot check them.
         * WorldStrollLeftDataBean stores the same data as ArrayList<ShopBusinessTime>.
         */
        private List<?> businessTimeJson;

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

        /**
         * Accepts a list of any element type, so nothing here enforces what its elements are.
         */
        public void setBusinessTimeJson(List<?> businessTimeJson) {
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
         * Returns the stored list itself. Because it is typed List<?>, readers can only take
         * elements as Object without a cast.
         */
        public List<?> getBusinessTimeJson() {
            return businessTimeJson;
        }
    }

}
