/*
 * Self-rescheduling check on the shared handler. While the SessionStore holds sessions, it runs
 * checkSessions and reposts checkTask every scanIntervalMs. Once the store is empty, it removes
 * pending posts, which ends the cycle.
 */
package com.lorleza.wlan.sdk.session;

import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.config.SdkConfig;

final class SessionCheckTask implements Runnable {
        private SessionStore manager;

        SessionCheckTask(SessionStore manager) {
           this.manager = manager;
        }

        @Override
        public final void run() {
			try {
				if(manager.hasSessions()) {
					manager.checkSessions();
					SessionManager.getInstance().getHandler().
						postDelayed(manager.checkTask, SdkConfig.scanIntervalMs);
				} else {
					SessionManager.getInstance().getHandler().removeCallbacks(manager.checkTask);
				}
			} catch(Exception e) {
				// A failure inside checkSessions still reposts, so the cycle survives errors as
				// long as sessions remain.
				if(manager.hasSessions()) {
					SessionManager.getInstance().getHandler().
						postDelayed(manager.checkTask, SdkConfig.scanIntervalMs);
				}
			}
	     }
}
