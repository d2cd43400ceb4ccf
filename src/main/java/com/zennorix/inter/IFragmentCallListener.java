/*
 * Callback reporting a changed Product, or that the product was cleared.
 */
package com.zennorix.inter;

import com.zennorix.ui.main.bean.Product;

public interface IFragmentCallListener {
  void onProductChange(Product p);
  void onProductClean();
}
