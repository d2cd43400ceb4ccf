/*
 * Buffers result records as JSON objects in three arrays, one for each upload kind, and sends them
 * in batches. The three record overloads and any flag other than 10 append under the instance
 * lock. Flag 10 swaps all three arrays for empty ones and posts a task to the SessionManager
 * handler, which sends each batch through ServerClient.sendLog. A batch that fails to send is
 * merged back into the live array so it goes out with the next upload, and a batch with no records
 * is never sent.
 */
package com.lorleza.wlan.sdk.util;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.portal.PortalManager.LoginCallback;
import com.lorleza.wlan.sdk.util.log.LogEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects login, logout and portal results. Flag 10 uploads what was collected
 * (ServerClient.sendLog) on the SDK thread; other flags are kept as generic events.
 */
public final class AuthRecorder {
	/** Flag that uploads the collected records. */
	private static final int FLAG_UPLOAD = 10;
	/** Most records kept for a later upload when one fails. */
	private static final int MAX_KEPT = 160;

	/**
	 * Created lazily by getInstance; the null check outside the lock skips locking once the
	 * instance exists.
	 */
	private static AuthRecorder instance = null;

	private JSONArray loginRecords = new JSONArray();
	private JSONArray logoutRecords = new JSONArray();
	private JSONArray genericRecords = new JSONArray();

	public static AuthRecorder getInstance() {
		if (instance == null) {
			synchronized (AuthRecorder.class) {
				if (instance == null) instance = new AuthRecorder();
			}
		}
		return instance;
	}

	private AuthRecorder() { }

	/**
	 * Result of a register, connect or logout call.
	 */
	public synchronized void record(long time, Result result, String action, String ssid,
			String bssid, int type) {
		// Any JSON error drops this record silently, and the caller never sees a failure.
		try {
			JSONObject json = new JSONObject();
			json.put("time", time);
			json.put("result", String.valueOf(result));
			json.put("action", action);
			json.put("ssid", ssid);
			json.put("bssid", bssid);
			json.put("type", type);
			genericRecords.put(json);
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * A session that ended (logout or break).
	 */
	public synchronized void record(long startTime, Result result, long endTime, long duration,
			long traffic) {
		try {
			JSONObject json = new JSONObject();
			json.put("startTime", startTime);
			json.put("result", String.valueOf(result));
			json.put("endTime", endTime);
			json.put("duration", duration);
			json.put("traffic", traffic);
			logoutRecords.put(json);
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * A portal login.
	 */
	public synchronized void record(long time, Result result, String deviceId, String acName,
			String user, LoginCallback callback, String url, int code, boolean login) {
		try {
			JSONObject json = new JSONObject();
			json.put("time", time);
			json.put("result", String.valueOf(result));
			json.put("deviceId", deviceId);
			json.put("acName", acName);
			json.put("user", user);
			json.put("type", String.valueOf(callback));
			json.put("url", url);
			json.put("code", code);
			json.put("login", login);
			loginRecords.put(json);
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * A flag: 10 uploads the collected records, others are kept as events.
	 */
	public void record(int flag) {
		recordFlag(flag);
	}

	public void recordFlag(int flag) {
		// Flag 10 never becomes a record itself; it only starts the upload.
		if (flag == FLAG_UPLOAD) {
			upload();
			return;
		}
		synchronized (this) {
			try {
				JSONObject json = new JSONObject();
				json.put("time", System.currentTimeMillis());
				json.put("flag", flag);
				genericRecords.put(json);
			} catch (Exception e) {/** IGNORE **/}
		}
	}

	private void upload() {
		final JSONArray login;
		final JSONArray logout;
		final JSONArray generic;
		// Swapping the arrays under the lock lets record calls keep appending to fresh arrays
		// while the old ones are sent outside the lock, so a slow sendLog never blocks recorders.
		synchronized (this) {
			login = loginRecords;
			logout = logoutRecords;
			generic = genericRecords;
			loginRecords = new JSONArray();
			logoutRecords = new JSONArray();
			genericRecords = new JSONArray();
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				send(login, LogEvent.LoginResult);
				send(logout, LogEvent.LogoutResult);
				send(generic, LogEvent.GenericResult);
			}
		};
		try {
			// When the handler is null nothing is posted, and the detached arrays are not put
			// back.
			if (SessionManager.getHandler() != null) SessionManager.getHandler().post(task);
		} catch (Exception e) {/** IGNORE **/}
	}

	private void send(JSONArray records, LogEvent type) {
		if (records.length() == 0) return;
		// Only a Result.Success return counts as sent; any other result falls through to the
		// requeue below.
		if (ServerClient.getInstance().sendLog(records.toString(), type) == Result.Success) return;
		synchronized (this) {
			// Failed records go back to be sent with the next upload, up to MAX_KEPT.
			JSONArray target = type == LogEvent.LoginResult ? loginRecords
					: (type == LogEvent.LogoutResult ? logoutRecords : genericRecords);
			// The limit applies to the merged size. For example, 150 kept records plus a failed
			// batch of 20 gives 170, which is over 160, so the whole batch is dropped rather than
			// trimmed.
			if (target.length() + records.length() > MAX_KEPT) return;
			for (int i = 0; i < records.length(); i++) target.put(records.opt(i));
		}
	}
}
