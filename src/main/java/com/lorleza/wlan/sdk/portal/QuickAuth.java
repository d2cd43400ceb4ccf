/*
 * Authenticates a device against a captive portal that takes its credentials as query parameters
 * of a GET request, as one shared instance. login fetches PortalManager.PORTAL_CHECK_URL and stops
 * if the page carries a logged-in marker. It then takes the portal redirect from a 302 Location
 * header or from a location.replace call in a 200 page. buildQuickAuthUrl pulls the user and AC
 * addresses from that redirect's query, fetches the portal's system time and RSA-encrypts it
 * together with the user id into the password parameter. The login response is JSON whose code
 * maps to a PortalStatus. logout rebuilds a disconnect URL from parameters queried through the
 * client factory, falling back to the fields cached by login. All methods share the mutable
 * fields, so a login's parsed values feed later logout, token login and getPortalParams calls.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.portal.PortalManager.LoginCallback;
import com.lorleza.wlan.sdk.portal.PortalManager.PortalStatus;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.StringUtil;

import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuickAuth implements PortalManager.PortalHandler {
    private HttpClient httpClient = null;
    /**
     * Holds the most recently built login or disconnect URL; a successful login records it through
     * AuthRecorder.
     */
    private String quickAuthUrl = null;
    /*
     * Temporary attributes
     */
    // This will updated after parsing the login response json.
    private String acIp = EMPTY_VALUE, userIp = EMPTY_VALUE,
            acName = EMPTY_VALUE, domainAuth = "demo",
            userId = EMPTY_VALUE,
            version = EMPTY_VALUE;
    /**
     * Key material for encryptPassword; CryptoUtil builds the public and private RSA keys from
     * these strings on each call.
     */
    private String rsaModulus = EMPTY_VALUE, publicExponent = "65537", privateExponent = EMPTY_VALUE;
    private String portalBaseUrl = EMPTY_VALUE;
    /**
     * Starts as Failed and is overwritten by every parseAuthResponse call, success or not; log
     * messages print it.
     */
    private PortalStatus authState = PortalStatus.Failed;

    private static final String QUICK_AUTH_PATH = "/quickauth.do";
    private static final String QUICK_AUTH_DISCONN_PATH = "/quickauthdisconn.do";
    private static final String SYS_TIME_PATH = "/getSysTime.do";
    private static final String EMPTY_VALUE = "";
    private static final String SEED_PREFIX = "sample";
    private static final String LOG_TAG = "WLANSDK";
    private static final String LOCATION_REGEX = "location\\.replace\\(\"(.*)\"\\)";

    private Pattern redirectUrlPattern = null;
    private Pattern locationPattern = null;
    private static QuickAuth instance = null;

    /**
     * Lazily creates the single instance, so the cached addresses, user id and URLs are shared by
     * every caller.
     */
    public static QuickAuth getInstance() {
        if (instance == null) {
            synchronized (QuickAuth.class) {
                if (instance == null) {
                    instance = new QuickAuth();
                }
            }
        }

        return instance;
    }

    private QuickAuth() {
        /*
         * Regular expressions
         */
        redirectUrlPattern = Pattern.compile("");
        locationPattern = Pattern.compile(LOCATION_REGEX);

        /*
         * Create a default HttpClient
         */
        httpClient = PortalManager.getClientFactory().createClient(Constants.SDK_USER_AGENT, false);
    }

    private PortalStatus getAuthState() {
        return authState;
    }

    /**
     * Maps portal result codes to states. For example, 3 gives AuthenTimeout, and the 999 fallback
     * from parseResultCode falls into the default case and gives Failed.
     */
    private static PortalStatus toAuthState(final int code) {
        switch (code) {
            case 0:
                return PortalStatus.Success;
            case 1:
                return PortalStatus.Failed;
            case 2:
                return PortalStatus.AuthenDiffer;
            case 3:
                return PortalStatus.AuthenTimeout;
            case 4:
                return PortalStatus.AuthenRefuse;
            default:
                return PortalStatus.Failed;
        }
    }

    /**
     * @return true if the quick auth URL was built from the redirect URL
     */
    private boolean buildQuickAuthUrl(final String redirectUrl) {
        final Matcher matcher = redirectUrlPattern.matcher(redirectUrl);
        try {
            if (matcher.find()) {
                // Group 3 of the match is treated as the query string and group 1, used later, as
                // the portal base URL.
                final String queryParams = matcher.group(3);
                final String[] params = queryParams.split("&");

                boolean userIpOn = false;
                boolean acIpOn = false, acNameOn = false;

                for (final String param : params) {
                    final String[] paramItem = param.split("=");
                    if (paramItem.length == 2) {
                        final String key = paramItem[0].trim();
                        final String value = paramItem[1].trim();

                        if (key.equals("wlanuserip") && key.length() > 0) {
                            userIp = value;
                            userIpOn = true;
                        } else if (key.equals("wlanacip") && key.length() > 0) {
                            acIp = value;
                            acIpOn = true;
                        } else if (key.equals("wlanacname") && key.length() > 0) {
                            acName = value;
                            acNameOn = true;
                        }
                    }
                }

                // The user IP and either the AC IP or the AC name are required
                if (userIpOn && (acIpOn || acNameOn)) {
                    // The system time is fetched from the portal before the query is built,
                    // because the encrypted password embeds it.
                    portalBaseUrl = matcher.group(1);
                    final String sysTime = fetchSysTime(portalBaseUrl);
                    // The query carries the parsed AC and user addresses, the userId cached by
                    // login, the encrypted password and domainAuth.
                    final List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("wlanacname", acName));
                    params1.add(new BasicNameValuePair("wlanuserip", userIp));
                    params1.add(new BasicNameValuePair("wlanacIp", acIp));
                    params1.add(new BasicNameValuePair("wlanuserip", userIp));
                    params1.add(new BasicNameValuePair("userid", userId));
                    params1.add(new BasicNameValuePair("passwd", encryptPassword(sysTime)));
                    params1.add(new BasicNameValuePair("domainauth", domainAuth));
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params1);
                    quickAuthUrl = portalBaseUrl + QUICK_AUTH_PATH + "?" + StringUtil.readStream(entity.getContent());
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // On an exception or a missing required parameter the method returns false. Addresses
            // parsed before that point stay in the fields.
            return false;
        }
        return false;
    }

    /**
     * Returns the JSON "time" field as text. A non-JSON body, a missing field or any exception
     * yields an empty string, and that empty string is then encrypted into the password.
     */
    private String fetchSysTime(final String portalUrl) {
        final String sysTimeUrl = portalUrl + SYS_TIME_PATH;
        String sysTime = EMPTY_VALUE;
        try {
            final HttpGet request = new HttpGet(sysTimeUrl);
            final HttpResponse response = httpClient.execute(request);
            final String responseResult = StringUtil.readStream(response.getEntity().getContent());
            if (StringUtil.isValidJson(responseResult)) {
                sysTime = StringUtil.parseJsonObject(responseResult).optString("time");
            }
        } catch (Exception ignored) {
        }
        return sysTime;
    }

    /**
     * The plaintext is domainAuth, then userId, then a bar and the time. For example, "demo",
     * "alice" and "1700" give "demoalice|1700". If encryption throws, the password parameter is
     * sent as an empty string.
     */
    private String encryptPassword(final String sysTime) {
        String portalPassword = EMPTY_VALUE;
        try {
            final String passToPortal = domainAuth + userId + "|" + sysTime;
            portalPassword = encryptWithPublicKey(passToPortal, CryptoUtil.buildPublicKey(rsaModulus, publicExponent));
            decryptWithPrivateKey(portalPassword, CryptoUtil.buildPrivateKey(rsaModulus, privateExponent));
        } catch (Exception ignored) {
        }
        return portalPassword;
    }

    /**
     * authState is updated before the JSON check, so a failed parse still records Failed.
     * optString returns an empty string for missing keys, so version and acIp are replaced with
     * empty values when the response lacks them.
     */
    private boolean parseAuthResponse(final String authResponse) {
        // Try to parse authentication state
        final int errorCode = parseResultCode(authResponse);
        authState = toAuthState(errorCode);
        // Try to parse logout params
        if (StringUtil.isValidJson(authResponse)) {
            final JSONObject resultObject = StringUtil.parseJsonObject(authResponse);
            version = resultObject.optString("version");
            acIp = resultObject.optString("wlanacIp");
        }

        return authState == PortalStatus.Success;
    }

    /**
     * Queries the logout parameters first, then sends the disconnect request.
     */
    @Override
    public final Result logout() {
        Result result = Result.Failed;

        try {
            // Parameters are looked up by the device's local IP and MAC address; each missing key
            // falls back to the value cached by the last login.
            final HashMap<String, String> quickAuthParams = PortalManager.getClientFactory().queryAuthParams(DeviceInfo.getInstance().getLocalIp(), DeviceInfo.getInstance().getMacAddress());
            portalBaseUrl = quickAuthParams.containsKey("host") ? quickAuthParams.get("host") : portalBaseUrl;

            final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("wlanacIp", quickAuthParams.containsKey("") ? quickAuthParams.get("") : acIp));
            parameters.add(new BasicNameValuePair("wlanuserip", quickAuthParams.containsKey("wlanUserIp") ? quickAuthParams.get("wlanUserIp") : userIp));
            parameters.add(new BasicNameValuePair("userid", quickAuthParams.containsKey("userId") ? quickAuthParams.get("userId") : userId));
            parameters.add(new BasicNameValuePair("version", quickAuthParams.containsKey("version") ? quickAuthParams.get("version") : version));

            // The disconnect URL is built from the portal base URL and the encoded parameters and
            // stored in quickAuthUrl, replacing the login URL.
            final UrlEncodedFormEntity valueForm = new UrlEncodedFormEntity(parameters);
            quickAuthUrl = portalBaseUrl + QUICK_AUTH_DISCONN_PATH + "?" + StringUtil.readStream(valueForm.getContent()).replace("", ":");

            final HttpGet httpGet = new HttpGet(quickAuthUrl);
            final HttpResponse httpResponse = httpClient.execute(httpGet);

            final String authResponse = StringUtil.readStream(httpResponse.getEntity().getContent());

            // Success requires the disconnect response to carry code 0. Parsing it also overwrites
            // version and acIp, and any exception leaves the result at Failed.
            if (parseAuthResponse(authResponse)) {
                Log.i(LOG_TAG, "Logout success!");
                result = Result.Success;
            } else {
                Log.i(LOG_TAG, "Logout error: " + authState);
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final Result loginWithToken(final String authToken) {
        Result result = Result.Failed;
        try {
            // Uses the userId cached by the last login call; any exception thrown during that
            // login is turned into Failed.
            result = login(userId, authToken, LoginCallback.TokenType);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The block size is the modulus length in bytes; a 1024-bit key gives 128. The input is split
     * into blocks of that size, each block is decrypted, and the results are concatenated. Any
     * failure returns an empty string.
     */
    private static String decryptWithPrivateKey(String encryptValue, RSAPrivateKey privateKey) {
        String decryptResult;
        try {
            final Cipher cipher = Cipher.getInstance(CryptoUtil.decodeValue(new byte[]{}));
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int blockSize = (privateKey.getModulus().bitLength()) / 8;
            final byte[] srcBytes = encryptValue.getBytes();
            final byte[] encryptByte = StringUtil.padBytes(srcBytes, srcBytes.length);
            decryptResult = "";
            for (final byte[] arrB : StringUtil.splitBlocks(encryptByte, blockSize)) {
                decryptResult += new String(cipher.doFinal(arrB));
            }
        } catch (Exception e) {
            decryptResult = EMPTY_VALUE;
        }
        return decryptResult;
    }

    /**
     * Each chunk of the input is at most the modulus length in bytes minus 11, so 117 for a
     * 1024-bit key. Each chunk is encrypted separately, the cipher outputs are converted with
     * StringUtil.bytesToString and concatenated. Exceptions are not caught here; they reach
     * encryptPassword.
     */
    private static String encryptWithPublicKey(final String srcValue, final RSAPublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance(CryptoUtil.decodeValue(new byte[]{}));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        final int bitSize = (publicKey.getModulus().bitLength()) / 8 - 11;
        final String[] srcValueItems = StringUtil.splitString(srcValue, bitSize);
        String encryptResult = "";
        for (String arrS : srcValueItems) {
            encryptResult += StringUtil.bytesToString(cipher.doFinal(arrS.getBytes()));
        }
        return encryptResult;
    }

    /**
     * Returns 999 when the text is not JSON, has no "code" key or has a non-integer code. For
     * example, {"code":0} gives 0, while {"msg":"x"} gives 999, which toAuthState maps to Failed.
     */
    private static int parseResultCode(final String jsonString) {
        int resultCode = 999;
        try {
            if (StringUtil.isValidJson(jsonString)) {
                final JSONObject jsonObject = StringUtil.parseJsonObject(jsonString);
                if (jsonObject.has("code")) {
                    resultCode = jsonObject.getInt("code");
                }
            }
        } catch (Exception e) {
            resultCode = 999;
        }

        return resultCode;
    }

    private static long unsetTime() {
        return -1;
    }

    private static long unsetValue() {
        return -1;
    }

    @Override
    public final Result login(String userName, String password, LoginCallback callback) {
        // Only the user name is kept, as userId; it feeds the encrypted password, the logout
        // fallback and loginWithToken.
        this.userId = userName;
        try {
            final HttpGet getRedirectUrlRequest = new HttpGet(PortalManager.PORTAL_CHECK_URL);

            final HttpResponse getRedirectUrlResponse = httpClient.execute(getRedirectUrlRequest);
            int responseStatusCode = getRedirectUrlResponse.getStatusLine().getStatusCode();

            String webPageContent = StringUtil.readStream(getRedirectUrlResponse.getEntity().getContent());

            final String[] loggedInMarkers = PortalManager.LOGGED_IN_MARKERS;
            for (final String marker : loggedInMarkers) {
                if (webPageContent.contains(marker)) {
                    return Result.AlreadyLogin;
                }
            }

            // On a 302, the last Location header wins, and with no such header the page body is
            // passed on as is. Any status other than 302 or 200 also passes the body on unchanged.
            if (responseStatusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                final Header[] redirectHeaders = getRedirectUrlResponse.getHeaders("Location");
                for (final Header redirectHeader : redirectHeaders) {
                    webPageContent = redirectHeader.getValue();
                }
            } else if (responseStatusCode == HttpStatus.SC_OK) {
                final Matcher matcher = locationPattern.matcher(webPageContent);
                if (matcher.find()) {
                    webPageContent = matcher.group(1);
                }
            }

            if (buildQuickAuthUrl(webPageContent)) {
                Log.v(LOG_TAG, "Http Request:\n" + portalBaseUrl + QUICK_AUTH_PATH);
                Log.v(LOG_TAG, "HTTP Response:\n" + webPageContent);
                // Send login request, then parse the login response
                final HttpGet loginRequest = new HttpGet(quickAuthUrl);
                final String authResponse = StringUtil.readStream(httpClient.execute(loginRequest).getEntity().getContent());
                // A non-Success state returns Failed rather than PortalLoginFailed.
                if (!parseAuthResponse(authResponse)) {
                    Log.i(LOG_TAG, "Login error: " + authState);
                    return Result.Failed;
                }
                Log.i(LOG_TAG, "Get logout parameters success!");
            } else {
                Log.i(LOG_TAG, "Can't get redirect url!");
                return Result.Failed;
            }

            Log.i(LOG_TAG, "Login success! Logout url: " + portalBaseUrl + QUICK_AUTH_PATH);
            // The success record carries the AC address, no user name, the login URL and code 0.
            AuthRecorder.getInstance().record(System.currentTimeMillis(), Result.Success, DeviceInfo.getInstance().getDeviceId(), acIp, null, callback, quickAuthUrl, 0, true);
            return Result.Success;
        } catch (SocketTimeoutException e) {
            return Result.PortalTimeout;
        } catch (Exception e) {
            return Result.PortalLoginFailed;
        }
    }

    @Override
    public final Result loginUnsupported(String name, String password) {
        return Result.Failed;
    }

    @Override
    public final boolean isAutoRedirect() {
        return false;
    }

    /**
     * Exports the cached fields as a query string, with an empty string on failure. The
     * wlanUserIp, userId, version and host names match the keys logout looks up in the queried
     * parameters.
     */
    @Override
    public final String getPortalParams() {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("", acIp));
        params.add(new BasicNameValuePair("wlanAcName", acName));
        params.add(new BasicNameValuePair("wlanUserIp", userIp));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("host", portalBaseUrl));

        String portalParams = "";
        try {
            portalParams = StringUtil.buildQuery(params);
        } catch (Exception ignored) {
        }
        return portalParams;
    }
}
