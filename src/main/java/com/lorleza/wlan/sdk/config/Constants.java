/*
 * Gathers every string key the SDK uses into one class that cannot be instantiated, so that the
 * calling app, the session table, the server messages and the stored options all spell keys the
 * same way. The values are wire and storage names. Changing one breaks JSON the app already sends,
 * replies parsed from the server, or data persisted earlier. Several constants share a value
 * across groups, such as gpsKey and KEY_GPS, so renaming one means changing its twin as well.
 */
package com.lorleza.wlan.sdk.config;

/**
 * Key names of the SDK: the camelCase keys are the JSON keys the calling app passes to
 * WLANSDKManager (and the SDK passes back in callbacks), the upper-case keys name fields of the
 * session table, the server replies, the request bodies and the persisted options.
 */
public final class Constants {
	/* Keys shared with the calling application */
	public static final String contextKey = "Context";
	/**
	 * The value the app passes under this key names a Role, of which only TimePlan exists.
	 */
	public static final String roleKey = "Role";
	public static final String appKeyKey = "AppToken";
	public static final String reachabilityKey = "Callback";
	/**
	 * query reads the app's scan results under this key.
	 */
	public static final String scanResultsKey = "ScanList";
	/**
	 * attemptLogin copies the value stored under this key in the extra info into each login
	 * request.
	 */
	public static final String apInfoKey = "Uid";
	/**
	 * Also used inside the SDK, as the SSID key of ranked entries and connection records, so app
	 * JSON and internal JSON share this spelling.
	 */
	public static final String ssidKey = "SSID";
	/**
	 * Like ssidKey, it names the BSSID both in app parameters and in the SDK's own ranked entries
	 * and records.
	 */
	public static final String bssidKey = "BSSID";
	/**
	 * rankCandidates stores the 0 to 3 level from securityLevel under this key.
	 */
	public static final String securityKey = "Security";
	public static final String timeLimitKey = "TimeLimit";
	public static final String trafficLimitKey = "TrafficLimit";
	/**
	 * The JSON spelling is what apps already send, so it stays as it is even though it differs
	 * from the constant's name.
	 */
	public static final String freeConnectKey = "ConnectPrivateAp";
	public static final String guideConnectKey = "ConnectFreeAp";
	/**
	 * Reachability info carries the Status under this key, and STATUS reuses the same string for
	 * the session table.
	 */
	public static final String statusKey = "Status";
	public static final String apListKey = "ApList";
	public static final String forceKey = "Force";
	public static final String extraInfoKey = "ExtraInfo";
	public static final String autoConnectKey = "AutoConnect";
	/**
	 * getUsername reads the account name from the extra info under this key.
	 */
	public static final String accountKey = "Account";
	public static final String passwordKey = "Password";
	public static final String tokenKey = "Token";
	public static final String noteKey = "Note";
	public static final String retryIntervalKey = "RetryInterval";
	public static final String connectionCallbackKey = "ConnectionCallback";
	/* Option keys of applySettings, spelled as the SdkConfig option names they set */
	public static final String backgroundScanKey = "BackgroundScan";
	public static final String gpsKey = "Gps";
	public static final String portalDetectKey = "PortalDetect";
	public static final String wifiAutoConnectKey = "WifiAutoConnect";
	public static final String hotspotScanKey = "HotspotScan";

	/* Keys inside the SDK */
	public static final String uuidKey = "uuid";
	public static final String packageKey = "packageName";
	public static final String loggedInKey = "loggedIn";
	public static final String lastLoginKey = "lastLogin";
	public static final String registerAction = "register";
	public static final String connectAction = "connect";
	public static final String logoutAction = "logout";
	/**
	 * levelKey through rankKey are the fields of each ranked scan entry that rankCandidates
	 * builds.
	 */
	public static final String levelKey = "level";
	public static final String frequencyKey = "frequency";
	/**
	 * filterAps copies this flag and merchantKey from the server entry into the matching scan
	 * entry.
	 */
	public static final String dedupeKey = "dedupe";
	public static final String merchantKey = "merchant";
	public static final String connectTimesKey = "connectTimes";
	/**
	 * captureKnownNetworks starts every new connection record with this set to false.
	 */
	public static final String connectedKey = "connected";
	public static final String disconnectTimesKey = "disconnectTimes";
	public static final String scoreKey = "score";
	public static final String rankKey = "rank";

