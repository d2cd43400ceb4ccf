/*
 * Creates the account on the API server when it is missing, fills in the login form, and calls the
 * login button's handler directly. It then waits up to 20 s on the main looper until LoginActivity
 * has started ContentActivity. Finally it consumes that intent and builds the activity from it, so
 * the main screen is created with the intent the login produced.
 */
package com.zennorix.testsupport;

import android.content.Intent;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.startpage.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: signs a user in through LoginActivity as a person would (phone, password, the login button) against
 * the stand-in API, and opens the main screen that the login starts. An unknown phone is first added to the stand-in
 * as a registered account (StubServers.api().addAccount), as a user who registered earlier.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Types phone and password into the login screen, presses login and returns the started ContentActivity. */
    public static ContentActivity signIn(String phone, String password) {
        // A missing account is added with a null nickname; an existing one is left as it is, so
        // its stored password still decides whether the login succeeds.
        if (StubServers.api().account(phone) == null) {
            StubServers.api().addAccount(phone, password, null);
        }
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pw)).setText(password);
        // Calls the login click handler with a null View.
        login.toLogin(null);
        final ShadowActivity shadow = shadowOf(login);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent queued for getNextStartedActivity below; any other
                // activity started first makes the wait time out.
                return shadow.peekNextStartedActivity() != null
                        && ContentActivity.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName());
            }
        }, 20000);
        Intent main = shadow.getNextStartedActivity();
        return Robolectric.buildActivity(ContentActivity.class, main).setup().get();
    }
}
