/*
 * Logs a device in and out of a captive Wi-Fi portal through a signed REST API, using one shared
 * handler that is created on first use. login requests PortalManager.PORTAL_TEST_URL. When that
 * request is redirected, parseRedirect reads the access-controller name, IP and AP MAC from the
 * redirect query, fetches a server timestamp and builds a signed auth URL in requestUrl; login
 * then sends it, and applyLoginResponse maps the reply to a PortalStatus. logout builds a similar
 * signed offline request, preferring the access-controller IP from the login info PortalManager
 * saved for the current SSID and BSSID. requestUrl, the credentials and the redirect values are
 * instance state on the singleton, so overlapping calls overwrite each other's values.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * CathayPortalAuth login/logout WEB Portal.
 * 
 */
public class CathayPortalAuth implements PortalManager.PortalHandler {

    private static final String LOG_TAG = "WLANSDK";

    private static CathayPortalAuth instance = null;

    /**
     * Created once in the constructor. If creation threw it stays null, and every request below
     * then fails inside its try block, so the caller gets a failure result.
     */
    private HttpClient httpClient = null;

    /**
     * Holds the last URL built or requested. fetchTimestamp, parseRedirect and logout all
     * overwrite it, and login sends whatever it holds after the redirect step.
     */
    private String requestUrl = null;

    /**
     * Credentials stored by login and read by parseRedirect when it builds the auth query.
     */
    private String userName = "";

    private String password = "";

    private Pattern redirectPattern = null;

    /**
     * Set by parseRedirect from the redirect query. logout and buildLoginInfo reuse these values,
     * so they keep whatever the last parsed redirect supplied.
     */
    private String wlanAcIp = "";

    private String wlanAcName = "";

    private String apMac = "";

    /**
     * Status of the last auth or offline reply, written by applyLoginResponse and used only in log
     * messages here.
     */
    private PortalManager.PortalStatus loginResult = PortalManager.PortalStatus.Failed;

    private static final String CATHAY_API_URL = "https://api.cathay.com.cn/rest";

    private static final String GET_TIMESTAMP_ACTION = "getTimestampAction";

    private static final String USER_AUTH_ACTION = "userAuthAction";

    private static final String USER_GO_OFFLINE_ACTION = "userGoOfflineAction";

    private static final String API_VERSION = "1.0";

    /**
     * Serves three purposes: the prefix of the signed string, the appId parameter of every request
     * and a field in buildLoginInfo. APP_KEY_SUFFIX is only the suffix of the signed string.
     */
    private static final String APP_KEY_PREFIX = CryptoUtil.decrypt(new byte[] {});

    private static final String APP_KEY_SUFFIX = CryptoUtil.decrypt(new byte[] {});

    private static final String BLANK_STRING = "";

