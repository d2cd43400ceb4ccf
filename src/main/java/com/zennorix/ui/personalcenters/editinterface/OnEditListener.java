/*
 * Callback that asks a listener to show an edit layout filled with an article's fields.
 */
package com.zennorix.ui.personalcenters.editinterface;

public interface OnEditListener {
    public void showEditLayout(String headImageUrl, String title, String articleId, String createTime, String content, String glable);

}
