package com.zennorix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the ui.main tests: opening the screen an activity started, publishing, reading shown texts. */
final class Screens {

    private Screens() {
    }

    static {
        com.zennorix.app.CrashHandler.setCrashExceptionListener(new com.zennorix.app.CrashHandler.CrashExceptionListener() {
            public void onCrash() {
                System.out.println("DIAG-CRASH thread " + Thread.currentThread().getName());
                System.out.flush();
            }
        });
    }

    /** Builds (create/start/resume) the activity that from last started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Publishes a talk with the request the app's publish screen sends (GRequest.articlePublishMood); the publish
     * screen itself (personal part) does not open under test yet.
     */
    static void publishTalk(Activity from, String text) {
        final boolean[] done = {false};
        GRequest.articlePublishMood(from, text, " ", "[{\"url\":\"http://127.0.0.1/files/p.jpg\"}]", " ", " ", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                done[0] = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }, 10000);
    }

    /** Lays the activity out on a 480x800 screen and returns the visible texts. */
    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until the activity shows the text. */
    static void waitForText(final Activity activity, final String text) {
        try {
            waitUntilShown(activity, text);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(activity));
        }
    }

    private static void waitUntilShown(final Activity activity, final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String t : texts(activity)) {
                    if (t.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }
}
