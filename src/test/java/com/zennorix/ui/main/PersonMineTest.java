/*
 * Exercises the mine tab and the sections screen PersonMineItemActivity. The secrecy test waits
 * for the article section's label, changes it through the choice dialog, then opens the sections
 * again to see the value kept. The visitor test records two visits on the API server before
 * sign-in and checks the visitor row's height, order and tap target. The luck test adds a second
 * account with a cover photo, then a visit from it, and checks which title and first card the
 * section shows. The helpers are find (a search of the view tree by text), openItems (mine tab to
 * sections) and firstLuckCard (waits for a title, then taps the first card).
 */
package com.zennorix.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckOtherActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;
import com.zennorix.ui.main.activity.PersonOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心: the visitors, and my sections with each one's secrecy label, switched through the choice dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PersonMineTest {

    /**
     * Searches depth first, children in index order, and returns the first TextView whose text
     * equals the given string exactly, or null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void articleSectionSwitchesToSecretAndKeepsIt() {
        ContentActivity main = SignIn.signIn("13800000401", "secret1");
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        Screens.click(main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.tv_enter));
        PersonMineItemActivity items = Screens.next(main, PersonMineItemActivity.class);
        // Every section row has its own tv_secrecy, so the lookup first narrows to item_article.
        final TextView articleSecrecy = (TextView) items.findViewById(R.id.item_article).findViewById(R.id.tv_secrecy);
        // no setting stored yet: not 3, so "friends see it"
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "好友可见".equals(articleSecrecy.getText().toString());
            }
        }, 10000);

        // the coins come AES-encrypted with the user's key (balance of a new account: 0)
        final TextView money = (TextView) items.findViewById(R.id.tv_money);
        // The balance text appears only after the request returns and is decrypted. It reads "0"
        // followed by the currency label for a new account.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0G币".equals(money.getText().toString());
            }
        }, 10000);

        Screens.click(articleSecrecy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text "保密" sits in a TextView, but the click listener is on an ancestor, so the loop
        // climbs parents until it finds one that has a listener.
        View secret = find(dialog.getWindow().getDecorView(), "保密");
        while (!secret.hasOnClickListeners()) {
            secret = (View) secret.getParent();
        }
        Screens.click(secret);
        // The label changes only after the choice has been processed, so the test waits instead of
        // asserting at once.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保密".equals(articleSecrecy.getText().toString());
            }
        }, 10000);

        // kept: the sections opened again show it
        final TextView again = (TextView) openItems(main).findViewById(R.id.item_article).findViewById(R.id.tv_secrecy);
        // This is a new sections activity, so the label must come from the stored setting, not
        // from the previous screen's views.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保密".equals(again.getText().toString());
            }
        }, 10000);
    }

    @Test
    public void visitorsShowAndOpenTheirProfiles() {
        // The two visits are recorded in this order, so the second one is the latest.
        for (String[] v : new String[][]{{"20001", "Ann"}, {"20002", "Bob"}}) {
            Map<String, Object> visitor = new HashMap<>();
            visitor.put("userId", v[0]);
            visitor.put("nickname", v[1]);
            visitor.put("headPhoto", "");
            StubServers.api().addRecord("article/record", visitor);
        }
        ContentActivity main = SignIn.signIn("13950000501", "secret1");
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        final RecyclerView visitors = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.recyclerView);
        // Waits until both recorded visitors are in the adapter, allowing up to 20 s.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visitors.getAdapter().getItemCount() == 2;
            }
        }, 20000);
        // Forces a layout pass so the row and its items have measured heights.
        Screens.texts(main);
        // the row of visitors is as high as a visitor (no half page left empty); the latest first, a tap opens the profile
        assertEquals(visitors.getLayoutManager().findViewByPosition(0).getHeight(), visitors.getHeight());
        Screens.tap(visitors.getLayoutManager().findViewByPosition(0).findViewById(R.id.sdv_avatar));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonOtherActivity.class.getName(), profile.getComponent().getClassName());
        // The first shown item is the latest visitor, the second one recorded, so its id and nick
        // name travel as the intent extras.
        assertEquals("20002", profile.getStringExtra("KEY_ID"));
        assertEquals("Bob", profile.getStringExtra("KEY_NICK_NAME"));
    }

    /**
     * Each call starts a fresh PersonMineItemActivity from the main screen, so its state is loaded
     * anew.
     */
    private static PersonMineItemActivity openItems(ContentActivity main) {
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        Screens.click(main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.tv_enter));
        return Screens.next(main, PersonMineItemActivity.class);
    }

    /** Waits for the luck section's title, then taps its first card: answers the user whose card opens. */
    private static String firstLuckCard(final PersonMineItemActivity items, final String title) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(((TextView) items.findViewById(R.id.tv_luck_count_title)).getText().toString());
            }
        }, 10000);
        Screens.tap(items.findViewById(R.id.sdv_luck_one));
        Intent card = shadowOf(items).getNextStartedActivity();
        assertEquals(LuckOtherActivity.class.getName(), card.getComponent().getClassName());
        // Reads the first LuckInfo in the parcelable list extra "OTHER_LUCKINFO" that the tap put
        // on the intent.
        return card.<LuckInfo>getParcelableArrayListExtra("OTHER_LUCKINFO").get(0).getUserId();
    }

    /** The luck section shows others' luck cards until someone looked at mine; then those who looked. */
    @Test
    public void luckSectionShowsOtherCardsThenMyVisitors() {
        // The second account sets a cover photo so that it has a luck card to show.
        ApiServer.Account other = StubServers.api().addAccount("13950000503", "secret2", "Luna");
        StubServers.api().callAs(other, "luck/setCoverPhoto", Collections.singletonMap("coverPhoto", "http://127.0.0.1/files/luna.png"));
        ContentActivity main = SignIn.signIn("13950000502", "secret1");
        // With no visits yet, the section shows the online-count title and the other account's
        // card first.
        assertEquals(other.userId, firstLuckCard(openItems(main), "在线人数"));

        // The other account calls the visit endpoint with the signed-in user's id as friendId,
        // acting as its own caller.
        StubServers.api().callAs(other, "luck/visit",
                Collections.singletonMap("friendId", StubServers.api().account("13950000502").userId)); // Luna looked at my card
        PersonMineItemActivity again = openItems(main);
        assertEquals(other.userId, firstLuckCard(again, "最近访问人数"));
        // One visit makes the count read "1".
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_online_count)).getText().toString());
    }
}
