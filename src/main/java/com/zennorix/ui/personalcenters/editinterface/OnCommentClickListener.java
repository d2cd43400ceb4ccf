/*
 * Callback that asks a listener to open a comment on an article, given the target user's id and
 * name.
 */
package com.zennorix.ui.personalcenters.editinterface;

public interface OnCommentClickListener {
    public void comment(String contentType, String articleIdGlable, String toUserIdGlable, String toUserNameGlable);
}
