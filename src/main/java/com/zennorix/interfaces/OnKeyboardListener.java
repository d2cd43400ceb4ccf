/*
 * Single no-argument callback fired for a keyboard event.
 */
package com.zennorix.interfaces;

public interface OnKeyboardListener {
    public void onKeyboardListener();
}
