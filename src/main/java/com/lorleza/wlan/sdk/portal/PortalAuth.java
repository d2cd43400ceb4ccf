/*
 * Logs a device in to a captive portal by form post and logs it out again, as one shared instance.
 * login fetches PortalManager.PORTAL_CHECK_URL and stops early if the page contains any logged-in
 * marker. Otherwise it pulls the LoginURL from the page, posts the cached credentials there and
 * reads the numeric ResponseCode. Code 50 counts as success: actionUrl is switched to the
 * LogoffURL when one is present, cached in ConfigCache and recorded through AuthRecorder. logout
 * later sends a GET to whatever actionUrl then holds, so it depends on a prior successful login.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.portal.PortalManager.LoginCallback;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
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

public class PortalAuth implements PortalManager.PortalHandler {

    private HttpClient httpClient = null;
    /**
     * Null until prepareLoginForm finds a LoginURL, then the login target; a successful login
     * replaces it with the LogoffURL when the response has one. logout and getPortalParams both
     * read it.
     */
    private String actionUrl = null;
    /**
     * Built by prepareLoginForm and posted by login straight afterwards; it is rebuilt on each
     * login attempt that finds a LoginURL.
     */
    private UrlEncodedFormEntity loginForm = null;
    /**
     * Both credentials are overwritten at the start of every login call, including calls from
     * loginWithToken.
     */
    private String userName = "";
    private String password = "";

    private static final String LOG_TAG = "WLANSDK";
    /**
     * The lazy group captures the text between the first opening and closing tag pair; callers
     * call find only once, so later pairs are ignored.
     */
    private static final String LOGIN_URL_REGEX = "<LoginURL>(.*?)</LoginURL>";
    private static final String LOGIN_URL_TAG = "<LoginURL>";
    private static final String LOGOFF_URL_REGEX = "<LogoffURL>(.*?)</LogoffURL>";
    private static final String RESPONSE_CODE_REGEX = "<ResponseCode>(.*?)</ResponseCode>";
    private static final String RESPONSE_CODE_REGEX_ALT = "<ResponseCode>(.*?)</ResponseCode>";
    /**
     * Captures the value after url= inside a meta refresh content attribute, allowing whitespace
     * around the equals signs and inside the quotes.
     */
    private static final String META_REFRESH_REGEX = "<meta\\s+http-equiv\\s*=\\s*\"\\s*refresh\\s*\"\\s*content\\s*=\\s*\".+?url=(.+?)\\s*\"";
    /**
     * Captures the quoted target of a window.location.href assignment inside a script element.
     */
    private static final String SCRIPT_REDIRECT_REGEX = "[.\n]*<script .+?>\\S*\\s*window.location.href =\"(.+?)\";\\s*\\S*</script>";

    private Pattern loginUrlPattern = null;
    private Pattern logoffUrlPattern = null;
    private Pattern responseCodePattern = null;
    private Pattern logoutCodePattern = null;
    private Pattern metaPattern = null;
    private Pattern scriptPattern = null;

    private static PortalAuth instance = null;

    /**
     * Lazily creates the single instance, so every caller shares the same HttpClient, credentials
     * and actionUrl.
     */
    public static PortalAuth getInstance() {
        if (instance == null) {
            synchronized (PortalAuth.class) {
                if (instance == null) {
                    instance = new PortalAuth();
                }
            }
        }

        return instance;
    }

    /**
     * Throws NullPointerException on a null name, so login must be given a non-null userName
     * before the form or portal params are built.
     */
    private static String normalizeUserName(final String userName) {
        return userName.contains("@") ? userName : userName + "";
    }

    private static long unsetTime() {
        return -1;
    }

    private static long unsetValue() {
        return -1;
    }

    private static String emptyString() {
        return "";
    }

    /**
     * Patterns are compiled once here and reused by every login and logout on the shared instance.
     */
    private PortalAuth() {
        /*
         * Regular expressions
         */
        loginUrlPattern = Pattern.compile(LOGIN_URL_REGEX);
        logoffUrlPattern = Pattern.compile(LOGOFF_URL_REGEX);
        responseCodePattern = Pattern.compile(RESPONSE_CODE_REGEX);
        logoutCodePattern = Pattern.compile(RESPONSE_CODE_REGEX_ALT);

        metaPattern = Pattern.compile(META_REFRESH_REGEX);
        scriptPattern = Pattern.compile(SCRIPT_REDIRECT_REGEX);

        /*
         * Create a default HttpClient
         */
        httpClient = PortalManager.getClientFactory().createClient("", true);
    }

    /**
     * Changes actionUrl only on a match; on no match it returns false and leaves the current value
     * in place.
     */
    private boolean parseLogoffUrl(final String webPageContent) {
        final Matcher matcher = logoffUrlPattern.matcher(webPageContent);
        if (matcher.find()) {
            actionUrl = matcher.group(1);
            return true;
        }

        return false;
    }

    /**
     * Returns false without touching actionUrl or loginForm when the page has no complete LoginURL
     * element. The form values are URL-encoded, so the literal plus signs in OriginatingServer are
     * sent as %2B. UnsupportedEncodingException propagates to login, whose catch-all turns it into
     * PortalLoginFailed.
     */
    private boolean prepareLoginForm(final String webPageContent) throws UnsupportedEncodingException {
        final Matcher matcher = loginUrlPattern.matcher(webPageContent);
        if (matcher.find()) {
            actionUrl = matcher.group(1);

            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("button", "Login"));
            params.add(new BasicNameValuePair("FNAME", "0"));
            params.add(new BasicNameValuePair("OriginatingServer", "original+server+GET+URL"));
            params.add(new BasicNameValuePair("UserName", normalizeUserName(userName)));
            params.add(new BasicNameValuePair("Password", password));

            loginForm = new UrlEncodedFormEntity(params);
            return true;
        }

        return false;
    }

    @Override
    public final boolean isAutoRedirect() {
        return true;
    }

    /**
     * Encodes the cached user name and actionUrl as a form body. Any exception yields an empty
     * string rather than a partial result.
     */
    @Override
    public final String getPortalParams() {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", normalizeUserName(userName)));
        params.add(new BasicNameValuePair("portalUrl", actionUrl));

        String entity = "";
        try {
            entity = StringUtil.readStream(new UrlEncodedFormEntity(params).getContent());
            entity = entity.replace("", ":");
        } catch (Exception ignored) {
        }

        return entity;
    }

    /**
     * Always reports Failed, whatever the arguments.
     */
    @Override
    public final Result loginUnsupported(String userName, String password) {
        return Result.Failed;
    }
    
    @Override
    public final Result login(final String userName, final String password, final LoginCallback callback) {
        // Cache the userName and password into memory immediately
        this.userName = userName;
        this.password = password;

        try {
            final HttpGet getRedirectUrlRequest = new HttpGet(PortalManager.PORTAL_CHECK_URL);

            // The response body is read in full before any check, and the same variable is later
            // reused for the login response.
            final HttpResponse getRedirectUrlResponse = httpClient.execute(getRedirectUrlRequest);
            String webPageContent = StringUtil.readStream(getRedirectUrlResponse.getEntity().getContent());
            final String[] loggedInMarkers = PortalManager.LOGGED_IN_MARKERS;
            // The credentials are already cached by this point, so an AlreadyLogin result still
            // leaves them in memory for loginWithToken.
            for (final String marker : loggedInMarkers) {
                if (webPageContent.contains(marker)) {
                    return Result.AlreadyLogin;
                }
            }

            // ensure the login form exists
            if (webPageContent.contains(LOGIN_URL_TAG)) {
                // The tag check can pass while the regex fails, for example when the closing tag
                // is missing. In that case no POST is sent and the method ends with
                // PortalLoginFailed.
                boolean isPrepared = prepareLoginForm(webPageContent);

                if (isPrepared) {
                    final HttpPost postLoginRequest = new HttpPost(actionUrl);
                    postLoginRequest.setEntity(loginForm);

                    final HttpResponse postLoginResponse = httpClient.execute(postLoginRequest);
                    webPageContent = StringUtil.readStream(postLoginResponse.getEntity().getContent());
                    // Parse login response code, if login success, parse logout url at the same time
                    final Matcher matcher = responseCodePattern.matcher(webPageContent);
                    if (matcher.find()) {
                        // A value that is not a plain integer, such as " 50" with a space, throws
                        // NumberFormatException. The general catch turns that into
                        // PortalLoginFailed. "<ResponseCode>50</ResponseCode>" yields Success, and
                        // "<ResponseCode>100</ResponseCode>" yields AccountError.
                        final int responseCode = Integer.valueOf(matcher.group(1));
                        // Response code 50 represents success
                        if (responseCode == 50) {
                            final Matcher logoffMatcher = logoffUrlPattern.matcher(webPageContent);
                            if (logoffMatcher.find()) {
                                // Without a LogoffURL in the response, actionUrl keeps the login
                                // URL, and that is what gets cached and later used by logout.
                                actionUrl = logoffMatcher.group(1);
                            }

                            // Save actionUrl and webPageContent
                            ConfigCache.getInstance().putEncryptedString("actionUrl", actionUrl, 11);
                            ConfigCache.getInstance().putEncryptedBytes(CryptoUtil.decodeValue(Constants.PORTAL_RESPONSE_KEY), webPageContent.getBytes(), 11);

                            // Record success status
                            AuthRecorder.getInstance().record(System.currentTimeMillis(), Result.Success, DeviceInfo.getInstance().getDeviceId(), null, userName, callback, actionUrl, responseCode, true);

                            return Result.Success;
                        } else {
                            // Record failed status
                            AuthRecorder.getInstance().record(System.currentTimeMillis(), Result.AccountError, DeviceInfo.getInstance().getDeviceId(), null, userName, callback, actionUrl, responseCode, true);
                        }

                        // Reached for every code other than 50, after the failure has been
                        // recorded.
                        return Result.AccountError;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // Only timeouts get their own result. Any other exception, or a page without a usable
            // LoginURL or ResponseCode, falls through to PortalLoginFailed.
            return Result.PortalTimeout;
        } catch (Exception e) {
        }

        return Result.PortalLoginFailed;
    }

    @Override
    public final Result logout() {
        try {
            // A null actionUrl, meaning no login ever found a URL, makes the request constructor
            // throw; this is caught and yields Failed.
            final HttpGet logoutRequest = new HttpGet(actionUrl);
            final HttpResponse logoutResponse = httpClient.execute(logoutRequest);
            final String webPageContent = StringUtil.readStream(logoutResponse.getEntity().getContent());

            final Matcher matcher = logoutCodePattern.matcher(webPageContent);
            if (matcher.find()) {
                final int responseCode = Integer.valueOf(matcher.group(1));
                // Response code 150 represents success
                if (responseCode == 150) {
                    Log.i(LOG_TAG, "Logout success!");
                    return Result.Success;
                }
            }
        } catch (Exception e) {
        }

        return Result.Failed;
    }

    @Override
    public final Result loginWithToken(String authToken) {
        Result result = Result.Failed;
        try {
            // Reuses the user name cached by the last login and sends the token as the password,
            // which also replaces the cached password.
            result = login(userName, authToken, LoginCallback.TokenType);
        } catch (Exception ignored) {
        }

        return result;
    }
}
