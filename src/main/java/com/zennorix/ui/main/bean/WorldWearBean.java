/*
 * A data holder for one item: its name, price, type, cover image and logo, the ids of its
 * business, store and parent, and a selection flag. It has only field accessors and no logic, so
 * each value is whatever the filling code set.
 */
package com.zennorix.ui.main.bean;

public class WorldWearBean {

    private String businessName;
    private String logo;
    private String type;
    /**
     * The int fields subCount, parentId, businessId, storeId, serial and id read 0 when never set,
     * so 0 cannot be told apart from a missing value.
     */
    private int subCount;
    private int parentId;
    private String PW;
    private String coverImg;
    /**
     * Kept as a double, so amounts such as 0.1 are binary approximations and need formatting
     * before display.
     */
    private double price;
    private String PH;
    private String name;
    private int businessId;
    private int storeId;
    private int serial;
    /**
     * Defaults to false. Unlike the other fields it is written through setIsSelected, not a setter
     * named after the field.
     */
    private boolean isSelected;
    private int id;

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPW(String PW) {
        this.PW = PW;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPH(String PH) {
        this.PH = PH;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPW() {
        return PW;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public double getPrice() {
        return price;
    }

    public String getPH() {
        return PH;
    }

    public String getName() {
        return name;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getSerial() {
        return serial;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
