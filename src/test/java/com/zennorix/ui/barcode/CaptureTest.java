/*
 * Drives the QR scanner end to end: after sign-in and a camera grant, the scanner is opened for a
 * result. The test sizes the camera's preview, checks the torch, and feeds one hand-built frame
 * holding a QR code. It passes when the scanner finishes with RESULT_OK and the decoded text.
 */
package com.zennorix.ui.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.barcode.activity.CaptureActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner: Robolectric's camera stands in for the device; a preview frame holding a QR code is decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CaptureTest {

    @Test
    public void scannerDecodesAQrFrameAndReturnsItsText() throws Exception {
        ContentActivity main = Wallet.signIn("13900000801", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the nexus expand screen starts it
        main.startActivityForResult(new Intent(main, CaptureActivity.class), 1000);
        final CaptureActivity capture = Wallet.next(main, CaptureActivity.class);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.sv_preview);
        // The surface callback is called by hand with the preview's holder, and the camera read
        // from CameraManager below is expected to be open after it.
        capture.surfaceCreated(preview.getHolder());

        int size = 200;
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        // Preview and QR code share one size, so each code pixel lands on exactly one frame byte.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        Wallet.click(capture, R.id.iv_light);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        BitMatrix qr = new QRCodeWriter().encode("gone://user/10000001", BarcodeFormat.QR_CODE, size, size);
        // A 4:2:0 preview frame is width*height luminance bytes plus half that again for chroma:
        // 200*200*3/2 = 60000 bytes. Only the first 40000 are written, with dark modules as 0 and
        // light as 255, and the chroma bytes stay zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Polls for up to 15 s until the scanner finishes on its own; the result is read only
        // after that.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return capture.isFinishing();
            }
        }, 15000);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("gone://user/10000001", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
