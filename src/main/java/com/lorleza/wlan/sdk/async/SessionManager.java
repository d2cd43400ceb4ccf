/*
 * Coordinates a device's Wi-Fi portal sessions: registration with a server, listing usable access
 * points, joining an AP and logging in through its portal, and logging out again. register stores
 * the app's context, key, role and reachability callback in static fields and decides, from a
 * persisted logged-in flag, whether the manager counts as registered. connect, logout and
 * reconnectLastAp drive DeviceInfo, ServerClient, PortalManager and SessionStore step by step, and
 * send progress to the reachability callback. Each async variant waits until the static handler
 * exists and then posts a task to the looper thread. The busy flag is set when an operation starts
 * and cleared by finishAction, the common exit that records every outcome.
 */
package com.lorleza.wlan.sdk.async;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.lorleza.wlan.sdk.api.MerchantInfo;
import com.lorleza.wlan.sdk.api.LorleZaCloudWifiInfo;
import com.lorleza.wlan.sdk.api.WLANSDKManager.AsyncActionResult;
import com.lorleza.wlan.sdk.api.WLANSDKManager.ConnectionCallback;
import com.lorleza.wlan.sdk.api.WLANSDKManager.ReachabilityCallback;
import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;
import com.lorleza.wlan.sdk.api.WLANSDKManager.Role;
import com.lorleza.wlan.sdk.api.WLANSDKManager.Status;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.crypto.HashUtil;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.portal.PortalManager.LoginCallback;
import com.lorleza.wlan.sdk.portal.PortalManager.PortalType;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the setup shared by the whole process, and instance fields hold per-manager
 * connection state. getInstance builds a fresh instance whenever handler or mainThread is null, so
 * the instance state of an older manager is dropped at that point.
 */
public class SessionManager {
	private static final String TAG = "WLANSDK";
	private static int maxRetries = 1;
	private static int debugLevel = 2;

	/**
	 * Cached manager. getInstance and getHandler assign it, and release sets it back to null.
	 */
	private static SessionManager sdkManager = null;
	private static Context context = null;
	private static String packageName = null;
	/**
	 * Loaded from ConfigCache in register, or generated and persisted on first use.
	 * checkDeviceCode reads its last four characters.
	 */
	private static String uuid = null;
	private static String key = null;
	private static Role role = null;
	static ReachabilityCallback reachabilityCallback = null;
	/**
	 * Starts at Initialize. notifyAccessPointAvailable overwrites it and posts a notifier only
	 * when the incoming status differs.
	 */
	private static Status currentStatus = Status.Initialize;
	/**
	 * Target for the tasks posted by the async methods, logout and connect. Every async entry
	 * point polls this field until it is non-null, and release resets it to null.
	 */
	static Handler handler = null;
	/**
	 * Daemon thread started by the constructor with a LooperStarter. Its object monitor is what
	 * all the handler wait loops synchronize on.
	 */
	static Thread mainThread = null;
	
	/**
	 * Get the current UI context.
	 * @return Current UI context.
	 */
	public static Context getContext() { return context; }
	
	/**
	 * Get handler for delayed message execution.
	 * @return Handler of the SDK looper thread.
	 */
	public static Handler getHandler() {
		// When no handler exists, a still-running thread is interrupted first and getInstance is
		// called; because handler is null, getInstance always constructs a new manager. The
		// constructor starts a thread only if mainThread is null, so an interrupted thread object
		// that is still referenced is not replaced here.
		try {
			if (handler == null) {
				if (mainThread != null && mainThread.isAlive()) mainThread.interrupt();
				sdkManager = getInstance();
				// Waits in slices of at most three seconds on mainThread's monitor until handler
				// becomes non-null. If mainThread is null, the synchronized block throws
				// NullPointerException; the catch swallows it and the method returns whatever
				// handler holds, possibly null.
				while (handler == null) {
					synchronized(SessionManager.mainThread) {
						// Object.wait must be called while holding that object's monitor,
						// otherwise it throws IllegalMonitorStateException; that is why the call
						// sits inside the synchronized block.
						mainThread.wait(3000);
						if (handler != null) break;
					}
				} 
			}
		} catch (Exception e) {/** IGNORE **/}
		
		return handler;
	}
	
	/**
	 * Opening for other modules to call into, recording current authentication result.
	 * @param result Current operation result.
	 * @param action Action to logical login or logout procedure.
	 * @param ssid Current network name.
	 * @param bssid Current network identifier.
	 * @param type SDK internal type for login or logout operation.
	 * @return Current operation result.
	 */
	private Result finishAction(Result result, String action, String ssid, String bssid, int type) {
		// Stops scanning and clears device state, records the outcome with the current time, the
		// action name, the network and the type code, then drops busy. It returns its input
		// unchanged so that callers can end with return finishAction(...).
		DeviceInfo.getInstance().stopScan();
		DeviceInfo.getInstance().clearState();
		AuthRecorder.getInstance().record(
				System.currentTimeMillis(), result, action, ssid, bssid, 
				type);
		AuthRecorder.getInstance().recordFlag(10);
		busy = false;
		return result;
	}
	
	/**
	 * Get current working role.
	 * @return Role used for SDK initialization.
	 */
	public static Role getRole() { return role; }
	
	/**
	 * Current SDK status.
	 * @return Status of current calling module.
	 */
	public static Status getStatus() { return currentStatus; }
	
	/**
	 * Singleton style manager instance obtainer.
	 * @return The only singleton style manager instance.
	 */
	public static SessionManager getInstance() {
		// Double-checked creation: the outer test skips the class lock once all three fields are
		// set, and the inner test under the lock stops two threads that both saw a null from each
		// creating a manager.
		if (sdkManager == null || handler == null || mainThread == null) {
			synchronized(SessionManager.class) {
				if (sdkManager == null || handler == null || mainThread == null)
					sdkManager = new SessionManager();
			}
		}
		
		return sdkManager; 
	}
	
	/**
	 * Get setup application's key.
	 * @return Application key.
	 */
	public static String getAppKey() { return key; }
	
	/**
	 * Get current application package name.
	 * @return Package name of setup application.
	 */
	public static String getPackageName() { return packageName; }
	
	/**
	 * Get setup device uuid.
	 * @return Device uuid of current this device.
	 */
	public static String getUuid() { return uuid; }
	
