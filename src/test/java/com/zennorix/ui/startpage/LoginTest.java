package com.zennorix.ui.startpage;

import com.zennorix.app.GCache;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {

    @Test
    public void loginLeadsToMainScreen() {
        ContentActivity main = SignIn.signIn("13800000001", "secret1");
        assertNotNull(main);
        assertEquals("13800000001", GCache.getUserLoginInfo().getUserInfo().getMobilePhone());
    }
}
