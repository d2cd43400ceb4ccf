// Stand-in for the Baidu map SDK (not served by any registry): SDK start-up. The stand-in map needs no key or native
// library; it only keeps the application context (BitmapDescriptorFactory resolves resource icons with it).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
