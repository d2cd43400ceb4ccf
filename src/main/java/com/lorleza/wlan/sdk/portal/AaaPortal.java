/*
 * Logs a device into a captive portal using an account and password, and logs it out again,
 * through one shared instance. `login` fetches the check URL and stops early with `AlreadyLogin`
 * if the body contains a known keyword. Otherwise it takes the redirect target from the `Location`
 * header, or uses the body itself as the URL. `prepareAutoLogin` then pulls `nasIp` and `userMac`
 * out of that URL and leaves a form entity and target URL in fields, which `login` posts right
 * away. `parseResponse` turns the JSON reply into `lastResult`. `logout` and `getQueryString`
 * later reuse the `nasIp` and `userMac` captured here, so they depend on an earlier login in the
 * same process.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AaaPortal implements PortalManager.PortalHandler {

	private static final String LOG_TAG = "WLANSDK";
	private static final String URL_PATTERN = "([a-zA-z]+://.*?)(/.*?\\?)(.*)";
	private static final String AUTO_LOGIN_PATH = "/appUser/doAutoLogin";
	private static final String LOGOUT_PATH = "/webServerUser/logout";
	private static ConfigCache stateManager;

	private HttpClient httpClient = null;
	/**
	 * Base URL that both `AUTO_LOGIN_PATH` and `LOGOUT_PATH` are appended to.
	 */
	private String serverBaseUrl = "http://203.0.113.10:8080/aaa";

	/**
	 * `requestEntity` and `actionUrl` carry a prepared request from one step to the next. Because
	 * the instance is shared, overlapping `login` and `logout` calls would overwrite each other's
	 * entity and URL.
	 */
	private StringEntity requestEntity = null;
	private String actionUrl = null;
	private String username = "";
	private String password = "";
	/**
	 * Starts empty and is filled only when the redirect URL has a `wlanacip` parameter. `logout`
	 * and `getQueryString` then read it.
	 */
	private String nasIp = "";
	private String userMac = "";

	private Pattern urlPattern = null;
	/**
	 * Starts as `Failed` and is overwritten by every `parseResponse` call. Here it is read only
	 * for log messages.
	 */
	private PortalManager.PortalStatus lastResult = PortalManager.PortalStatus.Failed;

	/**
	 * Returns 999 when the body is not JSON, has no integer `result`, or fails to parse. Since 999
	 * has no case of its own, it ends as `Failed`.
	 */
	private static int parseResultCode(String responseContent) {
		int resultCode = 999;
		try {
			if (HttpStreamUtil.isValidJson(responseContent)) {
				JSONObject jsonResult = HttpStreamUtil.parseJson(responseContent);
				resultCode = jsonResult.getInt("result");
			}
		} catch (Exception e) {
		}
		return resultCode;
	}

	/**
	 * 单例模式
	 */
	private static AaaPortal instance = null;

	public static AaaPortal getInstance() {
		if (instance == null) {
			synchronized (AaaPortal.class) {
				if (instance == null) {
					instance = new AaaPortal();
				}
			}
		}
		return instance;
	}

	private PortalManager.PortalStatus getLastResult() {
		return lastResult;
	}

	/**
	 * Codes 3 and 4 both give `AccountError`. Any code without a case, including 999, gives
	 * `Failed`.
	 */
	private static PortalManager.PortalStatus mapCode(int code) {
		PortalManager.PortalStatus mappedResult;
		switch (code) {
			case 0:  // 成功
				mappedResult = PortalManager.PortalStatus.Success;
				break;

			case 1:// 参数不正确
				mappedResult = PortalManager.PortalStatus.ParamIncorrect;
				break;

			case 2:// 鉴权超时
				mappedResult = PortalManager.PortalStatus.AuthenTimeout;
				break;

			case 3:
				mappedResult = PortalManager.PortalStatus.AccountError;
				break;

			case 4:
				mappedResult = PortalManager.PortalStatus.AccountError;
				break;

			case 407: // 该手机号已被拉入黑名单
				mappedResult = PortalManager.PortalStatus.MobileBlacklist;
				break;

			case 408:
				mappedResult = PortalManager.PortalStatus.VerificationCodeError;
				break;

			case 500: // 系统故障
				mappedResult = PortalManager.PortalStatus.SystemFailure;
				break;

			default: // 其他错误
				mappedResult = PortalManager.PortalStatus.Failed;
				break;
		}

		return mappedResult;
	}

	/**
	 * The pattern is compiled once here and reused by every `prepareAutoLogin` call.
	 */
	private AaaPortal() {
		urlPattern = Pattern.compile(URL_PATTERN);
		httpClient = PortalManager.getInstance().createHttpClient(
				Constants.SDK_USER_AGENT, false);
	}

	/**
	 * Returns true only for result code 0. For example, `{"result":407}` sets `lastResult` to
	 * `MobileBlacklist` and returns false, and a non-JSON body gives 999, which sets `Failed`.
	 */
	private boolean parseResponse(String responseContent) {
		try {
			int resultCode = AaaPortal.parseResultCode(responseContent);

			// Convert result code to PortalManager.PortalStatus
			PortalManager.PortalStatus authResult;
			if (resultCode == 0) {
				authResult = PortalManager.PortalStatus.Success;
			} else {
				switch (resultCode) {
					case 1:// 参数不正确
						authResult = PortalManager.PortalStatus.ParamIncorrect;
						break;

					case 2:// 鉴权超时
						authResult = PortalManager.PortalStatus.AuthenTimeout;
						break;

					case 3:
						authResult = PortalManager.PortalStatus.AccountError;
						break;

					case 4:
						authResult = PortalManager.PortalStatus.AccountError;
						break;

					case 407: // 该手机号已被拉入黑名单
						authResult = PortalManager.PortalStatus.MobileBlacklist;
						break;

					case 408:
						authResult = PortalManager.PortalStatus.VerificationCodeError;
						break;

					case 500: // 系统故障
						authResult = PortalManager.PortalStatus.SystemFailure;
						break;

					default: // 其他错误
						authResult = PortalManager.PortalStatus.Failed;
						break;
				}
			}
			lastResult = authResult;

			if (lastResult == PortalManager.PortalStatus.Success) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The pattern needs a scheme, `://`, a path and a `?`. A plain HTML body therefore fails here,
	 * and `login` reports that it can't get a redirect URL.
	 */
	private boolean prepareAutoLogin(String redirectUrl) {
		if (urlPattern.matcher(redirectUrl).find()) {
			try {
				ArrayList requestPairs = new ArrayList();
				String[] querys = redirectUrl.split("&");
				for (String query : querys) {
					String[] key_value = query.split("=");
					if (key_value.length == 2) {
						String key = key_value[0].trim();
						String value = key_value[1].trim();
						if (key.equals("wlanacip") && key.length() > 0) {
							nasIp = value;
						} else if (key.equals("wlanstamac") && key.length() > 0) {
							userMac = value;
						}
					}
				}

				// The complete redirect URL is forwarded unchanged, together with the credentials
				// stored by `login`.
				requestPairs.add(new BasicNameValuePair("nasparm", redirectUrl));
				requestPairs.add(new BasicNameValuePair("func", "app"));
				requestPairs.add(new BasicNameValuePair("appname", "demoapp"));
				requestPairs.add(new BasicNameValuePair("useraccount", username));
				requestPairs.add(new BasicNameValuePair("userpassword", password));
				// If building the form entity throws, the catch below makes this return false, and
				// `actionUrl` keeps its previous value.
				requestEntity = new UrlEncodedFormEntity(requestPairs);
				actionUrl = serverBaseUrl + AUTO_LOGIN_PATH;
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Values from `getRequestParams` take priority. If a key is missing, the fields captured at
	 * the last login are used instead, and those are empty strings if no login ran. The reply is
	 * parsed the same way as a login reply, and any exception gives `Failed`.
	 */
	@Override
	public final WLANSDKManager.Result logout() {
		try {
			PortalManager portalManager = PortalManager.getInstance();
			String deviceMac = DeviceInfo.getInstance().getMacAddress();
			String deviceName = DeviceInfo.getInstance().getDeviceName();
			HashMap params = portalManager.getRequestParams(deviceMac, deviceName);
			String nasip = null;
			if (params.containsKey("nasIP")) {
				nasip = (String) params.get("nasIP");
			} else {
				nasip = nasIp;
			}
			String mac = null;
			if (params.containsKey("userMac")) {
				mac = (String) params.get("userMac");
			} else {
				mac = userMac;
			}
			ArrayList requestPairs = new ArrayList();
			requestPairs.add(new BasicNameValuePair("nasIP", nasip));
			requestPairs.add(new BasicNameValuePair("userMac", mac));
			requestPairs.add(new BasicNameValuePair("jsoncallback", ""));
			requestEntity = new UrlEncodedFormEntity(requestPairs);
			actionUrl = serverBaseUrl + LOGOUT_PATH;

			HttpPost httpPost = new HttpPost(actionUrl);
			httpPost.setEntity(requestEntity);
			HttpResponse response = httpClient.execute(httpPost);
			String responseBody = HttpStreamUtil.readStream(response
					.getEntity().getContent());
			if (parseResponse(responseBody)) {
				Log.i(LOG_TAG, "Logout success!");
				return WLANSDKManager.Result.Success;
			} else {
				Log.i(LOG_TAG, "Logout error: " + lastResult);
			}
		} catch (Exception e) {
		}
		return WLANSDKManager.Result.Failed;
	}

	/**
	 * Delegates entirely to `ServerClient.logoutForcibly` and uses none of this instance's state.
	 * An exception there yields `Failed`.
	 */
	@Override
	public final WLANSDKManager.Result checkStatus(String logoutUrl) {
		WLANSDKManager.Result result = WLANSDKManager.Result.Failed;
		try {
			ServerClient serverClient = ServerClient.getInstance();
			result = serverClient.logoutForcibly(logoutUrl);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public final WLANSDKManager.Result login(String username, String password, PortalManager.LoginCallback loginCallback) {
		WLANSDKManager.Result result = null;
		try {
			// The credentials are stored in fields because `prepareAutoLogin` reads them from
			// there, not from parameters.
			this.username = username;
			this.password = password;
			// Preparing GET request
			HttpGet httpGet = new HttpGet(PortalManager.CHECK_URL);

			// Follow the portal redirect manually
			HttpResponse response = httpClient.execute(httpGet);
			int resultCode = response.getStatusLine().getStatusCode();

			String requestUrl = HttpStreamUtil.readStream(response.getEntity().getContent());

			// The keyword check runs before redirect handling, so a redirect whose body contains a
			// keyword still returns `AlreadyLogin`.
			for (String keyword : PortalManager.ALREADY_LOGIN_KEYWORDS) {
				if (requestUrl.contains(keyword)) {
					return WLANSDKManager.Result.AlreadyLogin;
				}
			}

			// For any status other than 301, 302 or 307, the response body itself is treated as
			// the redirect URL.
			switch (resultCode) {
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_TEMPORARY_REDIRECT:
					Header[] locationHeaders = response.getHeaders("Location");
					// If there are several `Location` headers, the last one wins. If there are
					// none, `requestUrl` keeps the body text.
					for (Header locationHeader : locationHeaders) {
						requestUrl = locationHeader.getValue();
					}
					break;
			}

			if (prepareAutoLogin(requestUrl)) {
				// Preparing POST request
				HttpPost httpAction = new HttpPost(actionUrl);
				httpAction.setEntity(requestEntity);
				// Log in to the portal
				response = httpClient.execute(httpAction);
				String responseBody = HttpStreamUtil.readStream(response.getEntity().getContent());
				boolean loginResultValue = parseResponse(responseBody);
				if (loginResultValue) {
					Log.i(LOG_TAG, "Login success! Logout url: " + actionUrl);
					// On success, the time, device id, callback and auto-login URL are recorded
					// with a final count of 0 and the flag true.
					AuthRecorder.getInstance().record(System.currentTimeMillis(), WLANSDKManager.Result.Success,
							DeviceInfo.getInstance().getDeviceId(), null, null, loginCallback, actionUrl, 0, true);

					result = WLANSDKManager.Result.Success;
				} else {
					result = WLANSDKManager.Result.Failed;
					Log.i(LOG_TAG, "Login error: " + lastResult);
				}
			} else {
				result = WLANSDKManager.Result.Failed;
				Log.i(LOG_TAG, "Can't get redirect url!");
			}

		} catch (SocketTimeoutException e) {
			// Only a socket timeout is told apart. Every other exception becomes `Failed`.
			result = WLANSDKManager.Result.PortalTimeout;
		} catch (Exception e) {
			result = WLANSDKManager.Result.Failed;
		}
		return result;
	}

	@Override
	public final WLANSDKManager.Result loginWithPassword(String username, String password) {
		// Password-only login is not handled by this portal and always reports `Failed`.
		return WLANSDKManager.Result.Failed;
	}

	/**
	 * Builds the query from `userMac` then `nasIp`, as captured at the last login. If `buildQuery`
	 * throws, an empty string is returned.
	 */
	@Override
	public final String getQueryString() {
		ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("userMac", userMac));
		headers.add(new BasicNameValuePair("nasIP", nasIp));
		String query = "";
		try {
			query = HttpStreamUtil.buildQuery(headers);
		} catch (Exception e1) {
		}
		return query;
	}

	@Override
	public final boolean isPreAuth() {
		return false;
	}
}
