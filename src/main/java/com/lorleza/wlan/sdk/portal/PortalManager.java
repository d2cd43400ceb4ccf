/*
 * A singleton that turns the server's network table and account into a captive portal login.
 * setUserData stores the table through ConfigCache and refreshes the static probe settings, while
 * setAccountData keeps the account in memory only. authenticate picks a client by the entry's
 * "portal" name or by SSID prefix, then logs in with the password or the token. On success it
 * remembers the client and stores its logout parameters, which loadSavedParams later parses back
 * into a map. resetPortalState and clearPortalState log out through the remembered client.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.crypto.HashUtil;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the captive portal client of a network and drives its login and logout.
 * The network table comes from the SDK server (setUserData): a JSON object keyed by SSID whose
 * entries may carry "portalType" (1 account, 2 token, 0 none), "wifiType", "portal" (client name),
 * "carrierPeriod" and "sessionInterval" (seconds). The account for the current network comes from
 * setAccountData: {"account", "password", "token", "authParam"}.
 * The parameters a client keeps for its logout are stored after each login and handed back by
 * loadLoginInfo / requestPortalState / getRequestParams / queryAuthParams.
 */
public class PortalManager {

	/** Kind of login asked of a portal client. */
	public enum LoginCallback {
		NormalType, GuideType, TokenType
	}

	/** How a network is logged into. */
	public enum PortalType {
		AccountPortal, TokenPortal, NoPortal
	}

	/** Result of a portal exchange, as the portal clients map their reply codes. */
	public enum PortalStatus {
		Success, Failed, ParamIncorrect, ParamShortage, AuthenTimeout, AuthenRefuse, AuthenDiffer,
		AccountError, PasswordError, AccoutNotRegistered, InvalidIp, TokenError, MobileBlacklist,
		VerificationCodeError, SystemFailure
	}

	/**
	 * A captive portal client. Every client logs in and out; the other members are named
	 * differently by each client family, so they default to "not supported" here.
	 */
	public interface PortalHandler {
		/**
		 * authenticate counts only Success as a login; anything thrown from here becomes
		 * PortalLoginFailed.
		 */
		Result login(String account, String password, LoginCallback callback);

		Result logout();

		/* Parameters kept for the logout, as a query string */
		default String getPortalParams() { return null; }

		/**
		 * savedParams stores the first non-null of getPortalParams, getQueryString, buildLoginInfo
		 * and buildReportParams, so a client needs to override only one of them.
		 */
		default String getQueryString() { return null; }

		default String buildLoginInfo() { return null; }

		default String buildReportParams() { return null; }

		/* Whether the client needs a login form / redirect */
		default boolean isAutoRedirect() { return false; }

		default boolean isPreAuth() { return false; }

		default boolean requiresAuth() { return false; }

		default boolean supportsLogout() { return false; }

		default boolean requiresForm() { return false; }

		/* Login or check with a single value */
		default Result loginWithToken(String token) { return Result.Failed; }

		default Result checkStatus(String url) { return Result.Failed; }

		default Result queryStatus(String url) { return Result.Failed; }

		default Result verifyPortal(String url) { return Result.Failed; }

		/* Calls with two values */
		default Result loginUnsupported(String account, String password) { return Result.Failed; }

		default Result loginWithPassword(String account, String password) { return Result.Failed; }

		default Result logoutWithCredentials(String account, String password) { return Result.Failed; }

		default Result queryPackage(String account, String password) { return Result.Failed; }
	}

	/** Factory of the HTTP clients of the portal clients. */
	public static final class ClientFactory {
		private ClientFactory() { }

