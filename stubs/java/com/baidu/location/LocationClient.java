// Stand-in for the Baidu location SDK (not served by any registry). There is no positioning device here: the
// device's position is a setting. It comes from setDeviceLocation(...) (a test or the start command may call it)
// or from the system properties baidu.location.latitude / baidu.location.longitude (optional
// baidu.location.address, baidu.location.radius). With no setting the device has no fix and no listener is
// called. After start(), the fix is delivered on the main thread; with a scan span of 1000 ms or more it repeats
// until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sDeviceLocation;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            if (fix != null) {
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    if (!started) {
                        break;
                    }
                    l.onReceiveLocation(fix);
                }
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the simulated device position; null removes it (no fix). */
    public static synchronized void setDeviceLocation(BDLocation location) {
        sDeviceLocation = location;
    }

    public static void setDeviceLocation(double latitude, double longitude, String address) {
        setDeviceLocation(new BDLocation(latitude, longitude, 30f, address));
    }

    static synchronized BDLocation currentFix() {
        BDLocation l = sDeviceLocation;
        if (l == null) {
            String lat = System.getProperty("baidu.location.latitude");
            String lon = System.getProperty("baidu.location.longitude");
            if (lat == null || lon == null) {
                return null;
            }
            try {
                float radius = Float.parseFloat(System.getProperty("baidu.location.radius", "30"));
                l = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon), radius,
                        System.getProperty("baidu.location.address"));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return l;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
