/*
 * Talks to the WLAN service over HTTP through one shared client and turns each reply into a
 * WLANSDKManager.Result. Most public calls first run ensureSession, then post a RequestManager
 * body to serverUrl plus a path decoded by CryptoUtil, and map the reply's return code. negotiate
 * creates sessions: it may follow an address the server names, and once that address is confirmed
 * it persists the address and sets sessionActive. Each call that maps reply codes clears
 * sessionActive on code 1000, so the next call negotiates again. Socket and connect exceptions
 * become timeout, no-network or generic error results instead of propagating.
 */
package com.lorleza.wlan.sdk.net;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.request.RequestManager;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;
import com.lorleza.wlan.sdk.util.log.LogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose fields are shared by every caller, and the request methods update serverUrl and
 * sessionActive without synchronization.
 */
public class ServerClient {
	private static final String SDK_TAG = "WLANSDK";
	private static final byte[] EMPTY_BYTES = new byte[]{};
	private static final byte[] UNSET_BYTES = null;

	private ConfigCache preferences;
	private RequestManager requestBuilder;

	/**
	 * Shared client for every posted request; checkInternetAccess builds its own client instead.
	 */
	private HttpClient httpClient;

	/**
	 * Base address that request paths are appended to. ensureSession, sendLog and loadServerUrl
	 * fill it from ConfigCache, and a negotiate reply with code 0 overwrites it with the address
	 * the reply names.
	 */
	private String serverUrl;
	/**
	 * Set only after negotiate confirms an address. resetSession clears it, and so does any reply
	 * carrying code 1000.
	 */
	private boolean sessionActive;

	/**
	 * Private, so getInstance is the only way to get an instance. If a step throws, the exception
	 * is dropped, and any field assigned after that step keeps its null value.
	 */
	private ServerClient() {
		preferences = null;
		requestBuilder = null;
		httpClient = null;

		serverUrl = null;
		sessionActive = false;

		try {
			// This first client only supplies default parameters and its scheme registry; it is
			// replaced below.
			httpClient = new DefaultHttpClient();
			ClientConnectionManager mgr = httpClient.getConnectionManager();
			HttpParams params = httpClient.getParams();

			// TimeOuts for Connection and SO
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			// The read timeout is 10000 ms, half the 20000 ms connection timeout, and both live in
			// params, which the rebuilt client reuses.
			HttpConnectionParams.setSoTimeout(params, 10000);

			// Rebuild the client with a thread-safe connection manager
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
					params, mgr.getSchemeRegistry()), params);

			preferences = ConfigCache.getInstance();
			requestBuilder = RequestManager.getInstance();
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * The code is read as a string and then parsed, so a reply with a missing or non-numeric code
	 * throws, and the callers report CommunicateServerError.
	 */
	private static int parseReturnCode(JSONObject result) throws JSONException {
		return Integer.parseInt(result
				.getString(Constants.RETURN_CODE));
	}

	private static byte[] cachedBytes = UNSET_BYTES;

	private static final byte[] NEGOTIATE_BODY = new byte[]{};