	/**
	 * SDK configuration for option 1-5 individually.
	 * @param params Settings.
	 * @return Settings storing result.
	 */
	public static Result applySettings(JSONObject params) {
		// Writes only the option keys that are present, in a fixed order, and stops at the first
		// bad value. For example, with gps true and portalDetect set to "x", the gps option is
		// already stored when getBoolean throws, and the method returns Failed. A connection
		// callback value that is not a ConnectionCallback fails the cast and also yields Failed.
		try {
			if (params.has(Constants.backgroundScanKey))
				SdkConfig.setBooleanOption(Constants.backgroundScanKey, 
						params.getBoolean(Constants.backgroundScanKey));
			if (params.has(Constants.gpsKey)) 
				SdkConfig.setBooleanOption(Constants.gpsKey, 
						params.getBoolean(Constants.gpsKey));
			if (params.has(Constants.portalDetectKey))
				SdkConfig.setBooleanOption(Constants.portalDetectKey, 
						params.getBoolean(Constants.portalDetectKey));
			if (params.has(Constants.wifiAutoConnectKey))
				SdkConfig.setBooleanOption(Constants.wifiAutoConnectKey, 
						params.getBoolean(Constants.wifiAutoConnectKey));
			if (params.has(Constants.hotspotScanKey)) 
				SdkConfig.setBooleanOption(Constants.hotspotScanKey, 
						params.getBoolean(Constants.hotspotScanKey));
			if (params.has(Constants.connectionCallbackKey)) {
				DeviceInfo.getInstance().setConnectionCallback((ConnectionCallback)params.get(Constants.connectionCallbackKey));
			}
			return Result.Success;
		} catch (Exception e) {/** IGNORE **/}
				
		return Result.Failed;
	}
	
	/**
	 * Check device uuid validity.
	 * @return True if this is device is valid for using, false otherwise.
	 */
	public static boolean checkDeviceCode() {
		// Only a uuid longer than four characters yields a check code, so a uuid of exactly four
		// characters returns false. When SdkConfig.minSignalLevel is 0, the short-circuit returns
		// true without parsing. Otherwise the last four characters are read as hexadecimal: ending
		// "00ff" gives 255, which passes a threshold of 100. A null uuid or non-hex text throws
		// inside the try and returns false.
		try {
			String checkCode = "";
			if (uuid.length() > 4) checkCode = uuid.substring(uuid.length() - 4);
			if (checkCode.length() > 0) {
				if (SdkConfig.minSignalLevel == 0 || 
					Long.parseLong(checkCode, 16) > SdkConfig.minSignalLevel) 
					return true;
			}
		} catch (Exception e) {/** IGNORE **/}
		
		return false;
	}
	
	/**
	 * Check whether the device is attached into Internet or not.
	 * @return Whether the device has been attached into Internet.
	 */
	public static boolean isOnline() {
		return DeviceInfo.getInstance().isInternetAvailable();
	}
	
	/* Inline manager instance */
	private SessionStore dataStore = null;
	private ServerClient serverClient = null;
	PortalManager portalAuthenticator = null;
	private DeviceInfo connectionManager = null;
	/**
	 * Becomes true only inside register, and only when ConfigCache holds the logged-in flag;
	 * release does not reset it on this instance.
	 */
	private boolean registered = false;
	/**
	 * Set when register restores sessions from a login within the last fifteen minutes. connect
	 * consumes it to return early when the current link already has internet, and logout clears
	 * it.
	 */
	private boolean pendingAttach = false;
	/**
	 * Raised at the start of register, connect and a connected logout, and lowered by finishAction
	 * or by register's successful return.
	 */
	private boolean busy = false;
	private String currentSsid = null;
	private String currentBssid = null;
	private String accountName = null;
	private String version = null;
	/**
	 * Built from register's apInfo and extra values and later overwritten by connect. getExtraInfo
	 * returns this same object rather than a copy.
	 */
	private JSONObject extraInfo = new JSONObject();
	/**
	 * Each login attempt in connect appends the current time. HttpStreamUtil.countRecent over this
	 * list gates the LoginTooFrequently cutoff.
	 */
	private ArrayList loginTimestamps = new ArrayList();
	/**
	 * Set on each successful login; reconnectLastAp uses it as the start time when it records a
	 * broken session.
	 */
	long lastLoginTime = 0;
	Result lastResult = null;
	
