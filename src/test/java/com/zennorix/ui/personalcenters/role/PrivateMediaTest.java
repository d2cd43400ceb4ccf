/*
 * A Robolectric test of PrivateMediaActivity for role "02". open() builds the screen with the
 * extras the role list would pass and waits for the state "已认证". The test edits the description
 * through ProfileActivity, hands the result back, and waits for the server's success toast. It
 * reopens the screen to see the description come back from the server, then cancels the role and
 * waits until the server account no longer holds "02".
 */
package com.zennorix.ui.personalcenters.role;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.ProfileActivity;
import com.zennorix.widget.DefaultItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PrivateMediaActivity (one open role, from the role list): its description is edited and kept; the role is cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PrivateMediaTest {

    /**
     * Returns only after ly_state reads "已认证", which marks the screen's data as loaded. It is
     * called twice, each time building a new screen.
     */
    private static PrivateMediaActivity open(ContentActivity main) {
        Intent intent = new Intent(main, PrivateMediaActivity.class); // what RoleActivity puts for an open role
        intent.putExtra("KEY_ROLE_NUMBER", "02");
        intent.putExtra("KEY_ROLE", "职场");
        final PrivateMediaActivity media = Robolectric.buildActivity(PrivateMediaActivity.class, intent).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已认证".equals(((DefaultItemView) media.findViewById(R.id.ly_state)).getContentText());
            }
        }, 20000);
        return media;
    }

    @Test
    public void descriptionIsKeptAndTheRoleCanBeCancelled() {
        ContentActivity main = SignIn.signIn("13970000041", "secret1");
        final ApiServer.Account me = StubServers.api().account("13970000041");
        PrivateMediaActivity media = open(main);
        assertEquals(View.VISIBLE, media.findViewById(R.id.ry_media_cancle_submit).getVisibility()); // "02" may be cancelled

        // ry_descri_media starts ProfileActivity for result; that intent builds the editor.
        media.findViewById(R.id.ry_descri_media).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(media).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), edit.intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, edit.intent).setup().get();
        ((EditText) profile.findViewById(R.id.edit_introduce)).setText("做设计的");
        // tv_end finishes the editor with result code 3, which is asserted before it is passed
        // back.
        profile.findViewById(R.id.tv_end).performClick();
        assertEquals(3, shadowOf(profile).getResultCode());
        // Toasts are cleared so that the following waitToast can match only a toast shown after
        // this point.
        ShadowToast.reset();
        // The editor's result code and intent are fed back into media, which shows the new text at
        // once.
        shadowOf(media).receiveResult(edit.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals("做设计的", ((TextView) media.findViewById(R.id.tv_descri_content)).getText().toString());
        Wallet.waitToast("成功"); // the server took the description before the screen is opened again

        // A new screen has to load the description from the server, so it shows only if the save
        // was kept.
        final PrivateMediaActivity again = open(main);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "做设计的".equals(((TextView) again.findViewById(R.id.tv_descri_content)).getText().toString());
            }
        }, 20000);

        // Tapping cancel; the wait passes once the server's role list for me no longer contains
        // "02".
        Screens.tap(again.findViewById(R.id.ry_media_cancle_submit));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !me.roles.contains("02");
            }
        }, 20000); // the role is closed on the server
    }
}