	/**
	 * Double-checked creation: the unlocked null test avoids the lock once the instance exists.
	 * The second test inside the lock stops two threads that both saw null from each building a
	 * client.
	 */
	public static ServerClient getInstance() {
		if (instance == null) {
			synchronized (ServerClient.class) {
				if (instance == null) {
					instance = new ServerClient();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns the address decoded from EMPTY_BYTES; the current serverUrl is returned only when
	 * decoding throws.
	 */
	private String getServerUrl() {
		String url = serverUrl;
		try {
			url = CryptoUtil
					.decode(EMPTY_BYTES);
		} catch (Exception e) {
		}
		return url;
	}

	private static final byte[] HEARTBEAT_PARAM_ONE = new byte[]{};
	private static final byte[] HEARTBEAT_PARAM_TWO = new byte[]{};

	/**
	 * ctx 1 and 2 select one of two decoded paths; any other value leaves the path empty, so the
	 * post goes to serverUrl itself. When ensureSession does not succeed, its result is returned
	 * unchanged and nothing is sent. A reply of 1000 returns SessionExpired and forces
	 * renegotiation on the next call.
	 */
	public final WLANSDKManager.Result sendHeartBeat(int ctx) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				String param = "";
				switch (ctx) {
				case 1:
					param = CryptoUtil
							.decode(HEARTBEAT_PARAM_ONE);
					break;
				case 2:
					param = CryptoUtil
							.decode(HEARTBEAT_PARAM_TWO);
					break;
				}

				// serverUrl was just reloaded by ensureSession. A reply without a return code is
				// decrypted with the secret key held by SessionStore.
				JSONObject jsonObject = postJsonToPath(serverUrl, param,
						requestBuilder.requestHeartbeat());

				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("SendHeartBeat result: ").append(result);
		}
		return result;
	}

	private static final byte[] NOTIFY_PARAM_ONE = new byte[]{};
	private static final byte[] NOTIFY_PARAM_TWO = new byte[]{};

	/**
	 * Same flow as sendHeartBeat, except that ctx both selects the path and is passed on to
	 * requestNotification together with the network identifiers.
	 */
	public final WLANSDKManager.Result sendNotification(String ssid,
			String bssid, int ctx) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				String param = "";
				switch (ctx) {
				case 1:
					param = CryptoUtil
							.decode(NOTIFY_PARAM_ONE);
					break;
				case 2:
					param = CryptoUtil
							.decode(NOTIFY_PARAM_TWO);
					break;
				}

				JSONObject jsonObject = postJsonToPath(serverUrl, param,
						requestBuilder.requestNotification(ssid, bssid, ctx));
				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("SendNotification result: ").append(result);
		}
		return result;
	}

