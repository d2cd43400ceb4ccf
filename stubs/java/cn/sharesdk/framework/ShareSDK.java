// Stand-in for ShareSDK (not served by any registry): SDK entry; hands out the platform of a given name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context != null ? context : sContext, name);
    }
}
