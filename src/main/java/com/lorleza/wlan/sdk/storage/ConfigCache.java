/*
 * Keeps one process-wide JSON configuration in a static field and persists it as an encrypted,
 * Base64-encoded file in the app's private files directory. Readers call loadConfig when the cache
 * is null or empty. Writers put a value into the JSONObject, and saveConfig then encrypts and
 * rewrites the whole file. Separate byte payloads go to their own files through putEncryptedBytes
 * and come back through readEncryptedFile. The Android Context comes from SessionManager and is
 * stored only by readFile and hasFile, so getFilePath and writeFile use whatever those calls last
 * stored. Errors are swallowed and turned into defaults, null or false.
 */
package com.lorleza.wlan.sdk.storage;

import android.content.Context;
import android.util.Base64;

import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * One instance is created by getInstance, but all of its state is static, so the static helpers
 * work whether or not that instance exists.
 */
public class ConfigCache {
    private static final String TAG = "WLANSDK";
    private static ConfigCache instance = null;
    /**
     * Refreshed from SessionManager on every readFile and hasFile call and read as-is by
     * getFilePath and writeFile.
     */
    private static Context context = null;
    /**
     * Both null and an empty object count as not loaded and make loadConfig try the file again.
     */
    private static JSONObject config = null;

    private ConfigCache() {
        loadConfig();
    }

    /**
     * Reads the cache without loading it, so it sees values only after getInstance or another
     * loader has run; a stored value that JSONObject cannot turn into an int, such as "abc",
     * yields def.
     */
    public static int getInt(String key, int def) {
        try {
            if(key != null) {
                if(config != null) {
                    if(config.has(key)) {
                        return config.getInt(key);
                    }
                }
            }
        }
        catch(Exception e) {
            // fall back to the default when it fails
        }
        return def;
    }

    /**
     * Same lookup rules as getInt; a missing key, null key or unloaded cache gives def.
     */
    private static String getString(final String key, final String def) {
        try {
            if(key != null) {
                if(config != null) {
                    if(config.has(key)) {
                        return config.getString(key);
                    }
                }
            }
        }
        catch(Exception e) {
            // fall back to the default when it fails
        }
        return def;
    }

