/*
 * Keeps one in-memory JSON map of sessions, each entry holding its limits, start time, traffic
 * baseline, pause state and carrier settings. startSession adds an entry, writes the file and
 * schedules checkTask; checkSessions tests each entry against its limits and pause period and ends
 * it through logout or interruptSession. stopSession removes an entry and sends an offline notice
 * carrying the pending offlineReason. Once the map is empty it cancels checkTask and deletes the
 * file, and later writes save only if the file exists. restoreSessions reloads a recent file and
 * reposts both runnables.
 */
package com.lorleza.wlan.sdk.session;

import android.net.TrafficStats;
import android.text.format.Time;
import android.util.Log;

import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.crypto.CryptoUtil;
import com.lorleza.wlan.sdk.util.CommonUtil;
import com.lorleza.wlan.sdk.util.SessionRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks WLAN sessions in a JSON object keyed by session key, persists it to an encrypted cache
 * file, and drives the heartbeat and limit-check loops on the SessionManager handler.
 */
public class SessionStore {
	private static final String LOG_TAG = "WLANSDK";
	/**
	 * Created by the first getInstance call; constructing it posts the first heartbeat.
	 */
	private static SessionStore instance = null;
	/**
	 * Only stored and returned by the static accessors; nothing in this class reads it.
	 */
	private static SecretKey secretKey = null;
	/**
	 * Only stored and returned by the static accessors; nothing in this class reads it.
	 */
	private static String account = null;
	private boolean stopped;
	/**
	 * restoreSessions posts statusTask only while this is false; stopSession clears it when the
	 * last session ends.
	 */
	boolean heartbeatStarted = false;
	/**
	 * Device-wide byte count taken at the latest startSession; each entry keeps its own copy under
	 * START_TRAFFIC, and getTraffic reads that copy, not this field.
	 */
	private long startTraffic = 0;
	public boolean firstRun = true; 
	/**
	 * Start of the most recently started session only; interruptSession records this value
	 * whichever session it ends.
	 */
	private Time startTime = new Time();
	/**
	 * One Time shared by pauseAll and pauseSession; only its millis value is copied into each
	 * entry's PAUSE_TIME.
	 */
	private Time pauseTime = new Time();
	/**
	 * Session key to entry with TIME_LIMIT, TRAFFIC_LIMIT, START_TIME (epoch ms), START_TRAFFIC,
	 * PAUSED, PAUSE_TIME, BSSID, CARRIER_PERIOD and SESSION_INTERVAL; restoreSessions replaces the
	 * whole object.
	 */
	private JSONObject sessions = new JSONObject();
	/**
	 * Sent with the next stopSession notification, then reset to OfflineNormal, so set it just
	 * before the call that stops the session.
	 */
	WLANSDKManager.NotifyInfo offlineReason = WLANSDKManager.NotifyInfo.OfflineNormal;
	
	/**
	 * Heartbeat runnable, posted after connectTimeoutMs by the constructor and by restoreSessions.
	 */
	Runnable statusTask = new SessionStatusTask(this);
	
	/**
	 * Posted after scanIntervalMs by startSession and restoreSessions, and removed from the
	 * handler when the last session stops.
	 */
	Runnable checkTask = new SessionCheckTask(this);
	
	/**
	 * Starts the heartbeat loop once, after connectTimeoutMs; any failure here is swallowed and
	 * leaves no loop running.
	 */
	private SessionStore() {
		try {
			SessionManager.getInstance();
			SessionManager.getHandler().
				postDelayed(statusTask, SdkConfig.connectTimeoutMs);
		} catch(Exception e) {	
		}
	}
	
	/**
	 * Whole seconds since ts (epoch millis); toSeconds already drops the fraction, e.g. 2500 ms
	 * gives 2.
	 */
	private static long secondsSince(long ts) {
		Time now = new Time();
		now.setToNow();
		long diff = now.toMillis(true) - ts;
		// A clock set back gives a negative result, e.g. -2500 ms gives -2.
		return (long)Math.ceil(TimeUnit.MILLISECONDS.toSeconds(diff));
	}
	
