/*
 * Callback for a long press on one item in a list.
 */
package com.zennorix.widget.grefreshlistview.listenInterface;

import android.view.View;

public interface ItemLongOnClickListener {
  void onItemLongClick(View view, int position);
}
