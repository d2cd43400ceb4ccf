/*
 * Holds the SDK's process-wide settings as static fields with built-in defaults, many of them
 * public and writable directly. loadSettings overwrites twelve boolean flags with values from the
 * ConfigCache singleton, passing each field's current value as the fallback, so a key with nothing
 * stored keeps its default or its last assigned value. setIntOption and setBooleanOption match a
 * key against Constants names ignoring case, update the field when one exists and write the value
 * to the cache. loadSettings reads back only booleans, so int values written to the cache are not
 * restored into these fields by anything in this class.
 */
package com.lorleza.wlan.sdk.config;

import com.lorleza.wlan.sdk.storage.ConfigCache;

/**
 * Final and made only of static members, so all callers share one copy of every setting and no
 * instance is ever needed.
 */
public final class SdkConfig {
    /**
     * 1048576 is 1024 × 1024; this and the other private fields up to wifiScanDelay have no setter
     * here and keep their initial values.
     */
    private static int maxLogFileSize = 1048576;
    private static int maxPort = 65535;
    private static int maxRetryAttempts = 15;
    private static int minRetryAttempts = 3;
    private static String sdkVersion = "1.24.6";
    private static String platformName = "android";
    private static boolean scanEnabled = false;
    private static boolean connectedFlag = false;
    private static boolean autoScanEnabled = true;
    private static boolean reportEnabled = true;
    /**
     * Unlike the other public flags, uploadEnabled is neither loaded by loadSettings nor handled
     * by either setter, so it changes only by direct assignment.
     */
    public static boolean uploadEnabled = true;
    private static boolean debugModeEnabled = false;
    private static int wifiScanRetryCount = 0;
    private static int wifiConnectRetryCount = 0;
    private static int wifiScanBatchSize = 0;
    private static int wifiScanDelay = 0;

    /**
     * Read as milliseconds, 900000 is 15 minutes, 300000 is 5 minutes and 840000 is 14 minutes.
     */
    public static int locationIntervalMs = 900000;
    public static int uploadIntervalMs = 900000;
    public static int heartbeatIntervalMs = 300000;
    public static int sessionTimeoutMs = 840000;
    public static int maxRetryCount = 3;
    public static int connectTimeoutMs = 120000;
    public static int socketTimeoutMs = 40000;
    public static int pingIntervalMs = 30000;
    public static int scanIntervalMs = 60000;
    public static int portalTimeoutMs = 60000;
    /**
     * Static initializers run in textual order, so portalTimeoutMs is already 60000 here and this
     * becomes 120000. It is computed once at class load, and a later change to portalTimeoutMs
     * through setIntOption does not change it.
     */
    public static int portalRetryTimeoutMs = portalTimeoutMs * 2;
    public static int dnsTimeoutMs = 7000;
    public static int loginTimeoutMs = 120000;
    public static int maxSsidCount = 20;
    /**
     * Both thresholds are negative, and setIntOption stores any int for them without a range or
     * ordering check, so a caller can set minRssi below lowRssiThreshold.
     */
    public static int minRssi = -75;
    public static int lowRssiThreshold = -95;
    public static int minSignalLevel = 0;
    public static int batchSize = 16;
    public static int retryDelaySeconds = 10;
    public static int channelCount = 16;
    /**
     * The API level bounds, heartbeat, session timeout and retry values have no setter key and
     * change only by direct assignment.
     */
    public static int minApiLevel = 27;
    public static int maxApiLevel = 29;
    public static boolean gpsEnabled = false;
    /**
     * bluetoothScanEnabled and crashReportEnabled are not read by loadSettings and have no setter
     * key.
     */
    public static boolean bluetoothScanEnabled = true;
    public static boolean locationReportEnabled = true;
    public static boolean wifiAutoConnectEnabled = true;
    public static boolean cellularScanEnabled = true;
    public static boolean portalDetectEnabled = true;
    public static boolean backgroundScanEnabled = true;
    public static boolean encryptedUploadEnabled = false;
    public static boolean crashReportEnabled = true;
    public static boolean offlineCacheEnabled = false;
    public static boolean hotspotScanEnabled = true;
    public static boolean wifiStateListenerEnabled = true;
    public static boolean nativeLogEnabled = true;
    public static boolean strictSslEnabled = false;

