/*
 * Signs a user in through SignIn and drives ContentActivity under Robolectric, checking three
 * things: tab switching by tapping the tab labels, tab-bar visibility through local broadcasts,
 * and what the avatar on the fourth tab opens. Tabs are read from the support fragment manager by
 * their "tab" tags. The hidden-state assertions therefore rely on the activity hiding and showing
 * fragments rather than replacing them. MainLooper.runFor advances main-looper time so posted work
 * has run before each assertion. The avatar test changes the global GCache simple-version flag and
 * restores it in a finally block, so later tests see the default again.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;
import com.zennorix.ui.main.fragment.AssistantFragment;
import com.zennorix.ui.main.fragment.NexusSetFragment;
import com.zennorix.ui.main.fragment.PersonMineFragment;
import com.zennorix.ui.main.fragment.WorldFragment4;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.ui.personalcenters.role.RoleActivity;
import com.zennorix.ui.system.activity.SystemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs over one container, the tab bar the pages hide and show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ContentActivityTest {

    /**
     * Builds the tag from the index, so i = 2 looks up "tab2". It returns null if no fragment has
     * that tag, so an instanceof check on a missing tab fails instead of throwing.
     */
    private static Fragment tab(ContentActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + i);
    }

    @Test
    public void tabsSwitchAndMineOpensItsSections() {
        // Each test signs in with its own phone number, so the accounts created on the API server
        // never collide between tests.
        ContentActivity main = SignIn.signIn("13800000101", "secret1");
        assertTrue(tab(main, 0) instanceof NexusSetFragment);
        assertFalse(tab(main, 0).isHidden());
        // Tab 1 must already exist at sign-in, only hidden, because isHidden on a null fragment
        // would throw here.
        assertTrue(tab(main, 1).isHidden());

        Screens.click(main.findViewById(R.id.tv_tab_world));
        // Gives the switch 300 ms of looper time, so anything the world page posts on first show
        // has run.
        MainLooper.runFor(300);
        assertTrue(tab(main, 1) instanceof WorldFragment4);
        assertFalse(tab(main, 1).isHidden());
        assertTrue(tab(main, 0).isHidden());
        // a second tap on a world with no article yet leaves it as it is
        Screens.click(main.findViewById(R.id.tv_tab_world));
        // There is no looper wait here, so this checks the state immediately after the second tap.
        assertFalse(tab(main, 1).isHidden());

        Screens.click(main.findViewById(R.id.tv_tab_assistant));
        MainLooper.runFor(100);
        assertTrue(tab(main, 2) instanceof AssistantFragment);
        assertFalse(tab(main, 2).isHidden());

        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        // The cast fails the test if tab 3 holds any other fragment type.
        PersonMineFragment mine = (PersonMineFragment) tab(main, 3);
        assertFalse(mine.isHidden());
        // The tab labels carry a selected state that marks the active tab, and the previously
        // active label loses it.
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_world).isSelected());
        // the mine page shows the nick name with the star sign of the birthday (unset: 1970-01-01) and opens its sections
        assertEquals("13800000101 | 摩羯座", ((TextView) mine.getView().findViewById(R.id.tv_nick_name)).getText().toString());
        // Robolectric does not launch the activity; getNextStartedActivity returns the intent that
        // the tap queued.
        Screens.click(mine.getView().findViewById(R.id.tv_enter));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonMineItemActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pagesHideAndShowTheTabBar() {
        ContentActivity main = SignIn.signIn("13800000102", "secret1");
        View bar = main.findViewById(R.id.ll_tab_bar);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(main);
        // The action and extra key are literal strings, so they must match what ContentActivity
        // registers its local receiver with. A false KEY_SHOW hides the bar.
        lbm.sendBroadcast(new Intent("ACTION_CONTROL_CONTENT_TAB_ANIM").putExtra("KEY_SHOW", false));
        MainLooper.runFor(100);
        // The expected value is GONE rather than INVISIBLE, so the bar also gives up its layout
        // space.
        assertEquals(View.GONE, bar.getVisibility());
        // a page going away cancels what it did to the bar
        lbm.sendBroadcast(new Intent("ACTION_CONTROL_BTN_LAYOUT_HIDE").putExtra("KEY_CONTROL_BAR", "VALUE_CANCEL_BROADCAST"));
        MainLooper.runFor(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Sending "hide" after the cancel shows that cancelling does not block later hide
        // requests.
        lbm.sendBroadcast(new Intent("ACTION_CONTROL_BTN_LAYOUT_HIDE").putExtra("KEY_CONTROL_BAR", "hide"));
        MainLooper.runFor(100);
        assertEquals(View.GONE, bar.getVisibility());
        // switching tab brings it back
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        // No looper time passes here, so the tab switch itself restores the bar synchronously.
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void avatarOnMineOpensQuickEntries() {
        ContentActivity main = SignIn.signIn("13800000103", "secret1");
        Screens.click(main.findViewById(R.id.tv_tab_mine));
        MainLooper.runFor(100);
        View avatar = tab(main, 3).getView().findViewById(R.id.sdv_avatar);
        // the simple version (the default) goes straight to the identity page
        Screens.click(avatar);
        // The default is the simple version, which is why the finally block below sets the flag
        // back to true.
        assertEquals(IdentityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the full version opens the quick entries
        GCache.setSimpleVersion(false);
        try {
            Screens.click(avatar);
        } finally {
            // Restoring the flag in finally keeps a failing click from leaving the full version on
            // for other tests in the same process.
            GCache.setSimpleVersion(true);
        }
        // The popup is a static field of ContentActivity, so it is read from the class, not from
        // the activity instance.
        assertTrue(ContentActivity.quickEnterPopupwindow.isShowing());
        Screens.click(ContentActivity.quickEnterPopupwindow.getContentView().findViewById(R.id.btn_role));
        assertEquals(RoleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The same popup instance is still used after the first entry was tapped, so both buttons
        // are reached from it.
        Screens.click(ContentActivity.quickEnterPopupwindow.getContentView().findViewById(R.id.btn_system));
        assertEquals(SystemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
