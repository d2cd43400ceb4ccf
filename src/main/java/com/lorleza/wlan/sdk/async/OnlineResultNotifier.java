/*
 * Delivers a connect result to the caller's AsyncActionResult. OnlineTask posts it to the main
 * looper so the callback runs on the UI thread. A null callback is skipped and callback exceptions
 * are swallowed.
 */
package com.lorleza.wlan.sdk.async;

import com.lorleza.wlan.sdk.api.WLANSDKManager;

final class OnlineResultNotifier implements Runnable {
    private final WLANSDKManager.AsyncActionResult callback;
    private OnlineTask owner;
    private final WLANSDKManager.Result result;

    OnlineResultNotifier(WLANSDKManager.Result result,
            WLANSDKManager.AsyncActionResult asyncActionResult) {
        this.result = result;
        this.callback = asyncActionResult;
    }

    public void run() {
        try {
            new StringBuilder("Online result: ").append(this.result);
            if (this.callback != null) {
                this.callback.handleResult(this.result);
            }
        } catch (Exception e) {
        }
    }
}