	/**
	 * Returns a new Time set from the entry's START_TIME when the key exists; for an unknown key
	 * or a read failure the Time is returned as constructed.
	 */
	private Time getSessionTime(String sessionKey) {
		Time time = new Time();
		try {
			if(sessions.has(sessionKey)) {
				time.set(sessions.getJSONObject(sessionKey).getInt(Constants.START_TIME));
			}
		} catch (Exception e) {
		}
		return time;
	}

	/**
	 * The second null check runs under the class lock, so only one caller constructs the store and
	 * the constructor's heartbeat post happens once.
	 */
	public static SessionStore getInstance() {
		if (instance == null) {
			synchronized (SessionStore.class) {
				if (instance == null) {
					instance = new SessionStore();
				}
			}
		}
		return instance;
	}
	
	public static String getAccount() {
		return account;
	}

	public static SecretKey getSecretKey() {
		return secretKey;
	}

	public static void setAccount(String account) {
		SessionStore.account = account;
	}

	public static void setSecretKey(SecretKey secretKey) {
		SessionStore.secretKey = secretKey;
	}
	
	/**
	 * Rewrites the file only if it already exists, so a file deleted when the last session stopped
	 * is not recreated.
	 */
	private void saveSessionsIfExists() {
		try {
			if(sessionFileExists()) {
				ConfigCache.getInstance().putBytes(CryptoUtil.sessionFileName(Constants.SESSION_FILE), sessions.toString().getBytes());
			}
		} catch(Exception e) {
		}
	}

	private static boolean sessionFileExists() {
		return ConfigCache.hasFile(CryptoUtil.sessionFileName(Constants.SESSION_FILE));
	}
	
	/**
	 * Writes even when no file exists, creating it; a failed write is swallowed and leaves only
	 * the in-memory map.
	 */
	private void saveSessions() {
		try {
			ConfigCache.getInstance().putBytes(CryptoUtil.sessionFileName(Constants.SESSION_FILE), sessions.toString().getBytes());
		} catch(Exception e) {	
		}	
	}
	
	private static void deleteSessionFile() {
		try {
			ConfigCache.deleteFile(CryptoUtil.sessionFileName(Constants.SESSION_FILE));
		} catch(Exception e) {	
		}
	}
	
	/**
	 * Returns 0 for a null or unknown key or an unreadable entry; 0 also means unlimited.
	 */
	public final int getTimeLimit(String sessionKey) {
		try {
			if (sessionKey != null && sessions.has(sessionKey)) {
				return sessions.getJSONObject(sessionKey).getInt(Constants.TIME_LIMIT);
			}
		} catch (JSONException e) {
		}	
		return 0;
	}
	
	/**
	 * Seconds since the session's stored START_TIME; 0 for an unknown key.
	 */
	public final long getDuration(String sessionKey) {
		// Example: START_TIME 90 500 ms before now gives 90; a failed read leaves 0.
		long duration = 0;
		try {
			if (sessions.has(sessionKey)) {
			    Time endTime = new Time();
			    endTime.setToNow();
			    long startTime = sessions.getJSONObject(sessionKey).getLong(Constants.START_TIME);
			    long d = endTime.toMillis(true) - startTime;
			    duration = (long)Math.ceil(TimeUnit.MILLISECONDS.toSeconds(d));			
			}
			
		} catch (Exception e) {
		}
		return duration;
	}
	
