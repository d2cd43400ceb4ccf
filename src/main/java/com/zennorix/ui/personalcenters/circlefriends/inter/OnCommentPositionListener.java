/*
 * Callback that receives a row's layout position and a screen Y coordinate.
 */
package com.zennorix.ui.personalcenters.circlefriends.inter;

public interface OnCommentPositionListener {
    public void onSetPosition(int id, int posY);
}
