/*
 * Tests feedback by building FeedbackActivity directly after a sign-in, so its requests go out as
 * that user. It first checks that an empty text is refused. It then hands in two images through
 * onDealMultiImageComplete, as the album would, submits, and waits for the activity to finish.
 * Finally it finds the request the API server recorded under "account/user" by its content and
 * inspects the attachment JSON. The helper png writes real PNG files so the upload has actual
 * files and real dimensions to read.
 */
package com.zennorix.ui.main;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback (nothing in the app starts it yet): text plus picked images, uploaded first, then sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedbackTest {

    /**
     * Writes a 40 by 30 PNG into the app cache under the given name and returns its absolute path.
     * Those dimensions are what the width and height assertions expect; the quality value 100 is
     * ignored for lossless PNG.
     */
    private static String png(ContentActivity main, String name) throws Exception {
        File f = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void feedbackWithTwoImagesIsUploadedAndSent() throws Exception {
        ContentActivity main = SignIn.signIn("13800000301", "secret1");
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be found and clicked.
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // an empty text is refused with the screen's own message
        Screens.click(feedback.findViewById(R.id.btn_submit));
        assertEquals("反馈内容不能为空...", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the screen open.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("the list does not refresh");
        // the album hands back two pictures
        feedback.onDealMultiImageComplete(Arrays.asList(new GImage(png(main, "a.png")), new GImage(png(main, "b.png"))));
        Screens.click(feedback.findViewById(R.id.btn_submit));
        // Finishing is the only completion signal the test watches: it means the uploads and the
        // send both ended. The 20 s limit leaves room for two uploads.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        }, 20000);

        // The loop scans every recorded request and keeps the last one whose content matches the
        // text typed above.
        JSONObject sent = null;
        for (JSONObject r : StubServers.api().records("account/user")) {
            if ("the list does not refresh".equals(r.getString("content"))) {
                sent = r;
            }
        }
        // The attachments arrive as a JSON string inside the record, so they are parsed
        // separately.
        JSONArray attachs = JSON.parseArray(sent.getString("attachs"));
        assertEquals(2, attachs.size());
        // Names are "img:" plus the picking index, so the two images keep the order in which the
        // album returned them.
        assertEquals("img:0", attachs.getJSONObject(0).getString("attachName"));
        assertEquals("img:1", attachs.getJSONObject(1).getString("attachName"));
        // Width and height are sent as strings and come from the 40 by 30 bitmap that png wrote.
        assertEquals("40", attachs.getJSONObject(1).getString("width"));
        assertEquals("30", attachs.getJSONObject(1).getString("height"));
        // each url names an uploaded file the stand-in serves
        String url = attachs.getJSONObject(0).getString("url");
        // The last path segment of the url is looked up as the stored file name. The url itself is
        // the assert message, so a failure shows it.
        assertTrue(url, StubServers.api().file(url.substring(url.lastIndexOf('/') + 1)) != null);
    }
}
