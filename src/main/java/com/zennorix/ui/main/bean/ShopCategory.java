/*
 * Holds a category's integer id and its name. The id is 0 and the name null until set.
 */
package com.zennorix.ui.main.bean;

/**
 * A shop category as cached in the local shop_category table.
 */
public class ShopCategory {
    private int suppliersCategoryId;
    private String categoryName;

    public int getSuppliersCategoryId() {
        return suppliersCategoryId;
    }

    public void setSuppliersCategoryId(int suppliersCategoryId) {
        this.suppliersCategoryId = suppliersCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
