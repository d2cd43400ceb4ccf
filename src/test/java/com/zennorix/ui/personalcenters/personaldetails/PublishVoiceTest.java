/*
 * Tests PublishVoiceActivity's hold-to-record button. A long take is uploaded with the camera
 * shot, published, and then shown in the world menu's listen screen; a short take, or one released
 * above the button, is dropped. open() prepares mounted storage and a real PNG passed as the
 * "image" extra, and hold() plays a press of a given length on the shadow clock. The test reads
 * the private mVoiceRecord field to learn where the take belongs, writes bytes there, and after
 * publishing checks the stub server's record and stored files.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldReadOrListenActivity;
import com.zennorix.ui.personalcenters.circlefriends.widget.VoiceRecord;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishVoiceActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PublishVoiceActivity (the circle feed's "语音图片": a camera shot plus a held-down voice take). The microphone is
 * Robolectric's MediaRecorder shadow; as it writes no sound, the test puts the bytes the device would have written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishVoiceTest {

    /**
     * Plays one press: down at (5,5), the main looper idled for ms of shadow time, then up at y =
     * upY. A positive upY releases on the button; a negative one such as -40 releases above its
     * top edge.
     */
    private static void hold(View button, long ms, float upY) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, upY, 0));
    }

    /**
     * Builds the screen with the "image" extra it reads for its picture; the 20x20 PNG is real so
     * that the cover upload has bytes.
     */
    private static PublishVoiceActivity open(ContentActivity main) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its SD card
        File shot = new File(main.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(main, PublishVoiceActivity.class);
        intent.putExtra("image", shot.getAbsolutePath()); // as CircleInfoBlockActivity after the camera
        return Robolectric.buildActivity(PublishVoiceActivity.class, intent).setup().get();
    }

    @Test
    public void heldTakeIsUploadedWithThePhotoAndPublished() throws Exception {
        ContentActivity main = SignIn.signIn("13800000701", "secret1");
        final PublishVoiceActivity publish = open(main);
        // A 3000 ms hold must show "3000", so the duration label is in raw milliseconds.
        hold(publish.findViewById(R.id.btn_voice_pressed), 3000, 5);
        assertEquals("3000", ((TextView) publish.findViewById(R.id.tv_voice_duration)).getText().toString());
        // The field is private, so reflection reads the path the take is expected at; renaming
        // mVoiceRecord breaks this test.
        VoiceRecord record = ReflectionHelpers.getField(publish, "mVoiceRecord");
        byte[] sound = "#!AMR\nvoice".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(record.getRecordPath()); // what the microphone wrote
        out.write(sound);
        out.close();

        // Publishing must upload the voice file and the photo before the article is posted.
        publish.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 15000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject voice = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("03", voice.getString("infoType"));
        // Voice duration is sent in milliseconds, while the video test expects whole seconds.
        assertEquals("3000", voice.getString("duration"));
        String url = voice.getString("voiceUrl");
        assertArrayEquals(sound, StubServers.api().file(url.substring(url.lastIndexOf('/') + 1)));
        // The cover URL points into the stub file store, showing that the shot was uploaded too.
        assertTrue(voice.getString("coverImgUrl").contains("/files/"));

        // the world menu's listen screen shows it as a row with its cover, under the backend's tag (no app request
        // sends tagIds), and that tag's row lists it
        voice.put("tagIds", "9");
        voice.put("tags", "音乐");
        // The world tab is opened and given 300 ms before its listen entry is tapped.
        Screens.click(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        Screens.click(main.findViewById(R.id.tv_listen));
        WorldReadOrListenActivity listen = Screens.next(main, WorldReadOrListenActivity.class);
        final RecyclerView.Adapter<?> voices = ((GRefreshListView) listen.findViewById(R.id.rightlistview)).getRecyclerView().getAdapter();
        final RecyclerView tags = ((GRefreshListView) listen.findViewById(R.id.leftlistview)).getRecyclerView();
        // Both lists load asynchronously; the wait needs at least one voice row and exactly one
        // tag row, the one added above.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voices.getItemCount() > 0 && tags.getAdapter().getItemCount() == 1;
            }
        }, 10000);
        assertTrue(Screens.texts(listen).containsAll(Arrays.asList("音乐", "13800000701"))); // the tag row, the voice row
        // Clicking the only tag's cv_category reloads the right list for that tag; after 500 ms
        // the voice row must still be listed.
        Screens.click(tags.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_category));
        MainLooper.runFor(500);
        assertTrue(Screens.texts(listen).contains("13800000701"));
    }

    @Test
    public void shortOrCancelledTakesAreDropped() throws Exception {
        ContentActivity main = SignIn.signIn("13800000702", "secret1");
        PublishVoiceActivity publish = open(main);
        View button = publish.findViewById(R.id.btn_voice_pressed);
        // A 500 ms hold is too short, so it is rejected with the voice_no_enough_time toast.
        hold(button, 500, 5); // under a second
        assertEquals(publish.getString(R.string.voice_no_enough_time), ShadowToast.getTextOfLatestToast());
        hold(button, 3000, -40); // released above the button: cancelled
        VoiceRecord record = ReflectionHelpers.getField(publish, "mVoiceRecord");
        // A cancelled take leaves no record path, so there is nothing to upload.
        assertEquals(null, record.getRecordPath());
        publish.findViewById(R.id.tv_right_title).performClick();
        // Publishing without a kept take is refused with this toast.
        assertEquals("请先录音...", ShadowToast.getTextOfLatestToast());
    }
}