    /**
     * Exceptions from compiling the pattern or creating the client are swallowed, which leaves the
     * corresponding field null.
     */
    private CathayPortalAuth() {
        try {
            this.redirectPattern = Pattern.compile(BLANK_STRING,
                    Pattern.CASE_INSENSITIVE);
            this.httpClient = PortalManager.getInstance().createHttpClient(
                    Constants.SDK_USER_AGENT, false);
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked creation: the second null test, made under the class lock, lets the
     * constructor run at most once even when threads race past the first test.
     */
    public static CathayPortalAuth getInstance() {
        if (instance == null) {
            synchronized (CathayPortalAuth.class) {
                if (instance == null) {
                    instance = new CathayPortalAuth();
                }
            }
        }
        return instance;
    }

    /**
     * Requests base?action=getTimestampAction and returns the timestamp field of the JSON reply.
     * It returns an empty string when the reply is not JSON, lacks the field or fails to parse.
     * Network errors are not caught here and propagate to the caller.
     */
    private String fetchTimestamp(String formActionWithoutParam)
            throws UnsupportedEncodingException, IOException {
        String formAction = formActionWithoutParam + "?action="
                + GET_TIMESTAMP_ACTION;
        // parseRedirect or logout overwrites this again once the signed URL is ready.
        this.requestUrl = formAction;
        HttpGet request = new HttpGet(formAction);
        HttpResponse response = httpClient.execute(request);
        InputStream responseContent = response.getEntity().getContent();
        String stringResponseText = HttpStreamUtil.readString(responseContent);

        try {
            if (HttpStreamUtil.isJson(stringResponseText)) {
                if (HttpStreamUtil.parseJson(stringResponseText)
                        .has("timestamp")) {
                    return HttpStreamUtil.parseJson(stringResponseText)
                            .optString("timestamp");
                } else {
                    return BLANK_STRING;
                }
            } else {
                return BLANK_STRING;
            }
        } catch (Exception e) {
            return BLANK_STRING;
        }
    }

    /**
     * Example: ("u", "x") gives "u?action=x", the same form fetchTimestamp builds inline.
     */
    private static String buildActionUrl(String formActionWithoutParam,
            String action) {
        return formActionWithoutParam + "?action=" + action;
    }

    /**
     * Sorts the given list in place with ParamNameComparator, so the caller sees it reordered. It
     * then form-encodes the list, strips every & and =, wraps the result in APP_KEY_PREFIX and
     * APP_KEY_SUFFIX, digests it with Constants.SIGN_ALGORITHM and uppercases the digest. For an
     * encoded list a=1&b=2 the inner text becomes a1b2, so only names and values, in sorted order,
     * feed the digest.
     */
    private static String signParams(ArrayList params)
            throws UnsupportedEncodingException, IOException {
        // 套用演算法
        Collections.sort(params, new ParamNameComparator());
        String appSecret = new StringBuilder(String.valueOf(APP_KEY_PREFIX))
                .append(HttpStreamUtil.readString(new UrlEncodedFormEntity(params)
                        .getContent()).replace("&", "").replace("=", "")
                        .replace(BLANK_STRING, ":")).append(APP_KEY_SUFFIX)
                .toString();
        return (CryptoUtil.digest(appSecret, Constants.SIGN_ALGORITHM))
                .toUpperCase();
    }

    /**
     * The default 999 stays when the text is not JSON, matches neither shape or throws while
     * parsing, for example on a non-numeric error code or a missing isSuccess flag. toLoginResult
     * maps 999 to Failed.
     */
    private static int parseResultCode(String stringResponseText) {
        int resultCode = 999; // Default Result Code

        try {
            if (HttpStreamUtil.isJson(stringResponseText)) {
                JSONObject json = HttpStreamUtil.parseJson(stringResponseText);
                // An error object is checked before the success markers:
                // {"errorResponse":{"code":"3"}} yields 3, which toLoginResult turns into
                // AuthenRefuse.
                if (json.has("errorResponse")
                        && json.getJSONObject("errorResponse").has("code")) {
                    resultCode = Integer.valueOf(json
                            .getJSONObject("errorResponse").getString("code"));
                } else if ((json.has("userAuthActionResponse") && json
                        .getJSONObject("userAuthActionResponse").has(
                                "startTime"))
                        || (json.has("userGoOfflineActionResponse") && json
                                .getJSONObject("userGoOfflineActionResponse")
                                .getBoolean("isSuccess"))) {
                    // Success means a userAuthActionResponse carrying startTime or a
                    // userGoOfflineActionResponse whose isSuccess is true, so one parser serves
                    // both login and logout replies.
                    resultCode = 0;
                }
            }

        } catch (Exception e) {
        }
        return resultCode;
    }

    /**
     * Codes 0 to 4 map to distinct statuses; any other value, including the 999 default, gives
     * Failed.
     */
    private static PortalManager.PortalStatus toLoginResult(int resultCode) {
        PortalManager.PortalStatus loginResult;
        switch (resultCode) {
        case 0:
            loginResult = PortalManager.PortalStatus.Success;
            break;
        case 1:
            loginResult = PortalManager.PortalStatus.ParamShortage;
            break;
        case 2:
            loginResult = PortalManager.PortalStatus.ParamIncorrect;
            break;
        case 3:
            loginResult = PortalManager.PortalStatus.AuthenRefuse;
            break;
        case 4:
            loginResult = PortalManager.PortalStatus.AccountError;
            break;
        default:
            loginResult = PortalManager.PortalStatus.Failed;
        }
        return loginResult;
    }

    /**
     * Stores the mapped status in loginResult as a side effect, then reports whether that status
     * is Success.
     */
    private boolean applyLoginResponse(String stringResponseText) {
        try {
            int resultCode = parseResultCode(stringResponseText);
            this.loginResult = toLoginResult(resultCode);
            if (this.loginResult == PortalManager.PortalStatus.Success) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only prepares the auth request. On true, requestUrl holds the signed URL, but nothing has
     * been sent yet; login sends it.
     */
    private boolean parseRedirect(String redirectUrl) {
        Matcher m = redirectPattern.matcher(redirectUrl);

        try {
            if (m.find()) {
                boolean isSetAcName = false;
                boolean isSetAcIp = false;

                // The query string is the third capture group of redirectPattern. Any exception in
                // this method, including a missing group, ends in false.
                String redirectQueryString = m.group(3);

                for (String p : redirectQueryString.split("&")) {
                    // Only exact name=value pairs count. "wlanacname=" splits to one element
                    // because split drops trailing empty strings, and a=b=c gives three elements,
                    // so both are skipped.
                    String[] pair = p.split("=");
                    if (pair.length == 2) {
                        String name = pair[0].trim();
                        String value = pair[1].trim();

                        if (name.equals("wlanacname") && name.length() > 0) {
                            wlanAcName = value;
                            isSetAcName = true;
                            continue;
                        }
                        if (name.equals("wlanacip") && name.length() > 0) {
                            wlanAcIp = value;
                            isSetAcIp = true;
                            continue;
                        }
                        if (name.equals("apmac") && name.length() > 0) {
                            apMac = value;
                            continue;
                        }
                    }
                }

                // Both the AC name and the AC IP are required. apmac is optional and keeps its
                // previous value when absent.
                if (!isSetAcName || !isSetAcIp) {
                    return false;
                }

                // A network error here goes to the catch below and also yields false.
                String timestamp = fetchTimestamp(CATHAY_API_URL);
                if (timestamp.equals(BLANK_STRING)) {
                    return false;
                }

                // 調用認證API之API列表
                ArrayList<NameValuePair> actionParams = new ArrayList<NameValuePair>();
                // The first eight parameters are signed. sign and appId are appended after
                // signParams has sorted the list, so they are left out of the signature and come
                // last in the query.
                actionParams.add(new BasicNameValuePair(
                        "action", USER_AUTH_ACTION));
                actionParams.add(new BasicNameValuePair(
                        "timestamp", timestamp));
                actionParams.add(new BasicNameValuePair(
                        "version", API_VERSION));
                actionParams.add(new BasicNameValuePair(BLANK_STRING, wlanAcIp));
                actionParams.add(new BasicNameValuePair(
                        "username", userName));
                actionParams.add(new BasicNameValuePair(
                        "password", password));
                actionParams.add(new BasicNameValuePair(
                        "userIp", DeviceInfo.getInstance()
                                .getIpAddress()));
                actionParams.add(new BasicNameValuePair(
                        "userMac", DeviceInfo.getInstance()
                                .getMacAddress()));
                actionParams.add(new BasicNameValuePair(
                        "sign", signParams(actionParams)));
                actionParams.add(new BasicNameValuePair(
                        "appId", APP_KEY_PREFIX));

                // join query params
                requestUrl = CATHAY_API_URL
                        + "?"
                        + HttpStreamUtil.readString(new UrlEncodedFormEntity(
                                actionParams).getContent()).replace(
                                BLANK_STRING, ":");

                // Returning true means login will send requestUrl exactly as built above.
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Unlike login, this method sends its request itself and reports Success only when
     * parseResultCode returns 0 for the reply.
     */
    @Override
    public final WLANSDKManager.Result logout() {
        try {
            String timestamp = fetchTimestamp(CATHAY_API_URL);
            if (timestamp.equals(BLANK_STRING)) {
                return WLANSDKManager.Result.Failed;
            }

            // Login info saved for the current SSID and BSSID. If it lacks the AC IP entry, the
            // value from the last parsed redirect is used. A null map throws and ends in Failed.
            HashMap params = PortalManager.getInstance()
                    .loadLoginInfo(DeviceInfo.getInstance().getSsid(),
                            DeviceInfo.getInstance().getBssid());

            // 登出用API列表
            ArrayList<NameValuePair> actionParams = new ArrayList<NameValuePair>();
            actionParams.add(new BasicNameValuePair(
                    "action", USER_GO_OFFLINE_ACTION));
            actionParams.add(new BasicNameValuePair(
                    "timestamp", timestamp));
            actionParams.add(new BasicNameValuePair(BLANK_STRING, params
                    .containsKey(BLANK_STRING) ? (String) params.get(BLANK_STRING)
                    : wlanAcIp));
            actionParams.add(new BasicNameValuePair(
                    "version", API_VERSION));
            actionParams.add(new BasicNameValuePair(
                    "userIp", DeviceInfo.getInstance()
                            .getIpAddress()));
            actionParams.add(new BasicNameValuePair(
                    "userMac", DeviceInfo.getInstance()
                            .getMacAddress()));
            // Signing sorts actionParams, so the offline query also carries its fields in sorted
            // order, with sign and appId last.
            actionParams.add(new BasicNameValuePair(
                    "sign", signParams(actionParams)));
            actionParams.add(new BasicNameValuePair(
                    "appId", APP_KEY_PREFIX));

            // join query params
            requestUrl = CATHAY_API_URL
                    + "?"
                    + HttpStreamUtil.readString(new UrlEncodedFormEntity(
                            actionParams).getContent()).replace(BLANK_STRING,
                            ":");

            // send request
            HttpGet request = new HttpGet(requestUrl);
            HttpResponse response = httpClient.execute(request);
            InputStream responseContent = response.getEntity().getContent();
            String stringResponseText = HttpStreamUtil
                    .readString(responseContent);

            // applyLoginResponse also updates loginResult, which the failure log prints.
            if (applyLoginResponse(stringResponseText)) {
                Log.i(LOG_TAG, "Logout success!");
                return WLANSDKManager.Result.Success;
            } else {
                Log.i(LOG_TAG, "Logout error: " + this.loginResult);
            }
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.Failed;
    }

    /**
     * Delegates entirely to ServerClient.logoutForcibly with the given URL; any exception becomes
     * Failed.
     */
    @Override
    public final WLANSDKManager.Result queryStatus(String statusUrl) {
        WLANSDKManager.Result queryStatus = WLANSDKManager.Result.Failed;

        try {

            queryStatus = ServerClient.getInstance().logoutForcibly(statusUrl);

        } catch (Exception e) {

        }

        return queryStatus;
    }

    /**
     * Returns AlreadyLogin when the test-page body contains any marker and PortalLoginFailed when
     * a redirect cannot be parsed. A socket timeout gives PortalTimeout; otherwise the result
     * comes from the signed auth request.
     */
    @Override
    public final WLANSDKManager.Result login(String userName, String password,
            PortalManager.LoginCallback lc) {
        this.userName = userName;
        this.password = password;

        // login portal
        try {
            HttpGet request = new HttpGet(PortalManager.PORTAL_TEST_URL);
            HttpResponse response = this.httpClient.execute(request);

            InputStream responseContent = response.getEntity().getContent();
            String stringResponseText = HttpStreamUtil
                    .readString(responseContent);

            // check if already login
            for (String str : PortalManager.LOGGED_IN_MARKERS) {
                if (stringResponseText.contains(str)) {
                    // already login
                    return WLANSDKManager.Result.AlreadyLogin;
                }
            }

            // check whether find redirect
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                // If there are several Location headers, the loop leaves the last one's value in
                // stringResponseText.
                Header[] headers = response.getHeaders("Location");

                for (Header header : headers) {
                    stringResponseText = header.getValue();
                }

                if (!parseRedirect(stringResponseText)) {
                    Log.i(LOG_TAG, "Can't get redirect url!");
                    return WLANSDKManager.Result.PortalLoginFailed;
                }
            }

            // the query carries the password, so only the endpoint is logged
            Log.v(LOG_TAG, "Http Request:\n"
                    + (requestUrl == null ? null : requestUrl.split("\\?")[0]));
            // When the test request was redirected, this logs the Location value; otherwise it
            // logs the page body.
            Log.v(LOG_TAG, "HTTP Response:\n" + stringResponseText);

            // send request
            request = new HttpGet(requestUrl);
            // When the test request was not a 302, parseRedirect did not run, so requestUrl still
            // holds whatever an earlier call left there.
            response = this.httpClient.execute(request);
            responseContent = response.getEntity().getContent();
            stringResponseText = HttpStreamUtil
                    .readString(responseContent);

            if (applyLoginResponse(stringResponseText)) {
                Log.i(LOG_TAG, "Login success!");
                return WLANSDKManager.Result.Success;
            } else {
                Log.i(LOG_TAG, "Login error: " + this.loginResult);
            }
        } catch (SocketTimeoutException e) {
            // Only socket timeouts get their own result; every other exception falls through to
            // PortalLoginFailed.
            return WLANSDKManager.Result.PortalTimeout;
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.PortalLoginFailed;
    }

    /**
     * Serializes the AC, user and device fields plus appId through HttpStreamUtil.encodeParams; an
     * encoding failure returns an empty string.
     */
    @Override
    public final String buildLoginInfo() {
        if (wlanAcIp.equals(BLANK_STRING)) {
            wlanAcIp = BLANK_STRING;
        }

        ArrayList<NameValuePair> actionParams = new ArrayList<NameValuePair>();
        actionParams.add(new BasicNameValuePair(BLANK_STRING, wlanAcIp));
        actionParams.add(new BasicNameValuePair("acName", wlanAcName));
        actionParams
                .add(new BasicNameValuePair(
                        "username",
                        userName));
        actionParams.add(new BasicNameValuePair(
                "userIp", DeviceInfo.getInstance()
                        .getIpAddress()));
        actionParams.add(new BasicNameValuePair("apMac", apMac));
        actionParams.add(new BasicNameValuePair(
                "appId", APP_KEY_PREFIX));
        actionParams.add(new BasicNameValuePair(
                "userMac", DeviceInfo.getInstance()
                        .getMacAddress()));
        String loginInfo = "";
        try {
            loginInfo = HttpStreamUtil.encodeParams(actionParams);
        } catch (Exception e) {
        }
        return loginInfo;
    }

    /**
     * Always false for this handler.
     */
    @Override
    public final boolean supportsLogout() {
        return false;
    }

    /**
     * Always Failed, whatever account and password are given.
     */
    @Override
    public final WLANSDKManager.Result logoutWithCredentials(String account, String password) {
        return WLANSDKManager.Result.Failed;
    }

}
