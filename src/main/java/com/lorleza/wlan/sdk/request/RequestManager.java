package com.lorleza.wlan.sdk.request;

import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.location.DeviceInfoCollector;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    private static final String TAG = "WLANSDK";
    private static RequestManager instance = null;
    private DeviceInfoCollector deviceInfo = null;
    private ConfigCache configStore = null;

    private static int requestCounter = 0;
    private static SessionManager sessionManager;

    /**
     * This method returns the instance of the singleton pattern.
     *
     * @return an instance of the singleton pattern.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    protected RequestManager() {
        SessionManager.getInstance();

        deviceInfo = new DeviceInfoCollector();

        configStore = ConfigCache.getInstance();
    }

    private static String encryptPayload(final String payload, final int type) throws InvalidKeyException,
                                                                                     NoSuchAlgorithmException,
                                                                                     BadPaddingException,
                                                                                     IllegalBlockSizeException,
                                                                                     NoSuchPaddingException,
                                                                                     JSONException {
        return encryptToJson(payload, CryptoUtil.encodeString(SessionStore.getInstance().getAccount()), CryptoUtil.getKey(type));
    }

    /**
     * This method returns the encrypted paragraph enfolded in a {@link JSONObject}.
     *
     * @param payload the json content string to be encrypted, in plain text.
     * @param key the name of the encrypted field.
     * @return the string of json with encrypted key-value pair.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    private static String encryptField(final String payload, final String key) throws InvalidKeyException,
                                                                                      NoSuchAlgorithmException,
                                                                                      BadPaddingException,
                                                                                      IllegalBlockSizeException,
                                                                                      NoSuchPaddingException,
                                                                                      JSONException {
        return encryptToJson(payload, key, CryptoUtil.getKey(11));
    }

    private static String encryptToJson(final String content, final String key, final SecretKey secretKey) throws InvalidKeyException,
                                                                                                                  NoSuchAlgorithmException,
                                                                                                                  BadPaddingException,
                                                                                                                  IllegalBlockSizeException,
                                                                                                                  NoSuchPaddingException,
                                                                                                                  JSONException {

        JSONObject json = new JSONObject();
        json.put(key, CryptoUtil.encrypt(content.getBytes(), secretKey));
        return json.toString();
    }

    /**
     * This method returns the encrypted paragraph enfolded in a {@link JSONObject}.
     *
     * @param json the json content waited to be encrypted, in plain text.
     * @return the string of json with encrypted pair.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    private static String encryptRequest(final JSONObject json) throws InvalidKeyException, NoSuchAlgorithmException,
                                                                       BadPaddingException, IllegalBlockSizeException,
                                                                       NoSuchPaddingException, JSONException {
        final String payload = json.toString();
        final String key = CryptoUtil.encodeString(SessionStore.getInstance().getAccount());
        return encryptToJson(payload, key, SessionStore.getInstance().getSecretKey());
    }

    /**
     * This method returns the plain text {@link JSONObject} of the config data request.
     *
     * @return the {@link JSONObject} of the config data request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildConfigRequest() throws JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                ConfigCache.getInt(Constants.KEY_CONFIG_VERSION, 0));
        json.put(CryptoUtil.decode(new byte[] {}),
                configStore.getDecryptedString(Constants.KEY_CONFIG_PARAMS));

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the negotiate request.
     *
     * @param state the state value to be added into json object.
     * @param isPaidPackage flag sent as 1 or 0.
     * @return the {@link JSONObject} of the negotiate request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildDeviceRequest(final int state, final boolean isPaidPackage) throws JSONException {
        final int appType = isPaidPackage ? 1 : 0;

        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getUuid());
        json.put(CryptoUtil.decode(new byte[] {}), // current time in milliseconds
                System.currentTimeMillis());
        json.put(CryptoUtil.decode(new byte[] {}),
                state);
        json.put(CryptoUtil.decode(new byte[] {}),
                appType);
        json.put(CryptoUtil.decode(new byte[] {}),
                "android");
        json.put(CryptoUtil.decode(new byte[] {}),
                "1.24.6");
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getInstance().getExtraInfo());
        json.put(CryptoUtil.decode(new byte[] {}), HttpStreamUtil.getAppInfo(
                SessionManager.getInstance().getContext(),
                SessionManager.getInstance().getPackageName()));

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the account request.
     *
     * @param account the current login account name.
     * @return the {@link JSONObject} of the account request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildAccountRequest(final String account) throws JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getRole());
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getInstance().getCurrentBssid());
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getInstance().getExtraInfo());

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the notification request.
     *
     * @param account the current authorized account.
     * @param password the current authorized password for account.
     * @param redirectMethod the redirect method; 1 adds the portal and limit fields.
     * @return the {@link JSONObject} of the notification request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildAuthRequest(final String account,
                                        final String password,
                                        final int redirectMethod) throws JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getUuid());
        json.put(CryptoUtil.decode(new byte[] {}),
                null == password ? "" : password);
        json.put(CryptoUtil.decode(new byte[] {}),
                DeviceInfo.getInstance().getSsid());
        json.put(CryptoUtil.decode(new byte[] {}),
                DeviceInfo.getInstance().getIpAddress());
        json.put(CryptoUtil.decode(new byte[] {}),
                redirectMethod);
        if (redirectMethod == 1) {
            json.put(CryptoUtil.decode(new byte[] {}),
                    PortalManager.getInstance().getAuthParam(account, password));
            json.put(CryptoUtil.decode(new byte[] {}),
                    PortalManager.getInstance().getAuthToken(account, password));
            json.put(CryptoUtil.decode(new byte[] {}),
                    SessionStore.getInstance().getTimeLimit(account));
            json.put(CryptoUtil.decode(new byte[] {}),
                    SessionStore.getInstance().getTrafficLimit(account));
        }

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the heartbeat request.
     *
     * @return the {@link JSONObject} of the heartbeat request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildStatusRequest() throws JSONException {
        String username = null;
        if (DeviceInfo.getInstance().isLoggedIn()) {
            username = DeviceInfo.getInstance().getUsername();
        }

        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == username ? "" : username);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getDuration(username));
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getTraffic(username));

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the logout request.
     *
     * @param account the current login account name.
     * @return the {@link JSONObject} of the logout request, in plain text.
     * @throws JSONException
     */
    @SuppressWarnings("unused")
    private JSONObject buildTimedRequest(final String account) throws JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getDuration(account));
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getTraffic(account));
        json.put(CryptoUtil.decode(new byte[] {}),
                System.currentTimeMillis());

        return json;
    }

    /**
     * This method returns the plain text {@link JSONObject} of the forced logout request.
     *
     * @param account the account name
     * @return the {@link JSONObject} of the forced logout request, in plain text.
     * @throws JSONException
     */
    private JSONObject buildTimestampedRequest(final String account) throws JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                System.currentTimeMillis());

        return json;
    }

    /**
     * This method returns the base plain text {@link JSONObject}.
     *
     * @return the base {@link JSONObject} in plain text.
     * @throws JSONException
     */
    private JSONObject buildBaseJson(final String what) throws JSONException  {
        JSONObject json = new JSONObject();

        // the current account, or empty
        json.put(Constants.KEY_ACCOUNT,
                HttpStreamUtil.isNotEmpty(SessionStore.getInstance().getAccount()) ?
                        SessionStore.getInstance().getAccount() :
                "");
        json.put(Constants.KEY_ACTION,
                what);
        // the app key
        json.put(Constants.KEY_APP_KEY,
                SessionManager.getAppKey());
        // the package name
        json.put(Constants.KEY_PACKAGE_NAME,
                SessionManager.getPackageName());
        // the basic device information
        json.put(Constants.KEY_DEVICE_INFO,
                deviceInfo.getInfo());

        return json;
    }

    /**
     * This method returns the encrypted request string for the config data.
     *
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestData() throws InvalidKeyException,
                                             NoSuchAlgorithmException,
                                             BadPaddingException,
                                             IllegalBlockSizeException,
                                             NoSuchPaddingException,
                                             JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                ConfigCache.getInt(Constants.KEY_CONFIG_VERSION, 0));
        json.put(CryptoUtil.decode(new byte[] {}),
                configStore.getDecryptedString(Constants.KEY_CONFIG_PARAMS));

        new StringBuilder("send request to requestData with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the request string for the negotiate request.
     *
     * @param state the state value to be added into json object.
     * @param isPaidPackage flag sent as 1 or 0.
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestNegotiate(final int state,
                                          final boolean isPaidPackage) throws InvalidKeyException,
                                                                              NoSuchAlgorithmException,
                                                                              InvalidKeySpecException,
                                                                              BadPaddingException,
                                                                              IllegalBlockSizeException,
                                                                              NoSuchPaddingException,
                                                                              JSONException {
        SecretKey secretKey = CryptoUtil.generateKey();
        SessionStore.getInstance().setSecretKey(secretKey);

        JSONObject json = buildDeviceRequest(state, isPaidPackage);

        new StringBuilder("send request to negotiate with body: ").append(json);

        final String key = CryptoUtil.encodeBytes(secretKey.getEncoded());
        final String value = CryptoUtil.encryptBody(json.toString().getBytes(), secretKey);

        JSONObject postData = new JSONObject();
        postData.put(CryptoUtil.keyFieldName(), key); // the encoded secret key
        postData.put(CryptoUtil.dataFieldName(), value); // request body, encrypted with secretKey

        return postData.toString();
    }

    /**
     * This method returns the encrypted request string for the account request.
     *
     * @param account the current login account name.
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestAccount(final String account) throws InvalidKeyException,
                                                                    NoSuchAlgorithmException,
                                                                    BadPaddingException,
                                                                    IllegalBlockSizeException,
                                                                    NoSuchPaddingException,
                                                                    JSONException {
        JSONObject json = buildAccountRequest(account);

        new StringBuilder("send request to requestAccount with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the encrypted request string for the notification request.
     *
     * @param account the current authorized account.
     * @param password the current authorized password for account.
     * @param redirectMethod the redirect method; 1 adds the portal and limit fields.
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestNotification(final String account,
                                            final String password,
                                            final int redirectMethod) throws InvalidKeyException,
                                                                              NoSuchAlgorithmException,
                                                                              BadPaddingException,
                                                                              IllegalBlockSizeException,
                                                                              NoSuchPaddingException,
                                                                              JSONException {
        JSONObject json = buildAuthRequest(account, password, redirectMethod);

        new StringBuilder("send request to notification with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the encrypted request string for the given list.
     *
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestSignedList(final ArrayList signedList) throws InvalidKeyException,
                                                                             NoSuchAlgorithmException,
                                                                             BadPaddingException,
                                                                             IllegalBlockSizeException,
                                                                             NoSuchPaddingException,
                                                                             JSONException {
        JSONObject payload = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        payload.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getUuid());
        payload.put(Constants.KEY_LIST,
                CryptoUtil.encrypt(signedList.toString().getBytes(),
                        CryptoUtil.getKey(7)));

        return encryptToJson(payload.toString(), CryptoUtil.publicFieldName(), CryptoUtil.getKey(11));
    }

    /**
     * This method returns the encrypted key-pair for the given key-value JSON body.
     *
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String saveGenericResult(final JSONObject jsonObject,
                                          final String what) throws InvalidKeyException,
                                                                    NoSuchAlgorithmException,
                                                                    BadPaddingException,
                                                                    IllegalBlockSizeException,
                                                                    NoSuchPaddingException,
                                                                    JSONException {
        JSONObject json = buildBaseJson(what);

        Iterator<?> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = jsonObject.get(key);
            json.put(key, value);
        }

        new StringBuilder("save request to generic result with body: ").append(json);

        return encryptToJson(json.toString(), CryptoUtil.publicFieldName(), CryptoUtil.getKey(11));
    }

    /**
     * This method returns the encrypted request string for the heartbeat request.
     *
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestHeartbeat() throws InvalidKeyException,
                                                  NoSuchAlgorithmException,
                                                  BadPaddingException,
                                                  IllegalBlockSizeException,
                                                  NoSuchPaddingException,
                                                  JSONException {
        String username = null;
        if (DeviceInfo.getInstance().isLoggedIn()) {
            username = DeviceInfo.getInstance().getUsername();
        }

        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == username ? "" : username);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getDuration(username));
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getTraffic(username));

        new StringBuilder("send request to heartbeat with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the encrypted request string for the logout request.
     *
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestLogout(final String account) throws InvalidKeyException,
                                                                    NoSuchAlgorithmException,
                                                                    BadPaddingException,
                                                                    IllegalBlockSizeException,
                                                                    NoSuchPaddingException,
                                                                    JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getDuration(account));
        json.put(CryptoUtil.decode(new byte[] {}),
                SessionStore.getInstance().getTraffic(account));
        json.put(CryptoUtil.decode(new byte[] {}),
                System.currentTimeMillis());

        new StringBuilder("send request to requestLogout with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the encrypted request string for the qad request.
     *
     * @param apList the list to be encrypted into the request
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestQad(final ArrayList apList) throws InvalidKeyException,
                                                                    NoSuchAlgorithmException,
                                                                    BadPaddingException,
                                                                    IllegalBlockSizeException,
                                                                    NoSuchPaddingException,
                                                                    JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                SessionManager.getInstance().getExtraInfo());
        json.put(Constants.KEY_LIST,
                CryptoUtil.encrypt(apList.toString().getBytes(),
                        CryptoUtil.getKey(7)));

        new StringBuilder("send request to qad with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the encrypted request string for the forced logout request.
     *
     * @param account the account name.
     * @return the string sent to cloud.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws JSONException
     */
    public final String requestLogoutForcibly(final String account) throws InvalidKeyException,
                                                                           NoSuchAlgorithmException,
                                                                           BadPaddingException,
                                                                           IllegalBlockSizeException,
                                                                           NoSuchPaddingException,
                                                                           JSONException {
        JSONObject json = buildBaseJson(CryptoUtil.decode(new byte[] {}));

        json.put(CryptoUtil.decode(new byte[] {}),
                null == account ? "" : account);
        json.put(CryptoUtil.decode(new byte[] {}),
                System.currentTimeMillis());

        new StringBuilder("send request to logoutForcibly with body: ").append(json);

        return encryptRequest(json);
    }

    /**
     * This method returns the given text encrypted into a JSON object keyed by the encoded account.
     *
     * @param text the plain text to be encrypted.
     * @return the string of json with the encrypted pair.
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws JSONException
     */
    public final String requestEncryptedBody(final String text) throws InvalidKeyException,
                                                                         NoSuchAlgorithmException,
                                                                         BadPaddingException,
                                                                         IllegalBlockSizeException,
                                                                         NoSuchPaddingException,
                                                                         JSONException{
        return encryptToJson(text,
                CryptoUtil.encodeString(SessionStore.getInstance().getAccount()),
                CryptoUtil.getKey(11));
    }
}
