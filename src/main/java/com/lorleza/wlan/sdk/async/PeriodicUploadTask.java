/*
 * Self-rescheduling poller on SessionManager's handler. Each run refreshes the owner DeviceInfo's
 * state and, when GPS is enabled, uploads its pending access-point data once 20 polls have passed.
 * It reposts itself after portalRetryTimeoutMs while connected and after portalTimeoutMs
 * otherwise. After any Throwable it reposts with portalRetryTimeoutMs, so the loop survives
 * failures.
 */
package com.lorleza.wlan.sdk.async;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.net.ServerClient;

final class PeriodicUploadTask implements Runnable {
    private DeviceInfo owner;

    PeriodicUploadTask(DeviceInfo deviceInfo) {
        this.owner = deviceInfo;
    }

    public final void run() {
        try {
            this.owner.refreshState();
            if (SdkConfig.gpsEnabled) {
                // pollCounter counts runs up to 20 and then stays there. Each later run retries
                // the upload while APs are pending and the device is connected. Only a Success
                // clears the list and resets the counter to 0.
                if (this.owner.pollCounter >= 20) {
                    if (!this.owner.pendingAps.isEmpty() && this.owner.isConnected()) {
                        if (ServerClient.getInstance().queryApData(this.owner.pendingAps) == WLANSDKManager.Result.Success) {
                            this.owner.pendingAps.clear();
                            this.owner.pollCounter = 0;
                        }
                    }
                } else {
                    this.owner.pollCounter++;
                }
            }
            if (this.owner.isConnected()) {
                SessionManager.getInstance();
                SessionManager.getHandler().postDelayed(this, (long) SdkConfig.portalRetryTimeoutMs);
                return;
            }
            SessionManager.getInstance();
            SessionManager.getHandler().postDelayed(this, (long) SdkConfig.portalTimeoutMs);
        } catch (Throwable th) {
            try {
                SessionManager.getInstance();
                SessionManager.getHandler().postDelayed(this, (long) SdkConfig.portalRetryTimeoutMs);
            } catch (Exception e) {
            }
        }
    }
}
