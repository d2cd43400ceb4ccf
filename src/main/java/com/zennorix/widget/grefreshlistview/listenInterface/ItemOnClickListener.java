/*
 * Callback for a tap on one item in a list.
 */
package com.zennorix.widget.grefreshlistview.listenInterface;

import android.view.View;

public interface ItemOnClickListener {
  void onItemClick(View view, int position);
}
