/*
 * Turns the running thread into a looper thread. It creates SessionManager's shared Handler on it,
 * wakes threads waiting on SessionManager.mainThread, then blocks in Looper.loop() processing
 * posted work.
 */
package com.lorleza.wlan.sdk.async;

import android.os.Handler;
import android.os.Looper;

final class LooperStarter implements Runnable {
    private SessionManager owner;

    public final void run() {
        Looper.prepare();
        try {
            SessionManager.handler = new Handler();
            synchronized (SessionManager.mainThread) {
                SessionManager.mainThread.notifyAll();
            }
        } catch (Exception e) {
        }
        Looper.loop();
    }
}
