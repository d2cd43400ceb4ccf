/*
 * Tracks the device's Wi-Fi link and the server's managed-AP tables as one lazily created
 * singleton. Data enters in two ways: setApList swaps in fresh AP tables, and refreshState pulls
 * the link flag and the latest scan results from WifiManager. rankCandidates and
 * captureKnownNetworks turn ScanResults into JSON entries keyed by BSSID. carrierRanking backs the
 * index getters. An attach runs attachToAp, then connectToNetwork, then a one-second poll until
 * the wanted SSID is linked. startLocationUpdates must succeed before the receiver and tasks
 * exist, and releaseResources undoes it so it can run again.
 */
package com.lorleza.wlan.sdk.async;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.api.WLANSDKManager.ConnectionCallback;
import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.crypto.HashUtil;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.portal.PortalManager.PortalType;
import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wi-Fi and device state of the SDK. It owns the Wi-Fi broadcast receiver and the periodic tasks
 * (Wi-Fi watchdog, AP upload, auto-login poll), keeps the scan candidates and their ranking, and
 * attaches to access points through WifiManager.
 * The managed AP list comes from the SDK server (setApList): JSON entries with ssidKey, bssidKey
 * and optionally merchantKey, dedupeKey, "priority" and "blacklist".
 */
public class DeviceInfo {
	/**
	 * ConfigCache key under which rememberSsid persists the last attached SSID and getSavedSsid
	 * reads it back, so the value survives restarts.
	 */
	private static final String LAST_SSID_KEY = "lastSsid";
	/** Polls of one second given to an attach. */
	private static final int ATTACH_POLLS = 20;

	/**
	 * Set once by getInstance and never reset by this class, so it lasts for the whole process.
	 */
	private static DeviceInfo instance = null;

	/* State shared with the receiver and the tasks of this package */
	WifiManager wifiManager = null;
	int retryLevel = 1;
	/**
	 * Running count of weak-link checks kept by handleLowSignal; it is set back to 0 when it
	 * reaches 3.
	 */
	int lowSignalCount = 0;
	int pollCounter = 0;
	int scanCountdown = 0;
	int handshakeCount = 0;
	int groupHandshakeCount = 0;
	boolean waitingRecheck = false;
	boolean scanPaused = false;
	boolean active = true;
	boolean notifyEnabled = true;
	/**
	 * True from connectToNetwork until resetState or clearState; isConnecting reads it together
	 * with connected.
	 */
	boolean wifiManaged = false;
	/**
	 * Cached link flag: refreshState writes it from the live check, and disconnect and
	 * onWifiDisabled clear it.
	 */
	boolean connected = false;
	boolean ipAssigned = false;
	boolean wasDisconnected = false;
	Map pendingSsidMap = new HashMap();
	Map ssidByKey = new HashMap();
	/**
	 * Ranked JSON entries of newly seen APs, added by captureKnownNetworks and capped at
	 * SdkConfig.maxSsidCount.
	 */
	ArrayList<JSONObject> pendingAps = new ArrayList<JSONObject>();
	String preferredSsid = null;
	/**
	 * Read by promoteToBestAp and connectFreeAp; bestBssid pairs with it.
	 */
	String bestSsid = null;
	String bestBssid = null;
	/**
	 * Set when attachToAp succeeds or by promoteToBestAp, and cleared by resetState. While it is
	 * null, getPreferredSsid and isStillConnected fall back to the live link.
	 */
	String selectedSsid = null;
	String selectedBssid = null;
	String lastConnectedKey = "";
	String pendingSsid = null;
	String targetSsid = null;
	/**
	 * Each element is a Map.Entry whose value rankedAt casts to ScanResult. commerceRanking's
	 * entry values are read as JSONObject instead, so the two lists must not be mixed.
	 */
	ArrayList carrierRanking = null;
	ArrayList commerceRanking = null;
	ArrayList carrierCandidates = null;
	ArrayList commerceCandidates = null;
	HashMap carrierResultMap = new HashMap();
	HashMap commerceResultMap = new HashMap();
	/**
	 * Keyed by upper-case BSSID, with one JSON record per AP first noted by captureKnownNetworks.
	 */
	HashMap connectionRecords = new HashMap();
	/**
	 * Replaced by refreshState only when WifiManager returns a non-null list, so a failed read
	 * keeps the previous scan.
	 */
	List<ScanResult> scanResults = new ArrayList<ScanResult>();
	WLANSDKManager.Status availability = WLANSDKManager.Status.NotAvailable;
	SupplicantState lastState = null;