	/**
	 * Unlike the other session calls, a reply of 1000 clears the session but reports
	 * CommunicateServerError rather than SessionExpired.
	 */
	public final WLANSDKManager.Result requestLogout(String data) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				JSONObject jsonObject = postJsonToPath(serverUrl, CryptoUtil
						.decode(LOGOUT_PARAM), requestBuilder.requestLogout(data));
				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.CommunicateServerError;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("RequestLogout result: ").append(result);
		}
		return result;
	}

	private static final byte[] SYNC_BODY = new byte[]{};

	/**
	 * On code 0 the reply's PAYLOAD string goes to PortalManager and SYNC_STATE is reset to 0; any
	 * other code touches neither.
	 */
	public final WLANSDKManager.Result syncUserData() {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				JSONObject jsonObject = postJsonToPath(serverUrl, CryptoUtil
						.decode(SYNC_BODY),
						requestBuilder.requestData());
				switch (parseReturnCode(jsonObject)) {
				case 0:

					PortalManager.getInstance().setUserData(jsonObject
							.getString(Constants.PAYLOAD));

					// Written only after setUserData returns, so a reply missing PAYLOAD throws
					// first and the stored sync state keeps its previous value.
					preferences.putInt(
							Constants.SYNC_STATE, 0);

					result = WLANSDKManager.Result.Success;
					break;

				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;

				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("RequestData result: ").append(result);
		}
		return result;
	}

	private static final byte[] REQUEST_ACCOUNT_PARAM = new byte[]{};

	/**
	 * Codes 3 and 6 both map to GetAccountFailed, 4 to AuthenticationFailed and 8 to BlacklistAp.
	 * Only code 0 stores the PAYLOAD as account data in PortalManager.
	 */
	public final WLANSDKManager.Result requestAccount(String data) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				JSONObject jsonObject = postJsonToPath(serverUrl, CryptoUtil
						.decode(REQUEST_ACCOUNT_PARAM),
						requestBuilder.requestAccount(data));

				switch (parseReturnCode(jsonObject)) {
				case 0:
					PortalManager.getInstance()
							.setAccountData(jsonObject.getString(Constants.PAYLOAD));
					result = WLANSDKManager.Result.Success;
					break;
				case 3:
					result = WLANSDKManager.Result.GetAccountFailed;
					break;
				case 4:
					result = WLANSDKManager.Result.AuthenticationFailed;
					break;
				case 6:
					result = WLANSDKManager.Result.GetAccountFailed;
					break;
				case 8:
					result = WLANSDKManager.Result.BlacklistAp;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("RequestAccount result: ").append(result);
		}
		return result;
	}

	private static final byte[] LOGIN_RESULT_TAG = new byte[]{};
	private static final byte[] LOGOUT_RESULT_TAG = new byte[]{};
	private static final byte[] GENERIC_RESULT_TAG = new byte[]{};
	private static final byte[] AP_ERROR_TAG = new byte[]{};

	/**
	 * Needs no session, only a server address: it uses serverUrl, or else the decrypted SERVER_URL
	 * preference, and returns Failed without sending when neither exists. The body comes from
	 * requestEncryptedBody, and a reply without a return code is decrypted with
	 * CryptoUtil.getKey(11) rather than the session key.
	 */
	public final WLANSDKManager.Result sendLog(String logs, LogEvent type) {
		WLANSDKManager.Result result = WLANSDKManager.Result.Failed;
		if ((serverUrl == null)
				&& ((serverUrl = this.preferences
						.getDecryptedString(Constants.SERVER_URL)) == null))
			result = WLANSDKManager.Result.Failed;
		else {
			result = WLANSDKManager.Result.Success;
		}
		if (result == WLANSDKManager.Result.Success) {
			try {
				String path = null;
				if (type == LogEvent.LoginResult) {
					path = CryptoUtil
							.decode(LOGIN_RESULT_TAG);
				} else if (type == LogEvent.LogoutResult) {
					path = CryptoUtil
							.decode(LOGOUT_RESULT_TAG);
				} else if (type == LogEvent.GenericResult) {
					path = CryptoUtil
							.decode(GENERIC_RESULT_TAG);
				} else if (type == LogEvent.ApErrorResult)
					path = CryptoUtil
							.decode(AP_ERROR_TAG);
				JSONObject jsonObject = postJsonEncrypted(serverUrl + path,
						requestBuilder.requestEncryptedBody(logs),

						CryptoUtil
								.getKey(11));

				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}

			new StringBuilder("SendLog result: ").append(result);
		}
		return result;
	}

	private static final byte[] LOGOUT_PARAM = new byte[]{};
	private static final byte[] LOGOUT_FORCE_PARAM = new byte[]{};

	/**
	 * Copies server-sent options into SdkConfig: each key of the BOOLEAN_OPTIONS object inside
	 * CONFIG goes to setBooleanOption, and each key of INT_OPTIONS goes to setIntOption. Example:
	 * a CONFIG holding one boolean and two ints causes three setter calls. The first value that
	 * cannot be read as its type throws; later keys are skipped while earlier ones stay applied. A
	 * reply without CONFIG changes nothing.
	 */
	private static void applyRemoteConfig(JSONObject body) {
		try {
			if (body.has(Constants.CONFIG)) {
				JSONObject c = body.getJSONObject(Constants.CONFIG);
				if (c.has(Constants.BOOLEAN_OPTIONS)) {
					JSONObject flags = c
							.getJSONObject(Constants.BOOLEAN_OPTIONS);
					Iterator<?> keys = flags.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						boolean value = flags.getBoolean(key);
						SdkConfig.setBooleanOption(key, value);
					}
				}

				if (c.has(Constants.INT_OPTIONS)) {
					JSONObject values = c
							.getJSONObject(Constants.INT_OPTIONS);
					Iterator<?> keys = values.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						int value = values.getInt(key);
						SdkConfig.setIntOption(key, value);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the session's secret key to decrypt replies that carry no return code.
	 */
	private JSONObject postJsonWithDefaultKey(String url, String body) throws Exception {
		return postJsonEncrypted(url, body, SessionStore.getInstance()
				.getSecretKey());
	}

	/**
	 * Joins root and path by plain concatenation, so any separator must already be part of one of
	 * them.
	 */
	private JSONObject postJsonToPath(String root, String path, String body) throws Exception {
		return postJsonWithDefaultKey(root + path, body);
	}

	/**
	 * Posts body as a string entity and reads the reply as text. The value under the reply's first
	 * key is fetched before the RETURN_CODE check, so an empty reply object throws. A reply with
	 * RETURN_CODE is returned as is; otherwise that first value is decrypted with secretKey and
	 * parsed as the result. Exceptions are rethrown so callers can map them to a Result.
	 */
	private JSONObject postJsonEncrypted(String url, String body,
			javax.crypto.SecretKey secretKey) throws Exception {
		try {
			new StringBuilder("send request to ").append(url).append(" with body: ").append(body);
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se = new StringEntity(body);
			se.setContentEncoding(new BasicHeader("Content-Type",
					"application/json"));
			httpRequest.setEntity(se);

			// Runs on the shared client, so the constructor's 20000 ms connect and 10000 ms socket
			// timeouts apply.
			HttpResponse rp = httpClient.execute(httpRequest);
			String result = HttpStreamUtil.readString(rp.getEntity()
					.getContent(), 10000L);
			// The reply must be a JSON object; any other text throws JSONException here.
			JSONObject resultObject = new JSONObject(result);
			String responseBody = resultObject
					.getString(resultObject.keys().next().toString());
			if (resultObject.has(Constants.RETURN_CODE)) {
				return resultObject;
			} else {
				// A response without a return code carries an encrypted body
				resultObject = new JSONObject(CryptoUtil.decrypt(
						responseBody.getBytes(), secretKey));
				new StringBuilder("get response JSON: ").append(resultObject.toString());
				return resultObject;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns Success at once for a live session; otherwise it negotiates with ctx 2 and the
	 * roaming flag from DeviceInfo. After a success, serverUrl is reloaded from the stored
	 * SERVER_URL, which negotiate writes when it confirms an address. An exception thrown here is
	 * swallowed and leaves Failed.
	 */
	private WLANSDKManager.Result ensureSession() {
		WLANSDKManager.Result result = WLANSDKManager.Result.Failed;
		try {
			if (isSessionValid())
				result = WLANSDKManager.Result.Success;
			else
				result = negotiate(
						2,
						DeviceInfo.getInstance()
								.isRoaming());
			if (result == WLANSDKManager.Result.Success)
				serverUrl = this.preferences
						.getDecryptedString(Constants.SERVER_URL);
		} catch (Exception e) {
		} finally {
		}
		return result;
	}

	/**
	 * A session counts as live only when sessionActive is set and SessionStore holds an account
	 * that HttpStreamUtil.isNotEmpty accepts.
	 */
	private boolean isSessionValid() {
		if (sessionActive)
			if (HttpStreamUtil.isNotEmpty(SessionStore
					.getInstance().getAccount()))
				return true;
		return false;
	}

	// Loads the stored server address when none is set yet
	private WLANSDKManager.Result loadServerUrl() {
		return serverUrl == null
				&& (serverUrl = preferences.getDecryptedString(Constants.SERVER_URL)) == null
						? WLANSDKManager.Result.Failed
						: WLANSDKManager.Result.Success;
	}

	private void resetSession() {
		sessionActive = false;
	}

	
	/**
	 * Returns Success without any request when a session is live. Otherwise it builds one
	 * negotiate body, starts at the stored SERVER_URL (or getServerUrl when that is empty), and
	 * posts at most twice.
	 */
	public final WLANSDKManager.Result negotiate(int ctx, boolean asRoaming) {
		WLANSDKManager.Result result = WLANSDKManager.Result.Failed;
		
		if (isSessionValid()) {
			result = WLANSDKManager.Result.Success;
		} else {
			int retry = 2;
			try {
				String body = requestBuilder.requestNegotiate(ctx, asRoaming);
				String original = this.preferences
						.getDecryptedString(Constants.SERVER_URL);
				if (!HttpStreamUtil.isNotEmpty(original)) {
					original = getServerUrl();
				}
				String allocated = original;

				// The server may answer with another address; follow it while retries remain
				for (; retry > 0; retry--) {
					JSONObject jsonObject = postJsonToPath(allocated, CryptoUtil
							.decode(NEGOTIATE_BODY),
							body);

					switch (parseReturnCode(jsonObject)) {
					case 0:

						String accountId = jsonObject
								.getString(Constants.ACCOUNT_ID);
						// The account and options of every code 0 reply are stored, even when the
						// address is not confirmed afterwards.
						SessionStore
								.getInstance().setAccount(accountId);
						serverUrl = jsonObject.getString(
								Constants.SERVER_URL)
								.replace("\\", "");

						applyRemoteConfig(jsonObject);

						// An account id or address of one character or less is rejected. break
						// only leaves the switch, so the loop spends a retry on the same address.
						if ((accountId.length() <= 1)
								|| (serverUrl.length() <= 1))
							break;
						// The address counts as confirmed only when the server names the address
						// just posted to. Only then are it and any DEVICE_CONFIG persisted and
						// sessionActive set.
						if (allocated.equalsIgnoreCase(serverUrl)) {
							preferences.putString(
									Constants.SERVER_URL,
									allocated);

							if (jsonObject.has(Constants.DEVICE_CONFIG)) {
								preferences.putString(
										Constants.DEVICE_CONFIG,
										jsonObject.getString(Constants.DEVICE_CONFIG));

								DeviceInfo.getInstance().reloadConfig();
							}

							sessionActive = true;
							return WLANSDKManager.Result.Success;
						}
						// A different valid URL becomes the target of the next attempt; an invalid
						// one leaves the target unchanged.
						if (HttpStreamUtil.isUrl(serverUrl))
							allocated = serverUrl;
						break;
					// Codes 1, 2, 4, 5 and 7 end negotiation at once and return without calling
					// resetSession.
					case 1:
						return WLANSDKManager.Result.TokenMismatch;
					case 2:
						return WLANSDKManager.Result.NoLifetime;
					case 4:
						return WLANSDKManager.Result.AuthenticationFailed;
					case 5:
						return WLANSDKManager.Result.ServerRefused;
					case 7:
						return WLANSDKManager.Result.VerificationFailed;
					// Codes 3 and 6, and unknown codes, retry the same address.
					case 3:
					case 6:
					default:
						break;
					}
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}

			// Reached when all retries are used or an exception is thrown; either way the session
			// is marked inactive. Example: the first reply names B, so retry drops to 1 and B is
			// posted; if B then names C, retry reaches 0 and RedirectFailed replaces the result.
			// An exception leaves retry above 0, so its mapped result stands.
			resetSession();
			if (retry == 0) {
				result = WLANSDKManager.Result.RedirectFailed;
			}
			new StringBuilder("Negotiate result: ").append(result);
		}
		return result;
	}

	private static final byte[] QUERY_AP_PATH = new byte[]{};

	/**
	 * On code 0 with an AP_LIST field, the value is decrypted with CryptoUtil.getKey(7), parsed as
	 * a JSON array, and its objects are passed to DeviceInfo.setApList. An empty AP_LIST skips
	 * that update. The result stays Success whether or not AP_LIST is present, because
	 * ensureSession already set it.
	 */
	public final WLANSDKManager.Result queryApData(ArrayList<JSONObject> apList) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				String param = CryptoUtil
						.decode(QUERY_AP_PATH);
				JSONObject jsonObject = postJsonWithDefaultKey(serverUrl
						+ param, requestBuilder.requestQad(apList));

				// Built fresh on each call, so setApList receives only this reply's entries.
				java.util.ArrayList<JSONObject> dbApList = new java.util.ArrayList<JSONObject>();

				switch (parseReturnCode(jsonObject)) {
				case 0:

					if (jsonObject.has(Constants.AP_LIST)) {
						String encryptedApList = jsonObject.get(Constants.AP_LIST)
								.toString();
						if ((encryptedApList != null) && (encryptedApList.length() > 0)) {
							String apListJson = CryptoUtil
									.decrypt(encryptedApList.getBytes(),
											CryptoUtil
													.getKey(7));
							JSONArray arr = new JSONArray(apListJson);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject bs = arr.getJSONObject(i);
								dbApList.add(bs);
							}
							DeviceInfo.getInstance().setApList(
									dbApList);
						}
						result = WLANSDKManager.Result.Success;
					}
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("QueryApData result: ").append(result);
		}
		return result;
	}

	private static final byte[] AP_DATA_TAG = new byte[]{};

	/**
	 * Only the map's values are sent, in HashMap iteration order, which is unspecified; the keys
	 * are dropped. A reply without a return code is decrypted with CryptoUtil.getKey(11) rather
	 * than the session key.
	 */
	public final WLANSDKManager.Result sendApData(HashMap<String, JSONObject> apTable) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				String path = CryptoUtil
						.decode(AP_DATA_TAG);
				ArrayList<JSONObject> json = new ArrayList<JSONObject>();
				for (HashMap.Entry<String, JSONObject> temp : apTable
						.entrySet())
					json.add(temp.getValue());
				JSONObject jsonObject = postJsonEncrypted(serverUrl
						+ path, requestBuilder
						.requestSignedList(json),
						CryptoUtil
								.getKey(11));

				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("SendApData result: ").append(result);
		}
		return result;
	}

	private static final byte[][] CHECK_PATTERNS = new byte[][]{};

	/**
	 * Checks reachability without a session, using a fresh client with 6000 ms connect and read
	 * timeouts. It fetches getServerUrl() plus "/" plus CHECK_PATH and returns true only when the
	 * body contains the decoded pattern. Any exception yields false.
	 */
	public final boolean checkInternetAccess() {
		boolean result = false;
		try {
			String root = getServerUrl();
			String target = root + "/" + Constants.CHECK_PATH ;

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 6000);
			HttpClient client = new DefaultHttpClient(params);
			HttpGet httpGet = new HttpGet(target);

			HttpResponse rp = client.execute(httpGet);
			String body = HttpStreamUtil.readString(rp.getEntity()
					.getContent(), 10000L);

			byte[][] patterns = CHECK_PATTERNS;
			// The bound i <= 0 gives a single pass, so only patterns[0] is checked.
			for (int i = 0; i <= 0; i++) {
				if (body.contains(CryptoUtil
						.decode(patterns[i])))
					result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Same flow as the other session calls, with requestLogoutForcibly building the body from the
	 * given bssid.
	 */
	public final WLANSDKManager.Result logoutForcibly(String bssid) {
		WLANSDKManager.Result result = ensureSession();
		if (result == WLANSDKManager.Result.Success) {
			try {
				JSONObject jsonObject = postJsonToPath(serverUrl, CryptoUtil
						.decode(LOGOUT_FORCE_PARAM),
						requestBuilder
								.requestLogoutForcibly(bssid));
				switch (parseReturnCode(jsonObject)) {
				case 0:
					result = WLANSDKManager.Result.Success;
					break;
				case 1000:
					sessionActive = false;
					result = WLANSDKManager.Result.SessionExpired;
					break;
				default:
					result = WLANSDKManager.Result.UnknownReturnCode;
					break;
				}
			} catch (java.net.SocketTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				result = WLANSDKManager.Result.CommunicateServerTimeout;
			} catch (java.net.ConnectException e) {
				result = WLANSDKManager.Result.CommunicateServerNoNetwork;
			} catch (Exception e) {
				result = WLANSDKManager.Result.CommunicateServerError;
			} finally {
			}
			new StringBuilder("LogoutForcibly result: ").append(result);
		}
		return result;
	}

	/**
	 * Static initialisers run before getInstance can be called, so the instance starts as null
	 * even though it is declared last.
	 */
	private static ServerClient instance = null;
}
