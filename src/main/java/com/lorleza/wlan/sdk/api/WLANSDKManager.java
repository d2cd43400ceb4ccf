/*
 * Exposes the SDK to the calling app as static methods on a class that cannot be instantiated,
 * each passing straight through to the SessionManager singleton. registerApp reports its outcome
 * later through an AsyncActionResult listener. query and online block the caller until
 * SessionManager returns. deregisterApp releases the core. Parameters travel as JSONObjects keyed
 * by the Constants names. Outcomes come back as the Result enum or as a Status carried in the
 * reachability JSON, with NotifyInfo qualifying Offline.
 */
package com.lorleza.wlan.sdk.api;

import android.text.format.Time;

import com.lorleza.wlan.sdk.async.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Public entrance of the WLAN SDK. The static calls hand over to the SDK core
 * ({@link SessionManager}); keys of the parameter objects are listed in
 * {@link com.lorleza.wlan.sdk.config.Constants}.
 */
public final class WLANSDKManager {

	/** Result of an SDK operation. */
	public enum Result {
		/**
		 * Listeners receive these constants and compare them by identity, so renaming or removing
		 * one breaks callers that switch on it.
		 */
		Success, Failed, AccountError, AlreadyLogin, AttachNetworkTimeout, AuthenticationFailed,
		BlacklistAp, Break, CommunicateNetworkFailed, CommunicateServerError, CommunicateServerNoNetwork,
		CommunicateServerTimeout, ConnectFreeApFailed, GetAccountFailed, LoginTooFrequently,
		LogoutForciblyFailed, NetworkBad, NetworkNotAvailableCurrently, NoLifetime, OfflineConditionError,
		ParametersMismatch, PortalLoginFailed, PortalTimeout, RedirectFailed, RegisterExpired,
		RequireRegister, ServerRefused, SessionExpired, TokenMismatch, UnknownReturnCode, VerificationFailed
	}

	/** Availability of managed access points, given to {@link ReachabilityCallback}. */
	public enum Status {
		/**
		 * Initialize through Authenticating describe an attach in progress, the Available values
		 * say which kind of managed AP is usable, and Offline is qualified by NotifyInfo.
		 */
		Initialize, NotAvailable, StartConnecting, Attaching, Authenticating, AvailableAll,
		AvailableCarrier, AvailableCommerce, Offline
	}

	/** Working role of the calling application. */
	public enum Role {
		TimePlan
	}

	/** Reason given with {@link Status#Offline}. */
	public enum NotifyInfo {
		OfflineNormal, OfflineLimitationReached, OfflineCarrierPeriod, OfflineNetworkBlock
	}

	/** Result listener of the asynchronous operations. */
	public interface AsyncActionResult {
		void handleResult(Result result);
	}

	/** Listener of access point availability; info carries the status under "Status". */
	public interface ReachabilityCallback {
		void accessPointAvailableNotification(JSONObject info);
	}

	/** Listener of the Wi-Fi connection kept by the SDK. */
	public interface ConnectionCallback {
	}

	/** Snapshot of one session (or of the current network when there is none). */
	public static class CurrentStatus {
		/**
		 * Every field is public and mutable, so a snapshot can be changed by whoever holds it
		 * after construction.
		 */
		public boolean mRegistered;
		public String mSsid;
		public String mBssid;
		public Status mStatus;
		public boolean mHasSession;
		public Time mStartTime;
		public long mDuration;
		public long mTraffic;
		public Result mLastResult;
		public String mVersion;
		public int mNetworkType;
		public boolean mCarrier;
		public int mTimeLimit;
		public int mTrafficLimit;
		public String mUsername;

		/**
		 * Each argument is stored as given. The mutable Time object is shared by reference, not
		 * copied, so later changes to it by the caller show through mStartTime.
		 */
		public CurrentStatus(boolean registered, String ssid, String bssid, Status status,
				boolean hasSession, Time startTime, long duration, long traffic, Result lastResult,
				String version, int networkType, boolean carrier, int timeLimit, int trafficLimit,
				String username) {
			mRegistered = registered;
			mSsid = ssid;
			mBssid = bssid;
			mStatus = status;
			mHasSession = hasSession;
			mStartTime = startTime;
			mDuration = duration;
			mTraffic = traffic;
			mLastResult = lastResult;
			mVersion = version;
			mNetworkType = networkType;
			mCarrier = carrier;
			mTimeLimit = timeLimit;
			mTrafficLimit = trafficLimit;
			mUsername = username;
		}
	}

	/**
	 * Register the application asynchronously; the result is given to asyncResult on the SDK thread.
	 * @param params Context, AppToken, Role and Callback.
	 */
	public static void registerApp(JSONObject params, AsyncActionResult asyncResult) {
		// Returns at once; success or failure arrives only through asyncResult.
		SessionManager.getInstance().registerAsync(params, asyncResult);
	}

	/**
	 * List the managed access points among the given scan results (blocking).
	 * @param params ScanList, the scan results.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<LorleZaCloudWifiInfo> query(JSONObject params) {
		// The list comes from SessionManager.getAvailableAps unchanged, and its element type is
		// not checked here.
		return SessionManager.getInstance().getAvailableAps(params);
	}

	/**
	 * Attach to an access point and log in (blocking, not for the UI thread).
	 */
	public static Result online(JSONObject params) {
		// The caller's thread is held for the whole attach and login, since connect returns only
		// when it has a Result.
		return SessionManager.getInstance().connect(params);
	}

	/**
	 * Release the SDK.
	 */
	public static void deregisterApp() {
		// Drops the SDK core state; any later SDK use starts over from registerApp.
		SessionManager.getInstance().release();
	}

	/**
	 * Private so that the class is used only through its static methods.
	 */
	private WLANSDKManager() { }
}
