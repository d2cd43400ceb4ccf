/*
 * Scans a barcode or QR code from the live camera and hands its text back to the caller. onResume
 * checks the camera permission, then starts the camera either at once or, if the preview surface
 * is not ready yet, from surfaceCreated. startCamera opens the shared CameraManager driver and
 * begins a chain: requestFrame asks for one preview frame, a worker thread decodes it, and the
 * main thread then either finishes with the result or asks for the next frame. The decoding flag
 * is read and written only on the main thread, and it stops that chain on pause or after the first
 * result.
 */
package com.zennorix.ui.barcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.zxing.camera.CameraManager;
import com.zennorix.ui.zxing.camera.LightControl;
import com.zennorix.utils.ToastUitl;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫: shows the camera preview and decodes preview frames with zxing until a code is found,
 * then returns its text as the "result" extra with RESULT_OK. Back (or no camera) returns
 * RESULT_CANCELED. The light button switches the torch.
 */
public class CaptureActivity extends GBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * One reader is shared by every decode. Frames are decoded one at a time, because the next
     * frame is requested only after the previous result has been handled.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LightControl lightControl = new LightControl();
    private SurfaceView sv_preview;
    private boolean hasSurface;
    /**
     * True from a started preview until a pause or the first result. While it is false,
     * requestFrame and onDecoded do nothing.
     */
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTopTitle(R.string.capture_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_light).setOnClickListener(this);
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats spares the reader from trying every supported symbology on each
        // frame. CHARACTER_SET tells it how to read byte-mode text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission nothing starts here: the request is made, and the camera waits
        // for a later onResume after the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        SurfaceHolder holder = sv_preview.getHolder();
        // A surface that survived a pause is used at once; otherwise the camera waits for
        // surfaceCreated.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and it is handled like a
        // denial.
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUitl.showShort(this, R.string.capture_no_camera);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so decode results still in flight neither finish the screen nor request
        // another frame.
        decoding = false;
        // The torch is switched off before the driver closes.
        if (lightControl.getIsOn()) {
            lightControl.turnOff();
        }
        CameraManager.get().closeDriver();
        // Without a surface, the callback added in onResume is removed, so a surface created while
        // paused cannot start the camera.
        if (!hasSurface) {
            sv_preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            // Any failure to open the driver or start the preview ends the screen with a toast,
            // and decoding never starts.
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUitl.showShort(this, R.string.capture_no_camera);
            finish();
            return;
        }
        // Decoding is switched on only after the preview is running, and the first frame is
        // requested straight away.
        decoding = true;
        requestFrame();
    }

    private void requestFrame() {
        if (!decoding) {
            return;
        }
        // Each request delivers a single frame. The next frame is requested only after this
        // frame's decode has failed.
        CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size;
                try {
                    // Reading the parameters can throw once the camera is released, and such a
                    // frame is dropped.
                    size = camera.getParameters().getPreviewSize();
                } catch (RuntimeException e) {
                    return;
                }
                // Decoding a full frame is slow, so it runs on a fresh thread instead of inside
                // the preview callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String text = decode(data, size.width, size.height);
                        // Results are posted back to the main thread, where decoding is read, so
                        // onDecoded and requestFrame see the value that onPause set.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (text != null) {
                                    onDecoded(text);
                                } else {
                                    requestFrame();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Decodes one NV21 frame; the back camera delivers it rotated, so a failed pass is retried on
     * the frame turned by 90 degrees.
     */
    private String decode(byte[] data, int width, int height) {
        // The first pass decodes the frame as delivered.
        String text = decodeLuminance(data, width, height);
        if (text == null) {
            // Only the first width*height bytes, the Y plane of the NV21 frame, are turned,
            // because the luminance source needs nothing else. Pixel (x, y) moves to row x, column
            // height-1-y of an image that is height pixels wide. For a 4x2 frame, (1, 0) at index
            // 1 lands at 1*2+2-0-1 = 3.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap for the turned image; for example, a 640x480 frame is decoded
            // as 480x640.
            text = decodeLuminance(rotated, height, width);
        }
        return text;
    }

    private String decodeLuminance(byte[] yuv, int width, int height) {
        try {
            // The crop covers the whole frame, and false means no horizontal mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            // decodeWithState uses the hints set in onCreate instead of taking new ones on each
            // call.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // The reset runs after every attempt, successful or not, so state from one pass does
            // not carry into the next.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Only the first decoded text is used, and nothing is used after onPause.
        if (!decoding) {
            return;
        }
        decoding = false;
        Intent intent = new Intent();
        // Callers read the scanned text under the key "result".
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the driver twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of using this destroyed
        // one.
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_light:
                // Toggles the torch from the current state that LightControl reports.
                if (lightControl.getIsOn()) {
                    lightControl.turnOff();
                } else {
                    lightControl.turnOn();
                }
                break;
        }
    }
}
