/*
 * Logs a device into and out of a captive portal whose pages carry tag-delimited values (LoginURL,
 * LogoffURL, ResponseCode), using one shared instance and one HTTP client. login() fetches the
 * portal login page and takes the login URL from it. It then posts a fixed form whose username
 * gets a realm suffix from appendRealm, and records the outcome through AuthRecorder. The same
 * loginUrl field then holds the logoff URL, which logout() and buildReportParams() read later. The
 * realm comes from walking the shared ProviderRuleList in order, with a fixed realm used when no
 * rule matches.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CdmaWlanPortal implements PortalManager.PortalHandler {

	private static final String logTag = "WLANSDK";

	@Override
	public final boolean requiresForm() {
		return true;
	}

	/**
	 * A plain substring check done before the regex, so a page without this tag skips the login
	 * attempt and ends as PortalLoginFailed.
	 */
	private static final String loginUrlTag = "<LoginURL>";

	/**
	 * The reluctant group stops at the first closing tag; without DOTALL, a URL broken across
	 * lines is not matched.
	 */
	private static final String loginUrlRegex = "<LoginURL>(.*?)</LoginURL>";

	private static final String logoffUrlRegex = "<LogoffURL>(.*?)</LogoffURL>";

	private static final String responseCodeRegex = "<ResponseCode>(.*?)</ResponseCode>";

	private static final String statusCodeRegex = "<ResponseCode>(.*?)</ResponseCode>";

	/**
	 * Compiles every pattern once, so each login and logout call reuses the same Pattern objects.
	 */
	private CdmaWlanPortal() {
		loginUrlPattern = Pattern.compile(loginUrlRegex);
		logoffUrlPattern = Pattern.compile(logoffUrlRegex);
		responseCodePattern = Pattern.compile(responseCodeRegex);
		statusCodePattern = Pattern.compile(statusCodeRegex);
	    httpClient = PortalManager.getInstance().createHttpClient("CDMA+WLAN", true);
	}

	private static CdmaWlanPortal instance = null;

	/**
	 * The second null check inside the class lock means two concurrent first callers still
	 * construct only one object; all callers then share its loginUrl, account and password fields.
	 */
	public static CdmaWlanPortal getInstance() {
		if (instance == null) {
			synchronized (CdmaWlanPortal.class) {
				if (instance == null) {
					instance = new CdmaWlanPortal();
				}
			}
		}
		return instance;
	}

	private HttpClient httpClient = null;
	/**
	 * First holds the form action parsed from the login page, then is overwritten by the LogoffURL
	 * after a successful login; logout() and buildReportParams() use whatever value is left.
	 */
	private String loginUrl = null;
	/**
	 * Stays null until a page containing LoginURL has been parsed.
	 */
	private UrlEncodedFormEntity loginForm = null;
	/**
	 * Set on every login() call before any request, so buildReportParams() reflects the last
	 * attempt even when that attempt failed.
	 */
	private String account = "";
	private String password = "";
	private Pattern loginUrlPattern = null;
	private Pattern logoffUrlPattern = null;
	private Pattern responseCodePattern = null;
	private Pattern statusCodePattern = null;

	@Override
	public final Result logout() {
		try {
			// The returned map may carry actionUrl, which is used only when no non-empty loginUrl
			// is held in memory; a null map throws and ends in Failed through the catch.
			HashMap rParams = PortalManager
					.getInstance()
					.requestPortalState(
							DeviceInfo.getInstance().getDeviceId(),
							DeviceInfo.getInstance().getDeviceToken());

			// Keeps a non-empty in-memory loginUrl, otherwise takes actionUrl from the map, or an
			// empty string when the map lacks that key.
			loginUrl = !HttpStreamUtil.isNotEmpty(loginUrl) ? (rParams.containsKey("actionUrl") ? (String) rParams.get("actionUrl")
					: "") : loginUrl;
			// Logout is a plain GET to the stored URL, which after a successful login is the
			// LogoffURL.
			HttpGet httpGet = new HttpGet(loginUrl);
			HttpResponse res = httpClient.execute(httpGet);
			String returnBody = HttpStreamUtil.readStream(res.getEntity().getContent());
			new StringBuilder("Http Request:\n").append(loginUrl);

			// Only a ResponseCode of 150 counts as success; another code, a missing tag or
			// non-numeric text (Integer.valueOf throws, caught below) returns Failed.
			Matcher statusMatcher = statusCodePattern.matcher(returnBody);
			if (statusMatcher.find()) {
				String status = statusMatcher.group(1);
				int code = Integer.valueOf(status);
				if (code == 150) {
					Log.i(logTag, "Logout success!");
					return Result.Success;
				}
			}

		} catch (Exception e) {
		}

		return Result.Failed;
	}

	/**
	 * Delegates to ServerClient.logoutForcibly with the given URL; any exception leaves the preset
	 * Failed.
	 */
	@Override
	public final Result verifyPortal(String portalUrl) {
		Result verifyResult = Result.Failed;

		try {
			verifyResult = ServerClient.getInstance().logoutForcibly(portalUrl);
		} catch (Exception e) {
		}

		return verifyResult;
	}

	@Override
	public final Result queryPackage(String phoneNum, String accountPwd) {
		return Result.Failed;
	}

	/**
	 * Returns AlreadyLogin on a logged-in marker, PortalTimeout on a socket timeout, and Success
	 * or AccountError once a numeric ResponseCode is found; every other path, including a missing
	 * LoginURL or a missing code, returns PortalLoginFailed.
	 */
	@Override
	public final Result login(String account, String password, PortalManager.LoginCallback callback) {
		this.account = account;
		this.password = password;
		try {
			//request login page
			HttpGet httpGet = new HttpGet(PortalManager.loginPageUrl);
			HttpResponse res = httpClient.execute(httpGet);
			String page = HttpStreamUtil.readStream(res.getEntity().getContent());

			//if has been logined
			String[] loggedinAlerts = PortalManager.loginMarkers;
			// A marker appearing anywhere in the page means a session already exists, so no
			// credentials are posted.
			for (String alert : loggedinAlerts) {
				if (page.contains(alert)) {
					return Result.AlreadyLogin;
				}
			}

			//if login
			if (page.contains(loginUrlTag)) {
				boolean ok = true;

				Matcher m = loginUrlPattern.matcher(page);
				if (m.find()) {
					loginUrl = m.group(1);
					// The field set is fixed and only UserName and Password vary; for example, an
					// account "12345" is sent as "12345@" plus the realm from resolveRealm.
					List<NameValuePair> formFields = new ArrayList<NameValuePair>();
					formFields.add(new BasicNameValuePair("button", "Login"));
					formFields.add(new BasicNameValuePair("FNAME", "0"));
					formFields.add(new BasicNameValuePair("OriginatingServer","http://www.akazam.com"));
					formFields.add(new BasicNameValuePair("UserName", appendRealm(this.account)));
					formFields.add(new BasicNameValuePair("Password", this.password));
					
					loginForm = new UrlEncodedFormEntity(formFields);
				} else {
					ok = false;
				}

				if (ok) {
					HttpPost httpPost = new HttpPost(loginUrl);
					httpPost.setEntity(loginForm);
					res = httpClient.execute(httpPost);
					String returnBody = HttpStreamUtil.readStream(res.getEntity().getContent());
					new StringBuilder("Http Request:\n").append(loginUrl);

					Matcher rCodeMatcher = responseCodePattern.matcher(returnBody);
					if (rCodeMatcher.find()) {
						String rCode = rCodeMatcher.group(1);
						int code = Integer.valueOf(rCode);
						// A code of 50 is the only success value; if the response also has a
						// LogoffURL it replaces loginUrl, otherwise the login URL stays in the
						// field.
						if (code == 50) {
							Matcher m2 = logoffUrlPattern.matcher(returnBody);
							if (m2.find()) {
								loginUrl = m2.group(1);
							}
							// Records a null AC name and a final flag of true; the callback is
							// handed to AuthRecorder, not called here.
							AuthRecorder.getInstance().record(System.currentTimeMillis(),
									Result.Success, 
									DeviceInfo.getInstance().getMacAddress(),
									null,
									account, 
									callback,
									loginUrl,
									code,
									true
									);
							return Result.Success;
						} else {
							// Any other numeric code is recorded as an account error, with the
							// same arguments except the result.
							AuthRecorder.getInstance().record(System.currentTimeMillis(),
									Result.AccountError, 
									DeviceInfo.getInstance().getMacAddress(),
									null,
									account, 
									callback,
									loginUrl,
									code,
									true
									);
							return Result.AccountError;
						}
					}
				}
			}

		} catch (SocketTimeoutException ste) {
			// A timeout on either request is reported on its own; all other exceptions fall
			// through to PortalLoginFailed.
			return Result.PortalTimeout;
		} catch (Exception e) {
		}

		return Result.PortalLoginFailed;
	}

	/**
	 * URL-encodes the realm-qualified username and the current loginUrl, then turns %3A back into
	 * a colon, e.g. actionUrl=http%3A%2F%2Fh becomes actionUrl=http:%2F%2Fh; returns an empty
	 * string if encoding throws.
	 */
	@Override
	public final String buildReportParams() {
		List<NameValuePair> formFields = new ArrayList<NameValuePair>();
		formFields.add(new BasicNameValuePair("username", appendRealm(account)));
		formFields.add(new BasicNameValuePair("actionUrl", loginUrl));
		String params = "";
		try {
			params = HttpStreamUtil.readStream(new UrlEncodedFormEntity(
					formFields).getContent()).replace("%3A", ":");
		} catch (Exception e) {
		}
		return params;
	}

	private boolean buildLoginForm(String page) throws UnsupportedEncodingException {
		boolean ok = true;

		Matcher m = loginUrlPattern.matcher(page);
		if (m.find()) {
			loginUrl = m.group(1);
			List<NameValuePair> formFields = new ArrayList<NameValuePair>();
			formFields.add(new BasicNameValuePair("button", "Login"));
			formFields.add(new BasicNameValuePair("FNAME", "0"));
			formFields.add(new BasicNameValuePair("OriginatingServer","http://www.akazam.com"));
			formFields.add(new BasicNameValuePair("UserName", appendRealm(account)));
			formFields.add(new BasicNameValuePair("Password", password));
			loginForm = new UrlEncodedFormEntity(formFields);
		} else {
			ok = false;
		}
		return ok;
	}

	private boolean parseLogoutUrl(String page) {
		boolean ok = true;

		Matcher m = logoffUrlPattern.matcher(page);
		if (m.find()) {
			loginUrl = m.group(1);
		} else {
			ok = false;
		}
		return ok;
	}

	/**
	 * Built once when the class loads, and shared; list order decides which realm wins when
	 * patterns in several rules match one number.
	 */
	private static ArrayList<ArrayList<String>> providerRules = new ProviderRuleList();

	// Each rule list holds a realm followed by the number patterns that use it
	private static String resolveRealm(String phoneNumber) {
		// find() is unanchored, so a pattern matches anywhere in the number unless it carries its
		// own ^ or $; each pattern is recompiled on every call.
		for (ArrayList<String> rule : providerRules) {
			Iterator it = rule.iterator();
			// An empty rule list is skipped, and a list holding only a realm can never match.
			if (it.hasNext()) {
				String realm = (String) it.next();
				while (it.hasNext()) {
					String regex = (String) it.next();
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(phoneNumber);
					if (m.find()) {
						return realm;
					}
				}
			}
		}

		// Fallback realm returned when no pattern in any rule matches.
		return "wlan.zx.chntel.com";
	}

	private static String appendRealm(String phoneNumber) {
		// A number that already contains @ is returned unchanged; a null number throws
		// NullPointerException, which login() turns into PortalLoginFailed.
		if (!phoneNumber.contains("@")) {
			phoneNumber += "@" + resolveRealm(phoneNumber);
		}
		return phoneNumber;
	}
}
