/*
 * When auto-login is due, probes internet access up to maxRetryCount times, five seconds apart,
 * and stops as soon as one probe succeeds. After the last failed probe it logs in to the current
 * network and records its key against its SSID.
 */
package com.lorleza.wlan.sdk.async;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

final class ScanPollTask implements Runnable {
    private DeviceInfo controller;

    ScanPollTask(DeviceInfo wifiController) {
        this.controller = wifiController;
    }

    @Override
    public final void run() {
        try {
            if (DeviceInfo.getInstance().shouldAutoLogin()) {
                int retries = SdkConfig.maxRetryCount;
                while (retries > 0) {
                    if (ServerClient.getInstance().checkInternetAccess()) {
                        return;
                    }
                    retries--;
                    // With maxRetryCount 3, probes run at about 0, 5 and 10 s. Login follows the
                    // third failure, and one more sleep then ends the loop.
                    if (retries == 0) {
                        String currentSsid = DeviceInfo.getInstance().currentSsid();
                        String currentKey = DeviceInfo.getInstance().currentKey();
                        this.controller.attemptLogin(currentSsid, currentKey);
                        this.controller.ssidByKey.put(currentKey, currentSsid);
                    }
                    HttpStreamUtil.sleep(5000L);
                }
            }
        } catch (Exception e) {
        }
    }
}
