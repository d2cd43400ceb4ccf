/*
 * Logs a device in and out of a captive Wi-Fi portal that serves an HTML login form, using one
 * shared handler created on first use. login requests PortalManager.PORTAL_TEST_URL, takes the
 * portal host from the form's action attribute and posts the credentials to host/login.do.
 * handleLoginResult then reads a result object out of the script-style reply. On success it
 * switches the same loginUrl and loginEntity fields to the host/logout.do form carrying the
 * useronlineId. logout rebuilds that form, preferring values from the login info PortalManager
 * saved for the current SSID and BSSID.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * WebPortalLogin login/logout WEB Portal.
 * 
 */
public class WebPortalLogin implements PortalManager.PortalHandler {

    private static final String LOG_TAG = "WLANSDK";

    private static final String LOGIN_FORM_REGEX = "<form.*?action=\"([a-zA-z]+://.*?):.*?/.*?\".*?>(.*?)</form>";

    /**
     * Captures the text between 'result': and the first "})". In
     * cb({'result':{"message":"success"}}), group 1 is {"message":"success"}.
     */
    private static final String RESULT_REGEX = "'result':(.*?)\\}\\)";

    private static final String LOGIN_PATH = "/login.do";

    private static final String LOGOUT_PATH = "/logout.do";

    private static WebPortalLogin instance = null;

    private HttpClient httpClient = null;

    /**
     * Holds host/login.do before a login post, and host/logout.do after a successful login or any
     * logout call.
     */
    private String loginUrl = null;

    /**
     * The form sent to loginUrl; it is always replaced together with loginUrl.
     */
    private UrlEncodedFormEntity loginEntity = null;

    private String userName = "";

    private String password = "";

    private String portalHost = "";

    /**
     * The useronlineId from the last successful login reply; logout prefers the saved copy.
     */
    private String userOnlineId = "";

    private Pattern formPattern = null;

    private Pattern resultPattern = null;

    /**
     * Code from the last parsed reply, kept so login can pass it to AuthRecorder. It keeps its
     * previous value when a reply holds no result.
     */
    private int resultCode = 999;

    private PortalManager.PortalStatus loginResult = PortalManager.PortalStatus.Failed;

    /**
     * Exceptions are swallowed, leaving the patterns or the client null; later calls then fail
     * inside their own try blocks.
     */
    private WebPortalLogin() {
        try {
            this.formPattern = Pattern.compile(LOGIN_FORM_REGEX,
                    Pattern.CASE_INSENSITIVE);
            this.resultPattern = Pattern.compile(RESULT_REGEX,
                    Pattern.CASE_INSENSITIVE);
            this.httpClient = PortalManager.getInstance().createHttpClient(
                    Constants.SDK_USER_AGENT, true);
        } catch (Exception e) {
        }

    }

    /**
     * The second null test, made under the class lock, lets the constructor run at most once.
     */
    public static WebPortalLogin getInstance() {
        if (instance == null) {
            synchronized (WebPortalLogin.class) {
                if (instance == null) {
                    instance = new WebPortalLogin();
                }
            }
        }
        return instance;
    }

    /**
     * Re-runs the form match, derives loginUrl from group 1 and builds the credential form. When
     * no form is found it returns false and changes no field.
     */
    private boolean prepareLoginForm(String stringResponseText)
            throws UnsupportedEncodingException {
        Matcher m = this.formPattern.matcher(stringResponseText);
        if (m.find()) {
            this.portalHost = m.group(1);
            this.loginUrl = this.portalHost + LOGIN_PATH;

            ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
            formParams.add(new BasicNameValuePair(
                    "username", this.userName));
            formParams.add(new BasicNameValuePair(
                    "password", this.password));
            formParams.add(new BasicNameValuePair("userOpenAddress", ""));
            formParams.add(new BasicNameValuePair("localArea", ""));
            formParams.add(new BasicNameValuePair("", ""));
            this.loginEntity = new UrlEncodedFormEntity(formParams);
            return true;
        }
        return false;
    }

    /**
     * The checks run in order and the first that holds decides the code; a message that matches
     * none of them keeps 999.
     */
    private static int parseMessageCode(String message) {
        int resultCode = 999; // Default Result Code

        try {
            if (message.indexOf("") >= 0) {
                resultCode = 3;
            } else if (message.indexOf("") >= 0) {
                resultCode = 1;
            } else if (message.indexOf("") >= 0) {
                resultCode = 2;
            } else if (message.equalsIgnoreCase("success")) {
                resultCode = 0;
            }
        } catch (Exception e) {
        }
        return resultCode;
    }

    /**
     * Codes 0 to 3 map to distinct statuses; 999 and every other value give Failed.
     */
    private static PortalManager.PortalStatus toLoginResult(int resultCode) {

        PortalManager.PortalStatus loginResult;
        switch (resultCode) {
        case 0:
            loginResult = PortalManager.PortalStatus.Success;
            break;
        case 1:
            loginResult = PortalManager.PortalStatus.InvalidIp;
            break;
        case 2:
            loginResult = PortalManager.PortalStatus.AuthenRefuse;
            break;
        case 3:
            loginResult = PortalManager.PortalStatus.PasswordError;
            break;
        default:
            loginResult = PortalManager.PortalStatus.Failed;
        }
        return loginResult;
    }

