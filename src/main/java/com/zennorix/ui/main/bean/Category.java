/*
 * Holds a category's id and display name, both strings that stay null until set; the accessors
 * only read and write these fields.
 */
package com.zennorix.ui.main.bean;

/**
 * A goods category of a supplier, shown as one tab of the product list.
 */
public class Category {
    /**
     * 商品分类id
     */
    private String goodsCategoryId;
    /**
     * 分类名称
     */
    private String categoryName;

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
