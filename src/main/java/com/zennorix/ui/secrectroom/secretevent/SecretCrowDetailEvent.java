/*
 * Bundles a SecretDetail with a list position and either a status string or a second SecretDetail
 * used as a header. The two constructors set different subsets, so status or secretHeader stays
 * null depending on which one was used. The setters can fill in the missing field afterwards.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.SecretDetail;

public class SecretCrowDetailEvent {
    public SecretCrowDetailEvent(SecretDetail secretDetail, int position, String status) {
        this.secretDetail = secretDetail;
        this.position = position;
        this.status = status;
    }

    /**
     * Header variant: status stays null. The argument order puts the detail first and the header
     * second, the reverse of the field names' usual pairing.
     */
    public SecretCrowDetailEvent(SecretDetail secretDetail, SecretDetail secretHeader, int position) {
        this.secretHeader = secretHeader;
        this.secretDetail = secretDetail;
        this.position = position;
    }

    private SecretDetail secretDetail;

    private SecretDetail secretHeader;

    private int position;

    private String status;


    public SecretDetail getSecretDetail() {
        return secretDetail;
    }

    public void setSecretDetail(SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public SecretDetail getSecretHeader() {
        return secretHeader;
    }

    public void setSecretHeader(SecretDetail secretHeader) {
        this.secretHeader = secretHeader;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