    // Restores persisted flags, falling back to the current in-memory values.
    public static void loadSettings() {
        // Each line calls getInstance() again instead of keeping a local reference. Calling this
        // more than once is harmless, because the fallback is the field's current value.
        backgroundScanEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_BACKGROUND_SCAN, backgroundScanEnabled);
        cellularScanEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_CELLULAR_SCAN, cellularScanEnabled);
        gpsEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_GPS, gpsEnabled);
        portalDetectEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_PORTAL_DETECT, portalDetectEnabled);
        // encryptedUploadEnabled and cellularScanEnabled are loaded here, but setBooleanOption has
        // no branch for their keys, so they can be restored from the cache but not changed through
        // that method.
        encryptedUploadEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_ENCRYPTED_UPLOAD, encryptedUploadEnabled);
        wifiStateListenerEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_WIFI_STATE_LISTENER, wifiStateListenerEnabled);
        strictSslEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_STRICT_SSL, strictSslEnabled);
        offlineCacheEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_OFFLINE_CACHE, offlineCacheEnabled);
        nativeLogEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_NATIVE_LOG, nativeLogEnabled);
        locationReportEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_LOCATION_REPORT, locationReportEnabled);
        wifiAutoConnectEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_WIFI_AUTO_CONNECT, wifiAutoConnectEnabled);
        hotspotScanEnabled = ConfigCache.getInstance().getBoolean(Constants.KEY_HOTSPOT_SCAN, hotspotScanEnabled);
    }

    // Updates the matching int option and persists it; unknown keys are ignored.
    public static void setIntOption(String key, int value) {
        // key is dereferenced directly, so a null key throws NullPointerException before any
        // branch runs. Matching ignores case, so "abc" and "ABC" select the same branch, and only
        // the first matching branch in the chain runs.
        if (key.equalsIgnoreCase(Constants.KEY_CONNECT_TIMEOUT)) {
            connectTimeoutMs = value;
            // The field is assigned before the cache write, so readers in this process see the new
            // value even if nothing is ever reloaded.
            ConfigCache.getInstance().putInt(Constants.KEY_CONNECT_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_READ_TIMEOUT)) {
            // Only the cache is written for this key; no field here holds a read timeout, so the
            // value is visible only to code that reads the cache.
            ConfigCache.getInstance().putInt(Constants.KEY_READ_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_SOCKET_TIMEOUT)) {
            socketTimeoutMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_SOCKET_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PING_INTERVAL)) {
            pingIntervalMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_PING_INTERVAL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_SCAN_INTERVAL)) {
            scanIntervalMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_SCAN_INTERVAL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PORTAL_TIMEOUT)) {
            // Changing the portal timeout leaves portalRetryTimeoutMs untouched; set it separately
            // if the two should stay in step.
            portalTimeoutMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_PORTAL_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PORTAL_RETRY_TIMEOUT)) {
            portalRetryTimeoutMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_PORTAL_RETRY_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PORTAL_PROBE_INTERVAL)) {
            // As with the read timeout, the probe interval and the probe timeout on the next
            // branch are only persisted, with no field updated.
            ConfigCache.getInstance().putInt(Constants.KEY_PORTAL_PROBE_INTERVAL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PORTAL_PROBE_TIMEOUT)) {
            ConfigCache.getInstance().putInt(Constants.KEY_PORTAL_PROBE_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_DNS_TIMEOUT)) {
            dnsTimeoutMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_DNS_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_LOGIN_TIMEOUT)) {
            loginTimeoutMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_LOGIN_TIMEOUT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_MAX_SSID_COUNT)) {
            // No bounds are checked here, so zero or negative counts and sizes are stored as
            // given.
            maxSsidCount = value;
            ConfigCache.getInstance().putInt(Constants.KEY_MAX_SSID_COUNT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_MIN_RSSI)) {
            minRssi = value;
            ConfigCache.getInstance().putInt(Constants.KEY_MIN_RSSI, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_LOW_RSSI_THRESHOLD)) {
            lowRssiThreshold = value;
            ConfigCache.getInstance().putInt(Constants.KEY_LOW_RSSI_THRESHOLD, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_LOCATION_INTERVAL)) {
            locationIntervalMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_LOCATION_INTERVAL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_UPLOAD_INTERVAL)) {
            uploadIntervalMs = value;
            ConfigCache.getInstance().putInt(Constants.KEY_UPLOAD_INTERVAL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_BATCH_SIZE)) {
            batchSize = value;
            ConfigCache.getInstance().putInt(Constants.KEY_BATCH_SIZE, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_MIN_SIGNAL_LEVEL)) {
            minSignalLevel = value;
            ConfigCache.getInstance().putInt(Constants.KEY_MIN_SIGNAL_LEVEL, value);
        }
    }

    // Updates the matching boolean option and persists it; unknown keys are ignored.
    public static void setBooleanOption(String key, boolean value) {
        // A null key throws here too. Keys without a branch, including those for cellular scan and
        // encrypted upload, fall through and change nothing.
        if (key.equalsIgnoreCase(Constants.KEY_BACKGROUND_SCAN)) {
            backgroundScanEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_BACKGROUND_SCAN, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_GPS)) {
            gpsEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_GPS, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_PORTAL_DETECT)) {
            portalDetectEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_PORTAL_DETECT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_WIFI_AUTO_CONNECT)) {
            wifiAutoConnectEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_WIFI_AUTO_CONNECT, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_OFFLINE_CACHE)) {
            offlineCacheEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_OFFLINE_CACHE, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_HOTSPOT_SCAN)) {
            hotspotScanEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_HOTSPOT_SCAN, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_WIFI_STATE_LISTENER)) {
            wifiStateListenerEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_WIFI_STATE_LISTENER, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_STRICT_SSL)) {
            strictSslEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_STRICT_SSL, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_NATIVE_LOG)) {
            nativeLogEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_NATIVE_LOG, value);
        } else if (key.equalsIgnoreCase(Constants.KEY_LOCATION_REPORT)) {
            // The order of the chain does not matter for distinct keys; each branch both assigns
            // and persists, so the field and the cache agree after any recognized call.
            locationReportEnabled = value;
            ConfigCache.getInstance().putBoolean(Constants.KEY_LOCATION_REPORT, value);
        }
    }
}
