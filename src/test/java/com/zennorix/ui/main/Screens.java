/*
 * Drives activities under Robolectric the way the ui.main tests need. It provides clicks and
 * finger-like taps that first prove a view is reachable, builds the activity another one last
 * started, publishes content through the app's request calls and waits on their listener, and
 * reads or waits for the texts a laid-out screen shows. Everything happens on the main looper, so
 * most helpers idle it or step its clock after acting. tap() ends in click(), the text waits poll
 * texts(), which lays the window out at a fixed 480x800, and loadList() depends on pass() moving
 * the clock in small steps.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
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

    /**
     * Only static helpers live here, so there is never an instance.
     */
    private Screens() {
    }

    /**
     * Clicks a view the way a tap does. ButterKnife's @OnClick listeners take one tap until a runnable posted to the
     * view re-enables them (a static flag); a test that ended before the main looper ran it would leave every later
     * @OnClick dead in this JVM, so the flag is set back first and the looper is run after the tap.
     */
    public static void click(View v) {
        try {
            // The flag is static, so the instance handed to setBoolean is null; setAccessible lets
            // the declared field be written from outside its class.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or written, the test stops here rather than clicking
            // with the listener's state unknown.
            throw new IllegalStateException(e);
        }
        v.performClick();
        // Besides the re-enable runnable, this runs whatever the listener posted, so its effects
        // are in place when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps v as a finger does: scrolled into view, it must be shown, at least 8dp high (a line of text), its centre
     * inside its window, show something (a picture, a background or a word), and a touch there must reach it (no view
     * over it takes the touch) before it is clicked.
     */
    public static void tap(View v) {
        // The true argument asks scrolling parents to jump rather than animate; idling applies the
        // scroll before any position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap point is the centre in window coordinates: a view at (100, 200) that is 80x40 is
        // tapped at (140, 220).
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        // The 8dp floor scales with density: at density 1.5 the view must be at least 12 px tall.
        // getGlobalVisibleRect is false when no part is visible, and the centre check rejects a
        // view clipped so its middle is hidden.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() < 8 * v.getResources().getDisplayMetrics().density
                || !v.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            throw new AssertionError("not on screen to tap: " + name(v));
        }
        if (!drawsSomething(v)) {
            throw new AssertionError("shows nothing to tap: " + name(v));
        }
        // Hit-tests from the root as touch dispatch would, trying the last-drawn child first.
        View reached = touched(v.getRootView(), x, y);
        // Another view may receive the touch only when v takes no touch itself and the receiver is
        // one of v's ancestors, e.g. a plain label inside a clickable row; a touch-taking v
        // covered by anything else fails.
        if (reached == null || reached != v && (takesTouch(v) || !isInside(v, reached))) {
            throw new AssertionError("a tap on " + name(v) + " reaches " + (reached == null ? "nothing" : name(reached)));
        }
        // When the receiver is a list holding v, the tap becomes an item click on the row around
        // v, as the list's own touch handling would make it.
        if (reached instanceof AdapterView && reached != v) {
            AdapterView<?> list = (AdapterView<?>) reached;
            View row = v;
            // Climbs to the list's direct child, the row view getPositionForView expects.
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            click(reached);
        }
    }

    private static String name(View v) {
        // Prefers the id's resource entry name for readable failures and falls back to the class
        // name for views without an id.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** Whether v or a view in it shows a picture, a background or a word in a colour that is not transparent. */
    private static boolean drawsSomething(View v) {
        // INVISIBLE and GONE views draw nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v.getBackground() != null || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof TextView) {
            TextView text = (TextView) v;
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            // Empty text, or a text colour with alpha 0, counts as no word.
            if (text.getText().length() > 0 && Color.alpha(text.getCurrentTextColor()) != 0) {
                return true;
            }
        }
        // Walks up from the view's class and stops at the first class whose name starts with
        // "android." (android.support classes included). An app or library subclass that declares
        // onDraw(Canvas) is taken to draw something.
        for (Class<?> c = v.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", android.graphics.Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // this class draws what its parent class draws
            }
        }
        // A group with nothing of its own still counts when any shown child draws.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (drawsSomething(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of v's parent reaches: the topmost shown one there that takes it. */
    private static View touched(View v, float x, float y) {
        // x and y are in the parent's coordinates. The right and bottom edges are exclusive, so a
        // touch at x == getRight() misses the view.
        if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Converts to the group's content coordinates, adding its scroll so a scrolled list is
            // hit at the row now under the finger; each child's translation is then taken off in
            // the call.
            float cx = x - v.getLeft() + v.getScrollX();
            float cy = y - v.getTop() + v.getScrollY();
            // Later children are drawn on top, so they are tried first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View reached = touched(child, cx - child.getTranslationX(), cy - child.getTranslationY());
                if (reached != null) {
                    return reached;
                }
            }
        }
        // When no child took the touch, the view gets it only if it takes touches; null lets the
        // caller go on to the next sibling down.
        return takesTouch(v) ? v : null;
    }

    private static boolean takesTouch(View v) {
        // Lists, scrolling containers and pagers count even when not clickable, because they
        // consume touches to scroll.
        if (v.isClickable() || v.isLongClickable() || v instanceof AdapterView || v instanceof ScrollView
                || v instanceof HorizontalScrollView || v instanceof ViewPager || v instanceof RecyclerView) {
            return true;
        }
        try {
            // The listener set with setOnTouchListener is read from View's hidden listener info
            // through reflection.
            java.lang.reflect.Method getInfo = View.class.getDeclaredMethod("getListenerInfo");
            getInfo.setAccessible(true);
            Object info = getInfo.invoke(v);
            java.lang.reflect.Field touch = info.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            if (touch.get(info) != null) {
                return true;
            }
            // Otherwise a class whose most derived public onTouchEvent is declared outside the
            // framework is taken to handle touches itself.
            return !v.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass().getName()
                    .startsWith("android.");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isInside(View v, View group) {
        // Walks v and its parents and stops at the first parent that is not a View; the result is
        // true when group is v or encloses it.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    /** Builds (create/start/resume) the activity that from last started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " started, got " + intent);
        }
        // setup() runs create, start, postCreate, resume and visible, so the screen is attached
        // and ready for clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Publishes a talk with the request the app's publish screen sends (GRequest.articlePublishMood); the publish
     * screen itself (personal part) does not open under test yet.
     */
    static void publishTalk(Activity from, String text) {
        // Talks published this way always carry the single picture in IMAGE.
        publishTalk(from, text, IMAGE);
    }

    /** The same with the pictures given (imgsJson, "" for none). */
    public static void publishTalk(Activity from, String text, String images) {
        Done done = new Done();
        GRequest.articlePublishMood(from, text, " ", images, " ", " ", done);
        // Blocks the test until the listener has seen a success.
        done.await();
    }

    /** Publishes a we-media article (role "02") with the request of the article publish screen. */
    public static void publishArticle(Activity from, String title, String text) {
        Done done = new Done();
        GRequest.articlePublishArticle(from, "", "02", "1", "", "", IMAGE, title, text, "", "", "", "", "", done);
        // Waits for onSuccess the same way publishTalk does.
        done.await();
    }

    /**
     * A JSON array with one object holding a url key, in the form the images argument takes here.
     */
    private static final String IMAGE = "[{\"url\":\"http://127.0.0.1/files/p.jpg\"}]";

    /** A request's listener: await() waits for its answer, an error answer fails the test. */
    static class Done implements GBaseRequest.OnRequestListener {
        /**
         * volatile, so a write from whichever thread delivers the answer is seen by the poll in
         * await().
         */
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
            // Polls done through MainLooper.waitFor with a limit of 10000.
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
        // pass(50) makes five 10 ms steps, and a length that is not a multiple rounds up: pass(25)
        // makes three.
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // At most 20 tasks per step, so a task that reposts itself at the current instant
            // cannot hold the step. It runs again at the next step, after the clock has moved.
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
        // The limit uses the real clock, because the looper clock moves only when pass() moves it.
        long end = System.currentTimeMillis() + 20000;
        while (rows.getData().size() < size) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("list has " + rows.getData().size() + " rows, not " + size);
            }
            pass(50);
            try {
                // Gives real time between steps to work that does not run on the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // 2500 ms is 250 steps of pass(), time for the header to close after the rows arrive.
        pass(2500);
        return rows;
    }

    /** A row of a list as the list draws it in its window: scrolled to, laid out and shown inside the list. */
    public static View rowOf(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout; running the looper for 50 ms lets the list lay
        // the row out so its holder exists.
        list.scrollToPosition(position);
        MainLooper.runFor(50);
        // This is null when the row at position is not laid out.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        Rect shown = new Rect();
        if (row == null || !row.itemView.isShown() || !row.itemView.getGlobalVisibleRect(shown)) {
            throw new AssertionError("row " + position + " is not drawn");
        }
        return row.itemView;
    }

    /** Lays the activity out on a 480x800 screen and returns the visible texts. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor with exact specs, so results do not depend on the
        // configured display. Each call lays the screen out anew, picking up changes since the
        // last one.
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
        // Depth-first in child order, so texts come out parent before child in layout order.
        // Buttons and edit fields are TextViews too and are collected.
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
                // This is a substring match: "back" is found in "back soon". Each poll lays the
                // screen out again.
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
