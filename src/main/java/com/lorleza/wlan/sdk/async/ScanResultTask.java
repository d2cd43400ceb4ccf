/*
 * Runs on the SessionManager handler after a scan and turns the candidate maps handed over by
 * WifiStateReceiver into the controller's selection and availability state. Carrier entries are
 * either narrowed to the preferred SSID or sorted by ApPriorityComparator, and the first entry
 * becomes the best and selected access point. Commerce entries from the controller's result map
 * are filtered and sorted by score, but only on scans where the countdown has reached zero. When
 * notifications are on, both outcomes are folded into one Status and sent through SessionManager
 * together with the carrier SSID keys.
 */
package com.lorleza.wlan.sdk.async;

import android.net.wifi.ScanResult;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.session.SessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanResultTask implements Runnable {
    /**
     * Package-visible so ApPriorityComparator can reach the shared controller through
     * task.receiver.
     */
    WifiStateReceiver receiver;
    private final HashMap apResults;
    /**
     * Only checked for emptiness; the commerce ranking itself is built from
     * controller.commerceResultMap.
     */
    private final HashMap commerceResults;

    ScanResultTask(WifiStateReceiver receiver, HashMap apResults, HashMap commerceResults) {
        this.receiver = receiver;
        this.apResults = apResults;
        this.commerceResults = commerceResults;
    }

    @Override
    public final void run() {
        boolean hasCarriers = false;
        boolean hasCommerce = false;
        if (!this.apResults.isEmpty() && this.receiver.controller.active) {
            ArrayList<Map.Entry<String, ScanResult>> sorted;
            // A preferred SSID that has a stored session and also appears in this scan wins
            // outright: the ranking holds only that entry, and priorities are ignored.
            if (this.receiver.controller.preferredSsid != null && SessionStore.getInstance().hasSession(this.receiver.controller.preferredSsid) && this.apResults.containsKey(this.receiver.controller.preferredSsid)) {
                HashMap hashMap = new HashMap();
                hashMap.put(this.receiver.controller.preferredSsid, (ScanResult) this.apResults.get(this.receiver.controller.preferredSsid));
                sorted = new ArrayList(hashMap.entrySet());
            } else {
                sorted = new ArrayList(this.apResults.entrySet());
                Collections.sort(sorted, new ApPriorityComparator(this));
            }
            // Entry 0 is the top choice; the list is non-empty because apResults was checked
            // above.
            this.receiver.controller.carrierRanking = sorted;
            this.receiver.controller.bestSsid = DeviceInfo.normalizeSsid(((ScanResult) ((Map.Entry) this.receiver.controller.carrierRanking.get(0)).getValue()).SSID);
            this.receiver.controller.bestBssid = ((ScanResult) ((Map.Entry) this.receiver.controller.carrierRanking.get(0)).getValue()).BSSID;
            this.receiver.controller.selectedSsid = this.receiver.controller.bestSsid;
            this.receiver.controller.selectedBssid = this.receiver.controller.bestBssid;
            new StringBuilder("Best SSID: ").append(this.receiver.controller.bestSsid);
            hasCarriers = true;
        }
        // scanCountdown is zero only when the receiver has just counted it down. With batchSize N,
        // commerce ranking therefore happens on one scan in every N + 1, as read when this task
        // runs.
        if (!this.commerceResults.isEmpty() && this.receiver.controller.active && SdkConfig.hotspotScanEnabled && this.receiver.controller.scanCountdown == 0) {
            SessionManager.getInstance();
            if (SessionManager.checkDeviceCode()) {
                HashMap<String, JSONObject> filtered = this.receiver.controller.filterCommerceResults(this.receiver.controller.commerceResultMap);
                if (!filtered.isEmpty()) {
                    ArrayList<Map.Entry<String, JSONObject>> commerceSorted = new ArrayList(filtered.entrySet());
                    Collections.sort(commerceSorted, new ScoreComparator());
                    this.receiver.controller.commerceRanking = commerceSorted;
                    hasCommerce = true;
                }
            }
        }
        // Availability is rewritten only when notifications are on. For example, carriers found
        // while the countdown skips commerce gives AvailableCarrier.
        if (this.receiver.controller.notifyEnabled) {
            if (hasCarriers && hasCommerce) {
                this.receiver.controller.availability = WLANSDKManager.Status.AvailableAll;
            } else if (hasCarriers) {
                this.receiver.controller.availability = WLANSDKManager.Status.AvailableCarrier;
            } else if (hasCommerce) {
                this.receiver.controller.availability = WLANSDKManager.Status.AvailableCommerce;
            } else {
                this.receiver.controller.availability = WLANSDKManager.Status.NotAvailable;
            }
            ArrayList<String> apKeys = new ArrayList<>();
            // The AP list stays empty for NotAvailable, or when no carrier ranking has been built.
            if (!(this.receiver.controller.carrierRanking == null || this.receiver.controller.availability == WLANSDKManager.Status.NotAvailable)) {
                for (Map.Entry entry : (ArrayList<Map.Entry>) this.receiver.controller.carrierRanking) {
                    apKeys.add((String) entry.getKey());
                }
            }
            JSONObject status = new JSONObject();
            try {
                status.put(Constants.statusKey, this.receiver.controller.availability);
                status.put(Constants.apListKey, apKeys);
            } catch (JSONException e) {
            }
            SessionManager.getInstance().notifyAccessPointAvailable(status);
        }
    }
}
