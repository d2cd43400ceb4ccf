/*
 * Gives the world-area tests shared steps that act on the app the way a user would and then read
 * back what happened. click is the one way taps are made here; press and choose locate a view and
 * hand it to click. started and next consume the shared started-activity queue in order, so each
 * call skips and drops whatever was started before the wanted activity. answeredUrls and
 * anyContains work as a pair, one collecting request URLs while the other searches them.
 */
package com.zennorix.ui.world;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zennorix.R;
import com.zennorix.base.GBaseRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the world/article/card/collect/baike tests: taps, following the activities the app starts (the
 * started-activity queue is shared by all activities), picking a row of the app's SingleChoseDialog, a photo file.
 */
public final class Flow {

    /**
     * Only static helpers; never instantiated.
     */
    private Flow() {
    }

    /**
     * A tap. ButterKnife ignores a tap until a runnable posted by the tap before has run; that runnable may sit in
     * an earlier test's looper, so its flag is set back here as that runnable would.
     */
    public static void click(View v) {
        // Runs what is already queued on the main looper before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no instance is passed; if it cannot be found the test fails
            // with an IllegalStateException.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
    }

    /** The URLs of the app's HTTP requests answered from now on (Volley's finished-request hook). */
    public static List<String> answeredUrls() {
        // Synchronized because finished requests are added while the tests read the list.
        final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        // Listens on the app's one request queue from this call on; earlier requests are not seen,
        // so call this before starting the screen under test.
        GBaseRequest.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    /** Whether one of urls contains part. */
    public static boolean anyContains(List<String> urls, String part) {
        // Iterates a copy so requests finishing during the search cannot disturb the loop.
        for (String u : new ArrayList<>(urls)) {
            if (u.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app's clock run on by ms (posted delays, scroll animations), a few frames at a time. */
    public static void elapse(long ms) {
        // Rounds up to whole 16 ms steps: elapse(40) runs three steps, 48 ms; elapse(0) runs none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The last intent started towards an activity of class cls. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Builds (create, start, resume) the activity of class cls that from started. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the matching intent, so a second call finds the next such start, not the same
        // one.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The intent that from started for a result to an activity of class cls. */
    public static Intent forResult(Activity from, Class<?> cls) {
        Intent intent;
        do {
            // Works like started, but on the queue of activities started for a result.
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Taps the view under root whose text reads text (buttons that have no id). */
    public static void press(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Matches views whose text contains the given text, ignoring case, and taps the first one;
        // none found throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Taps row index of the SingleChoseDialog shown last. */
    public static void choose(int index) {
        // index counts the dialog's rows from 0, top first.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent)).getChildAt(index)
                .findViewById(R.id.tv_item_text));
    }

    /** A small JPEG in the app's cache folder, as a gallery pick would give. */
    public static String photoFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.application.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // A 40 by 30 bitmap written as JPEG at quality 90; a file of the same name is overwritten.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f.getAbsolutePath();
    }
}