    /**
     * After creation it still reloads an empty cache, so a file written after the first call is
     * picked up on a later one.
     */
    public static ConfigCache getInstance() {
        if(instance == null) {
            synchronized(ConfigCache.class) {
                if(instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        if(config == null || config.length() == 0) {
            loadConfig();
        }
        return instance;
    }

    /**
     * The read path is file bytes, then Base64 decode, then decrypt, then String, then JSONObject.
     * A missing file gives an empty object. Bad JSON, or readDecryptedFile returning null (new
     * String(null) throws), deletes the file and leaves config unchanged.
     */
    private static void loadConfig() {
        try {
            if(config == null || config.length() == 0) {
                config = (hasFile(CryptoUtil.obfuscateName(Constants.CONFIG_FILE)))
                        ? new JSONObject(new String(readDecryptedFile(CryptoUtil.obfuscateName(Constants.CONFIG_FILE)))) : new JSONObject();
            }
        } catch (Exception e) {
            // drop the unreadable config file
            deleteFile(CryptoUtil.obfuscateName(Constants.CONFIG_FILE));
        }
    }


    /**
     * The whole file is read into one array; a null context, a null name or a missing file gives
     * null.
     */
    public static byte[] readFile(final String name) {
        byte[] data = null;
        try {
            SessionManager.getInstance();
            context = SessionManager.getContext();
            if (context != null) {
                if (name != null) {
                    FileInputStream fis = context.openFileInput(name);
                    int len = fis.available();
                    data = new byte[len];
                    //noinspection ResultOfMethodCallIgnored
                    fis.read(data, 0, len);
                }
            }
        } catch (Exception e) {
            // return null when it fails
        }
        return data;
    }

    /**
     * Counterpart of putEncryptedString, which stores the output of CryptoUtil.encodeToString; a
     * value rejected by isValidEncoded, or a decrypt failure, gives null.
     */
    private String decryptString(final String key) {
        String value = null;
        try {
            if(key != null) {
                String encoded = getStringOrEmpty(key);
                if(HttpStreamUtil.isValidEncoded(encoded)) {
                    value = new String(CryptoUtil.decrypt(CryptoUtil.decodeBytes(encoded.getBytes()), 7));
                }
            }
        }
        catch(Exception e) {
            // return null when it fails
        }
        return value;
    }

    /**
     * A null key gives the empty string instead of reaching getString.
     */
    private static String getStringOrEmpty(String key) {
        String value = "";
        if (key != null) {
            value = getString(key, "");
        }
        return value;
    }

    /**
     * Each save rewrites the entire file through putBytes, so the cost grows with the number of
     * keys, not with the size of the change.
     */
    private void saveConfig() {
        try {
            if(config != null) {
                putBytes(CryptoUtil.obfuscateName(Constants.CONFIG_FILE), config.toString().getBytes());
            }
            // reload when nothing is cached
            loadConfig();
        }
        catch(Exception e) {
            deleteFile(CryptoUtil.obfuscateName(Constants.CONFIG_FILE));
        }
    }

    /**
     * Stores the value unencrypted inside the config, unlike putString.
     */
    private void putRawString(final String key, final String value) {
        try {
            if(config == null || config.length() == 0) {
                loadConfig();
            }
            if(key != null && value != null) {
                config.put(key, value);
                saveConfig();
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Inverse of putEncryptedBytes with the encryption type putBytes uses; if readFile returns
     * null, Base64.decode throws and the result is null.
     */
    private static byte[] readDecryptedFile(final String name) {
        byte[] data = null;
        try {
            byte[] decoded = Base64.decode(readFile(name), Base64.DEFAULT);
            data = CryptoUtil.decrypt(decoded, 7);
        }
        catch(Exception e) {
            // return null when it fails
        }
        return data;
    }

    /**
     * The hasFile prefix check can pass for a longer name while the exact file is absent;
     * File.delete then just returns false.
     */
    public static void deleteFile(final String filename) {
        try {
            if (filename != null) {
                if (hasFile(filename)) {
                    final String path = getFilePath(filename);
                    // message is assembled but never logged
                    new StringBuilder(String.valueOf(path)).append(": current: ").append(System.currentTimeMillis())
                            .append(", lastModified: ").append(new File(path).lastModified());
                    new File(path).delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null context throws inside the try and yields a null path.
     */
    private static String getFilePath(String filename) {
        String p = null;
        try {
            p = context.getFilesDir().getAbsolutePath() + "/" + filename;
        }
        catch(Exception e) {
            // return null when it fails
        }
        return p;
    }

    /**
     * For example, a file modified 10000 ms ago with maxExpiredTime 5000 is expired. A missing
     * file has lastModified 0, so it counts as expired for any realistic limit. A null path throws
     * and gives false.
     */
    public static boolean isExpired(String filename, long maxExpiredTime) {
        try {
            final String path = getFilePath(filename);
            if ((System.currentTimeMillis() - new File(path).lastModified()) > maxExpiredTime) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Encrypts with the same fixed type that getDecryptedString decrypts with.
     */
    public final void putString(final String key, final String value) {
        putEncryptedString(key, value, 7);
    }

    /**
     * Writes the bytes unencrypted and replaces any earlier contents.
     */
    private static void saveBytes(final String key, final byte[] value) {
        writeFile(key, value, false);
    }

    /**
     * Same effect as putEncryptedBytes, but static and with its own null checks.
     */
    private static void encryptAndWrite(final String key, final byte[] value, int encryptionType) {
        if(key != null) {
            if(value != null) {
                try {
                    byte[] encrypted = CryptoUtil.encrypt(value, encryptionType);
                    byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
                    writeFile(key, encoded, false);
                }
                catch(Exception e) {
                }
            }
        }
    }

    /**
     * True when the config holds a value under key.
     */
    public final boolean hasKey(final String key) {
        // make sure the config is loaded before reading
        loadConfig();
        return key != null && config != null && config.has(key);
    }

    public final String getDecryptedString(final String key) {
        // make sure the config is loaded before reading
        loadConfig();
        return decryptString(key);
    }

    /**
     * Loading before the put matters: saving an unloaded, empty cache would replace a file holding
     * other keys with this single key. If loading leaves config null, put throws and nothing is
     * saved.
     */
    public final void putInt(final String key, final int value) {
        try {
            if(config == null || config.length() == 0) {
                loadConfig();
            }
            if(key != null) {
                config.put(key, value);
                saveConfig();
            }
        }
        catch(Exception e) {
        }
    }
    /**
     * Follows the same load-then-put-then-save order as putInt.
     */
    public final void putBoolean(final String key, final boolean value) {
        try {
            if(config == null || config.length() == 0) {
                loadConfig();
            }
            if(key != null) {
                config.put(key, value);
                saveConfig();
            }
        }
        catch(Exception e) {
        }
    }


    /**
     * JSONObject.getBoolean also accepts the strings "true" and "false", ignoring case; other
     * values give def.
     */
    public static boolean getBoolean(final String key, final boolean def) {
        // make sure the config is loaded before reading
        loadConfig();

        try {
            if(key != null) {
                if(config != null) {
                    if(config.has(key)) {
                        return config.getBoolean(key);
                    }
                }
            }
        }
        catch(Exception e) {
            // fall back to the default when it fails
        }
        return def;
    }

    public static byte[] readEncryptedFile(final String name) {
        return ConfigCache.readDecryptedFile(name);
    }
    /**
     * The value is encrypted and encoded on its own, stored as a string field, and encrypted again
     * as part of the whole config on save.
     */
    public final void putEncryptedString(final String key, final String value, int encryptionType) {
        if(key != null) {
            if(value != null) {
                try {
                    String encrypted = CryptoUtil.encodeToString(CryptoUtil.encrypt(value.getBytes(), encryptionType));
                    if(config == null || config.length() == 0) {
                        loadConfig();
                    }
                    if(key != null) {
                        config.put(key, encrypted);
                    }
                    saveConfig();
                }
                catch(Exception e) {
                }
            }
        }
    }

    public final void putBytes(String key, byte[] value) {putEncryptedBytes(key, value, 7);}
    /**
     * Writes to a separate file named by key, outside the config, and replaces its contents.
     */
    public final void putEncryptedBytes(final String key, final byte[] value, int encryptionType) {
        if(key != null && value != null) {
            try {
                writeFile(key, Base64.encode(CryptoUtil.encrypt(value, encryptionType), Base64.DEFAULT), false);
            }
            catch(Exception e) {
            }
        }
    }

    
    /**
     * Matches by prefix, so a query for "cfg" is true when only "cfg.bak" exists.
     */
    public static boolean hasFile(final String filename) {
        boolean hasFile = false;
        try {
            SessionManager.getInstance();
            context = SessionManager.getContext();
            if(context != null) {
                if(filename != null) {
                    // matches any stored file whose name starts with the given one
                    for(String name : context.fileList()) {
                        try {
                            if(name.startsWith(filename)) {
                                return true;
                            }
                        }
                        catch(Exception e) {
                        }
                    }
                    return hasFile;
                }
            }
        }
        catch(Exception e) {
            // return false when it fails
        }
        return hasFile;
    }

    /**
     * MODE_PRIVATE truncates any existing file and MODE_APPEND adds to its end; a null context
     * throws inside the try and nothing is written.
     */
    public static void writeFile(final String filename, final byte[] data, boolean append) {
        if(filename != null && data != null) {
            int mode = append ? Context.MODE_APPEND : Context.MODE_PRIVATE;
            try {
                FileOutputStream fos = context.openFileOutput(filename, mode);
                fos.write(data);
                fos.close();
            } catch (Exception e) {
            }
        }
    }
}
