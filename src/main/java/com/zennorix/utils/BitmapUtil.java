/*
 * Image helpers built on BitmapFactory and Bitmap.compress. decodeFile is the shared decoder: it
 * reads the bounds only, decodes with a power-of-two sample, then scales exactly. compress and
 * scaleBitmap are built on it, and the save methods share writeBitmap, which creates the folder
 * and closes the stream. Files go to AppConfig.IMAGE_PATH2 or to the public Pictures/zennorix
 * folder, named after the current time in milliseconds.
 */
package com.zennorix.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zennorix.app.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /** compress 后图片最长边 */
    private static final int COMPRESS_MAX_SIZE = 1280;
    /** compress 后文件大小上限（字节） */
    private static final int COMPRESS_MAX_BYTES = 300 * 1024;

    /**
     * 压缩图片：最长边不超过1280，JPEG 质量逐步降低到文件不超过300K。
     * 结果总是写到 AppConfig.IMAGE_PATH2 下的新文件（调用方上传后会删除它），返回其路径；
     * 不能解码时复制原文件；都失败时返回null。
     */
    public static String compress(String path) {
        String name = "compress_" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = decodeFile(path, COMPRESS_MAX_SIZE);
        if (bitmap == null) {
            // A file BitmapFactory cannot read is written out unchanged, so the result may keep
            // another format under a .jpg name.
            return FileUtil.bypeToFile(FileUtil.getBytesFromFile(path), AppConfig.IMAGE_PATH2, name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality drops from 90 in steps of 10 to no lower than 30; a picture still above 300K at
        // 30 is kept as it is, so the size limit is not guaranteed.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > COMPRESS_MAX_BYTES && quality > 30) {
            // reset empties the buffer, so each pass holds only the newest encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is recycled once its bytes are in memory and must not be used after this.
        bitmap.recycle();
        return FileUtil.bypeToFile(out.toByteArray(), AppConfig.IMAGE_PATH2, name);
    }

    /**
     * 按文件路径解码，采样使最长边约为 size（不小于 size），失败返回null
     */
    public static Bitmap decodeFile(String path, int size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are loaded;
        // an unreadable file leaves them at no more than 0, which the next check turns into null.
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        if (max <= 0) {
            return null;
        }
        int sample = 1;
        // sample doubles while halving again still leaves the longest side at or above size: for
        // 4000 px and size 1280 it stops at 2 (2000 px), since 4000 / 4 = 1000 is below 1280.
        while (size > 0 && max / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A size of 0 or less means no target, and the file is decoded at full size.
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        int bMax = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Exact pass: a 2000 px longest side becomes 1280 with scale 0.64, the other side shrinks
        // in proportion, and neither goes below 1 px.
        if (bMax > size) {
            float scale = size / (float) bMax;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object, and recycling it then would destroy
            // the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    /**
     * 按文件路径取缩略图（最长边 size）
     */
    public static Bitmap scaleBitmap(Context context, String path, int size) {
        // context is not used; this returns the same as decodeFile.
        return decodeFile(path, size);
    }

    /**
     * 保存为 PNG：AppConfig.IMAGE_PATH2 + fileName
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // fileName is used as given inside IMAGE_PATH2; for PNG, which is lossless, the quality
        // passed by writeBitmap has no effect.
        writeBitmap(new File(AppConfig.IMAGE_PATH2, fileName), bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * 把 View 当前画面保存到系统相册
     */
    public static String saveBitmap(Context context, View view) {
        // A view that has not been laid out has zero size and cannot back a bitmap, so null is
        // returned.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current content into an offscreen bitmap of the same size.
        view.draw(new Canvas(bitmap));
        String path = saveImageToGallery(context, bitmap);
        bitmap.recycle();
        return path;
    }

    /**
     * 保存到应用图片目录（AppConfig.IMAGE_PATH2），返回路径，失败返回null
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppConfig.IMAGE_PATH2, "img_" + System.currentTimeMillis() + ".jpg");
        return writeBitmap(file, bitmap, Bitmap.CompressFormat.JPEG) ? file.getAbsolutePath() : null;
    }

    /**
     * 保存到系统相册（Pictures/zennorix），并通知媒体库扫描；返回路径，失败返回null
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zennorix");
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!writeBitmap(file, bitmap, Bitmap.CompressFormat.JPEG)) {
            return null;
        }
        try {
            // This registers the image with the media store; a failure is only logged, and the
            // saved path is still returned.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast asks the media scanner to pick up the written file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    private static boolean writeBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            // The mkdirs result is not checked; a folder that cannot be made shows up as a
            // FileOutputStream failure, which is caught and returned as false.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // Quality 100 means JPEGs saved here are not size-limited, unlike the output of
            // compress.
            bitmap.compress(format, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // finally closes the stream on both success and failure, and an error while closing is
            // only logged and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
