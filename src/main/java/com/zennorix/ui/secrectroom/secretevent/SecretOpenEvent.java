/*
 * Carries the position and SecretDetail of a row the user asked to open. SecretCloseViewHolder
 * posts it over EventBus when its open button is tapped.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.SecretDetail;

public class SecretOpenEvent {

    /**
     * 展开
     *
     * @param position
     */
    public SecretOpenEvent(int position, SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
        this.position = position;
    }

    private SecretDetail secretDetail;

    private int position;

    public SecretDetail getSecretDetail() {
        return secretDetail;
    }

    public int getPosition() {
        return position;
    }

}
