/*
 * Single callback reporting which Product the user selected.
 */
package com.zennorix.inter;

import com.zennorix.ui.main.bean.Product;

public interface IShopCategoryProductListener {
    void onItemSelected(Product p);
}
