package com.zennorix.ui.baike;

import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.baike.activity.BaiKeOtherShowActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaiKeOtherShowTest {

    @Test
    public void anEmptyUserIdIsToldAndNothingIsAsked() {
        ContentActivity main = SignIn.signIn("13800000601", "secret1");
        final List<String> sent = Flow.answeredUrls();
        ShadowDialog.reset();
        BaiKeOtherShowActivity.startAction(main, "");
        BaiKeOtherShowActivity other = Flow.next(main, BaiKeOtherShowActivity.class);
        MainLooper.runFor(500);
        assertEquals("用户id为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        for (String url : sent) {
            assertTrue(url, !url.contains("mybaike/"));
        }
    }
}
