/*
 * Opens the talk screen directly for a signed-in user and shows its speech overlay. It then moves
 * the clock past the overlay's fade-in and checks that the overlay stays visible and that the
 * network tip is the latest toast.
 */
package com.zennorix.ui.article;

import android.content.Intent;
import android.view.View;

import com.zennorix.R;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.widget.ArticleRecognizeView;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticleRecognizeTest {

    /**
     * The talk screen (opened as TalkListActivity does) shows the speech overlay when pulled; the overlay starts the
     * cloud engine once its fade-in ends. The aispeech stand-in has no speech service and reports an error, which the
     * overlay tells as a network problem, leaving no text.
     */
    @Test
    public void speechWithoutAServiceTellsTheNetworkTip() {
        ContentActivity main = SignIn.signIn("13800000405", "secret1");
        PublishTalkActivity2 talk = Robolectric.buildActivity(PublishTalkActivity2.class,
                new Intent(main, PublishTalkActivity2.class)).setup().get();
        ArticleRecognizeView speech = (ArticleRecognizeView) talk.findViewById(R.id.recognizeView);
        speech.show();
        // Moves the clock 600 ms, so the end of the fade-in, which starts the engine, and the
        // engine's error report both run before the checks.
        Flow.elapse(600);
        // The error leaves the overlay open rather than hiding it.
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertEquals(talk.getString(R.string.tips_network_abnormal), ShadowToast.getTextOfLatestToast());
    }
}
