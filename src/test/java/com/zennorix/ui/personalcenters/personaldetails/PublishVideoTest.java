/*
 * Exercises PublishVideoActivity's record-then-publish path using Robolectric's camera and
 * recorder shadows. Device state is set first: storage is mounted, a back camera is registered at
 * id 0, and a low-quality camcorder profile is added for it. PublishVideoActivity starts
 * RecordVideoActivity for a result as soon as it is set up. The test builds the recorder from that
 * intent, holds the shoot button for 4 s of shadow time, writes bytes to the returned path, and
 * feeds the result back. After publishing, it checks the stub server's article record and the
 * stored file.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.common.RecordVideoActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PublishVideoActivity (the circle feed's "小视频"): it opens the recorder at once, a held-down take comes back and is
 * uploaded and published. Camera and MediaRecorder are Robolectric's shadows; the test writes the bytes the device
 * would have recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishVideoTest {

    @Test
    public void recordedTakeIsUploadedAndPublished() throws Exception {
        // External storage is reported mounted before any activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera is registered at id 0, the same id the profile below is added for.
        ShadowCamera.addCameraInfo(0, back);
        // the device's back camera records its low-quality profile (3gp, H.263 176x144, AMR)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H263,
                192000, 15, 176, 144, MediaRecorder.AudioEncoder.AMR_NB, 12200, 8000, 1));
        ContentActivity main = SignIn.signIn("13800001101", "secret1");
        final PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                new Intent(main, PublishVideoActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(publish);
        // The first for-result start recorded on the publish screen must be the recorder, which it
        // opens as soon as it is set up.
        ShadowActivity.IntentForResult rec = shadow.getNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), rec.intent.getComponent().getClassName());
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, rec.intent).setup().get();

        View shoot = recorder.findViewById(R.id.shoot_button);
        // Both events share downTime t; the up event's eventTime of t + 4000 makes the gesture a 4
        // s hold.
        long t = SystemClock.uptimeMillis();
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // idleFor advances the shadow clock 4 s and runs everything posted in that span, so the
        // recording time passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs what the release posted, which must include setting the recorder's result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        int ms = result.getIntExtra("duration", 0); // held for 4 s (plus the frames the shadow clock adds)
        // The accepted range is 4000 to 4999 ms, so a value such as 4016 passes.
        assertTrue(String.valueOf(ms), ms >= 4000 && ms < 5000);
        // The bytes only need to be recognisable, since they are later compared byte for byte with
        // what the stub server stored.
        byte[] movie = "....ftypmp42 movie".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(result.getStringExtra("path")); // what the camera wrote
        out.write(movie);
        out.close();
        // The result is delivered by hand under the recorder's intent, because Robolectric does
        // not route it between separately built activities.
        shadow.receiveResult(rec.intent, Activity.RESULT_OK, result);

        // The title's right button publishes the take that was just returned.
        publish.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 15000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject video = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("04", video.getString("infoType"));
        // Any millisecond value in the accepted 4000 to 4999 range must come out as "4" here.
        assertEquals("4", video.getString("duration")); // whole seconds
        String url = video.getString("videoUrl");
        // The upload stored under the URL's last segment must equal the written bytes exactly,
        // showing that the file at the returned path was what got sent.
        assertArrayEquals(movie, StubServers.api().file(url.substring(url.lastIndexOf('/') + 1)));
    }
}
