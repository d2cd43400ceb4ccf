/*
 * Callback pair reporting whether a write to the Netty connection succeeded or failed.
 */
package com.zennorix.push.netty.interfaces;

public interface OnWriteToNettyListener {

    void onWriteSuccess();

    void onWriteFail();

}