		/**
		 * @param userAgent user agent of the client ("" for the default).
		 * @param followRedirects whether redirects are followed (false to read Location itself).
		 */
		public HttpClient createClient(String userAgent, boolean followRedirects) {
			HttpParams params = new BasicHttpParams();
			// The connect timeout is fixed at 20 s. The read timeout is read from
			// SdkConfig.socketTimeoutMs at each call, so a change there affects only clients
			// created later.
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SdkConfig.socketTimeoutMs);
			HttpClientParams.setRedirecting(params, followRedirects);
			// The user agent is set only when non-empty; otherwise the library default stays.
			if (HttpStreamUtil.isNotEmpty(userAgent)) HttpProtocolParams.setUserAgent(params, userAgent);
			return new DefaultHttpClient(params);
		}

		/**
		 * Parameters kept by the last portal login (ip and mac are not needed to find them).
		 */
		public HashMap<String, String> queryAuthParams(String ip, String mac) {
			// ip and mac are ignored. The map is parsed anew from ConfigCache on each call, so it
			// is empty when no login has stored parameters.
			return getInstance().loadSavedParams();
		}
	}

	/**
	 * Page fetched to find the portal, reachable only once logged in. It is a setting of the SDK
	 * server's network table ("checkUrl"); until the server has given one there is none, and a
	 * portal step fails with its own result.
	 */
	public static String PORTAL_CHECK_URL = null;
	/**
	 * applyProbeSettings always gives these three the same value as PORTAL_CHECK_URL.
	 */
	public static String CHECK_URL = null;
	public static String PORTAL_TEST_URL = null;
	public static String loginPageUrl = null;
	/** Texts of the probe page ("checkMarkers"); a page without them is the portal's. */
	public static String[] LOGGED_IN_MARKERS = new String[0];
	/**
	 * These two names share one array with LOGGED_IN_MARKERS, and applyProbeSettings reassigns all
	 * three together.
	 */
	public static String[] ALREADY_LOGIN_KEYWORDS = LOGGED_IN_MARKERS;
	public static String[] loginMarkers = LOGGED_IN_MARKERS;

	/** Takes the probe page and its markers from the network table. */
	private static void applyProbeSettings(JSONObject table) {
		// The null fallback leaves the URL null when the table has no checkUrl, which also clears
		// a URL taken from an earlier table.
		String url = table.optString("checkUrl", null);
		JSONArray markers = table.optJSONArray("checkMarkers");
		// When markers are missing the result is an empty array, never null, so callers can loop
		// over it directly.
		String[] texts = new String[markers == null ? 0 : markers.length()];
		for (int i = 0; i < texts.length; i++) texts[i] = markers.optString(i);
		// The chained assignment keeps all four URL fields identical.
		PORTAL_CHECK_URL = CHECK_URL = PORTAL_TEST_URL = loginPageUrl = url;
		LOGGED_IN_MARKERS = ALREADY_LOGIN_KEYWORDS = loginMarkers = texts;
	}

	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int DEFAULT_CARRIER_PERIOD = 300;
	private static final int DEFAULT_SESSION_INTERVAL = 3600;
	private static final String USER_DATA_KEY = "portalUserData";
	private static final String PARAMS_KEY = "portalParams";
	private static final String LAST_PORTAL_KEY = "lastPortal";
	private static final String USERNAME_PREFIX = com.lorleza.wlan.sdk.config.Constants.USERNAME_PREFIX;

	private static final ClientFactory clientFactory = new ClientFactory();
	private static PortalManager instance = null;

	private JSONObject userData = null;
	private JSONObject accountData = new JSONObject();
	private PortalHandler currentHandler = null;

	public static PortalManager getInstance() {
		// Created lazily under the class lock; the first call also loads the stored network table.
		if (instance == null) {
			synchronized (PortalManager.class) {
				if (instance == null) instance = new PortalManager();
			}
		}
		return instance;
	}

	private PortalManager() {
		try {
			// The table is read back decrypted from the cache. A missing or unparsable value
			// leaves an empty table, so every SSID falls back to the prefix rules.
			String stored = ConfigCache.getInstance().getDecryptedString(USER_DATA_KEY);
			if (stored != null) userData = new JSONObject(stored);
		} catch (Exception e) {/** IGNORE **/}
		if (userData == null) userData = new JSONObject();
		// Runs even for an empty table, so the static probe fields always match the table in use.
		applyProbeSettings(userData);
	}

	public static ClientFactory getClientFactory() {
		return clientFactory;
	}

	public static ClientFactory getHttpClientFactory() {
		return clientFactory;
	}

	public HttpClient createHttpClient(String userAgent, boolean followRedirects) {
		return clientFactory.createClient(userAgent, followRedirects);
	}

	/* ---- data from the SDK server ---- */

	/** Network table sent by the server (syncUserData). */
	public void setUserData(String payload) {
		try {
			// The payload is parsed before it is stored. A payload that is not JSON is dropped,
			// and the previous table, cache entry and probe settings stay as they were.
			userData = new JSONObject(payload);
			ConfigCache.getInstance().putString(USER_DATA_KEY, payload);
			applyProbeSettings(userData);
		} catch (Exception e) {/** IGNORE **/}
	}

	/** Account for the current network sent by the server (requestAccount). */
	public void setAccountData(String payload) {
		try {
			accountData = new JSONObject(payload);
		} catch (Exception e) {
			// A bad payload clears the account instead of keeping the old one, so a later login
			// gets a null account and secret.
			accountData = new JSONObject();
		}
	}

	public Object getAuthParam(String ssid, String bssid) {
		// ssid and bssid are ignored; the value is whatever the last account payload held, or
		// null.
		return accountData.opt("authParam");
	}

	public Object getAuthToken(String ssid, String bssid) {
		return accountData.opt("token");
	}

	private JSONObject entryOf(String ssid) {
		// A null SSID, or one without an object entry, gives null, which callers read as "no
		// server settings".
		return ssid == null ? null : userData.optJSONObject(ssid);
	}

	/* ---- network kinds ---- */

	private static boolean isCarrierSsid(String ssid) {
		if (ssid == null) return false;
		// Locale.US keeps upper-casing independent of the device locale.
		String name = ssid.toUpperCase(Locale.US);
		return name.startsWith("CMCC") || name.startsWith("CHINANET") || name.startsWith("CHINAUNICOM");
	}

	public static PortalType getPortalType(String ssid, String bssid) {
		JSONObject entry = getInstance().entryOf(ssid);
		if (entry != null && entry.has("portalType")) {
			// An explicit portalType wins. Any value other than 1 or 2 means NoPortal, and a
			// non-numeric value reads as 0.
			switch (entry.optInt("portalType")) {
			case 1:
				return PortalType.AccountPortal;
			case 2:
				return PortalType.TokenPortal;
			default:
				return PortalType.NoPortal;
			}
		}
		// Without an entry, the carrier SSID prefixes count as account portals; for example, an
		// SSID starting with the first prefix and absent from the table gives AccountPortal.
		return isCarrierSsid(ssid) ? PortalType.AccountPortal : PortalType.NoPortal;
	}

	/**
	 * Wi-Fi type given to the app: 1 account portal, 2 token portal, 0 otherwise, unless the server
	 * names one.
	 */
	public int getWifiType(String ssid, String bssid) {
		JSONObject entry = entryOf(ssid);
		// A wifiType from the server is returned unchanged, even outside 0 to 2.
		if (entry != null && entry.has("wifiType")) return entry.optInt("wifiType");
		PortalType type = getPortalType(ssid, bssid);
		return type == PortalType.AccountPortal ? 1 : (type == PortalType.TokenPortal ? 2 : 0);
	}

	/** Seconds a paused session of the network is kept. */
	public int getCarrierPeriod(String ssid, String tag) {
		JSONObject entry = entryOf(ssid);
		// A missing entry or field gives 300 seconds. Zero or negative values from the server are
		// kept here, unlike in getSessionInterval.
		return entry != null ? entry.optInt("carrierPeriod", DEFAULT_CARRIER_PERIOD) : DEFAULT_CARRIER_PERIOD;
	}

	/** Seconds between the re-logins of a session of the network. */
	public int getSessionInterval(String ssid, String tag) {
		JSONObject entry = entryOf(ssid);
		int interval = entry != null ? entry.optInt("sessionInterval", DEFAULT_SESSION_INTERVAL) : DEFAULT_SESSION_INTERVAL;
		// Values of 0 or less fall back to 3600, so the interval is always positive.
		return interval > 0 ? interval : DEFAULT_SESSION_INTERVAL;
	}

	/** Name part of the stored account of a network. */
	public String buildCredentials(String ssid, String bssid) {
		// bssid is ignored. The name is the MD5 hex of the SSID, or of the empty string when the
		// SSID is null.
		return HashUtil.generateHash(ssid == null ? "" : ssid);
	}

	/* ---- portal clients ---- */

	private PortalHandler handlerFor(String ssid) {
		JSONObject entry = entryOf(ssid);
		// optString gives "" when the entry has no portal field, so no name matches and the SSID
		// prefix decides.
		String name = entry != null ? entry.optString("portal") : "";
		if ("aaa".equals(name)) return AaaPortal.getInstance();
		if ("cathay".equals(name)) return CathayPortalAuth.getInstance();
		if ("quickauth".equals(name)) return QuickAuth.getInstance();
		if ("sdkauth".equals(name)) return SdkAuthPortal.getInstance();
		if ("web".equals(name)) return WebPortalLogin.getInstance();
		if ("client".equals(name)) return PortalClient.getInstance();
		if ("cmcc".equals(name)) return ChinaMobilePortal.getInstance();
		if ("cdma".equals(name)) return CdmaWlanPortal.getInstance();
		if ("wispr".equals(name)) return PortalAuth.getInstance();
		// Without a known name, the prefixes choose the client, and anything else falls back to
		// PortalAuth, so a client is always returned.
		String upper = ssid == null ? "" : ssid.toUpperCase(Locale.US);
		if (upper.startsWith("CMCC")) return ChinaMobilePortal.getInstance();
		if (upper.startsWith("CHINANET")) return CdmaWlanPortal.getInstance();
		return PortalAuth.getInstance();
	}

	private static String savedParams(PortalHandler handler) {
		// The order decides which text is stored when a client overrides more than one of these
		// methods.
		if (handler.getPortalParams() != null) return handler.getPortalParams();
		if (handler.getQueryString() != null) return handler.getQueryString();
		if (handler.buildLoginInfo() != null) return handler.buildLoginInfo();
		return handler.buildReportParams();
	}

	/**
	 * Log into the portal of the current network with the account of the server.
	 */
	public Result authenticate(LoginCallback callback) {
		String ssid = DeviceInfo.getInstance().getSsid();
		PortalHandler handler = handlerFor(ssid);
		String account = accountData.optString("account", null);
		// TokenType sends the token as the secret, and every other kind sends the password. Either
		// may be null when the account lacks it, and the client decides what that means.
		String secret = callback == LoginCallback.TokenType ?
				accountData.optString("token", null) : accountData.optString("password", null);
		Result result;
		try {
			result = handler.login(account, secret, callback);
		} catch (Exception e) {
			// An exception from the client becomes PortalLoginFailed instead of propagating to the
			// caller.
			result = Result.PortalLoginFailed;
		}
		// Only a successful login replaces the remembered client and the stored parameters; a
		// failed one keeps those of the previous login.
		if (result == Result.Success) {
			currentHandler = handler;
			String params = savedParams(handler);
			if (params != null) ConfigCache.getInstance().putString(PARAMS_KEY, params);
			// The account is stored as a "username=<account>" pair, under USERNAME_PREFIX followed
			// by the MD5 hex of the SSID.
			if (account != null) ConfigCache.getInstance().putString(
					USERNAME_PREFIX + buildCredentials(ssid, null), "username=" + account);
		}
		return result;
	}

	public Result login(LoginCallback callback) {
		return authenticate(callback);
	}

	/**
	 * Log out of the portal used by the last login.
	 * @return Failed when no login was made through this manager.
	 */
	public Result resetPortalState() {
		PortalHandler handler = currentHandler;
		// Only authenticate sets currentHandler, and a successful logout clears it, so a second
		// call returns Failed.
		if (handler == null) return Result.Failed;
		Result result;
		try {
			result = handler.logout();
		} catch (Exception e) {
			result = Result.Failed;
		}
		// A failed logout keeps the client, so the logout can be tried again.
		if (result == Result.Success) currentHandler = null;
		return result;
	}

	/**
	 * Log out of the portal of the named network.
	 */
	public Result logout(String ssid, String bssid) {
		try {
			// Uses the client the SSID maps to now, which can differ from the client that logged
			// in if the table has changed. Any successful logout forgets the remembered client.
			Result result = handlerFor(ssid).logout();
			if (result == Result.Success) currentHandler = null;
			return result;
		} catch (Exception e) {
			return Result.Failed;
		}
	}

	/** Guide page login of the current network. */
	public static Result guideLogin() {
		return getInstance().authenticate(LoginCallback.GuideType);
	}

	/** Log out of the last portal and forget its parameters. */
	public static void clearPortalState() {
		getInstance().resetPortalState();
		// Cleared even when the logout failed, so a later resetPortalState will not retry it.
		getInstance().currentHandler = null;
		// Stores an empty string over the kept parameters instead of removing the entry.
		ConfigCache.getInstance().putString(PARAMS_KEY, "");
	}

	/** Remember the network whose portal failed last. */
	public static void recordPortal(String ssid, String bssid) {
		// Stored as "ssid|bssid"; a null on either side appears as the text "null".
		ConfigCache.getInstance().putString(LAST_PORTAL_KEY, ssid + "|" + bssid);
	}

	/* ---- parameters kept for the logout ---- */

	private HashMap<String, String> loadSavedParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		String query = ConfigCache.getInstance().getDecryptedString(PARAMS_KEY);
		if (query == null) return map;
		// For example, "a=1&b=x%20y" gives {a=1, b=x y}. Empty pairs are skipped, a pair without
		// "=" maps to an empty value, a pair that fails URL decoding is dropped, and a repeated
		// name keeps its last value.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int split = pair.indexOf('=');
			try {
				String name = URLDecoder.decode(split >= 0 ? pair.substring(0, split) : pair, "UTF-8");
				String value = split >= 0 ? URLDecoder.decode(pair.substring(split + 1), "UTF-8") : "";
				map.put(name, value);
			} catch (Exception e) {/** IGNORE **/}
		}
		return map;
	}

	public HashMap loadLoginInfo(String ssid, String bssid) {
		// All three of these methods ignore their arguments and return a new map of the stored
		// parameters.
		return loadSavedParams();
	}

	public HashMap requestPortalState(String deviceId, String deviceToken) {
		return loadSavedParams();
	}

	public HashMap getRequestParams(String account, String password) {
		return loadSavedParams();
	}

	/**
	 * Device message of the SDK-auth portal, encrypted with the portal key.
	 */
	public String encryptParams(String mac, String deviceName) {
		JSONObject json = new JSONObject();
		try {
			json.put("mac", mac);
			json.put("deviceName", deviceName);
			// Milliseconds since the epoch, so each call encrypts a different message.
			json.put("time", System.currentTimeMillis());
		} catch (Exception e) {/** IGNORE **/}
		// Encrypted with the kind-11 key derived from the app key; the result is null when
		// encryption fails.
		return CryptoUtil.encrypt(json.toString());
	}
}
