/*
 * Creates and reads QR codes with zxing and acts on their content. createQRImage encodes text into
 * a black-and-white ARGB bitmap. parseQRcodeUrl loads an image from a URI on a worker thread,
 * decodes it, then returns to the UI thread and passes the text to handleResult. handleResult
 * routes friend and group codes to their screens, opens links in a browser and shows anything else
 * as a toast.
 */
package com.zennorix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennorix.ui.main.activity.PersonOtherItemActivity;
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具类（zxing）
 * 本应用的二维码内容："friendId=用户id"（个人二维码）或 "crowdId=群id"（群二维码）。
 */
public class QRcodeUtil {

    /**
     * Default side length in pixels for the no-size overload.
     */
    private static final int DEFAULT_SIZE = 500;
    /**
     * Content prefixes that handleResult checks, in this order, before trying to treat the content
     * as a URL.
     */
    private static final String PREFIX_FRIEND = "friendId=";
    private static final String PREFIX_CROWD = "crowdId=";

    public static Bitmap createQRImage(String content) {
        return createQRImage(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * 生成二维码图片，失败返回null
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Empty or null content returns null without calling the encoder.
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet border
            // around the code narrow.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to the requested width and height, so the matrix and the
            // pixel buffer below have the same size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules are opaque black, and all others are opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片（本地文件、content 或 http 地址）中的二维码，在后台线程读取和识别，识别到后交给 handleResult。
     */
    public static void parseQRcodeUrl(final Activity activity, final Uri uri) {
        // Nothing happens without an activity and a URI.
        if (activity == null || uri == null) {
            return;
        }
        // Loading and decoding run off the UI thread because decode may do network I/O and heavy
        // pixel work.
        new Thread() {
            @Override
            public void run() {
                final String text = decode(activity, uri);
                // Toasts and starting activities must happen on the UI thread. They are skipped if
                // the activity is already finishing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        // A null result covers every failure inside decode: stream, bitmap or no
                        // code found.
                        if (text == null) {
                            ToastUitl.showShort(activity, "未识别到二维码");
                        } else {
                            handleResult(activity, text);
                        }
                    }
                });
            }
        }.start();
    }

    private static String decode(Activity activity, Uri uri) {
        InputStream in = null;
        try {
            String scheme = uri.getScheme();
            // http and https URIs are fetched directly over the network, and all other schemes go
            // through the content resolver.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                in = new URL(uri.toString()).openStream();
            } else {
                in = activity.getContentResolver().openInputStream(uri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A stream that is not an image decodes to null, which is reported as "not
            // recognised".
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // The bitmap is recycled once its pixels are copied, since only the int array is used
            // from here on.
            bitmap.recycle();
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // TRY_HARDER makes zxing spend more time searching, which helps with photos and
            // screenshots instead of clean codes.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // When no code is found, zxing throws; that exception is caught below and turned into
            // null.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理识别结果："friendId=" 打开个人主页，"crowdId=" 打开群详情，网址用浏览器打开，其他内容提示文字
     */
    public static void handleResult(Activity activity, String content) {
        if (content == null) {
            return;
        }
        if (content.startsWith(PREFIX_FRIEND)) {
            // The id after the prefix is passed as-is as a string, without trimming, e.g.
            // "friendId=abc" opens the profile for "abc".
            PersonOtherItemActivity.startAction(activity, content.substring(PREFIX_FRIEND.length()), null, null);
        } else if (content.startsWith(PREFIX_CROWD)) {
            try {
                Bundle bundle = new Bundle();
                // The group id is trimmed and parsed as a long, e.g. "crowdId= 42" gives 42. A
                // non-numeric id falls back to showing the raw content.
                bundle.putLong("KEY_GROUP_ID", Long.parseLong(content.substring(PREFIX_CROWD.length()).trim()));
                Intent intent = new Intent(activity, GroupDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } catch (NumberFormatException e) {
                ToastUitl.showShort(activity, content);
            }
        } else if (StrUtil.isUrl(content)) {
            // Only text that StrUtil.isUrl accepts (http, https or ftp with no spaces) is opened
            // with an ACTION_VIEW intent.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
        } else {
            // Anything else is simply shown to the user as text.
            ToastUitl.showShort(activity, content);
        }
    }
}