	/* Session table */
	public static final String START_TIME = "startTime";
	public static final String TIME_LIMIT = "timeLimit";
	public static final String TRAFFIC_LIMIT = "trafficLimit";
	public static final String START_TRAFFIC = "startTraffic";
	public static final String PAUSED = "paused";
	public static final String PAUSE_TIME = "pauseTime";
	public static final String BSSID = "bssid";
	public static final String CARRIER_PERIOD = "carrierPeriod";
	public static final String SESSION_INTERVAL = "sessionInterval";
	public static final String SESSION_KEY = "sessionKey";
	public static final String SESSION_FILE = "session";
	public static final String USERNAME_PREFIX = "username_";
	/**
	 * An alias of statusKey, so the session table and the reachability info use the same "Status"
	 * key.
	 */
	public static final String STATUS = statusKey;
	public static final String AP_LIST = "apList";
	public static final String OFFLINE_REASON = "offlineReason";

	/* Server replies */
	public static final String RETURN_CODE = "code";
	public static final String PAYLOAD = "payload";
	public static final String SYNC_STATE = "syncState";
	public static final String SERVER_URL = "serverUrl";
	public static final String ACCOUNT_ID = "accountId";
	public static final String CONFIG = "config";
	public static final String BOOLEAN_OPTIONS = "booleanOptions";
	public static final String INT_OPTIONS = "intOptions";
	/**
	 * ConfigCache entry that reloadConfig parses as a JSON object of option names and values.
	 */
	public static final String DEVICE_CONFIG = "deviceConfig";
	public static final String CHECK_PATH = "check";

	/* Request bodies */
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_ACTION = "action";
	public static final String KEY_APP_KEY = "appKey";
	public static final String KEY_PACKAGE_NAME = "packageName";
	public static final String KEY_DEVICE_INFO = "deviceInfo";
	public static final String KEY_CONFIG_VERSION = "configVersion";
	public static final String KEY_CONFIG_PARAMS = "configParams";
	public static final String KEY_LIST = "list";

	/* Local storage */
	public static final String CONFIG_FILE = "config";

	/* Persisted options (SdkConfig) */
	public static final String KEY_BACKGROUND_SCAN = "BackgroundScan";
	public static final String KEY_CELLULAR_SCAN = "CellularScan";
	public static final String KEY_GPS = "Gps";
	public static final String KEY_PORTAL_DETECT = "PortalDetect";
	public static final String KEY_ENCRYPTED_UPLOAD = "EncryptedUpload";
	public static final String KEY_WIFI_STATE_LISTENER = "WifiStateListener";
	public static final String KEY_STRICT_SSL = "StrictSsl";
	public static final String KEY_OFFLINE_CACHE = "OfflineCache";
	public static final String KEY_NATIVE_LOG = "NativeLog";
	public static final String KEY_LOCATION_REPORT = "LocationReport";
	public static final String KEY_WIFI_AUTO_CONNECT = "WifiAutoConnect";
	public static final String KEY_HOTSPOT_SCAN = "HotspotScan";
	public static final String KEY_CONNECT_TIMEOUT = "ConnectTimeout";
	public static final String KEY_READ_TIMEOUT = "ReadTimeout";
	public static final String KEY_SOCKET_TIMEOUT = "SocketTimeout";
	public static final String KEY_PING_INTERVAL = "PingInterval";
	public static final String KEY_SCAN_INTERVAL = "ScanInterval";
	public static final String KEY_PORTAL_TIMEOUT = "PortalTimeout";
	public static final String KEY_PORTAL_RETRY_TIMEOUT = "PortalRetryTimeout";
	public static final String KEY_PORTAL_PROBE_INTERVAL = "PortalProbeInterval";
	public static final String KEY_PORTAL_PROBE_TIMEOUT = "PortalProbeTimeout";
	public static final String KEY_DNS_TIMEOUT = "DnsTimeout";
	public static final String KEY_LOGIN_TIMEOUT = "LoginTimeout";
	public static final String KEY_MAX_SSID_COUNT = "MaxSsidCount";
	public static final String KEY_MIN_RSSI = "MinRssi";
	public static final String KEY_LOW_RSSI_THRESHOLD = "LowRssiThreshold";
	public static final String KEY_LOCATION_INTERVAL = "LocationInterval";
	public static final String KEY_UPLOAD_INTERVAL = "UploadInterval";
	public static final String KEY_BATCH_SIZE = "BatchSize";
	public static final String KEY_MIN_SIGNAL_LEVEL = "MinSignalLevel";

	/* Portal clients: user agents of the HTTP clients made by PortalManager */
	public static final String SDK_USER_AGENT = "WLANSDK/1.24.6";
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) WLANSDK/1.24.6";
	/* Name of the stored portal page, hidden like the SDK's other names */
	public static final byte[] PORTAL_RESPONSE_KEY = new byte[] {};
	public static final String SIGN_ALGORITHM = "MD5";

	/**
	 * Private so that the class serves only as a holder of constants.
	 */
	private Constants() { }
}
