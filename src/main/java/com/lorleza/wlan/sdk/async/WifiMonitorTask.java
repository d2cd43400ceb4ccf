/*
 * Periodic Wi-Fi watchdog that reschedules itself on SessionManager's handler with a delay of
 * retryLevel times loginTimeoutMs. With offline caching enabled it fetches the WifiManager lazily,
 * reacts to Wi-Fi being off, and reconnects when connected and neither connecting nor busy. On a
 * weak-signal disconnect it rechecks once before disconnecting and reconnecting. Afterwards it
 * drains pendingSsidMap into reconnectTo calls while connected, or raises retryLevel while
 * disconnected to back off.
 */
package com.lorleza.wlan.sdk.async;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.util.Map;
import java.util.Set;

final class WifiMonitorTask implements Runnable {
    private DeviceInfo owner;

    WifiMonitorTask(DeviceInfo deviceInfo) {
        this.owner = deviceInfo;
    }

    public final void run() {
        try {
            if (SdkConfig.offlineCacheEnabled) {
                if (this.owner.wifiManager == null) {
                    SessionManager.getInstance();
                    this.owner.wifiManager = (WifiManager) SessionManager.getContext().getSystemService(Context.WIFI_SERVICE);
                }
                if (this.owner.wifiManager != null) {
                    if (!this.owner.wifiManager.isWifiEnabled()) {
                        DeviceInfo.onWifiDisabled(this.owner);
                    }
                    if (this.owner.isWifiConnected()) {
                        if (!DeviceInfo.getInstance().isConnecting() && !SessionManager.getInstance().isBusy()) {
                            this.owner.reconnect();
                        }
                    } else if (this.owner.isDisconnected()) {
                        // RSSI at or below lowRssiThreshold takes the recheck path and resets
                        // retryLevel to 1. A stronger signal while disconnected goes to
                        // handleLowSignal with the current lowSignalCount.
                        if (this.owner.wifiManager.getConnectionInfo().getRssi() <= SdkConfig.lowRssiThreshold) {
                            this.owner.retryLevel = 1;
                            // weak signal: check once more after a delay before acting
                            if (!this.owner.waitingRecheck) {
                                this.owner.waitingRecheck = true;
                                SessionManager.getInstance();
                                // Returning here skips the normal reschedule at the end, so this
                                // one delayed post after dnsTimeoutMs is what keeps the loop
                                // alive.
                                SessionManager.getHandler().postDelayed(this, SdkConfig.dnsTimeoutMs);
                                return;
                            }
                            // The flag is cleared on the second pass whatever happens next, so a
                            // later weak reading starts a fresh recheck. The disconnect and
                            // reconnect happen only when no session exists and SessionManager is
                            // not busy.
                            this.owner.waitingRecheck = false;
                            if (!SessionStore.getInstance().hasSessions()
                                    && !SessionManager.getInstance().isBusy()) {
                                DeviceInfo.getInstance().disconnect();
                                HttpStreamUtil.sleep(1000);
                                this.owner.reconnect();
                            }
                        } else {
                            this.owner.handleLowSignal(this.owner.lowSignalCount);
                        }
                    }
                }
            }
            if (this.owner.isWifiConnected()) {
                this.owner.retryLevel = 1;
                // Skipped while scanPaused is set or the map is null. Each entry's value is an
                // SSID and its key goes to reconnectTo as the second argument. An SSID equal to
                // the current one, ignoring case, is not reconnected, and the map is emptied after
                // one pass.
                if (!(this.owner.scanPaused || this.owner.pendingSsidMap == null)) {
                    if (!this.owner.pendingSsidMap.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) this.owner.pendingSsidMap.entrySet()) {
                            String ssid = (String) entry.getValue();
                            if (!ssid.equalsIgnoreCase(this.owner.getCurrentSsid())) {
                                this.owner.reconnectTo(ssid, (String) entry.getKey());
                            }
                        }
                        this.owner.pendingSsidMap.clear();
                    }
                }
            } else if (this.owner.isDisconnected()) {
                // retryLevel rises by one per disconnected run up to a cap of 10, so the delay
                // grows from 1x to 10x loginTimeoutMs. Levels 5 and 10 are multiples of 5, so
                // record(2) is logged on reaching 5 and on every run once capped at 10.
                this.owner.retryLevel = this.owner.retryLevel < 10 ? this.owner.retryLevel + 1 : this.owner.retryLevel;
                if (this.owner.retryLevel % 5 == 0) {
                    AuthRecorder.getInstance().record(2);
                }
            }
            SessionManager.getInstance();
            SessionManager.getHandler().postDelayed(this, ((long) this.owner.retryLevel) * SdkConfig.loginTimeoutMs);
        } catch (Exception e) {
            try {
                SessionManager.getInstance();
                // On an exception the same retryLevel-scaled delay is used, so the monitor keeps
                // running.
                SessionManager.getHandler().postDelayed(this, SdkConfig.loginTimeoutMs * ((long) this.owner.retryLevel));
            } catch (Exception e2) {
            }
        }
    }
}
