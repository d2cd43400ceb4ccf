/*
 * Covers PublishTalkActivity2's two outcomes: a photo talk that is uploaded and published, and a
 * blank talk that is refused. Each test signs in its own account and calls one of the activity's
 * static start helpers on the main screen. open() then builds the activity from the intent the
 * shadow recorded, because Robolectric records starts but does not launch them. Outcomes are read
 * back from the stub API's records for article/articleInfo and its stored files.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PublishTalkActivity2: a talk with a photo is uploaded and published; an empty talk is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishTalkTest {

    /**
     * Returns what the stub server received on the article publish path; the empty-talk test
     * compares its size before and after to show nothing was sent.
     */
    private static List<JSONObject> articles() {
        return StubServers.api().records("article/articleInfo");
    }

    /**
     * getNextStartedActivity takes the start recorded on main, so each call must follow exactly
     * one start helper call.
     */
    private static PublishTalkActivity2 open(ContentActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PublishTalkActivity2.class, started).setup().get();
    }

    @Test
    public void talkWithPhotoIsUploadedAndPublished() throws Exception {
        ContentActivity main = SignIn.signIn("13800000301", "secret1");
        // A real 40x30 PNG is written to the cache dir, so the upload sends actual bytes that
        // later turn up in the stub file store.
        File photo = new File(main.getCacheDir(), "talk.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PublishTalkActivity2.startActionWithPhoto(main, 0, photo.getAbsolutePath()); // as ImageAskToShareActivity
        final PublishTalkActivity2 publish = open(main);
        ((EditText) publish.findViewById(R.id.et_talk)).setText("晴天 sunny day");
        // The right-hand title button publishes on this screen.
        Screens.tap(publish.findViewById(R.id.tv_right_title));
        // Upload and publish finish asynchronously, so the test waits up to 15 s for the screen to
        // finish.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 15000);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject talk = articles().get(0);
        assertEquals("晴天 sunny day", talk.getString("content"));
        // "01" is the infoType this screen sends for a text-and-photo talk, unlike "03" and "04"
        // in the voice and video tests.
        assertEquals("01", talk.getString("infoType"));
        String url = com.alibaba.fastjson.JSON.parseArray(talk.getString("imgsJson")).getJSONObject(0).getString("url");
        assertTrue(url, url.contains("/files/"));
        // The part after the last slash is the name the stub server stored the upload under, so a
        // non-empty lookup shows the photo bytes reached it.
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(StubServers.api().file(name).length > 0); // the photo itself went to the upload stand-in
    }

    @Test
    public void emptyTalkIsRefusedWithItsMessage() {
        ContentActivity main = SignIn.signIn("13800000302", "secret1");
        // Counting first lets the test show that no article was added, whatever earlier tests in
        // the run published.
        int before = articles().size();
        PublishTalkActivity2.startAction(main, 0);
        Activity publish = open(main);
        View emoji = publish.findViewById(R.id.el_emoji);
        assertTrue(!emoji.isShown()); // the emoji panel starts closed, one tap on its button opens it
        Screens.tap(publish.findViewById(R.id.iv_emoji));
        // Gives posted main-looper work 500 ms to run before isShown is read.
        MainLooper.runFor(500);
        assertTrue(emoji.isShown());
        Screens.tap(publish.findViewById(R.id.et_talk)); // the text box stays on screen above the panel
        // No text has been typed, so publishing must stop before any request is made.
        Screens.tap(publish.findViewById(R.id.tv_right_title));
        MainLooper.runFor(500);
        // The expected toast comes from the string resource, so the check holds for any
        // translation of it.
        assertEquals(main.getString(R.string.article_publish_talk_empty_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(before, articles().size());
        // The screen stays open after the refusal, so the user can still type.
        assertTrue(!publish.isFinishing());
    }
}