    /**
     * Returns true only when the reply holds a result object whose message maps to Success. A
     * missing match, non-JSON text or a missing key leaves it false.
     */
    private boolean handleLoginResult(String stringResponseText) {
        boolean result = false;
        Matcher m = this.resultPattern.matcher(stringResponseText);
        if (m.find()) {
            String jsonResultString = m.group(1);

            try {
                if (HttpStreamUtil.isJson(jsonResultString)) {
                    resultCode = parseMessageCode(HttpStreamUtil.parseJson(
                            jsonResultString).getString("message"));
                    this.loginResult = toLoginResult(resultCode);

                    if (this.loginResult == PortalManager.PortalStatus.Success) {
                        // From here on, loginUrl and loginEntity describe the logout post, which
                        // is why login saves the form URL before posting.
                        this.userOnlineId = HttpStreamUtil.parseJson(
                                jsonResultString).getString("useronlineId");

                        // update url
                        this.loginUrl = this.portalHost + LOGOUT_PATH;

                        // update useronline_id
                        ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
                        formParams.add(new BasicNameValuePair("synLogout",
                                ""));
                        formParams.add(new BasicNameValuePair("useronline_id",
                                this.userOnlineId));
                        formParams.add(new BasicNameValuePair("basname", ""));
                        formParams.add(new BasicNameValuePair("wlanuserip", ""));
                        this.loginEntity = new UrlEncodedFormEntity(formParams);

                        result = true;
                    }
                }
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Rebuilds the logout form instead of using the fields as they are, so it can run from the
     * saved login info even when this instance never logged in. The reply body is read and
     * discarded, and only HTTP 200 counts as Success.
     */
    @Override
    public final WLANSDKManager.Result logout() {
        try {
            HashMap params = PortalManager.getInstance()
                    .loadLoginInfo(DeviceInfo.getInstance().getSsid(),
                            DeviceInfo.getInstance().getBssid());

            // use the saved host when none is known
            this.portalHost = HttpStreamUtil.isNotEmpty(this.portalHost) ? this.portalHost
                    : params.containsKey("host") ? (String) params.get("host") : "";
            this.loginUrl = this.portalHost + LOGOUT_PATH;

            // update useronline_id
            ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
            formParams.add(new BasicNameValuePair("synLogout", ""));
            // The saved online id takes precedence over the field, the reverse of the host rule
            // above.
            formParams
                    .add(new BasicNameValuePair("useronline_id", params
                            .containsKey("userOnlineId") ? (String) params
                            .get("userOnlineId") : this.userOnlineId));
            formParams.add(new BasicNameValuePair("basname", ""));
            formParams.add(new BasicNameValuePair("wlanuserip", ""));
            this.loginEntity = new UrlEncodedFormEntity(formParams);

            // send request
            HttpPost request = new HttpPost(loginUrl);
            request.setEntity(loginEntity);
            HttpResponse response = this.httpClient.execute(request);
            InputStream responseContent = response.getEntity().getContent();
            HttpStreamUtil.readString(responseContent);
            // The status is read after the body has been drained; the reply content itself is
            // never inspected.
            int statusCode = response.getStatusLine().getStatusCode();

            new StringBuilder("Http Request:\n").append(loginUrl);

            // check if success
            if (statusCode == HttpStatus.SC_OK) {
                return WLANSDKManager.Result.Success;
            } else {
                // loginResult here is left over from the last login reply, because logout never
                // parses its own reply.
                Log.i(LOG_TAG, "Logout error: " + this.loginResult);
            }
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.Failed;
    }

    /**
     * Delegates to ServerClient.logoutForcibly; exceptions become Failed.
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
     * Returns AlreadyLogin when a marker is in the test-page body and PortalTimeout on a socket
     * timeout. After a form post it returns Success or AccountError. It returns PortalLoginFailed
     * when no form is found or another exception occurs.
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

            // check if avaliable form
            if (this.formPattern.matcher(stringResponseText).find()) {
                // prepare login form.
                if (prepareLoginForm(stringResponseText)) {
                    // the login url is replaced by the logout url on success
                    String loginFormUrl = this.loginUrl;

                    // send request
                    HttpPost postRequest = new HttpPost(this.loginUrl);
                    postRequest.setEntity(this.loginEntity);
                    response = this.httpClient.execute(postRequest);
                    responseContent = response.getEntity().getContent();
                    stringResponseText = HttpStreamUtil
                            .readString(responseContent);

                    new StringBuilder("Http Request:\n").append(this.loginUrl);

                    if (handleLoginResult(stringResponseText)) {
                        Log.i(LOG_TAG, "Login success! Logout url: "
                                + this.loginUrl);
                        // Records the time, result, device IP, user name, callback, the form URL
                        // saved before the swap and resultCode; the failure branch records
                        // AccountError the same way.
                        AuthRecorder.getInstance().record(System.currentTimeMillis(),
                                WLANSDKManager.Result.Success,
                                DeviceInfo.getInstance().getIpAddress(), null, userName, lc, loginFormUrl, resultCode, true);
                        return WLANSDKManager.Result.Success;
                    } else {
                        Log.i(LOG_TAG, "Login error: ");
                        AuthRecorder.getInstance().record(System.currentTimeMillis(),
                                WLANSDKManager.Result.AccountError,
                                DeviceInfo.getInstance().getIpAddress(), null, userName, lc, loginFormUrl, resultCode, true);
                        return WLANSDKManager.Result.AccountError;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            return WLANSDKManager.Result.PortalTimeout;
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.PortalLoginFailed;
    }

    /**
     * Uses the key names host and userOnlineId that logout looks up in the saved info, plus
     * username; an encoding failure returns an empty string.
     */
    @Override
    public final String buildLoginInfo() {
        ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair(
                "username", this.userName));
        formParams.add(new BasicNameValuePair("userOnlineId", this.userOnlineId));
        formParams.add(new BasicNameValuePair("host", this.portalHost));

        String loginInfo = "";

        try {
            loginInfo = HttpStreamUtil
                    .readString(new UrlEncodedFormEntity(formParams).getContent())
                    .replace("", ":");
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
