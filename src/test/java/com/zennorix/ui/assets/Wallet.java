/*
 * Test steps for the wallet screens, built on Robolectric shadows and the stub servers. They sign
 * in with a chosen pay password, follow each activity the app starts by catching its intent and
 * building it, tap views and the password keypad, and read requests back from what the app prints.
 * Every wait goes through MainLooper.waitFor with a 15 s limit, and every click gives the main
 * looper a turn, so callers can assert right after. Requests are read by redirecting System.out
 * around an action and picking lines out of the app's debug log.
 */
package com.zennorix.ui.assets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.utils.StrUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test steps of the wallet screens: sign in, follow the screens the app starts, type a pay password. */
public final class Wallet {

    /**
     * Index i holds the keypad button for digit i, so a character minus '0' picks its button.
     */
    private static final int[] DIGITS = {R.id.btn_number0, R.id.btn_number1, R.id.btn_number2, R.id.btn_number3,
            R.id.btn_number4, R.id.btn_number5, R.id.btn_number6, R.id.btn_number7, R.id.btn_number8, R.id.btn_number9};

    private Wallet() {
    }

    /** Signs in; a non-null payPassword is the one the user set earlier (kept by the stand-in as its MD5). */
    public static ContentActivity signIn(String phone, String payPassword) {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        // This is set after sign-in so it overrides whatever the account held; null clears it, so
        // the app then meets an account with no pay password.
        StubServers.api().account(phone).payPasswordMd5 = payPassword == null ? null : StrUtil.getMD5(payPassword);
        return main;
    }

    /** A cash recharge the user ordered (on another phone) and the payment service confirmed as paid. */
    public static void recharged(String phone, String money) {
        java.util.Map<String, String> order = new java.util.HashMap<String, String>();
        order.put("bookingType", "01");
        order.put("money", money);
        com.zennorix.stubserver.ApiServer api = StubServers.api();
        // The order is placed as that account through the stub server, and the accountGlideId in
        // its JSON answer names the order to confirm.
        String made = api.callAs(api.addAccount(phone, "secret1", null), "pay/accountGlide/insertAccount", order);
        api.confirmRecharge(com.alibaba.fastjson.JSON.parseObject(made).getString("accountGlideId"));
    }

    /** The main screen's quick-entry popup, button 资产. */
    public static AssetsActivity openAssets(ContentActivity main) {
        // The popup is a static field of ContentActivity, so its button is reached without the
        // instance; main serves only to catch the started intent.
        ContentActivity.quickEnterPopupwindow.getContentView().findViewById(R.id.btn_assets).performClick();
        return next(main, AssetsActivity.class);
    }

