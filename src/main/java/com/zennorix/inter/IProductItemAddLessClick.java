/*
 * Three click callbacks for the item, add and less actions, each passing the list position and its
 * Product.
 */
package com.zennorix.inter;

import com.zennorix.ui.main.bean.Product;

public interface IProductItemAddLessClick {
    void onItemClick(int position, Product p);
    void onAddClick(int position, Product p);
    void onLessClick(int position, Product p);
}
