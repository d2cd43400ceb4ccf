/*
 * Lets a list adapter choose a layout and a view type for each position from the item at that
 * position. Values returned by getItemViewType are expected to fall within the range given by
 * getViewTypeCount.
 */
package com.zennorix.widget.gridviewimage.adapter;

public interface MultiItemTypeSupport<T> {
  int getLayoutId(int position, T data);
  int getViewTypeCount();
  int getItemViewType(int position, T data);
}
