/*
 * Bundles a list row position with the SecretDetail for that row. Both are set in the constructor
 * and can be replaced later through the setters.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.SecretDetail;

/**
 * 刷新背景
 */
public class SecretBackground {
    /**
     * Index of the affected row in its list.
     */
    private int position;

    public SecretDetail getSecretDetail() {
        return secretDetail;
    }

    public void setSecretDetail(SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
    }

    private SecretDetail secretDetail;

    public SecretBackground(int position, SecretDetail secretDetail){
        this.secretDetail=secretDetail;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