    /** Signs in (pay password 123456), opens 资产 and, once the account has loaded, its 现金 tile. */
    public static CashActivity openCash(String phone) {
        // openCash always stores 123456, so callers type that digit string to pass the password
        // dialog.
        final AssetsActivity assets = openAssets(signIn(phone, "123456"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) assets.findViewById(R.id.tv_cash)).getText().length() > 0;
            }
        });
        click(assets, R.id.ry_cash);
        return next(assets, CashActivity.class);
    }

    /** From the cash hub: 转账, its contacts, the first friend listed; answers the transfer screen. */
    public static com.zennorix.ui.assets.transfer.TransferActivity transferScreen(CashActivity cash) {
        click(cash, R.id.ly_cash_transfer);
        com.zennorix.ui.assets.transfer.TransferRecentListActivity recent =
                next(cash, com.zennorix.ui.assets.transfer.TransferRecentListActivity.class);
        click(recent, R.id.rl_contacts);
        com.zennorix.ui.assets.transfer.TransferContactListActivity contacts =
                next(recent, com.zennorix.ui.assets.transfer.TransferContactListActivity.class);
        final android.widget.ListView list = (android.widget.ListView) contacts.findViewById(R.id.lv_contact_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: rows laid out
        // Row 0 exists only after the idle above; tapping it goes through the row's own touch
        // handling.
        Screens.tap(list.getChildAt(0));
        return next(contacts, com.zennorix.ui.assets.transfer.TransferActivity.class);
    }

    /** Waits until the screen's balance (tv_cash) reads value. */
    public static void waitCash(final Activity a, final String value) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole displayed text must equal value, so a differently formatted number
                // never matches.
                return value.equals(((TextView) a.findViewById(R.id.tv_cash)).getText().toString());
            }
        });
    }

    /** Waits for the activity that from starts next, checks its class and creates it with the intent given. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // setup() takes the built activity through creation to a resumed, visible state, so its
        // views are ready on return.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    public static Intent started(final Activity from, Class<?> cls) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so polling does not consume it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, 15000);
        // get consumes the intent, so a second next() from the same activity waits for a newer
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different activity fails the test here rather than building the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        MainLooper.runFor(0);
    }

    /** Presses the digits on the payment password dialog's keypad. */
    public static void typePassword(String digits) {
        // The latest dialog is taken as the payment password dialog, so that dialog must be the
        // one open when this runs.
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            // Only '0' to '9' are valid: "654321" taps btn_number6 first, and any other character
            // indexes outside DIGITS.
            Screens.tap(d.findViewById(DIGITS[c - '0']));
        }
    }

    /** Presses the digits on a KeyboardView (its key listener, as a touch on the key would). */
    public static void typeOnKeypad(android.inputmethodservice.KeyboardView keys, String digits) throws Exception {
        // The listener getter is not public, hence the reflection.
        java.lang.reflect.Method listener = android.inputmethodservice.KeyboardView.class
                .getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char c : digits.toCharArray()) {
            ((android.inputmethodservice.KeyboardView.OnKeyboardActionListener) listener.invoke(keys)).onKey(c, null);
        }
    }

    public static void waitToast(final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast shown later replaces the one being
                // awaited.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 15000);
    }

    public static void waitFor(Callable<Boolean> condition) {
        MainLooper.waitFor(condition, 15000);
    }

    /** The parameters of the last request to api made during action (and 500 ms after), decrypted with phone's key. */
    public static com.alibaba.fastjson.JSONObject sent(String phone, String api, Runnable action) {
        String text = printed(action);
        // The last occurrence is used, so a repeated request yields its latest parameters; the
        // path must be followed directly by a line break.
        int at = text.lastIndexOf("/gone/api/" + api + "\n");
        // The [paramList]: marker is searched after the path line, and the encrypted text runs
        // from it to the end of that line.
        int from = text.indexOf("[paramList]:", at) + "[paramList]:".length();
        String encrypted = text.substring(from, text.indexOf('\n', from));
        // The parameters are AES-encrypted with the account's userKey, so phone must name the
        // account that sent them.
        return com.alibaba.fastjson.JSON.parseObject(com.zennorix.stubserver.StubCrypto.aesDecrypt(encrypted,
                StubServers.api().account(phone).userKey));
    }

    /** Counts the requests to the given API path that the app prints (debug mode) during action and 500 ms after. */
    public static int requests(String api, Runnable action) {
        String text = printed(action);
        String line = "/gone/api/" + api + "\n";
        int n = 0;
        // Each search starts one past the previous match, so every occurrence is counted; two
        // printed requests give 2.
        for (int i = text.indexOf(line); i >= 0; i = text.indexOf(line, i + 1)) {
            n++;
        }
        return n;
    }

    /** What the app prints (its debug request log) during action and the 500 ms after. */
    private static String printed(Runnable action) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
        // Autoflush is on so that every println reaches the buffer before it is read.
        System.setOut(new java.io.PrintStream(seen, true));
        try {
            action.run();
            // The 500 ms run lets requests the action posted go out and print.
            MainLooper.runFor(500);
        } finally {
            // Restored in finally, so a failing action never leaves System.out redirected for
            // later tests.
            System.setOut(out);
        }
        return seen.toString();
    }

    /**
     * Lets a GRefreshListView's showProgress() run: it posts with a 100 ms delay, which the test clock reaches only
     * when moved (TestApp keeps the headers' scroll animations at 0 ms).
     */
    public static com.zennorix.widget.grefreshlistview.GRefreshListView showProgressRuns(Activity a, int listId) {
        // 150 ms passes the 100 ms delay, so the posted showProgress() has run on return.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        return (com.zennorix.widget.grefreshlistview.GRefreshListView) a.findViewById(listId);
    }

    /** Waits until a GRefreshListView's adapter holds n items, then lays the list out so its rows exist. */
    public static android.support.v7.widget.RecyclerView rows(com.zennorix.widget.grefreshlistview.GRefreshListView list,
                                                             final int n) {
        final android.support.v7.widget.RecyclerView rv = list.getRecyclerView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts items through the adapter's size(), not laid-out rows, which exist only
                // after the layout below.
                return ((com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter) rv.getAdapter()).size() == n;
            }
        });
        layout(rv);
        return rv;
    }

    /** Lays a view (a list) out on 1080x1920 pixels, so it creates its rows. */
    public static View layout(View root) {
        // EXACTLY specs force the full size, so the list creates as many rows as fit on such a
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }
}
