package com.zennorix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;

import com.zennorix.bean.ArticleDetailData;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test support of the ui.main tests: opening the screen an activity started, publishing, reading shown texts. */
public final class Screens {

    private Screens() {
    }

    /**
     * Clicks a view the way a tap does. ButterKnife's @OnClick listeners take one tap until a runnable posted to the
     * view re-enables them (a static flag); a test that ended before the main looper ran it would leave every later
     * @OnClick dead in this JVM, so the flag is set back first and the looper is run after the tap.
     */
    public static void click(View v) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v as a finger does: it must be on screen, at least 8dp high (a line of text), before it is clicked. */
    public static void tap(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() < 8 * v.getResources().getDisplayMetrics().density) {
            throw new AssertionError("not on screen to tap: " + v.getResources().getResourceEntryName(v.getId()));
        }
        click(v);
    }

    /** Builds (create/start/resume) the activity that from last started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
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
        publishTalk(from, text, IMAGE);
    }

    /** The same with the pictures given (imgsJson, "" for none). */
    public static void publishTalk(Activity from, String text, String images) {
        Done done = new Done();
        GRequest.articlePublishMood(from, text, " ", images, " ", " ", done);
        done.await();
    }

    /** Publishes a we-media article (role "02") with the request of the article publish screen. */
    public static void publishArticle(Activity from, String title, String text) {
        Done done = new Done();
        GRequest.articlePublishArticle(from, "", "02", "1", "", "", IMAGE, title, text, "", "", "", "", "", done);
        done.await();
    }

    private static final String IMAGE = "[{\"url\":\"http://127.0.0.1/files/p.jpg\"}]";

    /** A request's listener: await() waits for its answer, an error answer fails the test. */
    static class Done implements GBaseRequest.OnRequestListener {
        volatile boolean done;

        @Override
        public void onSuccess(GResult result) {
            done = true;
        }

        @Override
        public void onError(String errorCode, String message) {
            throw new AssertionError(message);
        }

        void await() {
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            }, 10000);
        }
    }

    /**
     * Runs the main looper through ms of its clock in 10 ms steps, a few due tasks a step. A pull-to-refresh list
     * (GRefreshListView) pulls itself down with a Scroller that reposts itself at the same instant until its time is
     * up, so idle() with the clock standing would run it for ever.
     */
    static void pass(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /**
     * The rows of the pull-to-refresh list once at least size arrived: its first page is asked for when it has
     * pulled itself down (100 ms after it is shown); the clock then runs on until the header is closed again.
     */
    @SuppressWarnings("unchecked")
    static BaseReclyerViewAdapter<ArticleDetailData> loadList(View list, int size) {
        BaseReclyerViewAdapter<ArticleDetailData> rows = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) list).getRecyclerView().getAdapter();
        long end = System.currentTimeMillis() + 20000;
        while (rows.getData().size() < size) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("list has " + rows.getData().size() + " rows, not " + size);
            }
            pass(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        pass(2500);
        return rows;
    }

    /** Lays the activity out on a 480x800 screen and returns the visible texts. */
    public static List<String> texts(Activity activity) {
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
