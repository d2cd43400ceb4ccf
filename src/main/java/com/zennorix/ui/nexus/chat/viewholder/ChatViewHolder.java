/*
 * Holds the root view of a chat row, which subclasses assign and search for child views.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.view.View;

public class ChatViewHolder {
    protected View contentView;

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