	/**
	 * Re-registers lazily from the static values, with force set, so register skips server
	 * negotiation and succeeds only if the logged-in flag is already cached. Context, key and
	 * callback must be non-null. If role is null, JSONObject.put with a null value stores no
	 * mapping, register sees roleKey missing and returns ParametersMismatch, and this method
	 * returns false.
	 */
	private boolean ensureRegistered() {
		
		if (!registered) {
			if (context != null && key != null && reachabilityCallback != null) {
				JSONObject params = new JSONObject();
				try {
					params.put(Constants.contextKey, context);
					params.put(Constants.roleKey, role);
					params.put(Constants.appKeyKey, key);
					params.put(Constants.reachabilityKey, reachabilityCallback);
					params.put(Constants.forceKey, true);
				} catch (JSONException e) {/** IGNORE **/}
				return register(params) == Result.Success;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Default SDK load point.
	 */
	private SessionManager() {
		try {
			if (loginTimestamps == null) loginTimestamps = new ArrayList();
			if (extraInfo == null) extraInfo = new JSONObject();
			
			/* Initalize local looper thread */
			if (mainThread == null) {
				// A thread is created only when none exists in the static field. It is a daemon,
				// so it does not keep the process's JVM alive on its own.
				mainThread = new Thread (new LooperStarter());
				mainThread.setDaemon(true);
				mainThread.start();
			}
		} catch (Exception e) {/** IGNORE **/}
	}
	
	/**
	 * Get the account name set by the caller.
	 * @return Account name.
	 */
	private String getAccountName() { return accountName; }
	
	/**
	 * Get last result.
	 * @return Last result.
	 */
	public final Result getLastResult() { return lastResult; }
	
	/**
	 * Initialization.
	 * @param params JSONObject including neccessary parameters for initializing SDK, {@link Constants}.contextKey,appKeyKey,roleKey,reachabilityKey,forceKey.
	 * @return Initialization result.
	 */
	public final Result register(JSONObject params) {
		// A repeat call on a registered manager only replaces context, role and callback when
		// present, leaves key and uuid alone, and returns Success without touching busy. A first
		// call missing any of the four required keys returns ParametersMismatch before busy is
		// raised.
		Result result = Result.Failed;
		try {
			if (registered) {
				if (params.has(Constants.contextKey)) context = (Context)params.opt(Constants.contextKey);
				if (params.has(Constants.roleKey)) role = (Role)params.opt(Constants.roleKey);
				if (params.has(Constants.reachabilityKey)) 
					reachabilityCallback = (ReachabilityCallback)params.opt(Constants.reachabilityKey);
				return Result.Success;
			}
			if (!params.has(Constants.contextKey) || !params.has(Constants.appKeyKey) ||  
				!params.has(Constants.roleKey) || !params.has(Constants.reachabilityKey))
				return Result.ParametersMismatch;
			busy = true;
			// With force set, the negotiate and sync step below is skipped, so success then
			// depends entirely on a logged-in flag saved earlier.
			boolean forcePerform = params.optBoolean(Constants.forceKey);
			context = (Context)params.opt(Constants.contextKey);
			role = (Role)params.opt(Constants.roleKey);
			key = params.optString(Constants.appKeyKey);
			reachabilityCallback = (ReachabilityCallback)params.opt(Constants.reachabilityKey);
			extraInfo.put(Constants.apInfoKey, params.optString(Constants.apInfoKey));
			extraInfo.put(Constants.extraInfoKey, params.optString(Constants.extraInfoKey));
			
			version = "1.24.6";
			// The uuid is generated once and persisted, so later launches reuse the same value
			// from ConfigCache.
			uuid = ConfigCache.getInstance().
				getDecryptedString(Constants.uuidKey);
			if (uuid == null) {
				uuid = HttpStreamUtil.generateUuid(context);
				ConfigCache.getInstance().putString(Constants.uuidKey, uuid);
			}
			// With a context, the package name is taken from it and cached; without one, the
			// cached value from an earlier run is used.
			if (context != null) {
				packageName = context.getPackageName();
				ConfigCache.getInstance().putString(Constants.packageKey, packageName);
			} else packageName = ConfigCache.getInstance().
				getDecryptedString(Constants.packageKey); 
			
			// First-time login: the negotiate and syncUserData calls must both return Success
			// before the logged-in flag is persisted. Any other result is kept in result, which is
			// what finishAction records if registration then fails.
			if (!ConfigCache.getInstance().getBoolean(Constants.loggedInKey, false) && !forcePerform) {
				result = ServerClient.getInstance().negotiate(1, true);
				if (result == Result.Success) {
					result = ServerClient.getInstance().syncUserData();
					if (result == Result.Success) {
						ConfigCache.getInstance().
							putBoolean(Constants.loggedInKey, true);
					}
				}
			}
			
			SdkConfig.loadSettings();
			
			dataStore = SessionStore.getInstance();
			serverClient = ServerClient.getInstance();
			connectionManager = DeviceInfo.getInstance();
			portalAuthenticator = PortalManager.getInstance();
			// Registration is decided by the persisted flag, not by this call's negotiation, so a
			// device that logged in before registers even when force skips the server round.
			if (ConfigCache.getInstance().getBoolean(Constants.loggedInKey, false)) {
				registered = true;
				connectionManager.startLocationUpdates();
				/* Restore sessions if the last login is within 15 minutes */
				if (ConfigCache.getInstance().hasKey(HashUtil.generateHash(Constants.lastLoginKey))) {
					if (!ConfigCache.getInstance().isExpired(
						HashUtil.generateHash(Constants.lastLoginKey), 
						900000L)) {
						if (connectionManager.isWifiConnected() && serverClient.checkInternetAccess()) {
							if (dataStore.restoreSessions()) pendingAttach = true;
						} 
						else {
							if (dataStore.restoreSessions())
								pendingAttach = true;
						} 
					}
				}
				if (connectionManager.isLocationReady())
					AuthRecorder.getInstance().recordFlag(1);
				busy = false;
				return Result.Success;
			} 
		} catch (Exception e) {/** IGNORE **/}
		// Reached when no logged-in flag exists or anything threw. For example, if negotiate
		// succeeds but syncUserData fails, the sync result is what gets returned and recorded.
		registered = false;
		busy = false;
		return finishAction(result, Constants.registerAction, "", "", 0);
	}
	
	/**
	 * Get available APs in array, filtered.
	 * @return Available APs list
	 * @param params JSONObject, which may include:
	 * 1. scan results - {@link ArrayList} of {@link ScanResult}.
	 * 2. AutoConnect - true if about to connect with ACL, otherwise false.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final ArrayList getAvailableAps(JSONObject params) {
		// The registration result is ignored, so listing proceeds either way. autoConnect defaults
		// to true when the key is absent. Without scan results, the list comes from SessionStore;
		// with them, a list is built only when SdkConfig.nativeLogEnabled is set, and otherwise an
		// empty list is returned.
		ensureRegistered();
		boolean autoConnect = params.has(Constants.autoConnectKey) ? 
			params.optBoolean(Constants.autoConnectKey) : true;
		ArrayList resultList;
		if (params.has(Constants.scanResultsKey)) {
			// Internet availability is queried only for auto-connect. With autoConnect false, the
			// account-portal test below passes through !autoConnect, so being offline does not
			// matter.
			boolean online = autoConnect ? DeviceInfo.getInstance().isInternetAvailable() : false;
			resultList = new ArrayList();
			if (SdkConfig.nativeLogEnabled) {
				try {
					/* Filter APs if any */
					ArrayList rawAccessList = (ArrayList)params.opt(Constants.scanResultsKey);
					HashMap scanResultMap = new HashMap();
					for (Iterator iterator = rawAccessList.iterator(); 
						iterator.hasNext();) {
						ScanResult rawAccess = (ScanResult)iterator.next();
						JSONObject access = new JSONObject();
						String ssid = rawAccess.SSID;
						String bssid = rawAccess.BSSID;
						int securityType = DeviceInfo.getInstance().
							getSecurityType(rawAccess.capabilities);
						// First pass: an open AP known to DeviceInfo is listed directly if it has
						// a token portal, or an account portal that is allowed while the device is
						// either online or not auto-connecting.
						if (securityType == 0 && DeviceInfo.getInstance().isKnownAp(ssid, bssid)) {
							PortalType portalType = PortalManager.getInstance().
									getPortalType(ssid, bssid);
							if ((portalType == PortalType.AccountPortal && 
								(DeviceInfo.getInstance().isAccountPortalAllowed() && 
										(!autoConnect || online))) || 
								(portalType == PortalType.TokenPortal)) {
								LorleZaCloudWifiInfo freeNetwork = 
									new LorleZaCloudWifiInfo();
								freeNetwork.mSsid = ssid;
								freeNetwork.mBssid = bssid;
								freeNetwork.mWiFiType = 
									PortalManager.getInstance().getWifiType(ssid, bssid);
								freeNetwork.mSecurityType = 
									DeviceInfo.getInstance().getSecurityType(rawAccess.capabilities);
								resultList.add(freeNetwork);
							}
						}
						
						// Every scan result, whether or not it was listed above, goes into the map
						// keyed by BSSID, so a repeated BSSID keeps only its last entry.
						access.put(Constants.ssidKey, rawAccess.SSID);
						access.put(Constants.bssidKey, rawAccess.BSSID);
						access.put(Constants.levelKey, rawAccess.level);
						access.put(Constants.frequencyKey, rawAccess.frequency);
						access.put(Constants.securityKey, DeviceInfo.getInstance().
							getSecurityType(rawAccess.capabilities));
						scanResultMap.put(rawAccess.BSSID, access);
					}
					
					if (scanResultMap.size() > 0) {
						// Second pass over DeviceInfo's filtered map: blacklisted BSSIDs are
						// skipped. Open entries are never added here; when flagged for dedupe,
						// they instead remove the matching first-pass entry. Secured entries are
						// added with Wi-Fi type 0.
						HashMap filteredMap = DeviceInfo.getInstance().filterAps(scanResultMap);
						if (filteredMap.size() > 0) {
							for (Iterator iterator = filteredMap.entrySet().iterator(); 
									iterator.hasNext();) {
								JSONObject entry = (JSONObject)((Map.Entry)iterator.next()).
									getValue();
								if (DeviceInfo.getInstance().isBlacklisted(entry.getString(Constants.bssidKey)))
									continue;
								LorleZaCloudWifiInfo managedAp = 
									new LorleZaCloudWifiInfo();
								managedAp.mSsid = entry.optString(Constants.ssidKey);
								managedAp.mBssid = entry.optString(Constants.bssidKey);
								managedAp.mSecurityType = entry.optInt(Constants.securityKey);
								if (managedAp.mSecurityType == 0) {
									/* Drop the entry already listed for the same AP */
									if (entry.has(Constants.dedupeKey) && 
										entry.optBoolean(Constants.dedupeKey)) {
										// Compares both SSID and BSSID without regard to case and
										// removes only the first match, because of the break.
										for (int i = 0; i < resultList.size(); i++) {
											LorleZaCloudWifiInfo listed = 
												(LorleZaCloudWifiInfo)resultList.get(i);
											if (listed.mBssid.equalsIgnoreCase(managedAp.mBssid) && 
												listed.mSsid.equalsIgnoreCase(managedAp.mSsid)) {
												resultList.remove(i);
												break;
											}
										}
									}
									continue;
								}
								managedAp.mWiFiType = 0;
								if (entry.has(Constants.merchantKey)) {
									if (HttpStreamUtil.isValidMerchantInfo(
										entry.getString(Constants.merchantKey))) {
										try {
											managedAp.mMerchantInfo = new MerchantInfo();
											JSONObject info = new JSONObject(
													entry.getString(Constants.merchantKey));
											// Location is longitude then latitude joined by a
											// comma, for example "121.5,31.2"; missing fields give
											// empty strings, leaving just ",". A parse failure
											// leaves a MerchantInfo with only the fields set
											// before the exception.
											String lng = info.optString("Lng");
											String lat = info.optString("Lat");
											managedAp.mMerchantInfo.mLocation = lng + "," + lat;
											managedAp.mMerchantInfo.mScene = info.optString("Scene");
											managedAp.mMerchantInfo.mSceneType = info.optInt("SceneType");
											managedAp.mMerchantInfo.mMerchantName = info.optString("Landmark");
											managedAp.mMerchantInfo.mAddress = info.optString("Address");
											managedAp.mMerchantInfo.mCategory = info.optString("Category");
											managedAp.mMerchantInfo.mMerchantPhone = info.optString("Phone");
										} catch (Exception e) {/** IGNORE **/}
									}
								}
								resultList.add(managedAp);
							}
						}
					}
				} catch (Exception e) {/** IGNORE **/}
			}
		} else resultList = SessionStore.getInstance().getStatusList(params);
		
