/*
 * Stateless static helpers used across the SDK. They read streams into UTF-8 text, parse JSON
 * leniently, build URL-encoded queries, prune a list of login timestamps and collect device and
 * app details into JSON. Failures are absorbed rather than thrown, so callers get "", null, false
 * or a partly filled object instead. Several methods only forward to another one here.
 */
package com.lorleza.wlan.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Stream, text and JSON helpers shared by the SDK modules.
 */
public final class HttpStreamUtil {
	/** Login attempts are counted over this window (one hour). */
	private static final long RECENT_WINDOW_MS = 3600000L;

	private HttpStreamUtil() { }

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers further up can still see the interruption
			// after the early wake-up.
			Thread.currentThread().interrupt();
		}
	}

	public static boolean isNonEmpty(String text) {
		return text != null && text.length() > 0;
	}

	public static boolean isNotEmpty(String text) {
		return isNonEmpty(text);
	}

	/**
	 * Read a whole stream as UTF-8 text.
	 * @return the text, or "" when the stream cannot be read.
	 */
	public static String readStream(InputStream in) {
		return readString(in, Long.MAX_VALUE);
	}

	public static String readString(InputStream in) {
		return readString(in, Long.MAX_VALUE);
	}

	/**
	 * Read a stream as UTF-8 text, giving up after timeoutMs.
	 */
	public static String readString(InputStream in, long timeoutMs) {
		if (in == null) return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Long.MAX_VALUE means no deadline and is kept as is, so the addition cannot overflow.
		long deadline = timeoutMs == Long.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				// The deadline is checked only after a read returns, so a read that blocks is not
				// cut short; once the deadline passes, the bytes read so far are decoded.
				if (System.currentTimeMillis() > deadline) break;
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Any read or decode failure discards the partial data and yields "".
			return "";
		} finally {
			try {
				// The stream is always closed here, so callers cannot reuse it.
				in.close();
			} catch (Exception e) {/** IGNORE **/}
		}
	}

	public static boolean isJson(String text) {
		return parseJson(text) != null;
	}

	public static boolean isValidJson(String text) {
		return isJson(text);
	}

	/**
	 * @return the object, or null when the text is not a JSON object.
	 */
	public static JSONObject parseJson(String text) {
		if (text == null) return null;
		try {
			// Trimming lets surrounding whitespace pass; text that is a JSON array rather than an
			// object still gives null.
			return new JSONObject(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** URL-encoded query "a=1&b=2" of the pairs. */
	public static String buildQuery(List<NameValuePair> params) {
		StringBuilder builder = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (builder.length() > 0) builder.append('&');
				builder.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value still emits the name and "=". For example, the pairs ("a","1") and
				// ("b c",null) give "a=1&b+c=", because URLEncoder writes a space as "+".
				if (pair.getValue() != null) builder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {/** IGNORE **/}
		return builder.toString();
	}

	public static String encodeParams(List<NameValuePair> params) {
		return buildQuery(params);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap jsonToMap(JSONObject json) {
		HashMap map = new HashMap();
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// Values are stored as org.json returns them, so nested objects stay JSONObject or
			// JSONArray.
			map.put(key, json.opt(key));
		}
		return map;
	}

	public static boolean isUrl(String text) {
		if (!isNonEmpty(text)) return false;
		try {
			new URL(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True when the text is Base64. */
	public static boolean isValidEncoded(String text) {
		// After trimming, accepts any non-empty run of letters, digits, "+", "/", "=", "_", "-"
		// and line breaks; length and padding are not checked.
		return text != null && text.trim().matches("[A-Za-z0-9+/=\\r\\n_-]+");
	}

	/** True when the text is a JSON object carrying the merchant's location. */
	public static boolean isValidMerchantInfo(String text) {
		JSONObject json = parseJson(text);
		return json != null && json.has("Lng") && json.has("Lat");
	}

	/**
	 * Count the login timestamps (Long) within the last hour; older ones are dropped.
	 */
	@SuppressWarnings("rawtypes")
	public static int countRecent(ArrayList timestamps) {
		long since = System.currentTimeMillis() - RECENT_WINDOW_MS;
		for (Iterator iterator = timestamps.iterator(); iterator.hasNext();) {
			Object stamp = iterator.next();
			// Removes entries in place through the iterator, so the caller's list loses stale and
			// non-Long entries. For example, stamps 10 minutes and 2 hours old leave one entry,
			// and the method returns 1.
			if (!(stamp instanceof Long) || ((Long) stamp).longValue() < since) iterator.remove();
		}
		return timestamps.size();
	}

	/**
	 * Put the device description into the info object.
	 */
	public static void fillInfo(JSONObject info, Context context) {
		try {
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
			info.put("os", "android");
			info.put("osVersion", Build.VERSION.RELEASE);
			info.put("sdkInt", Build.VERSION.SDK_INT);
			if (context != null) info.put("package", context.getPackageName());
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * Put the time of the call into the info object.
	 */
	public static void fillExtraInfo(JSONObject info) {
		try {
			info.put("time", System.currentTimeMillis());
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * Device uuid (32 hex characters), stable for a device.
	 */
	public static String generateUuid(Context context) {
		String seed = null;
		try {
			seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {/** IGNORE **/}
		// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always gives the same id;
		// without one, a random UUID is used and the result changes on each call. Dropping the
		// four dashes leaves 32 hex characters.
		UUID uuid = isNonEmpty(seed) ? UUID.nameUUIDFromBytes(seed.getBytes()) : UUID.randomUUID();
		return uuid.toString().replace("-", "");
	}

	/**
	 * Name and version of the installed application.
	 */
	public static JSONObject getAppInfo(Context context, String packageName) {
		JSONObject info = new JSONObject();
		try {
			info.put("packageName", packageName);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			info.put("versionName", packageInfo.versionName);
			// If the package lookup fails, the object keeps only packageName.
			info.put("versionCode", packageInfo.versionCode);
		} catch (Exception e) {/** IGNORE **/}
		return info;
	}
}
