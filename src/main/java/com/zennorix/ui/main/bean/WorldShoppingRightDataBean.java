/*
 * Models a paged response: a total count plus a list of RowsEntity records, each a flat set of
 * item properties with getters and setters and no logic. Callers set total and rows independently.
 * Nothing in the class keeps total equal to rows.size(), so neither value can be assumed to match
 * the other.
 */
package com.zennorix.ui.main.bean;

import java.util.List;

public class WorldShoppingRightDataBean {

    private int total;

    /**
     * Null until setRows is called. getRows returns the same list reference that was stored, so a
     * change made through either side is visible to the other.
     */
    private List<RowsEntity> rows;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {
        private int id;
        /**
         * Held as a long, like onShelf, so values beyond the int range fit. The class never
         * interprets it.
         */
        private long cdate;
        private String logo;
        private String PW;
        private String coverImg;
        /**
         * A double, unlike the int price in WorldShoppingLeftDataBean, so moving a value from here
         * into that bean needs an explicit conversion that drops any fraction.
         */
        private double price;
        private String storeName;
        private String PH;
        private String name;
        private long onShelf;
        private String type;
        private int storeId;

        public void setId(int id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setPH(String PH) {
            this.PH = PH;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnShelf(long onShelf) {
            this.onShelf = onShelf;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCdate(long cdate) {
            this.cdate = cdate;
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

        public String getPW() {
            return PW;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public double getPrice() {
            return price;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getPH() {
            return PH;
        }

        public String getName() {
            return name;
        }

        public long getOnShelf() {
            return onShelf;
        }

        public String getType() {
            return type;
        }

        public long getCdate() {
            return cdate;
        }

        public int getStoreId() {
            return storeId;
        }
    }
}
