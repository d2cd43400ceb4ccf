/*
 * Logs the device in and out of a captive Wi-Fi portal through a lazily created singleton that
 * implements PortalManager.PortalHandler. Login checks a probe URL for logged-in markers, pings
 * the gateway's preauth page, then asks a signed API for a key and rnd, builds a gateway login URL
 * from them and fetches it, storing that URL on success. Each request parameter is sent as
 * RC4-encrypted JSON plus a hash signature over the plain JSON, and responses are decrypted and
 * accepted only when their signature matches. The fields key, keyName, excludedKeys, requestUrl
 * and baseUrl are set by one call and read by later ones.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Base64;
import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;
import com.lorleza.wlan.sdk.storage.ConfigCache;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PortalClient implements PortalManager.PortalHandler {
    /**
     * Keys in this set are written by buildParams as raw, unencrypted JSON and are left out of the
     * signature by buildSignBody; configureKey and configureSigning replace it with an empty set.
     */
    private HashSet excludedKeys;
    private static final String EMPTY_STRING = "";
    /**
     * RC4 secret given to rc4Transform, both to encrypt request parameters and to decrypt response
     * parameters.
     */
    private String key;
    private String extraParams;
    /**
     * Name of the query parameter that carries the signature; parseResponse treats a pair with
     * this name as the received signature rather than as data.
     */
    private String keyName = "mykey";

    private HttpClient httpClient = null;
    private String requestUrl = null;
    /**
     * Passed to AuthRecorder when a login succeeds.
     */
    private String userId = EMPTY_STRING;
    private String baseUrl = "";
    /**
     * Starts as Failed; the shown code only reads it, in getState and in the error log lines.
     */
    private PortalManager.PortalStatus state = PortalManager.PortalStatus.Failed;
    private static final String SIGN_PARAM = "sign";

    private static final String API_URL = "http://portal-api.example/api.php";
    private static final String EMPTY_VALUE = "";
    /**
     * Mode given to rc4Transform when building requests; 1 selects encryption.
     */
    private static int mode = 1;
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static PortalClient instance = null;
    private static ConfigCache statRecorder;
    private static int counter = 0;

    private static final String TAG = "WLANPORTAL-77";


    private PortalClient() {
        this.httpClient = PortalManager.getHttpClientFactory().createClient(
                Constants.SDK_USER_AGENT, false);
    }

    private PortalManager.PortalStatus getState() {
        return this.state;
    }

    /**
     * Creates the shared instance on first call; the second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static PortalClient getInstance() {
        if (instance == null) {
            synchronized (PortalClient.class) {
                if (instance == null) {
                    instance = new PortalClient();
                }
            }
        }

        return instance;
    }

    /**
     * RC4 over a key derived from the hash of {@code key}. Mode 1 encrypts with an
     * 8-character checksum prefix and Base64-encodes the result; mode 0 decodes,
     * decrypts and verifies that checksum.
     */
    private static String rc4Transform(String input, String key, int mode) {
        // Returned unchanged when the key is empty, the mode is neither 0 nor 1, the hash is
        // empty, or any exception is thrown, so every failure except a checksum mismatch gives an
        // empty string.
        String output = "";
        try {
            if (key == null || key.length() <= 0) {
                return output;
            }
            int keyLength = key.getBytes().length;
            if (key == null || keyLength <= 0) {
                key = EMPTY_VALUE;
            }
            if (mode != 1 && mode != 0) {
                return output;
            }
            // The RC4 key is the bytes of this hash, not the raw key, and the same hash is mixed
            // into the checksum in both directions.
            String hash = CryptoUtil.hash(key, EMPTY_VALUE);
            byte[] hashBytes = hash.getBytes();
            int hashLength = hashBytes.length;
            if (hashLength == 0) {
                return output;
            }
            int[] keyInts = new int[hashBytes.length];
            for (int i = 0; i < hashLength; i++) {
                keyInts[i] = 0xff & hashBytes[i];
            }

            int[] inputInts;
            if (mode != 1) {
                // Decoding path: Base64 text back to ciphertext bytes; decoding as ASCII gives one
                // char per byte, so the array length equals the decoded byte count.
                byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
                String decodedString = new String(decodedBytes, "ASCII")
                        .toString();
                inputInts = new int[decodedString.length()];
                for (int i = 0; i < inputInts.length; i++) {
                    inputInts[i] = 0xff & decodedBytes[i];
                }
            } else {
                // Encoding path: the first 8 characters of hash(input + keyHash) are prepended so
                // the receiver can verify the plaintext after decrypting; a hash shorter than 8
                // characters throws and yields an empty result.
                String prefix = CryptoUtil.hash(input.concat(hash), EMPTY_VALUE).substring(
                        0, 8);
                byte[] inputBytes = prefix.concat(input).getBytes();
                inputInts = new int[inputBytes.length];
                for (int i = 0; i < inputBytes.length; i++) {
                    inputInts[i] = 0xff & inputBytes[i];
                }
            }
            int inputLength = inputInts.length;

            // Only indexes 0 to 255 of these tables are used.
            int[] keyTable = new int[1024];
            int[] charTable = new int[1024];
            // RC4 key schedule: keyTable repeats the key-hash bytes cyclically (a 32-byte hash
            // would repeat 8 times) and charTable starts as the identity permutation; then each i
            // swaps with j = (j + S[i] + K[i]) mod 256, e.g. i=0, S[0]=0, K[0]=0x61 gives j=97,
            // swapping S[0] and S[97].
            for (int i = 0; i <= 255; i++) {
                keyTable[i] = keyInts[(i % hashLength)];
                charTable[i] = i;
            }
            int j = 0;
            for (int i = 0; i < 256; i++) {
                j = (j + charTable[i] + keyTable[i]) % 256;
                int tmp = charTable[i];
                charTable[i] = charTable[j];
                charTable[j] = tmp;
            }

            // RC4 output stage: for each input byte, j (first index) advances by one, inputByte
            // (second index) adds charTable[j], the two entries swap, and the input is XORed with
            // charTable[(charTable[j] + charTable[inputByte]) mod 256]; results and newInputInts
            // hold the same values, as bytes for encoding and ints for decoding.
            j = 0; int inputByte = 0; byte[] results = new byte[inputLength]; int[] newInputInts = new int[inputLength]; for (int m = 0; m < newInputInts.length; m++)
            {
                j++;
                j %= 256;
                inputByte = (inputByte + charTable[j]) % 256;
                int tmp = charTable[j];
                charTable[j] = charTable[inputByte];
                charTable[inputByte] = tmp;
                int result = inputInts[m] ^ charTable[((charTable[j] + charTable[inputByte]) % 256)];
                newInputInts[m] = (inputInts[m] ^ charTable[((charTable[j] + charTable[inputByte]) % 256)]);
                results[m] = ((byte)result);
            }

            // Decoding path: the first 8 characters are checked against hash(rest + keyHash); e.g.
            // decrypted "1a2b3c4d{"x":1}" returns {"x":1} only if that hash starts with
            // "1a2b3c4d", otherwise the literal "error". Text shorter than 8 characters throws and
            // returns empty.
            if (mode != 1) {
                byte[] newInputBytes = new byte[newInputInts.length];
                for (int i = 0; i < newInputInts.length; i++) {
                    newInputBytes[i] = ((byte) newInputInts[i]);
                }
                String tmpString = new String(newInputBytes).toString();
                String suffix = tmpString.substring(8, tmpString.length());
                suffix = CryptoUtil.hash(suffix.concat(hash), EMPTY_VALUE);
                String prefix = suffix.substring(0, 8);
                if (tmpString.substring(0, 8).equals(prefix)) {
                    return tmpString.substring(8);
                }
                return "error";
            }

            // Base64 output with '=' padding stripped; e.g. 10 bytes encode to 16 characters
            // ending in "==", leaving 14.
            String output1 = Base64.encodeToString(results, Base64.DEFAULT);

            return output1.replace("=", "");
        } catch (Exception e) {
        }
        return output;
    }

    private String buildSignedQuery(TreeMap dataMap)
    {
        // An empty parameter string returns "" with no signature; otherwise keyName=signature
        // follows the "&" that ends each parameter, e.g. "data=<cipher>&mykey=<sign>". An encoding
        // failure leaves the query unsigned.
        StringBuilder sb = buildParams(dataMap);
        int signCount = sb.length();
        if (signCount > 0)
            try
            {
                sb.append(URLEncoder.encode(this.keyName, "UTF8"));
                sb.append("=");
                String signBody = buildSignBody(dataMap);
                sb.append(URLEncoder.encode(signBody, "UTF8"));
            }
        catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }

    private StringBuilder buildParams(TreeMap dataMap) {
        // Top-level keys come in TreeMap sorted order and each value must be a HashMap, turned
        // into a JSONObject; any exception ends the loop and returns what was built so far.
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator iterator = dataMap.keySet().iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String value = EMPTY_STRING;
                JSONObject jsonObject = new JSONObject();
                HashMap itemMap = (HashMap) dataMap.get(key);
                for (Iterator itKey = itemMap.keySet().iterator(); itKey.hasNext(); ) {
                    String hashKey = (String) itKey.next();
                    jsonObject.put(hashKey, itemMap.get(hashKey));
                }
                // Excluded keys go out as key=rawJSON with neither encryption nor URL-encoding;
                // all others get a URL-encoded key and a URL-encoded encrypted value.
                if ((this.excludedKeys != null) && (this.excludedKeys.contains(key))) {
                    String tempKey = key + "=";
                    sb.append(tempKey);
                    sb.append(jsonObject.toString());
                    sb.append("&");
                }
                else
                    try {
                        sb.append(URLEncoder.encode(key, "UTF8"));
                        sb.append("=");
                        // Uses the static mode, so with mode 1 this adds the checksum prefix and
                        // encrypts; an empty key makes the value empty.
                        value = rc4Transform(jsonObject.toString(), this.key, mode);
                        sb.append(URLEncoder.encode(value, "UTF8"));
                        sb.append("&");
                    } catch (UnsupportedEncodingException e) {
                    }
            }
        }
        catch (Exception e) {
        }
        return sb;
    }

    /** Decrypts each parameter of the response and returns them only if the signature matches. */
    private TreeMap parseResponse(String response)
    {
        // Null or empty input gives null, the same result as a failed signature check, so callers
        // cannot tell the two apart.
        if ((response == null) || (response.length() == 0)) {
            return null;
        }
        TreeMap responseData = new TreeMap();
        StringBuilder signCheck = new StringBuilder();
        String receivedSignValue = null;

        String[] queryParams = response.split("&");
        if ((queryParams != null) && (queryParams.length > 0)) {
            for (int i = 0; i < queryParams.length; i++) {
                // Pairs must split into exactly two parts; a bare name or a value with a raw '='
                // is skipped and adds nothing to the signature text.
                String[] nameValuePair = queryParams[i].split("=");
                if ((nameValuePair == null) || (nameValuePair.length != 2)) {
                    continue;
                }
                try {
                    String name = nameValuePair[0];
                    if (!name.equals(this.keyName))
                    {
                        String value = URLDecoder.decode(nameValuePair[1], "UTF8");

                        // The decrypted plaintext, not the wire value, goes into the signature
                        // text as name=value in response order with no separator, the same shape
                        // buildSignBody produces; if JSON parsing then fails, the pair stays in
                        // signCheck but not in responseData.
                        value = rc4Transform(value, this.key, 0);
                        signCheck.append(name);
                        signCheck.append("=");
                        signCheck.append(value);
                        HashMap dataMap = HttpStreamUtil.jsonToMap(new JSONObject(value));
                        // A parameter whose JSON decodes to an empty map still counts toward the
                        // signature but is not returned.
                        if (dataMap.size() > 0)
                            responseData.put(name, dataMap);
                    }
                    else {
                        // Kept as sent, without URL-decoding, and compared against a lower-case
                        // hash.
                        receivedSignValue = nameValuePair[1];
                    }
                } catch (Exception e) {
                }
            }
        }
        // Data is returned only when a signature arrived, at least one non-empty parameter
        // decoded, and the lower-case hash of signCheck equals the signature exactly; every other
        // case gives null.
        if ((receivedSignValue != null) && (responseData.size() > 0))
        {
            String calculatedSignValue = CryptoUtil.hash(signCheck.toString(), EMPTY_STRING).toLowerCase();

            if (receivedSignValue.equals(calculatedSignValue)) {
                return responseData;
            }
        }
        return null;
    }

    private void setKey(String key)
    {
        // Delegates with the default signature parameter name.
        configureKey(key, "mykey");
    }

    /**
     * When both checks pass, replaces the key and signature name and clears excludedKeys, so every
     * parameter is then encrypted and signed; otherwise throws RuntimeException before any field
     * changes.
     */
    private void configureKey(String key, String keyName) {
        if (!key.matches(EMPTY_STRING))
            throw new RuntimeException("Illegal KEY");
        if (!keyName.matches(EMPTY_STRING))
            throw new RuntimeException("Illegal name of key");
        this.key = key;
        this.keyName = keyName;

        this.excludedKeys = new HashSet();
    }

    /**
     * A marker match at position 0 does not count, since the test is greater than 0.
     */
    private static boolean isSuccessResponse(String response) {
        return (response.indexOf("[\"SUCCESS\"]") > 0) ||
                response.indexOf("") > 0;
    }

    /**
     * Gives the path that requestPreauth appends to the device IP, chosen by testing prefixes of
     * the compact MAC.
     */
    private static String getPreauthPath()
    {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String mac = deviceInfo.getCompactMac();

        if (mac.startsWith("")) {
            return ":8000/preauth.asp";
        }
        return (mac.startsWith("")) || (mac.startsWith("")) ? "/router/lan_mac_show.cgi?noneed=noneed" : "";
    }

    private String buildSignBody(TreeMap signTree)
    {
        // Joins key=json for each non-excluded key in sorted order with no separator and returns
        // its lower-case hash, e.g. a single "data" entry hashes "data={...}"; an exception keeps
        // the text built so far.
        StringBuilder sb = new StringBuilder();
        try {
            if (signTree.size() > 0) {
                for (Iterator iterator = signTree.keySet().iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    if ((this.excludedKeys != null) && (this.excludedKeys.contains(key))) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    HashMap dataMap = (HashMap) signTree.get(key);
                    for (Iterator itKey = dataMap.keySet().iterator(); itKey.hasNext(); ) {
                        String hashKey = (String) itKey.next();
                        jsonObject.put(hashKey, dataMap.get(hashKey));
                    }
                    String item = key + "=" + jsonObject.toString();
                    sb.append(item);
                }
            }
        } catch (Exception e) {
        }
        String signText = sb.toString();
        return CryptoUtil.hash(signText, EMPTY_STRING).toLowerCase();
    }

    /**
     * Same checks and field updates as configureKey.
     */
    private void configureSigning(String key, String keyName)
    {
        if (!key.matches(EMPTY_STRING))
            throw new RuntimeException("Illegal KEY");
        if (!keyName.matches(EMPTY_STRING)) {
            throw new RuntimeException("Illegal name of key");
        }
        this.key = key;
        this.keyName = keyName;

        this.excludedKeys = new HashSet();
    }

    private boolean requestPreauth()
    {
        // GETs the preauth page on the device's IP address; the body is read and dropped and
        // errors are swallowed, so this returns true every time and login goes on regardless.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        SessionManager.getInstance();
        String url = "http://" + deviceInfo.getIpAddress(SessionManager.getContext()) + getPreauthPath();

        HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = this.httpClient.execute(getRequest);
            InputStream is = response.getEntity().getContent();
            String content = HttpStreamUtil.readStream(is);
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * True when neither "msg" nor "code" appears after position 0; logout applies the same test
     * inline.
     */
    private static boolean isError(String response) {
        return (response.indexOf("msg") <= 0) && (response.indexOf("code") <= 0);
    }

    private static String emptyString()
    {
        return "";
    }

    private boolean prepareLogin()
    {
        // Signs a device query, GETs the API and expects a signed response whose "data" parameter
        // holds key and rnd. A null parsed response or a missing "data" throws and is caught,
        // giving false. On success requestUrl is the gateway login URL that login fetches next.
        try
        {
            String buildUrl = API_URL + "?";
            String signQuery = buildRequestQuery();
            buildUrl = buildUrl + signQuery;
            this.requestUrl = buildUrl;

            HttpGet getRequest = new HttpGet(this.requestUrl);

            HttpResponse response = this.httpClient.execute(getRequest);

            InputStream is = response.getEntity().getContent();
            String content = HttpStreamUtil.readStream(is);

            TreeMap responseData = parseResponse(content);
            HashMap dataMap = (HashMap) responseData.get("data");

            String rnd = null;
            String key = null;
            boolean hasRnd = false;
            boolean hasKey = false;

            // Presence is detected case-insensitively, but the values are read with the exact
            // lower-case names "key" and "rnd".
            for (Iterator localIterator = dataMap.entrySet().iterator(); localIterator.hasNext();){
                Map.Entry entryData = (Map.Entry)localIterator.next();
                String mapKey = (String)entryData.getKey();

                if (mapKey.equalsIgnoreCase("key")) {
                    key = (String)dataMap.get("key");
                    hasKey = true;
                } else if (mapKey.equalsIgnoreCase("rnd")) {
                    rnd = (String)dataMap.get("rnd");
                    hasRnd = true;
                }

            }

            // Only with both values present is the gateway address built, on port 8000 of the
            // device IP.
            if ((hasKey) && (hasRnd)) {
                DeviceInfo deviceInfo = DeviceInfo.getInstance();
                SessionManager.getInstance();
                this.baseUrl = "http://" + deviceInfo.getIpAddress(SessionManager.getContext()) + ":8000";
                List formparams = new ArrayList();

                formparams.add(new BasicNameValuePair("username", "authuser"));
                formparams.add(new BasicNameValuePair("action", "login"));
                formparams.add(new BasicNameValuePair("callback", "user"));
                formparams.add(new BasicNameValuePair("expired", "18000"));
                formparams.add(new BasicNameValuePair("rnd", rnd));
                formparams.add(new BasicNameValuePair("key", key));
                formparams.add(new BasicNameValuePair("mac", DeviceInfo.getInstance().getMacAddress()));
                formparams.add(new BasicNameValuePair("", DeviceInfo.getInstance().getDeviceId()));

                // The form-encoded parameters, read back as text from the entity, are appended to
                // the base URL to form the login URL.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams);

                String loginMethodPath = "";
                this.requestUrl = (this.baseUrl + loginMethodPath + HttpStreamUtil.readStream(entity.getContent()));

                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private String buildRequestQuery() {
        // One top-level "data" parameter holds the device fields; time is in whole seconds, e.g.
        // 1234567 ms becomes "1234".
        TreeMap requestData = new TreeMap();
        HashMap deviceMap = new HashMap();

        String time = System.currentTimeMillis() / 1000L + EMPTY_STRING;
        deviceMap.put("time", time);
        deviceMap.put("", "wifi_token");
        deviceMap.put("", DeviceInfo.getInstance().getDeviceId());
        deviceMap.put("mac", DeviceInfo.getInstance().getMacAddress());

        deviceMap.put("smac", DeviceInfo.getInstance().getCompactMac());
        requestData.put("data", deviceMap);
        // Must run before buildSignedQuery, since it sets the key, keyName and the fresh
        // excludedKeys that buildParams and buildSignBody read; if it throws, the exception
        // reaches the caller.
        configureKey("", "sign");

        return buildSignedQuery(requestData);
    }

    @Override
    public final WLANSDKManager.Result logout() {
        // Sends a freshly signed device query to the API and judges the outcome from the response
        // text; any exception, including one from buildRequestQuery, yields Failed.
        try {
            if ((this.baseUrl == null) || (this.baseUrl == "")) {
                this.baseUrl = API_URL;
            }

            String signQuery = buildRequestQuery();
            this.requestUrl = (API_URL + "?" + signQuery);
            HttpGet getRequest = new HttpGet(this.requestUrl);
            HttpResponse response = this.httpClient.execute(getRequest);

            InputStream is = response.getEntity().getContent();
            String content = HttpStreamUtil.readStream(is);
            // Logs the full request URL and the response body at verbose level.
            Log.v(TAG, "Http Request:\n" + this.requestUrl);
            Log.v(TAG, "HTTP Response:\n" + content);

            // A response without "msg" or "code" fields means the logout went through
            if ((content.indexOf("msg") <= 0) && (content.indexOf("code") <= 0)) {
                Log.i(TAG, "Logout success!");
                return WLANSDKManager.Result.Success;
            }

            Log.i(TAG, "Logout error: " + this.state);

            return WLANSDKManager.Result.Failed;
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.Failed;
    }

    @Override
    public final WLANSDKManager.Result loginWithToken(String wifiToken) {
        try {
            // Delegates with TokenType, which login passes to AuthRecorder on success.
            return login(null, wifiToken, PortalManager.LoginCallback.TokenType);
        } catch (Exception e) {
        }
        return WLANSDKManager.Result.Failed;
    }

    @Override
    public final WLANSDKManager.Result loginWithPassword(String sID, String password) {
        // Returns Failed for every input without any request.
        return WLANSDKManager.Result.Failed;
    }

    @Override
    public final WLANSDKManager.Result login(String url, String wifiToken, PortalManager.LoginCallback callback)
    {
        // Order: probe CHECK_URL, preauth, prepareLogin, then GET the login URL. prepareLogin
        // failing gives Failed, a body without the success marker or any exception gives
        // PortalLoginFailed, and a logged-in marker gives AlreadyLogin.
        try {
            HttpGet getRequest = new HttpGet(PortalManager.CHECK_URL);

            HttpResponse response = this.httpClient.execute(getRequest);
            InputStream is = response.getEntity().getContent();

            String content = HttpStreamUtil.readStream(is);

            // Any one marker in the probe body ends the flow before any portal traffic.
            for (String loginIdentifier : PortalManager.LOGGED_IN_MARKERS) {
                if (content.contains(loginIdentifier)) {
                    return WLANSDKManager.Result.AlreadyLogin;
                }
            }

            requestPreauth();

            boolean prepareLogin = prepareLogin();
            if (!prepareLogin)
            {
                Log.i(TAG, "Can't get redirect url!");

                return WLANSDKManager.Result.Failed;
            }

            Log.v(TAG, "Http Request:\n" + this.requestUrl);
            Log.v(TAG, "HTTP Response:\n" + content);

            // requestUrl now holds the gateway login URL built by prepareLogin.
            getRequest = new HttpGet(this.requestUrl);
            response = this.httpClient.execute(getRequest);

            is = response.getEntity().getContent();
            content = HttpStreamUtil.readStream(is);

            boolean isSuccessResponse = isSuccessResponse(content);
            if (!isSuccessResponse)
            {
                Log.i(TAG, "Login error: " + this.state);

                return WLANSDKManager.Result.PortalLoginFailed;
            }
            Log.i(TAG, "Get logout parameters success!");

            Log.i(TAG, "Login success! Logout url: " + this.requestUrl);
            ConfigCache statRecorder = ConfigCache.getInstance();
            // On success the login URL is stored encrypted under "actionUrl", and the attempt is
            // recorded with the current time, device id, userId and callback.
            statRecorder.putEncryptedString("actionUrl", this.requestUrl, 11);
            AuthRecorder.getInstance().record(System.currentTimeMillis(), WLANSDKManager.Result.Success,
                    DeviceInfo.getInstance().getDeviceId(), this.userId, null, callback, this.requestUrl, 0, true);

            return WLANSDKManager.Result.Success;
        } catch (Exception e) {
            return WLANSDKManager.Result.PortalLoginFailed;
        }
    }

    @Override
    public final boolean requiresAuth() {
        // Always false.
        return false;
    }

    @Override
    public final String getPortalParams() {
        // Form-encodes requestUrl as the portalUrl parameter; any failure while encoding or
        // reading returns the empty string.
        List formparams = new ArrayList();

        formparams.add(new BasicNameValuePair("portalUrl", this.requestUrl));

        String responseTxt = ("");
        try
        {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams);

            responseTxt = HttpStreamUtil.readStream(entity.getContent()).replace("", ":");
        }
        catch (Exception e)
        {
        }

        return responseTxt;
    }
}
