/*
 * Holds one list entry's data as plain properties with no logic. Each field is written only
 * through its setter and read back unchanged through its getter, so nothing validates or converts
 * values. A selection flag sits beside the data fields and is changed only by callers.
 */
package com.zennorix.ui.main.bean;

public class WorldShoppingLeftDataBean {

    private int id;
    private String logo;
    private String coverImg;
    private String PW;
    private String PH;
    private String businessId;
    private String name;
    /**
     * Price is an int here, so a fractional amount cannot be held, whereas RowsEntity in
     * WorldShoppingRightDataBean stores price as a double.
     */
    private int price;
    private String type;
    private int storeId;
    private String businessName;
    private String serial;
    /**
     * Explicitly false, so a freshly built bean reads as unselected until setIsSelected(true) is
     * called.
     */
    private boolean isSelected=false;

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setPW(String PW) {
        this.PW = PW;
    }

    public void setPH(String PH) {
        this.PH = PH;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getPrice() {
        return price;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getPW() {
        return PW;
    }

    public String getPH() {
        return PH;
    }

    public String getName() {
        return name;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getType() {
        return type;
    }

    public String getSerial() {
        return serial;
    }

    public int getStoreId() {
        return storeId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Plain overwrite with no notification, so anything showing the selection has to re-read
     * isSelected after this call.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
