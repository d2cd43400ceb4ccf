/*
 * Logs into and out of a captive portal that marks its pages with pipe-delimited result strings
 * and an HTML form named loginform. The shared instance keeps session state between calls. login()
 * fetches the login page, and buildLoginForm() scrapes the form action and inputs and adds the
 * credentials. After a successful post, buildForm() re-scrapes the response into the URL and form
 * that logout() later posts, and buildReportParams() exports that state. logout() can instead
 * rebuild its form from an actionBody supplied by PortalManager. queryPackage() is a separate XML
 * request that stores the remaining time and flow balances in fields.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class ChinaMobilePortal implements PortalManager.PortalHandler {
    private static final String logTag = "WLANSDK";

    /**
     * Case-insensitive and unanchored, so a page counts as a portal page if it contains the first
     * literal or any of login, offline or applypwd_res anywhere, even inside other words.
     */
    private static final String portalMarkerRegex = "cmcccs|(login|offline|applypwd_res)";
    /**
     * Group 1 is the action and group 2 the inner markup of the first form whose name="loginform"
     * comes before action; without DOTALL the whole form must sit on one line to match.
     */
    private static final String loginFormRegex = "<form.*?name=\"loginform\".*?action=\"(.*?)\".*?>(.*?)</form>";
    /**
     * Captures only inputs that write name before value, both in double quotes; other inputs are
     * left out of the form.
     */
    private static final String inputFieldRegex = "<input.*?name=\"(.*?)\".*?value=\"(.*?)\".*?>";
    /**
     * Group 1 is the field after login_res, e.g. a body containing cmcccs|login_res|0| yields "0",
     * which login() treats as success.
     */
    private static final String loginResultRegex = "cmcccs\\|login_res\\|(.*?)\\|";
    private static final String offlineResultRegex = "cmcccs\\|offline_res\\|(.*?)\\|";
    private static final String portalBaseUrl = "http://gd2.wlanportal.chinamobile.com:7080";
    /**
     * queryPackage() accepts a response only if this exact element, with no whitespace inside,
     * appears in it.
     */
    private static final String successResultCode = "<ResultCode>0</ResultCode>";
    /**
     * Takes PkgFreeRes only from inside CurTimePkg; without DOTALL the whole block must be on one
     * line.
     */
    private static final String timePkgRegex = "<CurTimePkg>.*?<PkgFreeRes>(.*?)</PkgFreeRes>.*?</CurTimePkg>";
    private static final String flowPkgRegex = "<CurFlowPkg>.*?<PkgFreeRes>(.*?)</PkgFreeRes>.*?</CurFlowPkg>";
    private boolean loggedIn;

    private HttpClient httpClient = null;
    private String loginUrl = null;
    private UrlEncodedFormEntity loginForm = null;
    private String account = "";
    private String password = "";
    /**
     * Taken from the wlanacname input during buildLoginForm and also pushed to SessionManager;
     * keeps the previous value when a later page lacks that input.
     */
    private String acName = "";
    /**
     * Raw body of the last successful login response, exported as actionBody by
     * buildReportParams().
     */
    private String lastLoginBody = "";
    private Pattern portalMarkerPattern = null;
    private Pattern loginFormPattern = null;
    private Pattern inputPattern = null;
    private Pattern loginResultPattern = null;
    private Pattern offlineResultPattern = null;
    /**
     * -1 until queryPackage() finds a time package; then whole minutes, kept from the previous
     * query when a later response lacks the element.
     */
    private long timeFreeMinutes = -1;
    /**
     * Stored exactly as the server sends it, with no unit conversion; -1 until found.
     */
    private long flowFree = -1;

    @Override
    public final boolean requiresForm() {
        return false;
    }

    /**
     * Patterns are compiled case-insensitively once; an exception in any step is swallowed,
     * leaving that field and any later ones null.
     */
    private ChinaMobilePortal() {
        try {
            portalMarkerPattern = Pattern.compile(portalMarkerRegex,Pattern.CASE_INSENSITIVE);
            loginFormPattern = Pattern.compile(loginFormRegex,Pattern.CASE_INSENSITIVE);
            inputPattern = Pattern.compile(inputFieldRegex,Pattern.CASE_INSENSITIVE);
            loginResultPattern = Pattern.compile(loginResultRegex,Pattern.CASE_INSENSITIVE);
            offlineResultPattern = Pattern.compile(offlineResultRegex,Pattern.CASE_INSENSITIVE);
            httpClient = PortalManager.getInstance().createHttpClient(
                    Constants.USER_AGENT, true);
        } catch (Exception e){

        }
    }

    /**
     * Returns -1 for null or non-numeric text, e.g. "0" gives 0 and "ok" gives -1, so callers can
     * compare with 0 without their own try.
     */
    private static int parseIntSafe(String s) {
        int val = -1;
        try {
            if (s != null) {
                val = Integer.parseInt(s);
            }
        } catch (NumberFormatException nfe) {

        }
        return val;
    }

    // Escapes XML special characters so account values cannot alter the request document
    private static String escapeXml(String value) {
        // The ampersand is replaced first so the entities added by later replacements are not
        // escaped again; null is passed through, and String.format then prints it as "null".
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static ChinaMobilePortal instance = null;

    /**
     * Lazy single construction under the class lock, as in the other portal handler; all callers
     * share one session state.
     */
    public static ChinaMobilePortal getInstance() {
        if (instance == null) {
            synchronized (ChinaMobilePortal.class) {
                if (instance == null) {
                    instance = new ChinaMobilePortal();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false and leaves loginUrl and loginForm unchanged when no loginform is found.
     */
    private boolean buildLoginForm(String page) throws UnsupportedEncodingException {
        boolean hasWlanacssid = false;
        boolean ok = true;

        Matcher formMatcher = loginFormPattern.matcher(page);
        if (formMatcher.find()) {
            // 2 groups - form action url, form inputs (fields)
            loginUrl = formMatcher.group(1);
            List<NameValuePair> formFields = new ArrayList<NameValuePair>();
            String form = formMatcher.group(2);
            Matcher inputMatcher = inputPattern.matcher(form);
            // base fields
            formFields.add(new BasicNameValuePair("USER", account));
            formFields.add(new BasicNameValuePair("PWD", password));
            formFields.add(new BasicNameValuePair("pwdtype", "1"));
            formFields.add(new BasicNameValuePair("authen", "1"));
            formFields.add(new BasicNameValuePair("clienttype", "UE,Android,1.0"));
            // form fields
            while (inputMatcher.find()) {
                // 2 groups: input name, input value
                String name = inputMatcher.group(1);
                String value = inputMatcher.group(2);

                // exceptions
                if (name.equals("USER") || name.equals("PWD")
                        || name.equals("pwdtype")
                        || name.equals("authen")
                        || name.equals("forceflag")
                        || name.equals("clienttype")) {
                    // These names are already set above with our own values, so the page's copies
                    // are dropped to avoid duplicates; forceflag is dropped and not replaced at
                    // all.
                    continue;
                }
                if (name.equals("wlanacssid")) {
                    hasWlanacssid = true;
                }
                if (name.equals("wlanacname")) {
                    // If several wlanacname inputs appear, the last one wins.
                    acName = value;
                    SessionManager.getInstance().setAccountName(acName);
                }
                //others
                formFields.add(new BasicNameValuePair(name, value));
            }

            // The SSID from SessionManager is added only when the page's form did not supply its
            // own wlanacssid.
            if (!hasWlanacssid) {
                formFields.add(new BasicNameValuePair("wlanacssid", SessionManager
                        .getInstance().getCurrentSsid()));
            }

            loginForm  = new UrlEncodedFormEntity(formFields);
        } else {
            ok = false;
        }

        return ok;
    }

    /**
     * Copies every captured input unchanged, with no credentials added. login() calls it on the
     * success response so loginUrl and loginForm describe the page's next action, which logout()
     * posts. login() ignores the return value, so a response without a form leaves the login URL
     * and form in place.
     */
    private boolean buildForm(String page) throws UnsupportedEncodingException {
        boolean ok = true;

        Matcher formMatcher = loginFormPattern.matcher(page);
        if (formMatcher.find()) {
            // 2 groups - form action url, form inputs (fields)
            loginUrl = formMatcher.group(1);
            List<NameValuePair> formFields = new ArrayList<NameValuePair>();
            String form = formMatcher.group(2);
            Matcher inputMatcher = inputPattern.matcher(form);
            while (inputMatcher.find()) {
                // 2 groups: input name, input value
                String name = inputMatcher.group(1);
                String value = inputMatcher.group(2);
                formFields.add(new BasicNameValuePair(name, value));
            }
            loginForm = new UrlEncodedFormEntity(formFields);
        } else {
            ok = false;
        }

        return ok;
    }

    /**
     * Prefers a form found in the actionBody from PortalManager's saved state, else uses the
     * in-memory URL and form; success needs an offline_res code that parses to 0.
     */
    @Override
    public final Result logout() {
        try {
            HashMap rParams = PortalManager
                    .getInstance()
                    .requestPortalState(
                            DeviceInfo.getInstance().getDeviceId(),
                            DeviceInfo.getInstance().getDeviceToken());

            // A missing actionBody becomes empty text, which matches no form and keeps the
            // in-memory form.
            String actionBody = rParams.containsKey("actionBody") ? (String) rParams
                    .get("actionBody") : "";

            Matcher formMatcher = loginFormPattern.matcher(actionBody);
            if (formMatcher.find()) {
                // 2 groups - form action url, form inputs (fields)
                loginUrl = formMatcher.group(1);
                List<NameValuePair> formFields = new ArrayList<NameValuePair>();
                String form = formMatcher.group(2);
                Matcher inputMatcher = inputPattern.matcher(form);
                while (inputMatcher.find()) {
                    // 2 groups: input name, input value
                    String name = inputMatcher.group(1);
                    String value = inputMatcher.group(2);
                    formFields.add(new BasicNameValuePair(name, value));
                }

                loginForm = new UrlEncodedFormEntity(formFields);
            }

            // actionUrl from the map is used only when no non-empty loginUrl exists.
            loginUrl = !HttpStreamUtil.isNotEmpty(loginUrl) ? (rParams
                    .containsKey("actionUrl") ? (String) rParams.get("actionUrl")
                    : "") : loginUrl;

            // With no form from either source, no request is sent and the method returns Failed.
            if (loginUrl != null && loginForm != null) {
                HttpPost httpPost = new HttpPost(loginUrl);
                httpPost.setEntity(loginForm);
                HttpResponse res = httpClient.execute(httpPost);
                String returnBody = HttpStreamUtil.readStream(res.getEntity()
                        .getContent());
                // e.g. a body containing cmcccs|offline_res|0| gives Success; a missing match, or
                // a code of -1 from non-numeric text, gives Failed.
                Matcher m = offlineResultPattern.matcher(returnBody);
                if (m.find()) {
                    String resultCode = m.group(1);
                    if (parseIntSafe(resultCode) == 0) {
                        return Result.Success;
                    }
                }
            }

        } catch (Exception e) {
        }
        return Result.Failed;
    }

    @Override
    public final Result verifyPortal(String portalUrl) {
        Result verifyResult = Result.Failed;

        try {
            verifyResult = ServerClient.getInstance().logoutForcibly(portalUrl);
        } catch (Exception e) {
        }

        return verifyResult;
    }

    /**
     * Sends the escaped number and password as an XML package query. Success needs only the zero
     * ResultCode, so the time and flow fields keep their earlier values when their elements are
     * absent.
     */
    @Override
    public final Result queryPackage(String phoneNum, String accountPwd) {

        try {
            String xmlAction = String
                    .format("<?xml version='1.0' encoding='UTF-8'?><WlanGetAllPackageReq><MessageHeader><Version>1.0</Version><Language>zh</Language></MessageHeader><Account>%s</Account><BizType>02</BizType><Password>%s</Password></WlanGetAllPackageReq>",
                            escapeXml(phoneNum), escapeXml(accountPwd));
            HttpPost httpPost = new HttpPost("http://221.176.1.142:8002"
                    + "/wlan/WlanService");
            httpPost.setEntity(new StringEntity(xmlAction));
            HttpResponse res = httpClient.execute(httpPost);
            String queryBody = HttpStreamUtil.readStream(res.getEntity()
                    .getContent());

            if (queryBody.contains(successResultCode)) {

                Matcher timeMatcher = Pattern.compile(timePkgRegex).matcher(
                        queryBody);
                if (timeMatcher.find()) {
                    // The server value is in seconds; non-numeric text makes parseInt throw, which
                    // returns Failed even though the result code was 0.
                    timeFreeMinutes = Integer.parseInt(timeMatcher.group(1)); // Second
                    if (timeFreeMinutes > 0) {
                        // Whole minutes rounded down, e.g. 150 seconds gives floor(2.5) = 2; zero
                        // and negative values are kept as they are.
                        timeFreeMinutes = (long)Math.floor((timeFreeMinutes / 60.0)); // Minute
                    }
                }

                Matcher flowMatcher = Pattern.compile(flowPkgRegex).matcher(
                        queryBody);
                if (flowMatcher.find()) {
                    flowFree = Integer.parseInt(flowMatcher.group(1));
                }

                StringBuilder sb = new StringBuilder();
                sb.append("timeFree:").append(timeFreeMinutes).append(" ,flowFree:")
                .append(flowFree);
                return Result.Success;
            }

        } catch (Exception exception) {
        }


        return Result.Failed;
    }

    /**
     * Returns AlreadyLogin on a logged-in marker, PortalTimeout on a socket timeout, and Success
     * or AccountError once a login_res code is found; all other cases return PortalLoginFailed.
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
            for (String alert : loggedinAlerts) {
                if (page.contains(alert)) {
                    return Result.AlreadyLogin;
                }
            }


            // The empty branches fall through to PortalLoginFailed, first when the page has no
            // portal marker and then when no loginform can be scraped.
            if (!portalMarkerPattern.matcher(page).find()) {
            } else if (!buildLoginForm(page)){
            } else {
                //if login success
                String preLoginUrl = loginUrl;
                HttpPost httpPost = new HttpPost(loginUrl);
                httpPost.setEntity(loginForm);
                res = httpClient.execute(httpPost);
                String returnBody = HttpStreamUtil.readStream(res.getEntity().getContent());
                Matcher m = loginResultPattern.matcher(returnBody);
                int loginCode = -1;
                if (m.find()) {
                    String resultCode = m.group(1);
                    // Only 0 is success; non-numeric text becomes -1 and is recorded as
                    // AccountError with that code.
                    if (( loginCode = parseIntSafe(resultCode)) == 0) {
                        // Replaces loginUrl and loginForm with the form in the success page, ready
                        // for logout().
                        buildForm(returnBody);
                        lastLoginBody = returnBody;
                        // Records the scraped AC name and a final flag of false; the callback is
                        // handed to AuthRecorder, not called here.
                        AuthRecorder.getInstance()
                        .record(
                                System.currentTimeMillis(),
                                Result.Success,
                                DeviceInfo.getInstance()
                                        .getMacAddress(), acName,
                                account, callback, preLoginUrl, loginCode, false);
                        return Result.Success;
                    } else {
                        AuthRecorder.getInstance()
                        .record(
                                System.currentTimeMillis(),
                                Result.AccountError,
                                DeviceInfo.getInstance()
                                        .getMacAddress(), acName,
                                account, callback, preLoginUrl, loginCode, false);
                        return Result.AccountError;
                    }
                }
            }

        }  catch (SocketTimeoutException ste) {
            return Result.PortalTimeout;
        } catch (Exception e) {
        }
        return Result.PortalLoginFailed;
    }

    /**
     * Encodes acName, the account exactly as entered (no realm added), the full last login
     * response and the current loginUrl, then turns %3A back into a colon; returns an empty string
     * if encoding throws.
     */
    @Override
    public final String buildReportParams() {
        List<NameValuePair> formFields = new ArrayList<NameValuePair>();
        formFields.add(new BasicNameValuePair("acName", acName));
        formFields.add(new BasicNameValuePair("username", account));
        formFields.add(new BasicNameValuePair("actionBody", lastLoginBody));
        formFields.add(new BasicNameValuePair("actionUrl", loginUrl));
        String params = "";
        try {
            params = HttpStreamUtil.readStream(new UrlEncodedFormEntity(
                    formFields).getContent()).replace("%3A", ":");
        } catch (Exception e) {
        }
        return params;
    }

}
