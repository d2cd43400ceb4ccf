/*
 * Tests the two ask screens shown after a shot. Each is started through its startAction with a
 * JPEG that shot writes into the cache. Tapping send on the share screen starts
 * PublishTalkActivity2 carrying the photo path and finishes the ask screen. On the save screen,
 * each tapped option calls back the OnclickMenuListener the caller passed in, in tap order, which
 * the test records in a list.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zennorix.R;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.images.ImageAskToSaveActivity;
import com.zennorix.ui.main.activity.images.ImageAskToShareActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a camera shot (as the draredor camera sample opens them): ask to use/beautify, ask to send or save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PhotoTest {

    /**
     * Writes a 20 by 20 JPEG at quality 90 into the cache as shot.jpg; a later call overwrites the
     * same file.
     */
    private static String shot(ContentActivity main) throws Exception {
        File f = new File(main.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void sharePhotoGoesToPublishWithThePhoto() throws Exception {
        ContentActivity main = SignIn.signIn("13800001101", "secret1");
        String path = shot(main);
        ImageAskToShareActivity.startAction(main, path);
        ImageAskToShareActivity ask = Screens.next(main, ImageAskToShareActivity.class);
        Screens.click(ask.findViewById(R.id.btn_send));
        // getNextStartedActivity returns the intent that the send tap queued, without launching
        // it.
        Intent publish = shadowOf(ask).getNextStartedActivity();
        assertEquals(PublishTalkActivity2.class.getName(), publish.getComponent().getClassName());
        // At least two extras are required. The extras' text is the assert message, so a failure
        // shows what was sent.
        assertTrue(publish.getExtras().toString(), publish.getExtras().keySet().size() >= 2);
        // The path is found in the extras' printed form, so the test does not depend on the key
        // that carries it.
        assertTrue(publish.getExtras().toString().contains(path));
        // The ask screen closes itself once it has handed the photo on.
        assertTrue(ask.isFinishing());
    }

    @Test
    public void savePhotoAsksTheCallerWhatToDo() throws Exception {
        ContentActivity main = SignIn.signIn("13800001102", "secret1");
        // Records each callback name so that both the order and which callbacks fired can be
        // checked.
        final List<String> calls = new ArrayList<>();
        ImageAskToSaveActivity.startAction(main, shot(main), new ImageAskToSaveActivity.OnclickMenuListener() {
            @Override
            public void onClickCancel() {
                calls.add("cancel");
            }

            @Override
            public void onClickBeautify() {
                calls.add("beautify");
            }

            @Override
            public void onClickUse() {
                calls.add("use");
            }
        });
        // Screens.next returns the started ask screen, typed.
        ImageAskToSaveActivity ask = Screens.next(main, ImageAskToSaveActivity.class);
        Screens.click(ask.findViewById(R.id.iv_beautify));
        Screens.click(ask.findViewById(R.id.tv_use));
        // Cancel was never tapped, so it is absent, and the list keeps the tap order: beautify,
        // then use.
        assertEquals("[beautify, use]", calls.toString());
    }
}
