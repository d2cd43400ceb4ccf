/*
 * Runs the owner's register for a JSON request and hands the result to a RegisterResultNotifier
 * posted to the main looper, so the caller's callback runs on the UI thread while registration
 * runs on the current thread.
 */
package com.lorleza.wlan.sdk.async;

import android.os.Handler;
import android.os.Looper;

import com.lorleza.wlan.sdk.api.WLANSDKManager;

import org.json.JSONObject;

final class RegisterTask implements Runnable {
    private final WLANSDKManager.AsyncActionResult callback;
    private SessionManager owner;
    private final JSONObject request;

    RegisterTask(SessionManager sessionManager, JSONObject request,
            WLANSDKManager.AsyncActionResult asyncActionResult) {
        this.owner = sessionManager;
        this.request = request;
        this.callback = asyncActionResult;
    }

    public final void run() {
        try {
            WLANSDKManager.Result result = this.owner.register(this.request);
            // The notifier is posted before lastResult is written, so the callback can run before
            // or after that assignment.
            new Handler(Looper.getMainLooper()).post(new RegisterResultNotifier(result, this.callback));
            // Only failures are stored in lastResult, and a success leaves the previous value.
            // An exception is stored and posted as Failed.
            if (result != WLANSDKManager.Result.Success) {
                this.owner.lastResult = result;
            }
        } catch (Exception e) {
            this.owner.lastResult = WLANSDKManager.Result.Failed;
            // Posting a Failed notifier means the caller still gets a callback when register
            // throws.
            new Handler(Looper.getMainLooper()).post(new RegisterResultNotifier(WLANSDKManager.Result.Failed, this.callback));
        }
    }
}
