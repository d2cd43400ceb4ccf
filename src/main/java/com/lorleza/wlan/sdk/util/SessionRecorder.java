/*
 * Forwards session-module calls to the AuthRecorder singleton. Session results and flags therefore
 * land in the same buffers, and flag 10 uploads everything, not just sessions.
 */
package com.lorleza.wlan.sdk.util;

import com.lorleza.wlan.sdk.api.WLANSDKManager.Result;

/**
 * Session records of the session module; kept with the other records by {@link AuthRecorder}.
 */
public final class SessionRecorder {
	private static SessionRecorder instance = null;

	public static SessionRecorder getInstance() {
		if (instance == null) {
			synchronized (SessionRecorder.class) {
				if (instance == null) instance = new SessionRecorder();
			}
		}
		return instance;
	}

	private SessionRecorder() { }

	public void recordSession(long startTime, Result result, long endTime, long duration, long traffic) {
		// Stored in AuthRecorder's logout array and sent as LogEvent.LogoutResult.
		AuthRecorder.getInstance().record(startTime, result, endTime, duration, traffic);
	}

	/**
	 * Flag of the session module; 10 uploads the collected records.
	 */
	public void recordFlag(int flag) {
		AuthRecorder.getInstance().recordFlag(flag);
	}
}
