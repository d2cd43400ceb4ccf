/*
 * Passes a JSON request to SessionManager's static reachability callback as an
 * access-point-available notification, but only when a callback is set; any exception the callback
 * throws is swallowed.
 */
package com.lorleza.wlan.sdk.async;

import org.json.JSONObject;

final class AccessPointNotifier implements Runnable {
    private SessionManager owner;
    private final JSONObject request;

    AccessPointNotifier(JSONObject request) {
        this.request = request;
    }

    public final void run() {
        try {
            if (SessionManager.reachabilityCallback != null) {
                SessionManager.reachabilityCallback.accessPointAvailableNotification(this.request);
            }
        } catch (Exception e) {
        }
    }
}
