/*
 * Runs the owner's connect for a JSON request and hands the result to an OnlineResultNotifier
 * posted to the main looper, so the caller's callback runs on the UI thread while connect runs on
 * the current thread.
 */
package com.lorleza.wlan.sdk.async;

import android.os.Handler;
import android.os.Looper;

import com.lorleza.wlan.sdk.api.WLANSDKManager;

import org.json.JSONObject;

final class OnlineTask implements Runnable {
    private final WLANSDKManager.AsyncActionResult callback;
    private SessionManager owner;
    private final JSONObject request;

    OnlineTask(SessionManager sessionManager, JSONObject request,
            WLANSDKManager.AsyncActionResult asyncActionResult) {
        this.owner = sessionManager;
        this.request = request;
        this.callback = asyncActionResult;
    }

    public void run() {
        try {
            WLANSDKManager.Result result = this.owner.connect(this.request);
            // The notifier is posted before lastResult is written, so the callback can run before
            // or after that assignment.
            new Handler(Looper.getMainLooper()).post(new OnlineResultNotifier(result, this.callback));
            // Only failures are stored in lastResult, and a success leaves the previous value.
            // An exception is stored and posted as Failed.
            if (result != WLANSDKManager.Result.Success) {
                this.owner.lastResult = result;
            }
        } catch (Exception e) {
            this.owner.lastResult = WLANSDKManager.Result.Failed;
            // Posting a Failed notifier means the caller still gets a callback when connect
            // throws.
            new Handler(Looper.getMainLooper()).post(new OnlineResultNotifier(WLANSDKManager.Result.Failed, this.callback));
        }
    }
}
