/*
 * Callbacks for rename and delete clicks, each passing the position of the item.
 */
package com.zennorix.inter;

public interface IShopMagCategoryListener {
    void onRenameClick(int position);
    void onDeleteClick(int position);
}
