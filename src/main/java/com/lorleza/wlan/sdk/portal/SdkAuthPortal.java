/*
 * Logs a device into a captive portal by forwarding the portal's redirect URL, encrypted, to a
 * fixed auth service, and logs it out with encrypted device details. `login` fetches the check URL
 * with a marker header and first checks the body for already-logged-in keywords. It then takes the
 * redirect from a `Location` header or from a `location.replace("…")` call in a 200 body.
 * `prepareLogin` stores that URL for `getQueryString` and leaves the encrypted form and target URL
 * in fields, which `login` posts right away. The JSON `code` in the reply is mapped to
 * `lastResult`, and the same parsing serves both login and logout.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SdkAuthPortal implements PortalManager.PortalHandler {
	/**
	 * Base URL for both auth endpoints; the login and logout paths are appended to it.
	 */
	private static final String AUTH_BASE_URL = "http://auth.portal.example/sdkauth/";
	private static final String LOGIN_PATH = "login";
	private static final String LOGOUT_PATH = "logout";

	/**
	 * Same pattern as the other portal handler, but it is compiled here with `CASE_INSENSITIVE`.
	 */
	private static final String URL_PATTERN = "([a-zA-z]+://.*?)(/.*?\\?)(.*)";
	private static final String LOCATION_REPLACE_PATTERN = "location\\.replace\\(\"(.*)\"\\)";
	private static final String LOG_TAG = "WLANSDK";

	private static SdkAuthPortal instance = null;

	private HttpClient httpClient = null;
	private String lastHost;
	private String currentUrl = null;
	private Pattern urlPattern = null;
	private Pattern locationPattern = null;

	/**
	 * Stays null until the first successful `prepareLogin`. After that it holds a single
	 * `Location` pair that `getQueryString` encodes.
	 */
	private ArrayList locationHeaders = null;
	private UrlEncodedFormEntity requestEntity = null;

	private PortalManager.PortalStatus lastResult = PortalManager.PortalStatus.Failed;

	/**
	 * Reads `code` as a string and converts it. For example, `{"code":"5"}` gives 5, while a
	 * missing, non-numeric or non-JSON value leaves 999, which maps to `Failed`.
	 */
	private static int parseResultCode(String responseContent) {
		int resultCode = 999;
		try {
			if (HttpStreamUtil.isValidJson(responseContent)) {
				JSONObject jsonResult = HttpStreamUtil.parseJson(responseContent);
				if (jsonResult.has("code")) {
					resultCode = Integer.valueOf(jsonResult.getString("code"));
				}
			}
		} catch (Exception e) {
		}
		return resultCode;
	}

	public static SdkAuthPortal getInstance() {
		if (instance == null) {
			synchronized (SdkAuthPortal.class) {
				if (instance == null) {
					instance = new SdkAuthPortal();
				}
			}
		}
		return instance;
	}

	/**
	 * Codes 5 and 7 both give `PasswordError`, and code 1 gives `Failed` like any code without a
	 * case.
	 */
	private static PortalManager.PortalStatus mapCode(int code) {
		PortalManager.PortalStatus mappedResult;

		switch (code) {
			case 0:
				mappedResult = PortalManager.PortalStatus.Success;
				break;

			case 1:
				mappedResult = PortalManager.PortalStatus.Failed;
				break;

			case 2:
				mappedResult = PortalManager.PortalStatus.AuthenTimeout;
				break;

			case 3:
				mappedResult = PortalManager.PortalStatus.AuthenRefuse;
				break;

			case 4:
				mappedResult = PortalManager.PortalStatus.AccountError;
				break;

			case 5:
				mappedResult = PortalManager.PortalStatus.PasswordError;
				break;

			case 6:
				mappedResult = PortalManager.PortalStatus.AccoutNotRegistered;
				break;

			case 7:
				mappedResult = PortalManager.PortalStatus.PasswordError;
				break;

			case 8:
				mappedResult = PortalManager.PortalStatus.ParamShortage;
				break;

			case 9:
				mappedResult = PortalManager.PortalStatus.ParamIncorrect;
				break;

			case 10:
				mappedResult = PortalManager.PortalStatus.InvalidIp;
				break;

			case 11:
				mappedResult = PortalManager.PortalStatus.AuthenDiffer;
				break;

			case 12:
				mappedResult = PortalManager.PortalStatus.TokenError;
				break;

			case 13:
				mappedResult = PortalManager.PortalStatus.MobileBlacklist;
				break;

			case 14:
				mappedResult = PortalManager.PortalStatus.VerificationCodeError;
				break;

			case 15:
				mappedResult = PortalManager.PortalStatus.SystemFailure;
				break;

			default:
				mappedResult = PortalManager.PortalStatus.Failed;
				break;
		}

		return mappedResult;
	}

	/**
	 * Construction errors are swallowed. If the HTTP client can't be created, it stays null, and
	 * later requests throw inside the callers' catch blocks instead.
	 */
	private SdkAuthPortal() {
		try {
			// Compile regular expressions
			urlPattern = Pattern.compile(URL_PATTERN, Pattern.CASE_INSENSITIVE);
			locationPattern = Pattern.compile(LOCATION_REPLACE_PATTERN);

			httpClient = PortalManager.getInstance().createHttpClient(
					Constants.SDK_USER_AGENT, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Used for both login and logout replies. Only code 0 returns true, and every call overwrites
	 * `lastResult`.
	 */
	private boolean parseLoginResult(String responseContent) {
		try {
			int resultCode = SdkAuthPortal.parseResultCode(responseContent);

			PortalManager.PortalStatus authResult;
			if (resultCode == 0) {
				authResult = PortalManager.PortalStatus.Success;
			} else {
				switch (resultCode) {
					case 1:
						authResult = PortalManager.PortalStatus.Failed;
						break;
					case 2:
						authResult = PortalManager.PortalStatus.AuthenTimeout;
						break;
					case 3:
						authResult = PortalManager.PortalStatus.AuthenRefuse;
						break;
					case 4:
						authResult = PortalManager.PortalStatus.AccountError;
						break;
					case 5:
						authResult = PortalManager.PortalStatus.PasswordError;
						break;
					case 6:
						authResult = PortalManager.PortalStatus.AccoutNotRegistered;
						break;
					case 7:
						authResult = PortalManager.PortalStatus.PasswordError;
						break;
					case 8:
						authResult = PortalManager.PortalStatus.ParamShortage;
						break;
					case 9:
						authResult = PortalManager.PortalStatus.ParamIncorrect;
						break;
					case 10:
						authResult = PortalManager.PortalStatus.InvalidIp;
						break;
					case 11:
						authResult = PortalManager.PortalStatus.AuthenDiffer;
						break;
					case 12:
						authResult = PortalManager.PortalStatus.TokenError;
						break;
					case 13:
						authResult = PortalManager.PortalStatus.MobileBlacklist;
						break;
					case 14:
						authResult = PortalManager.PortalStatus.VerificationCodeError;
						break;
					case 15:
						authResult = PortalManager.PortalStatus.SystemFailure;
						break;
					default:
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

	@Override
	public final String getQueryString() {
		String queryString = "";
		try {
			// Returns an empty string if `buildQuery` throws, for example before any login has
			// stored `locationHeaders`.
			queryString = HttpStreamUtil.buildQuery(locationHeaders);
		} catch (Exception e) {
		}
		return queryString;
	}

	/**
	 * The redirect URL must have a scheme, a path and a `?`. The whole URL is encrypted into the
	 * single `msg` field. If encryption or entity creation throws, this returns false.
	 */
	private boolean prepareLogin(String redirectUrl) {
		if (urlPattern.matcher(redirectUrl).find()) {
			try {
				// Keep the redirect location for getQueryString()
				locationHeaders = new ArrayList();
				locationHeaders.add(new BasicNameValuePair("Location", redirectUrl));

				currentUrl = AUTH_BASE_URL + LOGIN_PATH;
				ArrayList requestPairs = new ArrayList();
				requestPairs.add(new BasicNameValuePair("msg", CryptoUtil.encrypt(redirectUrl)));
				requestEntity = new UrlEncodedFormEntity(requestPairs);

				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public final boolean isPreAuth() {
		return false;
	}

	@Override
	public final WLANSDKManager.Result loginWithPassword(String username, String password) {
		return WLANSDKManager.Result.Failed;
	}

	/**
	 * The output of `encryptParams` is passed through `CryptoUtil.encrypt` again before it is
	 * posted. This method does not depend on any redirect captured by `login`, and any exception
	 * gives `Failed`.
	 */
	@Override
	public final WLANSDKManager.Result logout() {
		try {
			String msg = PortalManager.getInstance().encryptParams(DeviceInfo.getInstance().getMacAddress(), DeviceInfo.getInstance().getDeviceName());

			ArrayList requestPairs = new ArrayList();
			requestPairs.add(new BasicNameValuePair("msg", CryptoUtil.encrypt(msg)));
			requestEntity = new UrlEncodedFormEntity(requestPairs);
			currentUrl = AUTH_BASE_URL + LOGOUT_PATH;
			HttpPost httpPost = new HttpPost(currentUrl);
			httpPost.setEntity(requestEntity);

			HttpResponse response = httpClient.execute(httpPost);
			String responseBody = HttpStreamUtil.readStream(response.getEntity().getContent());
			if (parseLoginResult(responseBody)) {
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
	 * Delegates entirely to `ServerClient.logoutForcibly`. An exception there yields `Failed`.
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
		try {
			// Preparing GET request
			HttpGet httpGet = new HttpGet(PortalManager.CHECK_URL);
			// An extra request header is sent with the connectivity check; its value is passed as
			// given.
			httpGet.setHeader("WiFi-Request", "G3WLAN");
			HttpResponse response = httpClient.execute(httpGet);
			String requestUrl = HttpStreamUtil.readStream(response.getEntity().getContent());


			for (String keyword : PortalManager.ALREADY_LOGIN_KEYWORDS) {
				if (requestUrl.contains(keyword)) {
					return WLANSDKManager.Result.AlreadyLogin;
				}
			}


			// A 200 response can carry a JavaScript redirect instead of a header. If no
			// `location.replace` is found, the raw body is passed on and usually fails the URL
			// pattern.
			switch (response.getStatusLine().getStatusCode()) {
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_TEMPORARY_REDIRECT:
					Header[] locationHeaders = response.getHeaders("Location");
					// If there are several `Location` headers, the last one wins.
					for (Header locationHeader : locationHeaders) {
						requestUrl = locationHeader.getValue();
					}
					break;
				case HttpStatus.SC_OK:
					Matcher locationMatcher = locationPattern.matcher(requestUrl);
					if (locationMatcher.find()) {
						requestUrl = locationMatcher.group(1);
					}
					break;
			}

			if (prepareLogin(requestUrl)) {
				// Verbose logging prints the auth endpoint and the redirect URL before it is
				// encrypted.
				Log.v(LOG_TAG, "Http Request:\n" + currentUrl);
				Log.v(LOG_TAG, "HTTP Response:\n" + requestUrl);

				// Preparing POST request
				HttpPost httpAction = new HttpPost(currentUrl);
				httpAction.setEntity(requestEntity);

				response = httpClient.execute(httpAction);
				String responseBody = HttpStreamUtil.readStream(response.getEntity().getContent());
				boolean loginResultValue = parseLoginResult(responseBody);
				if (loginResultValue) {
					Log.i(LOG_TAG, "Login success!");
					return WLANSDKManager.Result.Success;
				} else {
					Log.i(LOG_TAG, "Login error: " + lastResult);
				}
			} else {
				// Only this path returns plain `Failed`. A rejected reply, or an exception other
				// than a timeout, falls through to `PortalLoginFailed`.
				Log.i(LOG_TAG, "Can't get redirect url!");
				return WLANSDKManager.Result.Failed;
			}

		} catch (SocketTimeoutException e) {
			return WLANSDKManager.Result.PortalTimeout;
		} catch (Exception e) {
		}
		return WLANSDKManager.Result.PortalLoginFailed;
	}
}
