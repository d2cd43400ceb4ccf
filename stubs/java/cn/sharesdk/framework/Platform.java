// Stand-in for ShareSDK (not served by any registry): one sharing platform (QQ, WeChat, Weibo ...). No
// platform client or account exists here, so share() never completes: it reports onError ("client not
// available") to the listener on the main thread, and without a listener nothing happens.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " client not available"));
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) { values.put("title", title); }

        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }

        public void setText(String text) { values.put("text", text); }

        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }

        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }

        public void setImageData(Bitmap imageData) { values.put("imageData", imageData); }

        public void setUrl(String url) { values.put("url", url); }

        public void setSite(String site) { values.put("site", site); }

        public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }

        public void setShareType(int shareType) { values.put("shareType", shareType); }

        public Object get(String key) { return values.get(key); }
    }
}
