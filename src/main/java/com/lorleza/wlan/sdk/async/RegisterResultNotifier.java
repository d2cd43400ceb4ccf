/*
 * Delivers a register result to the caller's AsyncActionResult after logging it under the WLANSDK
 * tag. RegisterTask posts it to the main looper so the callback runs on the UI thread. A null
 * callback is skipped and callback exceptions are swallowed.
 */
package com.lorleza.wlan.sdk.async;

import android.util.Log;

import com.lorleza.wlan.sdk.api.WLANSDKManager;

final class RegisterResultNotifier implements Runnable {
    private final WLANSDKManager.AsyncActionResult callback;
    private RegisterTask owner;
    private final WLANSDKManager.Result result;

    RegisterResultNotifier(WLANSDKManager.Result result,
            WLANSDKManager.AsyncActionResult asyncActionResult) {
        this.result = result;
        this.callback = asyncActionResult;
    }

    public final void run() {
        try {
            Log.i("WLANSDK", "Register result: " + this.result);
            if (this.callback != null) {
                this.callback.handleResult(this.result);
            }
        } catch (Exception e) {
        }
    }
}