	private ConnectionCallback connectionCallback = null;
	private WifiStateReceiver wifiStateReceiver = null;
	private WifiMonitorTask wifiMonitorTask = null;
	private PeriodicUploadTask periodicUploadTask = null;
	private ScanPollTask scanPollTask = null;
	private boolean locationReady = false;
	/**
	 * Reason for the last failed attachToAp, read through getFailureResult; resetConnection sets
	 * it back to AttachNetworkTimeout.
	 */
	private Result failureResult = Result.AttachNetworkTimeout;
	/** Managed APs from the server, keyed by BSSID (upper case). */
	private HashMap<String, JSONObject> apList = new HashMap<String, JSONObject>();
	/**
	 * SSIDs named by the server list; isKnownAp matches against it when the BSSID itself is not
	 * listed.
	 */
	private HashSet<String> managedSsids = new HashSet<String>();
	/**
	 * Upper-case BSSIDs whose server entry had "blacklist" true, rebuilt on each setApList.
	 */
	private HashSet<String> blacklist = new HashSet<String>();
	/**
	 * In-memory copy of the last SSID written through rememberSsid; refreshState compares against
	 * it to skip redundant writes.
	 */
	private String lastSsid = null;

	public static DeviceInfo getInstance() {
		// Double-checked creation: the outer test avoids locking once the instance exists, and the
		// inner one stops two racing threads from each creating one.
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) instance = new DeviceInfo();
			}
		}
		return instance;
	}

	private DeviceInfo() {
		// If SessionManager has no context yet, wifiManager stays null here and is fetched later
		// by ensureWifiManager.
		ensureWifiManager();
	}

	private static Context context() {
		return SessionManager.getContext();
	}

	/* ---------------- static helpers ---------------- */

	/** SSID without the quotes WifiInfo puts around it. */
	public static String normalizeSsid(String ssid) {
		// A null SSID becomes "" so callers can use equals on the result without a null check.
		if (ssid == null) return "";
		// The length check keeps a lone quote unchanged. For example "\"Cafe\"" becomes "Cafe",
		// while "\"" is returned as is.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** 0 open, 1 WEP, 2 WPA/WPA2 personal, 3 enterprise (EAP). */
	public static int securityLevel(String capabilities) {
		if (capabilities == null) return 0;
		// EAP is tested first because enterprise strings such as "[WPA2-EAP-CCMP]" also contain
		// "WPA". "[WPA2-PSK-CCMP]" gives 2, "[WEP]" gives 1 and "[ESS]" gives 0.
		if (capabilities.contains("EAP")) return 3;
		if (capabilities.contains("PSK") || capabilities.contains("WPA")) return 2;
		if (capabilities.contains("WEP")) return 1;
		return 0;
	}

	/**
	 * Rank the candidates of a scan: each gets a score (signal level less 3 per other AP on its
	 * frequency); the entry is put into resultMap (key BSSID, a JSONObject) and the strongest AP of
	 * each SSID is returned (key SSID).
	 * @param kind 1 carrier, 2 commerce.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static HashMap rankCandidates(ArrayList candidates, HashMap overlapCount, HashMap resultMap, int kind) {
		HashMap best = new HashMap();
		// The map is cleared before the null check, so a null candidate list still empties the
		// previous ranking.
		if (resultMap != null) resultMap.clear();
		if (candidates == null) return best;
		for (Object item : candidates) {
			ScanResult ap = (ScanResult) item;
			String ssid = normalizeSsid(ap.SSID);
			// overlapCount maps an Integer frequency to the number of APs seen on it, this AP
			// included; a missing count means no penalty.
			Integer sameChannel = overlapCount == null ? null : (Integer) overlapCount.get(Integer.valueOf(ap.frequency));
			// For example, level -60 with 4 APs on the frequency gives -60 - 3*3 = -69, while a
			// count of 1 gives -60 unchanged.
			int score = ap.level - 3 * (sameChannel == null ? 0 : Math.max(0, sameChannel.intValue() - 1));
			try {
				JSONObject entry = new JSONObject();
				entry.put(Constants.ssidKey, ssid);
				entry.put(Constants.bssidKey, ap.BSSID);
				entry.put(Constants.levelKey, ap.level);
				entry.put(Constants.frequencyKey, ap.frequency);
				entry.put(Constants.securityKey, securityLevel(ap.capabilities));
				entry.put(Constants.scoreKey, score);
				entry.put(Constants.rankKey, kind);
				// If building the entry throws, that AP is left out of resultMap but can still
				// become the best of its SSID below.
				if (resultMap != null) resultMap.put(ap.BSSID, entry);
			} catch (Exception e) {/** IGNORE **/}
			ScanResult known = (ScanResult) best.get(ssid);
			// The best AP of an SSID is chosen by raw level, not by score, and on equal levels the
			// first one seen is kept.
			if (known == null || known.level < ap.level) best.put(ssid, ap);
		}
		return best;
	}

	/** Wi-Fi was switched off: nothing is connected or available any more. */
	static void onWifiDisabled(DeviceInfo deviceInfo) {
		// Static and given the instance, so the receiver can call it; the rankings are cleared
		// because their APs can no longer be reached.
		deviceInfo.connected = false;
		deviceInfo.ipAssigned = false;
		deviceInfo.wasDisconnected = true;
		deviceInfo.availability = WLANSDKManager.Status.NotAvailable;
		if (deviceInfo.carrierRanking != null) deviceInfo.carrierRanking.clear();
		if (deviceInfo.commerceRanking != null) deviceInfo.commerceRanking.clear();
		// The guard keeps repeated Wi-Fi-off broadcasts from pausing sessions that are already
		// paused.
		if (!SessionStore.getInstance().allPaused()) SessionStore.getInstance().pauseAll();
	}

	/* ---------------- connection info ---------------- */

	/** The Wi-Fi service, fetched once a context is known. */
	private void ensureWifiManager() {
		Context context = context();
		// Uses the application context so that no activity context is retained. The manager stays
		// null until a context exists, which is why every Wi-Fi call here checks for null.
		if (wifiManager == null && context != null) {
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
	}

	private WifiInfo connectionInfo() {
		ensureWifiManager();
		// Any failure is reported as null, so callers treat it like having no Wi-Fi.
		try {
			return wifiManager == null ? null : wifiManager.getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}

	private NetworkInfo activeNetwork() {
		try {
			// A missing context throws inside the try and ends as null, the same as having no
			// active network.
			ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
			return manager.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public String getSsid() {
		WifiInfo info = connectionInfo();
		// Gives null when there is no connection info at all, and "" when the info holds no SSID.
		return info == null ? null : normalizeSsid(info.getSSID());
	}

	public String getBssid() {
		WifiInfo info = connectionInfo();
		return info == null ? null : info.getBSSID();
	}

	String getCurrentSsid() {
		return getSsid();
	}

	String getCurrentBssid() {
		return getBssid();
	}

	String currentSsid() {
		String ssid = getSsid();
		return ssid == null ? "" : ssid;
	}

	/** Key of the current network: its BSSID. */
	String currentKey() {
		String bssid = getBssid();
		// Upper-cased so that it matches the keys of apList and connectionRecords; it is "" when
		// there is no BSSID.
		return bssid == null ? "" : bssid.toUpperCase(Locale.US);
	}

	String getLastSsid() {
		return lastSsid;
	}

	public String getSavedSsid() {
		String ssid = ConfigCache.getInstance().getDecryptedString(LAST_SSID_KEY);
		// The persisted SSID is preferred over the live one, so this can name a network the device
		// is no longer on.
		return ssid != null ? ssid : getSsid();
	}

	public String getPreferredSsid() {
		return selectedSsid != null ? selectedSsid : getSsid();
	}

	public String getPreferredBssid() {
		return selectedBssid != null ? selectedBssid : getBssid();
	}

	/** Type of the active network (ConnectivityManager.TYPE_*), -1 when there is none. */
	public int getNetworkType() {
		NetworkInfo info = activeNetwork();
		return info == null ? -1 : info.getType();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		// When the active network is Wi-Fi, its connected flag decides. Otherwise a COMPLETED
		// supplicant with a non-zero IP still counts, so Wi-Fi is seen as linked while mobile data
		// is the active network.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) return info.isConnected();
		WifiInfo wifiInfo = connectionInfo();
		return wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED
				&& wifiInfo.getIpAddress() != 0;
	}

	public boolean isInternetAvailable() {
		NetworkInfo info = activeNetwork();
		// Any active network counts, mobile included.
		return info != null && info.isConnected();
	}

	public boolean isNetworkReady() {
		return isWifiConnected() && isInternetAvailable();
	}

	public boolean isPortalReachable() {
		// No request is sent; an active connected network is taken to mean the portal can be
		// reached.
		return isInternetAvailable();
	}

	/** True when the current Wi-Fi is a carrier (account portal) network. */
	public boolean isCarrierNetwork() {
		return isWifiConnected() && PortalManager.getPortalType(getSsid(), getBssid()) == PortalType.AccountPortal;
	}

	public boolean isRoaming() {
		try {
			TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			// Errors such as a missing context or no telephony service give false.
			return manager.isNetworkRoaming();
		} catch (Exception e) {
			return false;
		}
	}

	boolean isConnected() {
		// True while either the cached flag or the live check says the link is up.
		return connected || isWifiConnected();
	}

	boolean isConnecting() {
		// True after connectToNetwork has asked for a link and before refreshState sees one.
		return wifiManaged && !connected;
	}

	boolean isDisconnected() {
		// False when Wi-Fi is off or no manager has been fetched, so it means Wi-Fi is on but not
		// linked.
		return wifiManager != null && wifiManager.isWifiEnabled() && !isWifiConnected();
	}

	boolean isStillConnected() {
		if (!isWifiConnected()) return false;
		// With no selected SSID, any Wi-Fi link counts as still connected.
		return selectedSsid == null || selectedSsid.equals(getSsid());
	}

	boolean hasAvailableAp() {
		return isWifiConnected() && isKnownAp(getSsid(), getBssid());
	}

	public boolean isLoggedIn() {
		return SessionStore.getInstance().hasSessions();
	}

	public String getUsername() {
		JSONObject extra = SessionManager.getInstance().getExtraInfo();
		// Null when there is no extra info or it has no account entry.
		return extra == null ? null : extra.optString(Constants.accountKey, null);
	}

	/* ---------------- device identity ---------------- */

	public String getDeviceId() {
		return SessionManager.getUuid();
	}

	public String getDeviceToken() {
		// Depends on both the uuid and the app key, so it changes if either one changes.
		return HashUtil.generateHash(SessionManager.getUuid() + SessionManager.getAppKey());
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	/** MAC address without separators. */
	public String getCompactMac() {
		String mac = getMacAddress();
		// For example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; it is "" when no address is
		// known.
		return mac == null ? "" : mac.replace(":", "").toLowerCase(Locale.US);
	}

	public String getMacAddress() {
		WifiInfo info = connectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	public String getIpAddress() {
		WifiInfo info = connectionInfo();
		if (info == null) return null;
		int ip = info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	public String getIpAddress(Context context) {
		// The context argument is ignored.
		return getIpAddress();
	}

	public String getLocalIp() {
		return getIpAddress();
	}

	/* ---------------- managed APs ---------------- */

	/** AP list sent by the SDK server. */
	public void setApList(ArrayList<JSONObject> list) {
		// Builds new tables and then replaces the old ones, so APs the server drops stop matching.
		// list must not be null.
		HashMap<String, JSONObject> byBssid = new HashMap<String, JSONObject>();
		HashSet<String> ssids = new HashSet<String>();
		HashSet<String> blocked = new HashSet<String>();
		for (JSONObject entry : list) {
			// optString gives "" for a missing BSSID. Such an entry is matched only by SSID and
			// cannot be blacklisted. For a BSSID listed twice, the later entry wins.
			String bssid = entry.optString(Constants.bssidKey).toUpperCase(Locale.US);
			String ssid = entry.optString(Constants.ssidKey);
			if (bssid.length() > 0) byBssid.put(bssid, entry);
			if (ssid.length() > 0) ssids.add(ssid);
			if (entry.optBoolean("blacklist") && bssid.length() > 0) blocked.add(bssid);
		}
		apList = byBssid;
		managedSsids = ssids;
		blacklist = blocked;
	}

	/** Apply the device options the server sent (ServerClient stores them as DEVICE_CONFIG). */
	public void reloadConfig() {
		try {
			String stored = ConfigCache.getInstance().getDecryptedString(Constants.DEVICE_CONFIG);
			// Nothing is stored yet, so the current options are kept.
			if (stored == null) return;
			JSONObject options = new JSONObject(stored);
			for (Iterator keys = options.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				Object value = options.get(key);
				// Only Boolean and Number values are applied, and numbers are truncated:
				// {"Gps":true,"ScanInterval":30.5} sets Gps on and ScanInterval to 30. Options
				// applied before a failing key stay applied.
				if (value instanceof Boolean) SdkConfig.setBooleanOption(key, ((Boolean) value).booleanValue());
				else if (value instanceof Number) SdkConfig.setIntOption(key, ((Number) value).intValue());
			}
		} catch (Exception e) {/** IGNORE **/}
	}

	public boolean isKnownAp(String ssid, String bssid) {
		// Checks run in order: listed BSSID, then listed SSID, then a portal type; the first match
		// wins.
		if (bssid != null && apList.containsKey(bssid.toUpperCase(Locale.US))) return true;
		if (ssid != null && managedSsids.contains(normalizeSsid(ssid))) return true;
		// A null ssid is passed on as "" through normalizeSsid.
		return PortalManager.getPortalType(normalizeSsid(ssid), bssid) != PortalType.NoPortal;
	}

	public boolean isBlacklisted(String bssid) {
		return bssid != null && blacklist.contains(bssid.toUpperCase(Locale.US));
	}

	public boolean isAccountPortalAllowed() {
		// Simply returns the portal-detect option; the current network is not consulted.
		return SdkConfig.portalDetectEnabled;
	}

	public int getSecurityType(String capabilities) {
		return securityLevel(capabilities);
	}

	/**
	 * Scan entries (key BSSID) that are managed APs, with the merchant and dedupe data of the AP
	 * list added.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap filterAps(HashMap scanMap) {
		// Each value must be a JSONObject carrying bssidKey. Entries whose BSSID the server did
		// not list are left out.
		HashMap filtered = new HashMap();
		for (Object item : scanMap.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			JSONObject access = (JSONObject) entry.getValue();
			// Upper-cased so that lower-case BSSIDs from a scan still match the apList keys.
			String bssid = access.optString(Constants.bssidKey).toUpperCase(Locale.US);
			JSONObject managed = apList.get(bssid);
			if (managed == null) continue;
			try {
				// The scan entry is modified in place, so the caller's scanMap values also gain
				// the merchant and dedupe fields.
				if (managed.has(Constants.merchantKey)) access.put(Constants.merchantKey, managed.optString(Constants.merchantKey));
				if (managed.has(Constants.dedupeKey)) access.put(Constants.dedupeKey, managed.optBoolean(Constants.dedupeKey));
			} catch (Exception e) {/** IGNORE **/}
			filtered.put(entry.getKey(), access);
		}
		return filtered;
	}

	/** Commerce scan entries that are managed APs. */
	@SuppressWarnings("unchecked")
	HashMap<String, JSONObject> filterCommerceResults(HashMap results) {
		return filterAps(results);
	}

	/** Priority of an SSID from the AP list (0 when none is given). */
	int ssidPriority(String ssid) {
		// Linear search over the AP list. When several entries share the SSID, whichever HashMap
		// iteration reaches first supplies the priority.
		for (JSONObject entry : apList.values()) {
			if (entry.optString(Constants.ssidKey).equals(ssid)) return entry.optInt("priority");
		}
		return 0;
	}

	/** Note the networks of a scan that have no connection record yet. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void captureKnownNetworks(ArrayList candidates, HashMap resultMap) {
		if (candidates == null) return;
		for (Object item : candidates) {
			ScanResult ap = (ScanResult) item;
			// APs with no BSSID all share the "" key, so only the first of them gets a record.
			String key = ap.BSSID == null ? "" : ap.BSSID.toUpperCase(Locale.US);
			// An AP is recorded once; later scans of it are skipped here.
			if (connectionRecords.containsKey(key)) continue;
			try {
				JSONObject record = new JSONObject();
				record.put(Constants.ssidKey, normalizeSsid(ap.SSID));
				record.put(Constants.bssidKey, ap.BSSID);
				record.put(Constants.connectedKey, false);
				connectionRecords.put(key, record);
				JSONObject ranked = resultMap == null ? null : (JSONObject) resultMap.get(ap.BSSID);
				// resultMap is keyed by the raw BSSID, as rankCandidates stores it. Past the cap
				// the record is still made, so that AP is never queued by a later scan.
				if (ranked != null && pendingAps.size() < SdkConfig.maxSsidCount) pendingAps.add(ranked);
			} catch (Exception e) {/** IGNORE **/}
		}
	}

	/** Scan results carry their time in microseconds since boot; fill it in when missing. */
	void normalizeTimestamp(ScanResult ap) {
		// Milliseconds times 1000 gives microseconds: 5000 ms since boot becomes 5,000,000.
		if (ap.timestamp == 0) ap.timestamp = SystemClock.elapsedRealtime() * 1000L;
	}

	/* ---------------- candidates of the last scan ---------------- */

	public int getRetryCount() {
		// Number of entries in carrierRanking, which is also the index range of getSsidAt and
		// getBssidAt.
		return carrierRanking == null ? 0 : carrierRanking.size();
	}

	private ScanResult rankedAt(int index) {
		// Out-of-range or missing ranking gives null rather than an exception.
		if (carrierRanking == null || index < 0 || index >= carrierRanking.size()) return null;
		return (ScanResult) ((Map.Entry) carrierRanking.get(index)).getValue();
	}

	public String getSsidAt(int index) {
		ScanResult ap = rankedAt(index);
		return ap == null ? null : normalizeSsid(ap.SSID);
	}

	public String getBssidAt(int index) {
		ScanResult ap = rankedAt(index);
		return ap == null ? null : ap.BSSID;
	}

	/** SSID of a BSSID seen in the last scan. */
	public String lookupBssid(String bssid) {
		// Returns the SSID of the first scan entry whose BSSID matches, ignoring case.
		if (bssid == null) return null;
		for (ScanResult ap : scanResults) {
			if (bssid.equalsIgnoreCase(ap.BSSID)) return normalizeSsid(ap.SSID);
		}
		return null;
	}

	/** Strongest BSSID of an SSID seen in the last scan. */
	public String lookupBssidForSsid(String ssid) {
		ScanResult best = null;
		for (ScanResult ap : scanResults) {
			// The strict comparison keeps the first of equally strong APs; null when the SSID was
			// not in the last scan.
			if (normalizeSsid(ap.SSID).equals(ssid) && (best == null || ap.level > best.level)) best = ap;
		}
		return best == null ? null : best.BSSID;
	}

	void promoteToBestAp() {
		// Does nothing when no best AP is known, so the current selection stays.
		if (bestSsid != null) {
			preferredSsid = bestSsid;
			selectedSsid = bestSsid;
			selectedBssid = bestBssid;
		}
	}

	/* ---------------- attaching ---------------- */

	public void setConnectionCallback(ConnectionCallback callback) {
		connectionCallback = callback;
	}

	private WifiConfiguration configuredNetwork(String ssid) {
		try {
			// Takes the first saved profile whose unquoted SSID matches; a null list or an error
			// gives null.
			List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
			if (networks == null) return null;
			for (WifiConfiguration network : networks) {
				if (normalizeSsid(network.SSID).equals(ssid)) return network;
			}
		} catch (Exception e) {/** IGNORE **/}
		return null;
	}

	private ScanResult scanned(String ssid) {
		// Returns the first scan entry with this SSID, not the strongest one.
		for (ScanResult ap : scanResults) {
			if (normalizeSsid(ap.SSID).equals(ssid)) return ap;
		}
		return null;
	}

	/**
	 * Ask Wi-Fi to join the SSID: a saved network is enabled, an unknown open one is added.
	 * @return false when it cannot be asked (no Wi-Fi, or a secured network without a profile).
	 */
	boolean connectToNetwork(String ssid, String bssid, int security) {
		ensureWifiManager();
		if (wifiManager == null || !HttpStreamUtil.isNonEmpty(ssid)) return false;
		// Wi-Fi is only asked to switch on, and the enable below follows without waiting for it.
		if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
		// These are set before the checks that can return false, so a refused request still leaves
		// them set until resetState or clearState.
		wifiManaged = true;
		targetSsid = ssid;
		WifiConfiguration network = configuredNetwork(ssid);
		int networkId;
		if (network != null) {
			networkId = network.networkId;
		} else {
			// Without a saved profile only an open AP can be joined (no key is known).
			ScanResult seen = scanned(ssid);
			// Scan data overrides the caller's security. A caller passing 0 for a scanned
			// "[WPA2-PSK-CCMP]" AP is refused, and an unscanned AP is judged by the caller's value
			// alone.
			if (seen != null ? securityLevel(seen.capabilities) != 0 : security != 0) return false;
			WifiConfiguration open = new WifiConfiguration();
			// WifiConfiguration expects a plain SSID in double quotes, the reverse of
			// normalizeSsid.
			open.SSID = "\"" + ssid + "\"";
			if (HttpStreamUtil.isNonEmpty(bssid)) open.BSSID = bssid;
			open.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			networkId = wifiManager.addNetwork(open);
			// addNetwork returns a negative id when the profile is rejected.
			if (networkId < 0) return false;
		}
		// Enabling with disableOthers true steers the device to this network. If enabling fails,
		// reconnect is skipped and false is returned.
		return wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
	}

	/**
	 * Attach to the AP and wait for the link. A saved profile is used when there is one; otherwise
	 * only an open AP (as scanned, or security 0 when not scanned) is added.
	 * @param security security level given by the caller.
	 */
	public boolean attachToAp(String ssid, String bssid, int security) {
		// Refreshed first so that lookupBssid and scanned work on the latest scan.
		refreshState();
		// With no SSID given it is looked up from the BSSID. If that finds nothing,
		// connectToNetwork refuses and ParametersMismatch is set.
		if (!HttpStreamUtil.isNonEmpty(ssid)) ssid = lookupBssid(bssid);
		if (!connectToNetwork(ssid, bssid, security)) {
			// A missing Wi-Fi service is reported apart from every other refusal, such as a
			// secured network with no profile.
			failureResult = wifiManager == null ? Result.NetworkNotAvailableCurrently : Result.ParametersMismatch;
			return false;
		}
		// Blocks for up to 20 one-second sleeps, so it must not run on the UI thread.
		for (int i = 0; i < ATTACH_POLLS; i++) {
			// A link to any other SSID is not counted, so a fallback network cannot pass as
			// success.
			if (isWifiConnected() && ssid.equals(getSsid())) {
				selectedSsid = ssid;
				selectedBssid = getBssid();
				rememberSsid(ssid);
				return true;
			}
			HttpStreamUtil.sleep(1000);
		}
		failureResult = Result.AttachNetworkTimeout;
		return false;
	}

	public Result getFailureResult() {
		return failureResult;
	}

	/** Attach to the best open AP of the last scan. */
	public boolean connectFreeAp() {
		String ssid = bestSsid;
		// Falls back to the top commerce entry when no best SSID is known; bestBssid is passed
		// either way.
		if (ssid == null && commerceRanking != null && !commerceRanking.isEmpty()) {
			JSONObject entry = (JSONObject) ((Map.Entry) commerceRanking.get(0)).getValue();
			ssid = entry.optString(Constants.ssidKey);
		}
		return ssid != null && attachToAp(ssid, bestBssid, 0);
	}

	public void connectToSsid(String ssid) {
		// Fire and forget: the result is dropped and the link is not awaited.
		connectToNetwork(ssid, null, 0);
	}

	void attemptLogin(String ssid, String key) {
		try {
			JSONObject params = new JSONObject();
			JSONObject extra = SessionManager.getInstance().getExtraInfo();
			// Uses "" when there is no extra info, so the request always carries the key.
			params.put(Constants.apInfoKey, extra == null ? "" : extra.optString(Constants.apInfoKey));
			params.put(Constants.ssidKey, ssid);
			if (HttpStreamUtil.isNonEmpty(key)) params.put(Constants.bssidKey, key);
			// The null listener means the login outcome is not reported back here.
			SessionManager.getInstance().connectAsync(params, null);
		} catch (Exception e) {/** IGNORE **/}
	}

	boolean shouldAutoLogin() {
		String ssid = getSsid();
		// Auto-login needs all of these: the option on, a Wi-Fi link, a known AP, no session yet
		// for that SSID, and an idle SessionManager.
		return SdkConfig.wifiAutoConnectEnabled && isWifiConnected() && isKnownAp(ssid, getBssid())
				&& !SessionStore.getInstance().hasSession(ssid) && !SessionManager.getInstance().isBusy();
	}

	/** Reported while waiting for a link: a fresh scan is asked for. */
	public void reportProgress(int attempt) {
		try {
			// Starting a scan is how progress is acted on; errors from the scan request are
			// ignored.
			if (wifiManager != null) wifiManager.startScan();
		} catch (Exception e) {/** IGNORE **/}
	}

	public void resetConnection() {
		// Prepares for a new attach by clearing the handshake counts and the last supplicant
		// state.
		handshakeCount = 0;
		groupHandshakeCount = 0;
		lastState = null;
		failureResult = Result.AttachNetworkTimeout;
	}

	/** Make Wi-Fi ready for an attach: switched on and scanning. */
	public void prepareConnection() {
		// Does nothing until ensureWifiManager has fetched a manager.
		if (wifiManager == null) return;
		try {
			if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
			wifiManager.startScan();
		} catch (Exception e) {/** IGNORE **/}
	}

	public void disconnectCurrent() {
		disconnect();
	}

	void disconnect() {
		try {
			if (wifiManager != null) wifiManager.disconnect();
		} catch (Exception e) {/** IGNORE **/}
		// The flags are cleared even when the disconnect call fails.
		connected = false;
		ipAssigned = false;
	}

	void reconnect() {
		try {
			if (wifiManager != null) wifiManager.reconnect();
		} catch (Exception e) {/** IGNORE **/}
	}

	void reconnectTo(String ssid, String key) {
		connectToNetwork(ssid, key, 0);
	}

	void disableAllProfiles() {
		try {
			// Disables every saved profile on the device, not only the ones added here; a missing
			// manager ends in the ignored exception.
			List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
			if (networks == null) return;
			for (WifiConfiguration network : networks) wifiManager.disableNetwork(network.networkId);
		} catch (Exception e) {/** IGNORE **/}
	}

	void setWifiActive(boolean active) {
		this.active = active;
	}

	/** A weak link: after three weak checks the device looks for a better AP. */
	void handleLowSignal(int count) {
		// The caller passes the previous count. Passing 2 makes it 3, which resets it to 0 and
		// asks for a scan.
		lowSignalCount = count + 1;
		if (lowSignalCount >= 3) {
			lowSignalCount = 0;
			reportProgress(0);
		}
	}

	public void resetNetwork() {
		disconnect();
		resetState();
	}

	void resetState() {
		// Unlike clearState, it also drops the selected AP and the handshake counts.
		wifiManaged = false;
		targetSsid = null;
		pendingSsid = null;
		selectedSsid = null;
		selectedBssid = null;
		handshakeCount = 0;
		groupHandshakeCount = 0;
	}

	public boolean canGoOffline() {
		// Going offline is allowed only when Wi-Fi has no link.
		return !isWifiConnected();
	}

	/** End of a register/connect/logout: the attach target is dropped. */
	public void clearState() {
		wifiManaged = false;
		targetSsid = null;
		pendingSsid = null;
	}

	/** End of an operation: the auto-login poll is stopped. */
	public void stopScan() {
		try {
			// Only cancels a pending auto-login poll; Wi-Fi scanning itself is not stopped.
			if (scanPollTask != null && SessionManager.handler != null) SessionManager.handler.removeCallbacks(scanPollTask);
		} catch (Exception e) {/** IGNORE **/}
	}

	private void rememberSsid(String ssid) {
		lastSsid = ssid;
		// Persisted as well, so getSavedSsid can return it after a restart.
		ConfigCache.getInstance().putString(LAST_SSID_KEY, ssid);
	}

	/* ---------------- monitoring ---------------- */

	/**
	 * Start watching the device after registration: the Wi-Fi receiver and the periodic tasks.
	 */
	public void startLocationUpdates() {
		Context context = context();
		// The locationReady guard stops a second receiver registration and a second set of tasks.
		if (context == null || locationReady) return;
		ensureWifiManager();
		try {
			wifiStateReceiver = new WifiStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			// Registered on the application context so it stays in place beyond any single
			// activity.
			context.getApplicationContext().registerReceiver(wifiStateReceiver, filter);
			wifiMonitorTask = new WifiMonitorTask(this);
			periodicUploadTask = new PeriodicUploadTask(this);
			scanPollTask = new ScanPollTask(this);
			// The two tasks first run after loginTimeoutMs and portalTimeoutMs. The scan poll is
			// not posted here; refreshState posts it.
			SessionManager.getHandler().postDelayed(wifiMonitorTask, SdkConfig.loginTimeoutMs);
			SessionManager.getHandler().postDelayed(periodicUploadTask, SdkConfig.portalTimeoutMs);
			locationReady = true;
		} catch (Exception e) {/** IGNORE **/}
	}

	public boolean isLocationReady() {
		return locationReady;
	}

	/** Re-read the link state; a fresh link to a managed AP starts the auto-login poll. */
	void refreshState() {
		// The old value is kept so that a new link can be told apart from one that was already up.
		boolean wasConnected = connected;
		connected = isWifiConnected();
		if (wifiManager != null) {
			try {
				List<ScanResult> results = wifiManager.getScanResults();
				if (results != null) scanResults = results;
			} catch (Exception e) {/** IGNORE **/}
		}
		if (connected) {
			String ssid = getSsid();
			// The cache is written only when the SSID changes, not on every refresh.
			if (ssid != null && !ssid.equals(lastSsid)) rememberSsid(ssid);
			// The poll starts only on a change from no link to a link, so refreshes while the link
			// is up don't queue it again.
			if (!wasConnected && scanPollTask != null && SessionManager.handler != null && shouldAutoLogin()) {
				SessionManager.handler.post(scanPollTask);
			}
		}
	}

	public void refresh() {
		refreshState();
	}

	public void updateInfo() {
		refreshState();
	}

	/**
	 * Stop watching the device (receiver and tasks).
	 */
	public void releaseResources() {
		try {
			// Failing to unregister, for example when no receiver was ever registered, is ignored.
			if (wifiStateReceiver != null && context() != null) {
				context().getApplicationContext().unregisterReceiver(wifiStateReceiver);
			}
		} catch (Exception e) {/** IGNORE **/}
		try {
			if (SessionManager.handler != null) {
				if (wifiMonitorTask != null) SessionManager.handler.removeCallbacks(wifiMonitorTask);
				if (periodicUploadTask != null) SessionManager.handler.removeCallbacks(periodicUploadTask);
				if (scanPollTask != null) SessionManager.handler.removeCallbacks(scanPollTask);
			}
		} catch (Exception e) {/** IGNORE **/}
		wifiStateReceiver = null;
		wifiMonitorTask = null;
		periodicUploadTask = null;
		scanPollTask = null;
		// Clearing this lets startLocationUpdates register everything again later.
		locationReady = false;
		connectionCallback = null;
	}
}
