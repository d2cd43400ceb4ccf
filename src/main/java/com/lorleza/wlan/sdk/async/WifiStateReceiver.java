/*
 * Listens for Wi-Fi broadcasts and keeps the connection and scan state on the shared DeviceInfo
 * controller current. Connection-change broadcasts refresh the controller, report carrier
 * availability, and resume or pause sessions, requesting a scan when no access point is usable.
 * Scan-result broadcasts sort access points into carrier and commerce candidates, rank them, and
 * post a ScanResultTask to the SessionManager handler. State broadcasts follow the supplicant for
 * the targeted SSID: they set the connected, ipAssigned and wasDisconnected flags, retry login
 * after repeated handshakes, and append connect and disconnect times to connectionRecords. Each
 * path swallows its exceptions.
 */
package com.lorleza.wlan.sdk.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class WifiStateReceiver extends BroadcastReceiver {
    /**
     * Package-visible because ScanResultTask and ApPriorityComparator read the controller through
     * this receiver.
     */
    DeviceInfo controller;
    /**
     * The receiver's own view of the last settled supplicant state, separate from
     * controller.lastState. While it is COMPLETED, the handshake handlers do not retry login;
     * starting as DISCONNECTED lets the first handshakes trigger a retry.
     */
    private SupplicantState lastSupplicantState = SupplicantState.DISCONNECTED;

    WifiStateReceiver(DeviceInfo dm) {
        this.controller = dm;
    }

    /**
     * Appends the current time to the connectTimes list in the record for the current key and
     * marks that record connected; without such a record nothing happens. An existing list is
     * reused, otherwise a new one is started. Any failure, such as a stored value that is not an
     * ArrayList, is ignored.
     */
    private void recordConnect() {
        try {
            if (this.controller.connectionRecords.containsKey(this.controller.currentKey())) {
                JSONObject recordJson = (JSONObject) this.controller.connectionRecords.get(this.controller.currentKey());
                ArrayList<Long> connectTimes = new ArrayList<>();
                if (recordJson.has(Constants.connectTimesKey)) {
                    connectTimes = (ArrayList) recordJson.get(Constants.connectTimesKey);
                }
                connectTimes.add(Long.valueOf(System.currentTimeMillis()));
                recordJson.put(Constants.connectedKey, true);
                recordJson.put(Constants.connectTimesKey, connectTimes);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks Wi-Fi active, then, on a managed connection, counts four-way handshakes. From the
     * second one on, if this receiver has not seen COMPLETED, disableAllProfiles runs, the SSID is
     * kept as pendingSsid, and login is retried with a null key. For example, counts 1 then 2 mean
     * the second handshake triggers the retry.
     */
    private void onHandshakeRetry(String attemptedSsid) {
        this.controller.setWifiActive(true);
        if (this.controller.wifiManaged) {
            this.controller.handshakeCount++;
            if (this.controller.handshakeCount >= 2 && this.lastSupplicantState != SupplicantState.COMPLETED) {
                this.controller.disableAllProfiles();
                this.controller.pendingSsid = attemptedSsid;
                this.controller.attemptLogin(attemptedSsid, null);
            }
        }
    }

    /**
     * Counterpart to recordConnect: appends the current time to the disconnectTimes list in the
     * record under lastConnectedKey, which is the network that last got an IP, and swallows any
     * failure.
     */
    private void recordDisconnect() {
        try {
            if (this.controller.connectionRecords.containsKey(this.controller.lastConnectedKey)) {
                JSONObject recordJson = (JSONObject) this.controller.connectionRecords.get(this.controller.lastConnectedKey);
                ArrayList<Long> disconnectTimes = new ArrayList<>();
                if (recordJson.has(Constants.disconnectTimesKey)) {
                    disconnectTimes = (ArrayList) recordJson.get(Constants.disconnectTimesKey);
                }
                disconnectTimes.add(Long.valueOf(System.currentTimeMillis()));
                recordJson.put(Constants.disconnectTimesKey, disconnectTimes);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as onHandshakeRetry for GROUP_HANDSHAKE, but with its own groupHandshakeCount, so
     * four-way and group handshakes are counted separately toward the threshold of two.
     */
    private void onGroupHandshakeRetry(String attemptedSsid) {
        this.controller.setWifiActive(true);
        if (this.controller.wifiManaged) {
            this.controller.groupHandshakeCount++;
            if (this.controller.groupHandshakeCount >= 2 && this.lastSupplicantState != SupplicantState.COMPLETED) {
                this.controller.disableAllProfiles();
                this.controller.pendingSsid = attemptedSsid;
                this.controller.attemptLogin(attemptedSsid, null);
            }
        }
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // NETWORK_STATE_CHANGED_ACTION matches both this branch and the supplicant-state block at
        // the end, so one such broadcast runs both.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
            try {
                this.controller.refreshState();
                // If isStillConnected reports false after refreshState, promoteToBestAp runs
                // before availability is checked.
                if (!this.controller.isStillConnected()) {
                    this.controller.promoteToBestAp();
                }
                if (this.controller.hasAvailableAp()) {
                    // Reports AvailableCarrier with a one-item AP list holding the current SSID; a
                    // JSON failure still sends whatever was already put.
                    if (this.controller.notifyEnabled) {
                        JSONObject status = new JSONObject();
                        ArrayList<String> connectedSsid = new ArrayList<>();
                        connectedSsid.add(this.controller.currentSsid());
                        try {
                            status.put(Constants.statusKey, WLANSDKManager.Status.AvailableCarrier);
                            status.put(Constants.apListKey, connectedSsid);
                        } catch (JSONException e) {
                        }
                        SessionManager.getInstance().notifyAccessPointAvailable(status);
                    }
                    // A paused session is resumed only when the network has the same SSID as the
                    // last one, so reconnecting elsewhere leaves sessions paused.
                    if (this.controller.currentSsid().equals(DeviceInfo.getInstance().getLastSsid()) && SessionStore.getInstance().isPaused(this.controller.currentSsid())) {
                        SessionStore.getInstance().resumeSession(this.controller.currentSsid());
                    }
                } else {
                    JSONObject result;
                    if (this.controller.notifyEnabled) {
                        result = new JSONObject();
                        try {
                            result.put(Constants.statusKey, WLANSDKManager.Status.NotAvailable);
                        } catch (JSONException e2) {
                        }
                        SessionManager.getInstance().notifyAccessPointAvailable(result);
                    }
                    // pauseAll runs only if some session is not yet paused.
                    if (!SessionStore.getInstance().allPaused()) {
                        SessionStore.getInstance().pauseAll();
                    }
                    // Android delivers the scan outcome as SCAN_RESULTS_AVAILABLE_ACTION, which
                    // the next branch handles.
                    this.controller.wifiManager.startScan();
                }
            } catch (Exception e3) {
            }
        } else if (!intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) || this.controller.wifiManager == null) {
        } else {
            // Reached only for scan-results broadcasts when a wifiManager is present.
            try {
                this.controller.scanResults = this.controller.wifiManager.getScanResults();
                // Candidate lists are created once and cleared on each scan, so only access points
                // from this scan are considered.
                if (this.controller.carrierCandidates == null) {
                    this.controller.carrierCandidates = new ArrayList();
                }
                this.controller.carrierCandidates.clear();
                if (this.controller.commerceCandidates == null) {
                    this.controller.commerceCandidates = new ArrayList();
                }
                this.controller.commerceCandidates.clear();
                // number of access points seen on each frequency
                HashMap<Integer, Integer> overlapCount = new HashMap();
                // The signal floor for carrier candidates is minRssi, switched to lowRssiThreshold
                // while the last reported status is AvailableCarrier. An AP qualifies only if its
                // level is strictly above the floor.
                int minThreshold = SdkConfig.minRssi;
                if (this.controller.availability == WLANSDKManager.Status.AvailableCarrier) {
                    minThreshold = SdkConfig.lowRssiThreshold;
                }
                // Each AP gets normalizeTimestamp and a count for its frequency. For example,
                // three APs on 2437 MHz and one on 5180 MHz give {2437: 3, 5180: 1}. Counts cover
                // every AP in the scan, not just candidates.
                for (ScanResult ap : this.controller.scanResults) {
                    this.controller.normalizeTimestamp(ap);
                    if (overlapCount.containsKey(Integer.valueOf(ap.frequency))) {
                        overlapCount.put(Integer.valueOf(ap.frequency), Integer.valueOf(overlapCount.get(Integer.valueOf(ap.frequency)).intValue() + 1));
                    } else {
                        overlapCount.put(Integer.valueOf(ap.frequency), Integer.valueOf(1));
                    }
                    // An AP whose securityLevel is not zero goes to the commerce candidates
                    // without any signal check. The others become carrier candidates only when
                    // isKnownAp accepts them and they clear the floor.
                    if (DeviceInfo.securityLevel(ap.capabilities) != 0) {
                        this.controller.commerceCandidates.add(ap);
                    } else if (this.controller.isKnownAp(ap.SSID, ap.BSSID) && ap.level > minThreshold) {
                        this.controller.carrierCandidates.add(ap);
                    }
                }
                // Both candidate sets are ranked with the same frequency counts but their own
                // result maps, and each ranking is what ScanResultTask receives.
                HashMap carrierRanking = DeviceInfo.rankCandidates(this.controller.carrierCandidates, overlapCount, this.controller.carrierResultMap, 1);
                HashMap commerceRanking = DeviceInfo.rankCandidates(this.controller.commerceCandidates, overlapCount, this.controller.commerceResultMap, 2);
                this.controller.captureKnownNetworks(this.controller.carrierCandidates, this.controller.carrierResultMap);
                this.controller.captureKnownNetworks(this.controller.commerceCandidates, this.controller.commerceResultMap);
                // For batchSize N the countdown cycles N, N-1, ..., 0. ScanResultTask ranks
                // commerce APs only when it reads 0, so with N = 3 that is once every four scans.
                if (this.controller.scanCountdown > 0) {
                    this.controller.scanCountdown--;
                } else {
                    this.controller.scanCountdown = SdkConfig.batchSize;
                }
                SessionManager.getInstance();
                // Ranking is posted to SessionManager's handler rather than finished inside
                // onReceive, so the task reads controller fields when it runs.
                SessionManager.getHandler().post(new ScanResultTask(this, carrierRanking, commerceRanking));
            } catch (Throwable th) {
            }
        }
        // A separate if, not an else: it runs for Wi-Fi state, network state and supplicant state
        // broadcasts, including the network-state ones already handled above.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            try {
                if (this.controller.wifiManager != null) {
                    WifiInfo connInfo = this.controller.wifiManager.getConnectionInfo();
                    String attemptedSsid = DeviceInfo.normalizeSsid(connInfo.getSSID());
                    // Supplicant tracking is skipped for these two SSID values, ignoring case; the
                    // NetworkInfo check below still runs.
                    if (connInfo != null && !attemptedSsid.equalsIgnoreCase("0x") && !attemptedSsid.equalsIgnoreCase("<unknown ssid>")) {
                        SupplicantState curState = connInfo.getSupplicantState();
                        new StringBuilder("Supplicant cur state: ").append(curState).append(" / last state: ").append(this.controller.lastState);
                        // Transitions are handled only for the targeted SSID on a managed
                        // connection, and only when the state differs from controller.lastState.
                        // Repeated broadcasts of one state therefore do not raise a handshake
                        // counter twice.
                        if (this.controller.wifiManaged && attemptedSsid.equalsIgnoreCase(this.controller.targetSsid) && this.controller.lastState != curState) {
                            this.controller.lastState = curState;
                            // Both handshake states mean the link is not up yet, so connected and
                            // ipAssigned are cleared while wasDisconnected stays false.
                            if (curState == SupplicantState.FOUR_WAY_HANDSHAKE) {
                                onHandshakeRetry(attemptedSsid);
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = false;
                            } else if (curState == SupplicantState.GROUP_HANDSHAKE) {
                                onGroupHandshakeRetry(attemptedSsid);
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = false;
                            } else if (curState == SupplicantState.DISCONNECTED) {
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = true;
                                this.lastSupplicantState = SupplicantState.DISCONNECTED;
                            } else if (curState == SupplicantState.INACTIVE) {
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = true;
                                this.lastSupplicantState = SupplicantState.INACTIVE;
                            } else if (curState == SupplicantState.SCANNING || curState == SupplicantState.ASSOCIATING) {
                                if (this.lastSupplicantState == SupplicantState.COMPLETED) {
                                    this.lastSupplicantState = SupplicantState.DISCONNECTED;
                                }
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = false;
                            } else if (curState == SupplicantState.ASSOCIATED) {
                                this.controller.connected = false;
                                this.controller.ipAssigned = false;
                                this.controller.wasDisconnected = false;
                            }
                        }
                        new StringBuilder("Last state ").append(this.lastSupplicantState);
                        // Any state other than COMPLETED clears ipAssigned, whatever the SSID, so
                        // the next completion with an IP is recorded again.
                        if (curState != SupplicantState.COMPLETED) {
                            this.controller.ipAssigned = false;
                        } else {
                            // connected and lastSupplicantState = COMPLETED are set only for the
                            // targeted SSID on a managed connection.
                            if (this.controller.wifiManaged && attemptedSsid.equalsIgnoreCase(this.controller.targetSsid)) {
                                this.controller.connected = true;
                                this.lastSupplicantState = SupplicantState.COMPLETED;
                            }
                            // getIpAddress returns 0 until an address is assigned. ipAssigned
                            // makes this block run once per connection instead of on every
                            // COMPLETED broadcast.
                            if (!this.controller.ipAssigned && connInfo.getIpAddress() != 0) {
                                this.controller.ipAssigned = true;
                                new StringBuilder("Wifi ").append(this.controller.currentSsid()).append(" is connected.");
                                this.controller.currentSsid();
                                // Remembered so the disconnect handling below can find this
                                // network's record after the connection info has moved on.
                                this.controller.lastConnectedKey = this.controller.currentKey();
                                try {
                                    // Same steps as recordConnect: appends the current time to
                                    // connectTimes and marks the record connected, only when a
                                    // record exists for the key.
                                    if (this.controller.connectionRecords.containsKey(this.controller.currentKey())) {
                                        JSONObject recordJson = (JSONObject) this.controller.connectionRecords.get(this.controller.currentKey());
                                        ArrayList<Long> connectTimes = new ArrayList();
                                        if (recordJson.has(Constants.connectTimesKey)) {
                                            connectTimes = (ArrayList) recordJson.get(Constants.connectTimesKey);
                                        }
                                        connectTimes.add(Long.valueOf(System.currentTimeMillis()));
                                        recordJson.put(Constants.connectedKey, true);
                                        recordJson.put(Constants.connectTimesKey, connectTimes);
                                    }
                                } catch (Exception e4) {
                                }
                            }
                        }
                    }
                    // EXTRA_NETWORK_INFO is attached to NETWORK_STATE_CHANGED_ACTION broadcasts;
                    // for the other actions it is absent, and this block is skipped.
                    NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (netInfo != null && netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        // For the targeted managed SSID, a network-level disconnect resets the
                        // flags but leaves wasDisconnected false, unlike a supplicant
                        // DISCONNECTED.
                        if (this.controller.wifiManaged && attemptedSsid.equalsIgnoreCase(this.controller.targetSsid)) {
                            this.lastSupplicantState = SupplicantState.DISCONNECTED;
                            this.controller.connected = false;
                            this.controller.ipAssigned = false;
                            this.controller.wasDisconnected = false;
                        }
                        try {
                            // Same steps as recordDisconnect: the time goes to the record of the
                            // last network that got an IP.
                            if (this.controller.connectionRecords.containsKey(this.controller.lastConnectedKey)) {
                                JSONObject recordJson2 = (JSONObject) this.controller.connectionRecords.get(this.controller.lastConnectedKey);
                                ArrayList<Long> disconnectTimes = new ArrayList<>();
                                if (recordJson2.has(Constants.disconnectTimesKey)) {
                                    disconnectTimes = (ArrayList) recordJson2.get(Constants.disconnectTimesKey);
                                }
                                disconnectTimes.add(Long.valueOf(System.currentTimeMillis()));
                                recordJson2.put(Constants.disconnectTimesKey, disconnectTimes);
                            }
                        } catch (Exception e6) {
                        }
                        // Cleared after recording, so further DISCONNECTED broadcasts no longer
                        // look up this network's record.
                        this.controller.lastConnectedKey = "";
                    }
                }
            } catch (Exception e7) {
            }
        }
    }
}
