/*
 * Robolectric tests that open another user's profile screen as a signed-in viewer would and follow
 * where it leads. openOther prepares the other account with two published talks, signs out, signs
 * the viewer in and starts PersonOtherActivity for the other user's id. It returns only once the
 * chat button is visible and the enter view exists. The tests then check four things: the
 * add-friend dialog leaves an application record under "user/group" in StubServers.api(), the
 * sections screen lists the other user's posts newest first, an uploaded album fills the album
 * slots, and stepping away from a screen while it is still loading neither loses the profile nor
 * crashes.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.CircleOtherActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.main.activity.PersonOtherItemActivity;
import com.zennorix.widget.DeleteEditText;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile (as a visitor row opens it): add as friend, and the sections leading to their posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PersonOtherTest {

    /** Signs the other user in and lets them publish two talks; then signs the viewer in and opens the profile. */
    private static PersonOtherActivity openOther(String otherPhone, String myPhone) {
        // The other user signs in and publishes first, so their two talks already exist when the
        // viewer opens the profile; the returned screen is only the context the talks are
        // published from.
        ContentActivity other = SignIn.signIn(otherPhone, "secret1");
        Screens.publishTalk(other, "talk one of " + otherPhone);
        Screens.publishTalk(other, "talk two of " + otherPhone);
        // The login info is cleared between the two sign-ins, so the viewer's sign-in starts from
        // a signed-out state rather than over the other user's session.
        GCache.clearUserLoginInfo(); // signed out, as the settings' logout leaves it
        ContentActivity main = SignIn.signIn(myPhone, "secret1");
        // The user id comes from the StubServers account record for the other phone, so the
        // profile asks for the same user whose talks were just published; the last argument is
        // passed empty.
        PersonOtherActivity.startAction(main, StubServers.api().account(otherPhone).userId, otherPhone, "");
        final PersonOtherActivity person = Screens.next(main, PersonOtherActivity.class);
        // The profile counts as loaded only when both hold: the chat button has turned visible and
        // the enter view can be found. Every caller clicks one of these two views next.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return person.findViewById(R.id.tv_chat).getVisibility() == View.VISIBLE
                        && person.findViewById(R.id.tv_enter) != null;
            }
        }, 10000);
        return person;
    }

    @Test
    public void strangerIsAskedToBeFriend() {
        // The two phones differ, so the viewer is not yet a friend of the profile's owner.
        PersonOtherActivity person = openOther("13800000501", "13800000502");
        TextView chat = (TextView) person.findViewById(R.id.tv_chat);
        // not a friend yet: the button offers to add
        assertEquals(person.getString(R.string.person_other_add), chat.getText().toString());
        // The click opens a dialog; ShadowDialog.getLatestDialog returns the most recently shown
        // one, which is the apply dialog with its text field and confirm button.
        Screens.click(chat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DeleteEditText) dialog.findViewById(R.id.delete_edit_text)).setText("we met at work");
        Screens.click(dialog.findViewById(R.id.ry_identity_sure));
        final String otherId = StubServers.api().account("13800000501").userId;
        final String myId = StubServers.api().account("13800000502").userId;
        // The request is checked at the server's side, not on screen: the test succeeds only once
        // StubServers.api() has kept a matching "user/group" record.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first record whose receiver is the other user and whose applicant is
                // the viewer decides the poll. If that record carries the wrong description or
                // module number, this poll returns false and waiting continues.
                for (JSONObject r : StubServers.api().records("user/group")) {
                    if (otherId.equals(r.getString("receiverId")) && myId.equals(r.getString("applicantId"))) {
                        return "we met at work".equals(r.getString("applyDesc")) && "01".equals(r.getString("moduleNumber"));
                    }
                }
                return false;
            }
        }, 10000);
    }

    @Test
    public void profileLeftWhileLoadingShowsOnReturn() {
        // This account is created directly with a name rather than through openOther, so it has no
        // talks; the test is about the profile's arrival, not its content.
        StubServers.api().addAccount("13800000505", "secret1", "丙");
        ContentActivity main = SignIn.signIn("13800000506", "secret1");
        // startAction only records the intent on main. The screen is then built by hand from
        // getNextStartedActivity so that its lifecycle can be stepped one call at a time.
        PersonOtherActivity.startAction(main, StubServers.api().account("13800000505").userId, "13800000505", "");
        // the user leaves (home) before the profile has arrived, and comes back once it has
        final org.robolectric.android.controller.ActivityController<PersonOtherActivity> screen = org.robolectric.Robolectric
                .buildActivity(PersonOtherActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity())
                .create().start().resume().pause().saveInstanceState(new android.os.Bundle()).stop();
        // The main looper runs for 1000 while the screen is stopped with its state saved, so the
        // profile's answer can come back while the user is away.
        MainLooper.runFor(1000);
        // Restarting, starting and resuming the same controller models the return. The test passes
        // once the enter view exists in the resumed screen, meaning the answer that arrived while
        // stopped was still shown.
        screen.restart().start().resume();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.get().findViewById(R.id.tv_enter) != null;
            }
        }, 10000);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sectionsOpenTheOtherUsersPosts() {
        PersonOtherActivity person = openOther("13800000503", "13800000504");
        // The enter view leads to the sections screen, and its article section leads to that
        // user's circle list.
        Screens.click(person.findViewById(R.id.tv_enter));
        PersonOtherItemActivity items = Screens.next(person, PersonOtherItemActivity.class);
        Screens.click(items.findViewById(R.id.layout_article));
        Activity circle = Screens.next(items, CircleOtherActivity.class);
        // the list loads once it has pulled itself down
        BaseReclyerViewAdapter<ArticleDetailData> list = Screens.loadList(circle.findViewById(R.id.grlv_list), 2);
        // only that user's posts, newest first
        assertEquals("talk two of 13800000503", list.getData().get(0).getContent());
        assertEquals("talk one of 13800000503", list.getData().get(1).getContent());
    }

    @Test
    public void albumOfFourPicturesShowsTheFirstThree() {
        // The upload is sent as the album's owner, with roleType "01" and an imgsJson array of
        // four picture URLs.
        Map<String, String> up = new HashMap<>();
        up.put("roleType", "01");
        up.put("imgsJson", "[{\"url\":\"http://127.0.0.1/files/1.png\"},{\"url\":\"http://127.0.0.1/files/2.png\"},"
                + "{\"url\":\"http://127.0.0.1/files/3.png\"},{\"url\":\"http://127.0.0.1/files/4.png\"}]");
        StubServers.api().addAccount("13800000507", "secret1", "丁");
        StubServers.api().callAs(StubServers.api().account("13800000507"), "album/photo/upPhotos", up); // from their album screen
        PersonOtherActivity person = openOther("13800000507", "13800000508");
        Screens.click(person.findViewById(R.id.tv_enter));
        final PersonOtherItemActivity items = Screens.next(person, PersonOtherItemActivity.class);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first three album slots are checked for visibility, although four
                // pictures were uploaded.
                return items.findViewById(R.id.sdv_album1).getVisibility() == View.VISIBLE
                        && items.findViewById(R.id.sdv_album2).getVisibility() == View.VISIBLE
                        && items.findViewById(R.id.sdv_album3).getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }

    @Test
    public void leavingTheOtherUsersPostsAtOnceDoesNotCrash() {
        PersonOtherActivity person = openOther("13800000505", "13800000506");
        Screens.tap(person.findViewById(R.id.tv_enter));
        PersonOtherItemActivity items = Screens.next(person, PersonOtherItemActivity.class);
        Screens.tap(items.findViewById(R.id.layout_article));
        // The circle screen is built by hand with setup() from the intent the tap started, so the
        // test controls when it is torn down.
        ActivityController<CircleOtherActivity> circle = Robolectric.buildActivity(CircleOtherActivity.class,
                shadowOf(items).getNextStartedActivity()).setup();
        // back before the list's first load (200 ms after it is made); the system then closes the screen
        circle.get().onBackPressed();
        // The screen is paused, stopped and destroyed right after back is pressed, as the system
        // would close it, so the list's first load falls due after destruction.
        circle.pause().stop().destroy();
        // the first load comes due with the screen gone and does nothing
        Screens.pass(400);
        // The test passes only if Screens.pass(400) ran past the 200 ms load without throwing and
        // the activity reports itself destroyed.
        assertTrue(circle.get().isDestroyed());
    }
}