	/**
	 * Builds status entries; an exception stops the build and returns whatever was added so far.
	 */
	public final ArrayList getStatusList(JSONObject json) {
	   ArrayList status = new ArrayList();
	   Time startTime = new Time(); 
	   try {
			// Refreshed first so the network type, carrier flag, SSID and BSSID used below
			// describe the current connection.
			DeviceInfo.getInstance().refresh();			
			// Three cases: the request names a key, no key is given but sessions exist (one entry
			// per session), or there are no sessions (one entry for the current network).
			if (json.has(Constants.SESSION_KEY)) {
				String sessionKey = json.optString(Constants.SESSION_KEY);				
				if (hasSession(sessionKey)) {				    
				    JSONObject sessionJo = sessions.getJSONObject(sessionKey);
				    String bssid = sessionJo.getString(Constants.BSSID);
				    startTime.set(sessionJo.getLong(Constants.START_TIME));	
				    // The username comes from the username= pattern in the decrypted value cached
				    // under USERNAME_PREFIX plus buildCredentials for this key and its stored
				    // BSSID.
				    String username = CommonUtil.findMatch(ConfigCache.getInstance().getDecryptedString(Constants.USERNAME_PREFIX + PortalManager.getInstance().buildCredentials(sessionKey, bssid)), "username=([A-za-z0-9]*)");
				    status.add(new WLANSDKManager.CurrentStatus(SessionManager.getInstance().isRegistered(),
							sessionKey, bssid, SessionManager.getStatus(),
							hasSession(sessionKey), startTime, getDuration(sessionKey), getTraffic(sessionKey),
							SessionManager.getInstance().getLastResult(), 
							SessionManager.getInstance().getVersion(), 
							DeviceInfo.getInstance().getNetworkType(), 
							DeviceInfo.getInstance().isCarrierNetwork(), 
							getTimeLimit(sessionKey), getTrafficLimit(sessionKey), username));
				} else {
					// Unknown key: one empty entry, then one describing the current network with
					// zero duration and traffic.
					status.add(new WLANSDKManager.CurrentStatus(SessionManager.getInstance().isRegistered(),
							null, null, SessionManager.getStatus(),
							hasSession(null), startTime, getDuration(null), getTraffic(null),
							SessionManager.getInstance().getLastResult(), 
							SessionManager.getInstance().getVersion(), 
							DeviceInfo.getInstance().getNetworkType(), 
							DeviceInfo.getInstance().isCarrierNetwork(), 
							getTimeLimit(null), getTrafficLimit(null), null));
					// Here hasSessions reports whether any session exists even though the
					// requested key is unknown.
					status.add(new WLANSDKManager.CurrentStatus(SessionManager.getInstance().isRegistered(),
							DeviceInfo.getInstance().getSsid(), DeviceInfo.getInstance().getBssid(), SessionManager.getStatus(), 
							hasSessions(), 
							startTime, 0, 0, SessionManager.getInstance().getLastResult(), 
							SessionManager.getInstance().getVersion(), 
							DeviceInfo.getInstance().getNetworkType(), 
							DeviceInfo.getInstance().isCarrierNetwork(), 
							0, 0, null));
				}
		   } else if(hasSessions()) {
			    Iterator ii = sessions.keys();
			    while (ii.hasNext()) {
					String sessionKey = (String) ii.next();	
					JSONObject sessionJo = sessions.getJSONObject(sessionKey);
					startTime.set(sessionJo.getLong(Constants.START_TIME));
				    // buildCredentials gets null here instead of the stored BSSID, unlike the
				    // keyed branch.
				    String username = CommonUtil.findMatch(ConfigCache.getInstance().getDecryptedString(Constants.USERNAME_PREFIX + PortalManager.getInstance().buildCredentials(sessionKey, null)), "username=([A-za-z0-9]*)");					
					status.add(new WLANSDKManager.CurrentStatus(SessionManager.getInstance().isRegistered(),
							sessionKey, sessionJo.getString(Constants.BSSID), SessionManager.getStatus(),
							hasSession(sessionKey), startTime, getDuration(sessionKey), getTraffic(sessionKey),
							SessionManager.getInstance().getLastResult(), 
							SessionManager.getInstance().getVersion(), 
							DeviceInfo.getInstance().getNetworkType(), 
							DeviceInfo.getInstance().isCarrierNetwork(), 
							getTimeLimit(sessionKey), getTrafficLimit(sessionKey), username));
				}
			} else {
				// With no sessions at all, the start time shown is now.
				startTime.setToNow();
				status.add(new WLANSDKManager.CurrentStatus(SessionManager.getInstance().isRegistered(),
						DeviceInfo.getInstance().getSsid(), DeviceInfo.getInstance().getBssid(), SessionManager.getStatus(), 
						hasSessions(), 
						startTime, 0, 0, SessionManager.getInstance().getLastResult(), 
						SessionManager.getInstance().getVersion(), 
						DeviceInfo.getInstance().getNetworkType(), 
						DeviceInfo.getInstance().isCarrierNetwork(), 
						0, 0, null));
				
			}
		} catch(Exception e) {
		}
		return status;
	}
	
