/*
 * Processes one image on its own thread. It decodes the file through BitmapUtil with MAX_SIZE,
 * rotates it upright from the EXIF orientation, writes a new JPEG and posts the outcome to the
 * handler. CameraUtil supplies the path through deal, which also starts the thread. Because the
 * result travels as a Message, the handler receives it on its own looper thread, not on this one.
 */
package com.zennorix.utils.camerautil;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import com.zennorix.app.AppConfig;
import com.zennorix.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理线程：把拍照/选取的图片缩到最长边不超过1280、按 EXIF 转正，以给定质量另存为 JPEG
 * （AppConfig.IMAGE_PATH2），然后向 handler 发送 what=2、obj=新图片路径 的消息；
 * 处理失败时发送 what=3、obj=原路径。
 */
public class ImageDealThread extends Thread {

    public static final int MSG_DEAL_SUCCESS = 2;
    public static final int MSG_DEAL_FAIL = 3;
    private static final int MAX_SIZE = 1280;

    private final Handler mHandler;
    private final int mQuality;
    private String mImagePath;

    private ImageDealThread(Handler handler, int quality) {
        this.mHandler = handler;
        // Quality outside 1 to 100 falls back to 100: 0 and 150 both become 100, while 80 stays
        // 80.
        this.mQuality = quality <= 0 || quality > 100 ? 100 : quality;
    }

    /**
     * @param handler 接收结果的 Handler
     * @param quality JPEG 压缩质量（1-100）
     */
    public static ImageDealThread getImageDealThread(Handler handler, int quality) {
        return new ImageDealThread(handler, quality);
    }

    /**
     * 设置要处理的图片并开始处理（CameraUtil 调用）
     */
    void deal(String imagePath) {
        // The path is stored before start so that run sees it. A Thread can be started only once,
        // so each instance handles a single image.
        this.mImagePath = imagePath;
        start();
    }

    @Override
    public void run() {
        String result = null;
        try {
            // A null bitmap skips saving, leaving result null, so a failure message is sent.
            Bitmap bitmap = BitmapUtil.decodeFile(mImagePath, MAX_SIZE);
            if (bitmap != null) {
                int degree = readDegree(mImagePath);
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The source is recycled only when a separate rotated copy was actually made.
                    if (rotated != bitmap) {
                        bitmap.recycle();
                        bitmap = rotated;
                    }
                }
                File dir = new File(AppConfig.IMAGE_PATH2);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The timestamped name gives each run its own file in the same folder as the
                // camera and crop outputs.
                File out = new File(dir, "deal_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                bitmap.recycle();
                result = out.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above leaves result null, so it is reported as a failure rather than lost;
        // with no handler, the outcome is simply not reported.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = result != null ? MSG_DEAL_SUCCESS : MSG_DEAL_FAIL;
            msg.obj = result != null ? result : mImagePath;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees for Matrix.postRotate. Flipped, normal, missing or
     * unreadable orientations all give 0, so those images are saved without rotation.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
