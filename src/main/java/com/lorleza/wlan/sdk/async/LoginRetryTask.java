/*
 * Runs a two-phase portal login retry: up to two guided logins through PortalManager, then up to
 * two logins through the owner's portal authenticator. On final Success it records an auth event
 * and notifies the server with the current SSID and BSSID from DeviceInfo. Any other outcome tears
 * the session down. The teardown clears portal state, records the portal, stops the SSID's
 * session, logs a Break record with the owner's lastLoginTime, session duration and traffic, and
 * resets DeviceInfo.
 */
package com.lorleza.wlan.sdk.async;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.net.ServerClient;
import com.lorleza.wlan.sdk.session.SessionStore;
import com.lorleza.wlan.sdk.util.AuthRecorder;
import com.lorleza.wlan.sdk.util.HttpStreamUtil;

final class LoginRetryTask implements Runnable {
    private SessionManager owner;

    LoginRetryTask(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    public final void run() {
        WLANSDKManager.Result previousResult = WLANSDKManager.Result.Failed;
        WLANSDKManager.Result result = WLANSDKManager.Result.Failed;
        try {
            // Two guided-login attempts, each followed by a one-second pause; a non-Success result
            // just moves on to the next attempt.
            int i = 2;
            while (i > 0) {
                result = PortalManager.guideLogin();
                i--;
                HttpStreamUtil.sleep(1000L);
                if (result != WLANSDKManager.Result.Success) {
                    continue;
                }
                // After a guided login succeeds, this checks internet access every two seconds
                // while it keeps reporting true, at most 60 times (about two minutes), and then
                // leaves the outer loop.
                for (int i2 = 60; i2 > 0 && ServerClient.getInstance().checkInternetAccess(); i2--) {
                    HttpStreamUtil.sleep(2000L);
                }
                break;
            }
            if (result == WLANSDKManager.Result.Success) {
                // The second phase runs only if guided login succeeded. It makes up to two
                // attempts, each after a one-second pause, and Success or AccountError ends it
                // early.
                int i2 = 2;
                while (i2 > 0) {
                    HttpStreamUtil.sleep(1000L);
                    result = this.owner.portalAuthenticator.login(PortalManager.LoginCallback.NormalType);
                    // a retry that reports an existing login counts as success
                    if (result == WLANSDKManager.Result.AlreadyLogin && i2 < 2
                            && previousResult != WLANSDKManager.Result.AlreadyLogin) {
                        result = WLANSDKManager.Result.Success;
                        break;
                    }
                    if (result == WLANSDKManager.Result.Success || result == WLANSDKManager.Result.AccountError) {
                        break;
                    }
                    i2--;
                    // previousResult keeps the previous attempt's outcome. AlreadyLogin on the second try
                    // counts as Success only if the first try was not also AlreadyLogin.
                    previousResult = result;
                }
                if (result == WLANSDKManager.Result.Success) {
                    // Only a login that ends in Success is recorded and reported, so a final
                    // AccountError or Failed falls through to the teardown below.
                    AuthRecorder.getInstance().record(1);
                    ServerClient.getInstance().sendNotification(DeviceInfo.getInstance().getCurrentSsid(),
                            DeviceInfo.getInstance().getCurrentBssid(), 1);
                }
            }
        } catch (Exception e) {
        }
        // result starts as Failed, so an exception before any successful login also tears down.
        // An exception after Success skips teardown.
        if (result != WLANSDKManager.Result.Success) {
            PortalManager.clearPortalState();
            PortalManager.recordPortal(DeviceInfo.getInstance().getCurrentSsid(),
                    DeviceInfo.getInstance().getCurrentBssid());
            SessionStore.getInstance().stopSession(DeviceInfo.getInstance().getCurrentSsid());
            long currentTimeMillis = System.currentTimeMillis();
            AuthRecorder.getInstance().record(this.owner.lastLoginTime, WLANSDKManager.Result.Break, currentTimeMillis,
                    SessionStore.getInstance().getDuration(DeviceInfo.getInstance().getCurrentSsid()),
                    SessionStore.getInstance().getTraffic(DeviceInfo.getInstance().getCurrentSsid()));
            AuthRecorder.getInstance().record(10);
            DeviceInfo.getInstance().resetState();
        }
    }
}
