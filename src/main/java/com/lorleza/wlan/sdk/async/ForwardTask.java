/*
 * Runnable that asks the ServerClient singleton to request a logout for the SSID given at
 * construction, on whichever thread runs it.
 */
package com.lorleza.wlan.sdk.async;

import com.lorleza.wlan.sdk.net.ServerClient;

final class ForwardTask implements Runnable {
    private SessionManager owner;
    private final String ssid;

    ForwardTask(String ssid) {
        this.ssid = ssid;
    }

    @Override
	public final void run() {
        ServerClient.getInstance().requestLogout(this.ssid);
    }
}
