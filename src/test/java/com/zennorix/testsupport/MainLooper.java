/*
 * Both methods alternate draining the main looper's queue with 20 ms sleeps, which gives the other
 * threads time to post their answers. waitFor stops as soon as the condition holds or fails once
 * the time is up. runFor stops after a fixed time and then makes one last idle pass.
 */
package com.zennorix.testsupport;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app's HTTP answers (Volley) and netty events arrive on other threads and are delivered through
 * the main looper, which Robolectric runs only when told. waitFor runs the main looper until a condition holds.
 */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until condition is true; fails after timeoutMs. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) {
        // The deadline is checked only after the condition fails, so a condition that turns true
        // on the last pass still succeeds, and a run can overrun by one idle pass and one
        // condition call.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // Boolean.TRUE.equals treats a null answer from the condition as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within " + timeoutMs + " ms");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms milliseconds (to let answers arrive). */
    public static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs anything that was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