		return resultList;
	}
	
	public final JSONObject getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Release SDK related resources.
	 */
	public final void release() {
		// ensureRegistered runs first, and may re-register from the static values, so resources
		// are released only for a registered manager. Interrupting and nulling mainThread lets the
		// next constructor start a fresh looper thread, and nulling sdkManager forces getInstance
		// to build a new manager.
		try {
			if (ensureRegistered()) DeviceInfo.getInstance().releaseResources();
			
			sdkManager = null;
			context = null;
			packageName = null;
			uuid = null;
			key = null;
			role = null;
			reachabilityCallback = null;
			dataStore = null;
			serverClient = null;
			portalAuthenticator = null;
			connectionManager = null;
			currentSsid = null;
			currentBssid = null;
			accountName = null;
			version = null;
			extraInfo = null;
			if (loginTimestamps != null) loginTimestamps.clear();
			loginTimestamps = null;
			lastResult = null;
			handler = null;
			if (mainThread != null) {
				mainThread.interrupt();
				mainThread = null;
			}
		} catch (Exception e) {/** IGNORE **/}
	}

	/**
	 * Set current user name while calling initialization directly
	 * @param accountName ACL used for login purpose.
	 */
	public final void setAccountName(String accountName) { this.accountName = accountName; }
	
	/**
	 * Notification for caller side that current network condition is changing.
	 * @param params Network status code, {@link Constants}.statusKey
	 */
	public final void notifyAccessPointAvailable(final JSONObject params) {
		// Only a status different from currentStatus is forwarded. The notifier is posted to the
		// main looper, so it runs on the UI thread whichever thread called this method.
		if (params.has(Constants.statusKey)) {
			Status state = Status.NotAvailable;
			try {
				state = (Status)params.get(Constants.statusKey);
			} catch (JSONException e) { }
			if (currentStatus != state) {
				currentStatus = state;
				try {
					/** Post handler for notification, distinguishing handler thread */
					Handler notifyHandler = new Handler(
							Looper.getMainLooper());
					notifyHandler.post(new AccessPointNotifier(params));
				} catch (Exception e) {/** IGNORE **/}
			}
		}
	}
	
	/**
	 * Blocks the caller in three-second waits until the looper thread's handler exists, then runs
	 * registration as a RegisterTask there. Any exception, including a null mainThread in the
	 * synchronized block, ends the call without posting anything.
	 */
	public final void registerAsync(final JSONObject params,
			final AsyncActionResult asyncResult) {
		try {
			while (handler == null)
			{
				synchronized(SessionManager.mainThread) {
					mainThread.wait(3000);
					if (handler != null) break;
				}
			}
			/** Start asynchronous task on the looper thread **/
			if (handler != null) handler.post(new RegisterTask(this, params, asyncResult));
		} catch (Exception e) { }
	}

	/**
	 * Check current manager's registration status.
	 * @return True if current manager is registered before, false otherwise
	 */
	public final boolean isRegistered() { return registered; }

	public final Result connect(JSONObject params) {
		Result result = Result.Failed;
		Result previousResult = Result.Failed;
		JSONObject statusParams = new JSONObject();
		// busy is raised before the registration check so that finishAction on the RequireRegister
		// path lowers it again.
		busy = true;
		
		if (!ensureRegistered()) {
			return finishAction(Result.RequireRegister,
					Constants.connectAction, "", "", 0);
		}
		
		HttpStreamUtil.fillInfo(extraInfo, context);
		HttpStreamUtil.fillExtraInfo(extraInfo);
		// Every connect path needs the apInfo key; without it, the method falls through to
		// ParametersMismatch at the end.
		if (params != null && params.has(Constants.apInfoKey)) {
			// Free-connect path, used only when the Wi-Fi state listener is enabled. With an SSID
			// or BSSID, it attaches directly; a missing or zero security value is passed as 2.
			// Without either, it reports whether the network is already ready. Both branches
			// record type 2.
			if (params.optBoolean(Constants.freeConnectKey) && 
				SdkConfig.wifiStateListenerEnabled) {
				/* Attach into current network */
				if (params.has(Constants.ssidKey) ||
					params.has(Constants.bssidKey)) { /* Try to re-attach it again */
					result = DeviceInfo.getInstance().attachToAp(
						params.optString(Constants.ssidKey), 
						params.optString(Constants.bssidKey), 
						params.optInt(Constants.securityKey) == 0 ? 
								2 : 
									params.optInt(Constants.securityKey)) ? 
											Result.Success : 
											DeviceInfo.getInstance().getFailureResult();
					return finishAction(result, 
							Constants.connectAction, 
							params.optString(Constants.ssidKey), 
							params.optString(Constants.bssidKey), 
							2);
				} 
				else {
					return finishAction(DeviceInfo.getInstance().isNetworkReady() ? 
							Result.Success : 
								DeviceInfo.getInstance().getFailureResult(),
							Constants.connectAction, 
							DeviceInfo.getInstance().getPreferredSsid(), 
							DeviceInfo.getInstance().getPreferredBssid(), 
							2);
				}
			}
			
			/* Connect with free AP */
			if (params.optBoolean(Constants.guideConnectKey)) {
				result = DeviceInfo.getInstance().connectFreeAp() ? 
						Result.Success : 
							Result.ConnectFreeApFailed;
				return finishAction(result, 
						Constants.connectAction, 
						DeviceInfo.getInstance().getPreferredSsid(), 
						DeviceInfo.getInstance().getPreferredBssid(), 
						2);
			}
			
			// optInt returns 0 for an absent key, and 0 for both limits means no existing session
			// is extended below.
			int timeout = params.optInt(Constants.timeLimitKey);
			int traffic = params.optInt(Constants.trafficLimitKey);
			String presetUser = params.optString(Constants.accountKey);
			String accessName = params.optString(Constants.apInfoKey);
			String accessPassword = params.optString(Constants.passwordKey);
			params.optString(Constants.tokenKey);
			String accessIdentifier = params.optString(Constants.bssidKey);
			String accessNetwork = params.optString(Constants.ssidKey);
			params.optInt(Constants.securityKey);
			String extra = params.optString(Constants.extraInfoKey);
			String userTag = params.optString(Constants.noteKey);
			// When only a BSSID is supplied, the SSID is looked up from it so that session checks
			// can key on a network name.
			if (!HttpStreamUtil.isNonEmpty(accessNetwork) && 
				HttpStreamUtil.isNonEmpty(accessIdentifier))
				accessNetwork = DeviceInfo.getInstance().lookupBssid(accessIdentifier);
			// The interval is the number of one-second attach polls in the loop below; absent or
			// non-positive values fall back to 25, about 25 seconds.
			long interval = params.optLong(Constants.retryIntervalKey) > 0 ? 
					params.optLong(Constants.retryIntervalKey) : 
						25;
			
			/* Keep the connect parameters in the extra info */
			try {
				extraInfo.put(Constants.apInfoKey, accessName);
				extraInfo.put(Constants.extraInfoKey, extra);
				extraInfo.put(Constants.accountKey, presetUser);
				extraInfo.put(Constants.passwordKey, accessPassword);
				extraInfo.put(Constants.noteKey, userTag);
			} catch (JSONException e) { }
			// Sessions are checked before hasSession is queried, so the shortcut below sees the
			// store's current state.
			SessionStore.getInstance().checkSessions(); 
			String working = HttpStreamUtil.isNonEmpty(accessNetwork) ? 
					accessNetwork : 
						DeviceInfo.getInstance().getPreferredSsid();
			// Shortcut for an existing session with a positive time or traffic limit: the limits
			// are extended and the server notified. If Wi-Fi is connected, the method returns
			// Success without logging in again; otherwise it continues to a full login.
			if (SessionStore.getInstance().hasSession(working) && 
				(timeout > 0 || traffic > 0) && accessNetwork != null) {
				SessionStore.getInstance().extendLimits(working, timeout, traffic);
				ServerClient.getInstance().sendNotification(working, 
						null, 1);
				/* Update session information but skip login operation */
				if (DeviceInfo.getInstance().isWifiConnected()) {
					return finishAction(Result.Success, 
							Constants.connectAction, 
							working, 
							DeviceInfo.getInstance().getPreferredBssid(), 1);
				}
			}
			/** Notify reach application that UI is changing connection, 
			 * those messages may be ignored by calling app */
			if (reachabilityCallback != null) {
				try {
					statusParams.put(Constants.statusKey, Status.StartConnecting);
					reachabilityCallback.accessPointAvailableNotification(statusParams);
				} catch (JSONException e) { }
			}
			
			DeviceInfo.getInstance().resetConnection();
			DeviceInfo.getInstance().prepareConnection();
			
			/* Check if there is connection already */
			if (DeviceInfo.getInstance().isWifiConnected()) {
				if (ServerClient.getInstance().checkInternetAccess()) {
					if (pendingAttach) {
						pendingAttach = false;
						return finishAction(Result.Success, 
								Constants.connectAction, 
								accessNetwork, 
								accessIdentifier, 1);
					}
				} else { /* Drop corresponding connection */
					DeviceInfo.getInstance().disconnectCurrent();
				}
					
				if (pendingAttach) pendingAttach = false;
			}
			
			/* Start attach and login with preset AP */
			try {
				// An explicit SSID allows exactly one attempt. Otherwise the DeviceInfo retry
				// count is clamped to between one and three, so 5 becomes 3 and 0 becomes 1.
				int retryLimits = DeviceInfo.getInstance().getRetryCount();
				if (HttpStreamUtil.isNonEmpty(accessNetwork)) retryLimits = 1;
				else if (retryLimits > 3) retryLimits = 3;
				if (retryLimits <= 0) retryLimits = 1;
				boolean portalReset = false;
				int fetchFlag = 0;
				for (int count = 0; count < retryLimits; count++) {
					try {
						// The first attempt uses the caller's SSID and BSSID, filling whichever is
						// missing by lookup. Later attempts take the candidate at the same index
						// from DeviceInfo.
						if (count == 0) {
							currentSsid = HttpStreamUtil.isNonEmpty(accessNetwork) ? accessNetwork : 
								(HttpStreamUtil.isNonEmpty(accessIdentifier) ? DeviceInfo.getInstance().
									lookupBssid(accessIdentifier) : 
										DeviceInfo.getInstance().getSsidAt(count));
							currentBssid = HttpStreamUtil.isNonEmpty(accessIdentifier) ? accessIdentifier :
								(HttpStreamUtil.isNonEmpty(accessNetwork) ? DeviceInfo.getInstance().
									lookupBssidForSsid(accessNetwork) : 
										DeviceInfo.getInstance().getBssidAt(count));
						} 
						else {
							currentSsid = DeviceInfo.getInstance().getSsidAt(count);
							currentBssid = DeviceInfo.getInstance().getBssidAt(count);
						}
						if (!HttpStreamUtil.isNonEmpty(currentSsid) && 
							!HttpStreamUtil.isNonEmpty(currentBssid)) { /* No available APs in current environment */
							result = Result.NetworkNotAvailableCurrently;
							break;
						}
						
						// The timestamp is added before the check, so the attempt that brings the
						// recent count to 16 is itself refused with LoginTooFrequently.
						loginTimestamps.add(Long.valueOf(System.currentTimeMillis()));
						if (HttpStreamUtil.countRecent(loginTimestamps) >= 16) {
							result = Result.LoginTooFrequently; /* Stop login process */
							break;
						}
						
						PortalType portalType = PortalManager.getPortalType(currentSsid, currentBssid);
						/* Fetch account and password with 2 times try as account querying if required */
						if (portalType == PortalType.AccountPortal) {
							// Account portals need credentials first: up to two rounds of
							// negotiate and requestAccount, dropping any Wi-Fi link and waiting
							// three seconds between rounds. fetchFlag is declared outside the
							// attempt loop, so once set it stays set for later attempts.
							for (int j = 2; j > 0; j--) { 
								result = ServerClient.getInstance().negotiate(2, true);
								if (result == Result.Success) {
									result = ServerClient.getInstance().requestAccount(currentSsid);
									if (result == Result.Success) {
										fetchFlag = 1;
										break;
									}
								}
								/* reset operation */
								if (DeviceInfo.getInstance().isWifiConnected()) {
									DeviceInfo.getInstance().disconnectCurrent(); /* Disconnect current */
									HttpStreamUtil.sleep(3000);
								}
							}
							// Without credentials and with background scan off, the attempt is
							// abandoned and a bare Failed becomes CommunicateNetworkFailed. With
							// background scan on, the guide-page login below is tried instead.
							if (!SdkConfig.backgroundScanEnabled && fetchFlag == 0) {
								if (result == Result.Failed) 
									result = Result.CommunicateNetworkFailed;
								continue;
							}
						}
						
						/* Do UI updates */
						if (reachabilityCallback != null) {
							try {
								statusParams.put(Constants.statusKey, Status.Attaching);
								reachabilityCallback.accessPointAvailableNotification(statusParams);
							} catch (JSONException e) { }
						}
						/* Attach into AP */
						int attempts = 0;
						// Polls once per second for up to interval seconds and reports progress
						// every 25 polls; an interval of 60 reports at polls 0, 25 and 50. With
						// GPS enabled and an SSID given, every poll also asks DeviceInfo to
						// connect to that SSID.
						while (!DeviceInfo.getInstance().isWifiConnected() && attempts < (int) interval) {
							if (SdkConfig.gpsEnabled && 
								HttpStreamUtil.isNonEmpty(accessNetwork)) {
								DeviceInfo.getInstance().connectToSsid(accessNetwork);
							}
							if (attempts % 25 == 0) 
								DeviceInfo.getInstance().reportProgress(count);
							attempts ++;
							HttpStreamUtil.sleep(1000);
						}
						
						if (DeviceInfo.getInstance().isWifiConnected()) { 
							// An existing session counts as success only if internet is reachable;
							// otherwise that stale session is stopped before logging in again.
							if (SessionStore.getInstance().hasSession(currentSsid) && 
								DeviceInfo.getInstance().isWifiConnected()) {
								if (ServerClient.getInstance().checkInternetAccess()) {
									result = Result.Success;
									break;
								} 
								/* Clear the stale session */ 
								SessionStore.getInstance().stopSession(currentSsid);
							}
							/** Notify application for UI updates */
							if (reachabilityCallback != null) {
								try {
									statusParams.put(Constants.statusKey, Status.Authenticating);
									reachabilityCallback.accessPointAvailableNotification(statusParams);
								} catch (JSONException e) { }
							}
							
							// The BSSID is refreshed to the AP actually joined, which may differ
							// from the requested one.
							currentBssid = DeviceInfo.getInstance().getPreferredBssid();
							if (portalType == PortalType.AccountPortal) {
								if (fetchFlag != 0) {
									// Normal login starts with two tries. The first result that is
									// neither AccountError nor PortalTimeout adds four tries, once
									// per connect call because portalReset is not cleared. Trace:
									// Failed on the first call raises k to 6, then decrements
									// continue until k reaches 0, giving six calls in all.
									// AccountError every time gives just two.
									int k = 2;
									while (k > 0) {
										result = portalAuthenticator.authenticate(LoginCallback.NormalType);
										if (result != Result.AccountError && 
												result != Result.PortalTimeout && !portalReset) {
											portalReset = true; /** Extra retries are granted only once **/
											k += 4;
										}
										if (result == Result.Success) {
											previousResult = result;
											break;
										}
										HttpStreamUtil.sleep(1000);
										k --;
										previousResult = result;
									}
									// A portal timeout is still treated as success when the link
									// turns out to have internet.
									if (result == Result.PortalTimeout && 
										DeviceInfo.getInstance().isWifiConnected() && 
										ServerClient.getInstance().checkInternetAccess()) 
										result = Result.Success;
								}
								else if (SdkConfig.backgroundScanEnabled) {
									/* Use guide page login instead */
									int k = 2;
									// Guide-page login allows at most two tries. AlreadyLogin on
									// the first try, or twice in a row, is retried; otherwise the
									// link is dropped and NetworkBad set. Other failures except
									// RegisterExpired are retried. After the guide page passes,
									// credentials are negotiated and requested, and on success a
									// session starts and LoginRetryTask is posted. Control then
									// reaches the common success block below.
									while (true) {
										if (k > 0 && result != Result.Success) {
											result = portalAuthenticator.authenticate(LoginCallback.GuideType);
											if (result == Result.AlreadyLogin) {
												if (k >= 2 || previousResult == Result.AlreadyLogin) {
													k--;
													HttpStreamUtil.sleep(1000);
													previousResult = result;
													continue;
												}
												DeviceInfo.getInstance().disconnectCurrent();
												result = Result.NetworkBad;
											}
											else if (result != Result.Success && result != Result.RegisterExpired) {
												k--;
												HttpStreamUtil.sleep(1000);
												previousResult = result;
												continue;
											}
										}
										if (result == Result.Success) {
											/** Negotiate and request account once the guide page is passed */
											result = ServerClient.getInstance().negotiate(2, false);
											if (result == Result.Success) {
												result = ServerClient.getInstance().requestAccount(
													DeviceInfo.getInstance().getPreferredSsid());
												if (result == Result.Success) {
													lastLoginTime = System.currentTimeMillis();
													if (handler != null) handler.post(new LoginRetryTask(this));
													SessionStore.getInstance().startSession(currentSsid, currentBssid, timeout, traffic);
													break;
												}
											}
											// When negotiation or the account request fails after
											// the guide page passes, the portal state is reset and
											// the loop exits carrying that failing result.
											PortalManager.getInstance().resetPortalState();
										}
										break;
									}
								}
							} 
							else if (SdkConfig.uploadEnabled && portalType == PortalType.TokenPortal) { 
								// Token portals are used only when uploads are enabled, with up to
								// four tries. AlreadyLogin after the first try counts as success
								// unless the previous result from the earlier steps was also
								// AlreadyLogin.
								for (int k = 4; k > 0; k--) {
									result = portalAuthenticator.authenticate(LoginCallback.TokenType);
									if (result == Result.Success) 
										break;
									if (result == Result.AlreadyLogin && k < 4 && 
										previousResult != Result.AlreadyLogin) {
										result = Result.Success;
										break;
									}
									HttpStreamUtil.sleep(1000);
								}
							} 
							else if (portalType == PortalType.NoPortal) { 
								result = Result.Success;
								ServerClient.getInstance().sendNotification(currentSsid, 
										currentBssid, 1);
								break;
							}
				
							// Common success path: it starts a session with the limits, stamps the
							// login time, notifies the server, and schedules network checks before
							// leaving the retry loop.
							if (result == Result.Success || 
								result == Result.AlreadyLogin) {
								/* Start session for further traffic check and network check */
								SessionStore.getInstance().startSession(currentSsid, currentBssid, timeout, traffic);
								lastLoginTime = System.currentTimeMillis(); 
								AuthRecorder.getInstance().
									recordFlag(1);
								ServerClient.getInstance().sendNotification(currentSsid, 
										currentBssid, 1);
								/* Post network checks */
								SessionStore.getInstance().scheduleNetworkCheck(); 
								break; 
							} 
							
							/* Re-attach and retry */
							DeviceInfo.getInstance().disconnectCurrent();
							HttpStreamUtil.sleep(3000);
						} 
						else { /* Unable to connect */
							DeviceInfo.getInstance().disconnectCurrent();
							result = Result.AttachNetworkTimeout;
						}
					} catch (Exception e) {
						break; /* Stop login operation */
					}
				}
			} catch (Exception e) {/** IGNORE **/}
			
			DeviceInfo.getInstance().stopScan();
			DeviceInfo.getInstance().clearState();
			
			/* Register operation result */
			return finishAction(result, 
					Constants.connectAction, currentSsid, currentBssid, 
					1);
		}
		return Result.ParametersMismatch;
	}
	
	
	/**
	 * Login into a WLAN with preset parameters asynchronously.
	 */
	public final void connectAsync(final JSONObject params, 
			final AsyncActionResult asyncResult) {
		// Same wait-for-handler pattern as registerAsync; the connect work then runs as an
		// OnlineTask on the looper thread.
		try {
			while (handler == null)
			{
				synchronized(SessionManager.mainThread) {
					mainThread.wait(3000);
					if (handler != null) break;
				}
			}
			/** Run the connect operation on the looper thread **/
			if (handler != null) handler.post(new OnlineTask(this, params, asyncResult));
		} catch (Exception e) { }
	}
	
	/**
	 * Check whether the SDK is busy in current time.
	 * @return Imply whether SDK is performing an operation. True is busy, otherwise false
	 */
	public final boolean isBusy() { return busy; }
	
	/**
	 * Logout from current Wi-Fi Network.
	 * @return Logout result.
	 */
	public final Result logout(JSONObject params) {
		Result result = Result.Failed;
		String currentNetworkName = null;
		String currentIdentifier = null;
		
		/* Check whether current SDK is registered or not */
		if (!ensureRegistered()) {
			// This early return skips finishAction, so nothing is recorded; busy has not been
			// raised at this point.
			return Result.RequireRegister;
		}
		
		// A live Wi-Fi link wins over the caller's parameters; the SSID and BSSID from params are
		// used only when disconnected.
		try {
			if (DeviceInfo.getInstance().isWifiConnected())
				currentNetworkName = DeviceInfo.getInstance().getPreferredSsid();
			else if (params != null && params.has(Constants.ssidKey))
				currentNetworkName = params.getString(Constants.ssidKey);
			else currentNetworkName = null;
			if (DeviceInfo.getInstance().isWifiConnected())
				currentIdentifier = DeviceInfo.getInstance().getPreferredBssid();
			else if (params != null && params.has(Constants.bssidKey))
				currentIdentifier = params.getString(Constants.bssidKey);
			else currentIdentifier = null;
		} catch (JSONException e) { }
				
		// A real logout happens only on a connected link with a known name. Otherwise the result
		// depends solely on the offline-condition checks at the end.
		if (currentNetworkName != null && 
			DeviceInfo.getInstance().isWifiConnected()) {
			/* Clear session if any */
			busy = true;
			try {
				// With a session, ForwardTask is posted and a portal state reset is tried first.
				// Only a Failed reset falls back to PortalManager.logout; any other reset result
				// goes straight on to stopping the session. A logout that is not Success yields
				// LogoutForciblyFailed, and if Wi-Fi has dropped, the session is paused rather
				// than stopped.
				if (SessionStore.getInstance().hasSession(currentNetworkName)) {
					/* Clear auto attach flags */
					pendingAttach = false;
					if (handler != null) {
						handler.post(new ForwardTask(currentNetworkName));
					}
					/* Record logout behavior for carrier portal */
					long startTime = System.currentTimeMillis();
					if (DeviceInfo.getInstance().isWifiConnected()) {
						result = PortalManager.getInstance().resetPortalState();
					}
					if (result == Result.Failed) { 
						result = PortalManager.getInstance().
								logout(currentNetworkName, currentIdentifier);
						if (result != Result.Success) {
							result = Result.LogoutForciblyFailed;
							if (!DeviceInfo.getInstance().isWifiConnected() && 
								!SessionStore.getInstance().isPaused(currentNetworkName)) {
									SessionStore.getInstance().pauseSession(currentNetworkName);
							}
							return finishAction(result, 
									Constants.logoutAction, 
									currentNetworkName, 
									currentIdentifier, 1);
						}
					}
					// Duration and traffic are read before stopSession and recorded with the
					// logout start and end times.
					long duration = SessionStore.getInstance().getDuration(currentNetworkName);
					long traffic = SessionStore.getInstance().getTraffic(currentNetworkName);
					SessionStore.getInstance().stopSession(currentNetworkName);
					AuthRecorder.getInstance().record(startTime, 
							result, System.currentTimeMillis(), 
							duration, traffic);
					/* Disconnect from this WLAN without sending any notifications */ 
					DeviceInfo.getInstance().disconnectCurrent();
				} else if (DeviceInfo.getInstance().isWifiConnected()) {
					DeviceInfo.getInstance().disconnectCurrent();
					result = Result.Success;
				}
			} catch (Exception e) {/** IGNORE **/}
									
			return finishAction(result, 
					Constants.logoutAction, currentNetworkName, 
					currentIdentifier, 1);
		}
		
		// When there is nothing to log out of, Success requires both location readiness and
		// DeviceInfo's permission to go offline.
		if (DeviceInfo.getInstance().isLocationReady() && 
			DeviceInfo.getInstance().canGoOffline()) 
			return Result.Success;
		else return Result.OfflineConditionError;
	}
	
	/**
	 * Logout from current Wi-Fi Network asynchronously.
	 */
	public final void logoutAsync(final JSONObject params, 
				final AsyncActionResult asyncResult) {
		// Same wait-for-handler pattern; the logout then runs as an OfflineTask on the looper
		// thread.
		try {
			while (handler == null) 
			{
				synchronized(SessionManager.mainThread) {
					mainThread.wait(3000);
					if (handler != null) break;
				}
			}
			/** Run the logout operation on the looper thread */
			if (handler != null) handler.post(new OfflineTask(this, 
				params, asyncResult));
		} catch (Exception e) { }
	}
	
	/**
	 * Login back into the portal of the current network. If it fails, the portal is
	 * logged out, the session stopped and the network disconnected.
	 * @return True if the login back succeeded, false otherwise.
	 */
	public final boolean reconnectLastAp() {
		// Runs only with a session on the preferred SSID and a live Wi-Fi link, and requires a
		// fresh account first; if requestAccount fails, nothing is torn down and false is
		// returned.
		boolean result = false;
		/* Clear session if any */
		String ssid = DeviceInfo.getInstance().getPreferredSsid();
		if (SessionStore.getInstance().hasSession(ssid) && 
			DeviceInfo.getInstance().isWifiConnected()) {
			Result outCome = ServerClient.getInstance().requestAccount(ssid);
			if (outCome == Result.Success) {
				boolean succeed;
				try {
					// Up to two portal resets, one second apart. After a successful reset, it
					// waits up to 60 checks two seconds apart, about 120 seconds, for internet
					// access to drop before logging in again.
					int j = 2;
					while (j > 0) {
						outCome = PortalManager.getInstance().resetPortalState();
						j--;
						HttpStreamUtil.sleep(1000);
						if (outCome != Result.Success) continue;
						/* Wait while internet access is still available */
						for (int i = 60; i > 0 && ServerClient.getInstance().checkInternetAccess(); i--) 
							HttpStreamUtil.sleep(2000);
						break;
					}
					
					Result previousResult = Result.Failed;
					if (outCome == Result.Success) {
						currentSsid = ssid;
						// Up to two login tries. AlreadyLogin on the second try, after a different
						// first result, is taken as success, and AccountError stops retrying at
						// once.
						int i = 2;
						while (i > 0) {
							HttpStreamUtil.sleep(1000);
							outCome = PortalManager.
									getInstance().authenticate(LoginCallback.NormalType);
							if (outCome == Result.AlreadyLogin && i < 2 && 
								previousResult != Result.AlreadyLogin) {
								outCome = Result.Success; /** Failbacks to success **/
								break;
							}
							if (outCome == Result.Success || outCome == Result.AccountError) 
								break;
							i--;
							previousResult = outCome;
						}
						succeed = outCome == Result.Success;
					}
					else succeed = false;
				} catch (Exception e) {
					succeed = false;
				}
				
				// Any final result other than Success tears everything down: portal logout,
				// stopping the session, recording a Break from lastLoginTime, then disconnecting.
				if (outCome != Result.Success) { 
					/* logout, stop session */
					PortalManager.getInstance().
							logout(DeviceInfo.getInstance().getPreferredSsid(), 
								DeviceInfo.getInstance().getPreferredBssid());
					SessionStore.getInstance().stopSession(DeviceInfo.getInstance().getPreferredSsid());
					long forwardTime = System.currentTimeMillis();
					AuthRecorder.getInstance().record(lastLoginTime, Result.Break, 
							forwardTime, SessionStore.getInstance().getDuration(DeviceInfo.getInstance().getPreferredSsid()),
							SessionStore.getInstance().getTraffic(DeviceInfo.getInstance().getPreferredSsid()));
					AuthRecorder.getInstance().recordFlag(10);
					DeviceInfo.getInstance().disconnectCurrent();
				}
				else result = succeed;
			} 
		}
		
		return result;
	}
	
	/**
	 * Get currently connected SSID, Service set identifier.
	 * @return current SSID, or the saved SSID if none was set.
	 */
	public final String getCurrentSsid() { 
		// Reports the SSID of the last connect attempt, set even when that attempt failed, and
		// falls back to DeviceInfo's saved SSID only while none has been set.
		return currentSsid == null ? 
				DeviceInfo.getInstance().getSavedSsid() : currentSsid; 
	}
	
	/**
	 * Get currently connected BSSID, Basic service set identifier.
	 * @return current BSSID, or the preferred BSSID if none was set.
	 */
	public final String getCurrentBssid() { 
		// Same rule for the BSSID, but the fallback is the preferred BSSID rather than a saved
		// one.
		return currentBssid == null ? 
				DeviceInfo.getInstance().getPreferredBssid() : currentBssid; 
	}
	
	/**
	 * Get SDK version.
	 * @return current SDK version.
	 */
	public final String getVersion() { return version; }
}
