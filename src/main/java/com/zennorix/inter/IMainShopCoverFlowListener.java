/*
 * Callback for a button click carrying any object, and for a container click.
 */
package com.zennorix.inter;

public interface IMainShopCoverFlowListener {
    void onButtonClick(Object o);
    void onContainerClick();
}
