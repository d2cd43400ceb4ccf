/*
 * Callback that takes an id and a vertical position, like OnCommentPositionListener.
 */
package com.zennorix.ui.personalcenters.circlefriends.inter;

public interface OnSetCommentPositionListener {
    public void onSetPosition(int id, int posY);
}
