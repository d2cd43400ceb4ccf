/*
 * Click callback that passes the clicked view to the listener.
 */
package com.zennorix.ui.personalcenters.listeninterface;

import android.view.View;

public interface OnViewClickListener {
    public void onClick(View view);
}
