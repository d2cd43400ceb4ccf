// Stand-in for the Baidu map SDK (not served by any registry): the geocoding service. There is no geocoding server
// here: a reverse lookup answers, on the main thread through the listener, with an address from the setting
// (system property baidu.geocode.address, or GeoCoder.setAddressForAnyPoint(...)), else with the point's
// coordinates written as text. A lookup without a point answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private static String sAddress;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The address every reverse lookup answers with; null returns to the default (coordinates as text). */
    public static synchronized void setAddressForAnyPoint(String address) {
        sAddress = address;
    }

    private static synchronized String addressOf(LatLng p) {
        String a = sAddress != null ? sAddress : System.getProperty("baidu.geocode.address");
        return a != null ? a : String.format(Locale.US, "%.6f, %.6f", p.latitude, p.longitude);
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final LatLng p = option == null ? null : option.location;
        final ReverseGeoCodeResult result = p == null
                ? new ReverseGeoCodeResult(null, null, SearchResult.ERRORNO.RESULT_NOT_FOUND)
                : new ReverseGeoCodeResult(p, addressOf(p), SearchResult.ERRORNO.NO_ERROR);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
