/*
 * Both tests run one flow and differ only in the button pressed on the originality screen. Each
 * signs in, opens that screen through AssistantUtil, presses the button, and expects an
 * ACTION_GET_CONTENT request. A small PNG written to the cache directory is returned as the picked
 * image. After 200 ms the share screen must have been started with a PHOTO_PATH that names a
 * non-empty file.
 */
package draredor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.images.ImageAskToShareActivity;
import com.zennorix.ui.originality.activity.OriginalityActivity;
import com.zennorix.utils.AssistantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TuSdk samples as the 原创汇 assistant screen starts them: pick (or "capture") an image, edit, then the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SamplesTest {

    @Test
    public void editSampleTakesThePickedImageToTheShareScreen() throws Exception {
        pickedImageReachesTheShareScreen("13900000701", R.id.tv_deal);
    }

    @Test
    public void cameraSampleTakesTheCaptureThroughTheEditorToTheShareScreen() throws Exception {
        pickedImageReachesTheShareScreen("13900000702", R.id.tv_camera);
    }

    private static void pickedImageReachesTheShareScreen(String phone, int button) throws Exception {
        ContentActivity main = Wallet.signIn(phone, "123456");
        AssistantUtil.startAction(main, "100000000000000005");
        OriginalityActivity originality = Wallet.next(main, OriginalityActivity.class);
        Wallet.click(originality, button);
        ShadowActivity shadow = shadowOf(originality);
        // Robolectric records a startActivityForResult call instead of launching anything; this
        // returns the recorded intent so the result can be fed back against it.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Compressing an 8x8 ARGB bitmap to PNG gives a real, decodable image file for the editing
        // step.
        File picked = new File(originality.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the result is delivered, so all the bytes are on disk when
        // the screen reads the file.
        out.close();
        // receiveResult matches this intent to the recorded request and calls onActivityResult
        // with RESULT_OK and the file Uri as data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        MainLooper.runFor(200);

        Intent share = Wallet.started(originality, ImageAskToShareActivity.class);
        // File.length() is 0 for a missing file, so this checks both that the path exists and that
        // something was written to it.
        assertTrue(new File(share.getStringExtra("PHOTO_PATH")).length() > 0);
    }
}
