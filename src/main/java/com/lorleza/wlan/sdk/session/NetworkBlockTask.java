/*
 * Runs only on a carrier network. It checks internet access up to SdkConfig.maxRetryCount times,
 * five seconds apart. On the final failure it records a network-block offline reason in the
 * SessionStore and interrupts the session for the current SSID. Any exception is swallowed.
 */
package com.lorleza.wlan.sdk.session;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.DeviceInfo;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.util.CommonUtil;

final class NetworkBlockTask implements Runnable {
         private SessionStore manager;

         NetworkBlockTask(SessionStore manager) {
            this.manager = manager;
         }

         @Override
         public final void run() {
			try {
				if(DeviceInfo.getInstance().isCarrierNetwork()) {
					// If maxRetryCount is zero or negative, the loop never runs and nothing is
					// marked.
					int retry = SdkConfig.maxRetryCount;
					while(retry > 0) {
						if(ServerClient.getInstance().checkInternetAccess()) {
							return;
						} else {
							// out of retries: the network blocks the session
							if(--retry == 0) {
								manager.offlineReason = WLANSDKManager.NotifyInfo.OfflineNetworkBlock;
								manager.interruptSession(DeviceInfo.getInstance().getSsid());
							}
							// The task also sleeps after the last failed check. For example, with
							// 3 retries the checks run at about 0, 5 and 10 s, and the task ends
							// about 5 s after the interrupt.
							CommonUtil.sleep(5000L);
						}
					}
				}
			} catch (Exception e) {
			}	
	      }
}