	/**
	 * Enforces time and traffic limits, carrier pause periods and periodic reconnects, then
	 * persists the sessions.
	 */
	public final void checkSessions() {
		try {
			if(!hasSessions()) {
				return;
			}
			
			// Updated before the carrier test so the SSID used for the notice and the resume check
			// is current.
			DeviceInfo.getInstance().updateInfo();
			if(DeviceInfo.getInstance().isCarrierNetwork()) {
				// An AvailableCarrier notice with a one-item AP list holding the current SSID,
				// sent on every pass while on a carrier network.
				JSONObject json = new JSONObject();
				ArrayList<String> apList = new ArrayList<String>();
				apList.add(DeviceInfo.getInstance().getSsid());
				json.put(Constants.STATUS, WLANSDKManager.Status.AvailableCarrier);
				json.put(Constants.AP_LIST, apList);
				SessionManager.getInstance().notifyAccessPointAvailable(json);
				// A session keyed by the current SSID is resumed when the device is back on a
				// carrier network.
				if(sessions.has(DeviceInfo.getInstance().getSsid())) {
					if(getInstance().isPaused(DeviceInfo.getInstance().getSsid())) {
						getInstance().resumeSession(DeviceInfo.getInstance().getSsid());
					}
				}
			}
			
			// Keys are copied first because interruptSession removes entries from sessions inside
			// this loop, and the copy keeps the removal from affecting iteration.
			ArrayList<String> keyList = new ArrayList<String>();
			for (Iterator it = sessions.keys(); it.hasNext();) {
				keyList.add((String) it.next());
			}
			Iterator keys = keyList.iterator();
			while(keys.hasNext()) {
				String sessionKey = (String)keys.next();
				// Per-entry try: an entry missing a field is skipped and the remaining entries are
				// still checked.
				try {
					JSONObject sessionJo = sessions.getJSONObject(sessionKey);
					long timeLimit = sessionJo.getLong(Constants.TIME_LIMIT);
					long trafficLimit = sessionJo.getLong(Constants.TRAFFIC_LIMIT);
					// a limit of zero or less means unlimited
					if ((timeLimit > 0 && getDuration(sessionKey) >= timeLimit)
							|| (trafficLimit > 0 && getTraffic(sessionKey) >= trafficLimit)) {
						// Set before logout or interruptSession so the stopSession notice reports
						// the limit, e.g. limit 3600 s is reached at duration 3600; if neither
						// branch ends the session, the reason stays set for the next stopSession.
						offlineReason = WLANSDKManager.NotifyInfo.OfflineLimitationReached;
						// On a carrier network the limit forces logout; elsewhere the session ends
						// only once it has been paused for the carrier period.
						if(DeviceInfo.getInstance().isCarrierNetwork()) {
							SessionManager.getInstance().logout(null);
						} else if(isPaused(sessionKey) && secondsSince(sessionJo.getLong(Constants.PAUSE_TIME)) >= sessionJo.getInt(Constants.CARRIER_PERIOD)) {
							interruptSession(sessionKey);
						}
						// A session over its limit skips the pause and interval checks below.
						continue;
					}
					
					// paused for longer than the carrier period
					if(isPaused(sessionKey) && secondsSince(sessionJo.getLong(Constants.PAUSE_TIME)) >= sessionJo.getLong(Constants.CARRIER_PERIOD)) {
						// Example: CARRIER_PERIOD 300 and a PAUSE_TIME 300 s ago gives 300 >= 300,
						// so the session ends with this reason.
						offlineReason = WLANSDKManager.NotifyInfo.OfflineCarrierPeriod;
						interruptSession(sessionKey);
						continue;
					}
					
					// Reconnects only when a check lands exactly on a multiple of the interval,
					// e.g. interval 600 fires at duration 600, 1200, and so on.
					if(timeLimit == 0) {
						int sessionInterval = sessionJo.getInt(Constants.SESSION_INTERVAL);
						if(sessionInterval > 0) {
							long duration = getDuration(sessionKey);
							// duration > 0 skips the first second; checks that jump past the exact
							// second, e.g. 599 then 601, never reconnect.
							if(duration > 0 && duration % sessionInterval == 0) {
								SessionManager.getInstance().reconnectLastAp();
							}
						}
					}
				} catch (JSONException e) {
				}
			}
			// Persisted only if the file still exists, which keeps the file deleted when the last
			// session stopped during this pass.
			if(sessionFileExists()) {
				ConfigCache.getInstance().putBytes(CryptoUtil.sessionFileName(Constants.SESSION_FILE), sessions.toString().getBytes());
			}
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Adds to a limit only when both values are positive and the limit is not yet reached, e.g.
	 * old 3600 s, duration 1000 s, extend 600 s gives 4200 s. An unlimited (0) or exceeded limit
	 * stays unchanged, and an unknown key is ignored.
	 */
	public final void extendLimits(String sessionKey, int timeLimit, long trafficLimit) {
		if(sessions.has(sessionKey)) {
			try {
				JSONObject sessionJo = sessions.getJSONObject(sessionKey);
				int oldTimeLimit = sessionJo.getInt(Constants.TIME_LIMIT);
				if(timeLimit > 0 && oldTimeLimit > 0) {
					if(getDuration(sessionKey) < oldTimeLimit) {
						oldTimeLimit += timeLimit;
					}
				}
				long oldTrafficLimit = sessionJo.getLong(Constants.TRAFFIC_LIMIT);
				if(trafficLimit > 0 && oldTrafficLimit > 0) {
					if(getTraffic(sessionKey) < oldTrafficLimit) {
						oldTrafficLimit += trafficLimit;
					}
				}
				sessionJo.put(Constants.TIME_LIMIT, oldTimeLimit);
				sessionJo.put(Constants.TRAFFIC_LIMIT, oldTrafficLimit);
				// Not written to disk here; the next checkSessions pass saves the map if the file
				// exists.
				sessions.put(sessionKey, sessionJo);
			} catch(Exception e) {
			}
		}
	}
	
	public final void startSession(String sessionKey, String tag, int timeLimit, long trafficLimit) {
		Log.i(LOG_TAG, "startSession");
		// Overwrites the shared startTime, so a later interruptSession of an older session records
		// this newer start.
		startTime.setToNow();
		// Baseline of total device bytes received and sent; getTraffic measures from here.
		startTraffic = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		try {
			JSONObject json = new JSONObject();
			json.put(Constants.TIME_LIMIT, timeLimit);
			json.put(Constants.TRAFFIC_LIMIT, trafficLimit);
			// Stored as epoch millis; getDuration and secondsSince-style arithmetic read it back.
			json.put(Constants.START_TIME, startTime.toMillis(true));
			json.put(Constants.START_TRAFFIC, startTraffic);
			json.put(Constants.PAUSED, false);
			json.put(Constants.PAUSE_TIME, 0);
			json.put(Constants.BSSID, DeviceInfo.getInstance().getBssid());
			// CARRIER_PERIOD and SESSION_INTERVAL take their values from PortalManager for this
			// key and tag.
			json.put(Constants.CARRIER_PERIOD, PortalManager.getInstance().getCarrierPeriod(sessionKey, tag));
			json.put(Constants.SESSION_INTERVAL, PortalManager.getInstance().getSessionInterval(sessionKey, tag));
			// An existing entry with the same key is replaced, which resets its clock, traffic
			// baseline and pause state.
			sessions.put(sessionKey, json);
			
			try {
				// This write creates the file when absent, which is what lets checkSessions and
				// saveSessionsIfExists save later changes.
				ConfigCache.getInstance().putBytes(CryptoUtil.sessionFileName(Constants.SESSION_FILE), sessions.toString().getBytes());
			} catch(Exception e) {
			}		
		
		    // Posted on every start, in addition to any check already pending.
		    SessionManager.getInstance().getHandler().postDelayed(checkTask, SdkConfig.scanIntervalMs);
		} catch(Exception e) {
		}
	} 
	
	public final boolean hasSessions() {
		return sessions.length() > 0;
	}
	
	/**
	 * A null key is always false, so callers may pass null safely to get a negative answer.
	 */
	public final boolean hasSession(String sessionKey) {
		return sessionKey != null && sessions.has(sessionKey);
	}
	
	/**
	 * 0 for a null or unknown key or an unreadable entry; 0 also means unlimited to checkSessions.
	 */
	public final int getTrafficLimit(String sessionKey) {
		try {
			if (sessionKey != null && sessions.has(sessionKey)) {
				return sessions.getJSONObject(sessionKey).getInt(Constants.TRAFFIC_LIMIT);
			}
		} catch (JSONException e) {
		}	
		return 0;
	}
	
	/**
	 * Kilobytes (1000 bytes) since the session started, rounded up, e.g. 1500 bytes gives 2; 0 for
	 * an unknown key.
	 */
	public final long getTraffic(String sessionKey) {
		long traffic = 0;
		try {
			if (sessions.has(sessionKey)) {
			    long endTraffic = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			    JSONObject sessionJo = sessions.getJSONObject(sessionKey);
			    // TrafficStats totals cover the whole device, so traffic of other apps since
			    // START_TRAFFIC counts too.
			    traffic = (long)Math.ceil((endTraffic - sessionJo.getLong(Constants.START_TRAFFIC)) / 1000.0);
			}
		} catch (Exception e) {
		}
		return traffic;
	}
	
	/**
	 * First unpaused session in key iteration order, or null when none exist or all are paused.
	 */
	public final String getActiveSession() {
		if (sessions != null) {
			Iterator keys = sessions.keys();
			while (keys.hasNext()) {
				String sessionKey = (String) keys.next();
				try {
					// An entry whose PAUSED flag cannot be read is passed over, not returned.
					if (!sessions.getJSONObject(sessionKey).getBoolean(Constants.PAUSED)) {
						return sessionKey;
					}
				} catch (JSONException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Does nothing if every session is already paused. Otherwise every session, including ones
	 * already paused, gets the same new pause time.
	 */
	public final void pauseAll() {
		if(hasSessions() && !allPaused()) {
			try {
				Iterator ii = sessions.keys();
				// Taken once before the loop so every entry gets the same PAUSE_TIME.
				pauseTime.setToNow();
				while (ii.hasNext()) {
					String sessionKey = (String) ii.next();	
					JSONObject sessionJo = sessions.getJSONObject(sessionKey);
					sessionJo.put(Constants.PAUSED, true);
					sessionJo.put(Constants.PAUSE_TIME, pauseTime.toMillis(true));
					sessions.put(sessionKey, sessionJo);
				}
			} catch (JSONException e) {
			}
		}
	}
	
	public final void stopSession(String sessionKey) {
		Log.i(LOG_TAG, "stopSession");
		try {
			if (hasSession(sessionKey)) {
				sessions.remove(sessionKey);
			}
			
			// The offline notice is sent even when the key was not present.
			JSONObject json = new JSONObject();
			json.put(Constants.STATUS, WLANSDKManager.Status.Offline);
			// Read here and reset right after, so each reason applies to one notice only.
			json.put(Constants.OFFLINE_REASON, offlineReason);
			SessionManager.getInstance().notifyAccessPointAvailable(json);
			offlineReason = WLANSDKManager.NotifyInfo.OfflineNormal;
			// The last session is gone: stop the check loop, mark the heartbeat stopped and remove
			// the stored file.
			if (!hasSessions()) {
				heartbeatStarted = false;
				SessionManager.getInstance().getHandler().removeCallbacks(checkTask);
				deleteSessionFile();
			}
									
		} catch(Exception e) {
		}
	}
	
	/**
	 * Reloads sessions only from a file not older than locationIntervalMs; an older file is
	 * deleted. Returns true only when sessions were restored.
	 */
	public final boolean restoreSessions() {
		try {
			if(sessionFileExists()) {
				if(!ConfigCache.getInstance().isExpired(
						CryptoUtil.sessionFileName(Constants.SESSION_FILE), SdkConfig.locationIntervalMs)) {
					// Replaces the in-memory map entirely; sessions started before this call are
					// dropped.
					sessions = new JSONObject(new String(ConfigCache.readEncryptedFile(CryptoUtil.sessionFileName(Constants.SESSION_FILE))));
					// Skipped while a heartbeat loop is already running so a second loop is not
					// posted.
					if(!heartbeatStarted) {
						SessionManager.getInstance().getHandler().
							postDelayed(statusTask, SdkConfig.connectTimeoutMs);
					}
				    // Posted whatever heartbeatStarted says, as startSession also does.
				    SessionManager.getInstance().getHandler().postDelayed(checkTask, SdkConfig.scanIntervalMs);
					return true;
				} else {
					deleteSessionFile();
				}
			}
		} catch(Exception e) {
		}
		return false;
	}
	
	/**
	 * False for an unknown key or an unreadable flag.
	 */
	public final boolean isPaused(String sessionKey) {
		if(sessions.has(sessionKey)) {
			try {
				return sessions.getJSONObject(sessionKey).getBoolean(Constants.PAUSED);
			}
			catch(JSONException e) {
			}
		}
		return false;
	}
		
	/**
	 * Each call posts a new NetworkBlockTask after socketTimeoutMs, so repeated calls queue
	 * several.
	 */
	public final void scheduleNetworkCheck() {
		try {
			SessionManager.getInstance().getHandler().
				postDelayed(new NetworkBlockTask(this), SdkConfig.socketTimeoutMs);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stops the session, records it as a Break using the startTime field, and resets the network.
	 * Does nothing for an unknown key.
	 */
	public final void interruptSession(String sessionKey) {
		if(hasSession(sessionKey)) {
			Log.i(LOG_TAG, "interruptSession " + sessionKey);
			// Read before stopSession removes the entry, after which both would return 0.
			long duration = getDuration(sessionKey);
			long traffic = getTraffic(sessionKey);
			stopSession(sessionKey);
			long endTime = System.currentTimeMillis();
			SessionRecorder.getInstance().recordSession(startTime.toMillis(true), WLANSDKManager.Result.Break, endTime, 
					duration, traffic);
			SessionRecorder.getInstance().recordFlag(10);
			DeviceInfo.getInstance().resetNetwork();			
		}

	}
	
	/**
	 * False when there are no sessions; entries that cannot be read do not change the result.
	 */
	public final boolean allPaused() {
		if(!hasSessions()) {
			return false;
		} else {
			boolean pause = true;
			Iterator ii = sessions.keys();
			while (ii.hasNext()) {
				String sessionKey = (String) ii.next();	
				try {
					// Once any readable entry is unpaused, &= keeps the result false.
					pause &= sessions.getJSONObject(sessionKey).getBoolean(Constants.PAUSED);
				} catch (JSONException e) {
				}
			}
			return pause;
		}
	}
	
	public final void pauseSession(String sessionKey) {
		if(hasSession(sessionKey)) {
			Log.i(LOG_TAG, "pauseSession: " + sessionKey);
			// Writes the shared pauseTime also used by pauseAll; the entry keeps its own millis
			// copy, which checkSessions compares with CARRIER_PERIOD.
			pauseTime.setToNow();
			try {
				JSONObject sessionJo = sessions.getJSONObject(sessionKey);
				sessionJo.put(Constants.PAUSED, true);
				sessionJo.put(Constants.PAUSE_TIME, pauseTime.toMillis(true));
				sessions.put(sessionKey, sessionJo);
			} catch(JSONException e) {
			}
		}
	}
	
	/**
	 * Clears only the paused flag (PAUSE_TIME is kept), then schedules a carrier internet check.
	 */
	public final void resumeSession(String sessionKey) {
		if(hasSession(sessionKey)) {
			Log.i(LOG_TAG, "resumeSession: " + sessionKey);			
			try {
				JSONObject sessionJo = sessions.getJSONObject(sessionKey);
				sessionJo.put(Constants.PAUSED, false);
				sessions.put(sessionKey, sessionJo);
			} catch(JSONException e) {
			}
			// Only a known key schedules the check; an unknown key does nothing at all.
			scheduleNetworkCheck();			
		}		
	}
}
