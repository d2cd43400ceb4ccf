/*
 * Produces frosted-glass backgrounds by blurring bitmaps in memory. doBlur runs three rounds of
 * horizontal-then-vertical box blur through boxBlur, which approximates a Gaussian blur. The
 * setAvatarBackground variants attach doBlur as a Fresco postprocessor, so images loaded into a
 * SimpleDraweeView arrive already blurred. blur() instead snapshots another view, shrinks the part
 * of it that lies under the target view, blurs the small copy and sets it as that view's
 * background.
 */
package com.zennorix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 毛玻璃（模糊）效果工具类
 */
public class FglassUtil {

    /** setAvatarBackground 未给半径时的模糊半径 */
    private static final int DEFAULT_RADIUS = 12;

    /**
     * 模糊图片：三次水平+垂直方向的盒式模糊（近似高斯模糊）。
     *
     * @param sentBitmap       原图
     * @param radius           模糊半径，小于1时原样返回
     * @param canReuseInBitmap true 时直接在原图上修改（原图须可修改），否则在副本上处理
     * @return 模糊后的图片
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // A null input returns null. When a copy is made and the source has no config, ARGB_8888
        // is used so the copy can still be created as mutable.
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
        // A radius below 1 returns the bitmap untouched. That bitmap is the copy when
        // canReuseInBitmap is false.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size buffers: each pass reads one and writes the other, so pixels are never
        // read after they have been overwritten in the same pass.
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The horizontal pass writes pix into tmp and the vertical pass writes tmp back into pix,
        // so after every round pix holds the latest result. Three box passes give a smoother, more
        // Gaussian-like falloff than one.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        // Writing back requires a mutable bitmap. When canReuseInBitmap is true, the caller must
        // pass one.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, with edge pixels repeated.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // One routine serves both directions: a line is a row of length w, or a column of length
        // h, and index() maps the position to the flat array.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Every output pixel is the plain mean of 2r+1 samples per channel, e.g. r = 12 averages
        // 25 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Seed the running sums with the window centred on position 0. Positions before the
            // start clamp to the first pixel, e.g. r = 1 sums in[0], in[0] and in[1].
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                // Unsigned shift, because a signed shift would carry the alpha sign bit into the
                // sum. At most 255 * (2r+1) per channel fits easily in an int.
                a += (p >>> 24);
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Division truncates, so the averages round down. The channels are packed back as
                // ARGB.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slide the window one step: remove the sample leaving at i-r and add the one
                // entering at i+r+1. Each clamps to the line ends, so edge pixels count repeatedly
                // and every step costs O(1) whatever the radius.
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Keeps window positions inside 0..len-1, which repeats the edge pixel past either end.
     */
    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /**
     * Row-major index: in horizontal mode line is y and i is x; in vertical mode they swap.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /**
     * 以模糊后的头像作为背景
     */
    public static void setAvatarBackground(SimpleDraweeView view, String url) {
        setAvatarBackground(view, url, DEFAULT_RADIUS);
    }

    /**
     * 以模糊后的网络图片作为背景
     */
    public static void setAvatarBackground(SimpleDraweeView view, String url, int radius) {
        // The URL goes through FrescoUtil.uriHttpAvatarNormal before loading, so the same
        // rewriting applies here as wherever that helper is used.
        setBlurImage(view, FrescoUtil.uriHttpAvatarNormal(url), radius);
    }

    /**
     * 以模糊后的资源图片作为背景
     */
    public static void setAvatarBackgroundRes(SimpleDraweeView view, int resId, int radius) {
        setBlurImage(view, FrescoUtil.uriRes(resId), radius);
    }

    private static void setBlurImage(SimpleDraweeView view, Uri uri, final int radius) {
        // With no view or no URI, nothing is changed.
        if (view == null || uri == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BasePostprocessor() {
                    @Override
                    public void process(Bitmap bitmap) {
                        // Blurs the bitmap Fresco hands to the postprocessor in place, so the
                        // request delivers the blurred image to the view.
                        doBlur(bitmap, radius, true);
                    }
                }).build();
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * 把 bkg 在 view 所在区域的画面缩小 scaleFactor 倍后模糊，设为 view 的背景
     *
     * @param bkg         被模糊的背景View
     * @param view        显示模糊背景的View
     * @param radius      模糊半径
     * @param scaleFactor 缩小倍数（越大越快越模糊）
     */
    public static void blur(View bkg, View view, int radius, int scaleFactor) {
        // Does nothing until both views have been laid out with a positive size, since zero-sized
        // bitmaps cannot be created.
        if (bkg == null || view == null || bkg.getWidth() <= 0 || bkg.getHeight() <= 0
                || view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return;
        }
        // Values below 1 become 1, so the division below never divides by zero and never enlarges.
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }
        Bitmap source = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders bkg at full size into an offscreen bitmap so that its current appearance can be
        // sampled.
        bkg.draw(new Canvas(source));
        // Output is the view size divided by scaleFactor but at least 1 px, e.g. a 400x200 view
        // with factor 8 gives a 50x25 bitmap.
        Bitmap overlay = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth() / scaleFactor),
                Math.max(1, view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts so that the point at the view's left/top lands at the origin, then scales down.
        // With top = 100 and factor 8, bkg y = 100 maps to 100/8 - 12.5 = 0. getLeft/getTop are
        // relative to the view's parent, so the region lines up when bkg is drawn in that same
        // coordinate space.
        canvas.translate(-view.getLeft() / (float) scaleFactor, -view.getTop() / (float) scaleFactor);
        canvas.scale(1 / (float) scaleFactor, 1 / (float) scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        // The full-size snapshot is no longer needed once it is drawn into the overlay.
        source.recycle();
        // Blurs the overlay in place; it was just created mutable.
        overlay = doBlur(overlay, radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), overlay));
    }
}
