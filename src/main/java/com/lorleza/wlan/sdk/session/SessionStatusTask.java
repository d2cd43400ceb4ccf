/*
 * Heartbeat loop for the SessionStore. With sessions and an active key, it sends heartbeat type 1,
 * clears firstRun, sets heartbeatStarted and reposts statusTask after connectTimeoutMs. With no
 * sessions, it clears heartbeatStarted and sends one type-2 heartbeat only if Wi-Fi is connected
 * and the portal is reachable, and it does not repost.
 */
package com.lorleza.wlan.sdk.session;

import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.net.ServerClient;

final class SessionStatusTask implements Runnable {
       private SessionStore manager;

       SessionStatusTask(SessionStore manager) {
           this.manager = manager;
       }

       @Override
        public final void run() {
			try {
				if(manager.hasSessions()) {
					String sessionKey = manager.getActiveSession();
					// A null active key stops the loop even while sessions exist, since this path
					// posts nothing.
					if(sessionKey != null) {
						ServerClient.getInstance().sendHeartBeat(1);
						if(manager.firstRun) {
							manager.firstRun = false;
						}
						manager.heartbeatStarted = true;
						SessionManager.getInstance().getHandler().
							postDelayed(manager.statusTask, SdkConfig.connectTimeoutMs);
					}
				} else {
					manager.heartbeatStarted = false;
					if(DeviceInfo.getInstance().isWifiConnected() && DeviceInfo.getInstance().isPortalReachable()) {
						ServerClient.getInstance().sendHeartBeat(2);
					}
				}
			} catch(Exception e) {
				// After an exception the loop resumes if sessions remain, so a failed heartbeat is
				// retried after connectTimeoutMs.
				if(manager.hasSessions()) {
					SessionManager.getInstance().getHandler().
					    postDelayed(manager.statusTask, SdkConfig.connectTimeoutMs);
				}
			}
	    }
}
