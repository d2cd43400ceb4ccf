/*
 * Builds the device description JSON and keeps a coarse location for it. The constructor chooses
 * the best enabled coarse provider and takes its last fix as the starting longitude and latitude.
 * It then registers a LocationUpdateListener on the main looper, which feeds the package setters.
 * The provider, manager and listener fields are static, so they always refer to the instance built
 * last.
 */
package com.lorleza.wlan.sdk.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.lorleza.wlan.sdk.async.SessionManager;

import org.json.JSONObject;

/**
 * Device description sent with every server request: model, system and the last known location.
 * The location is kept up to date by a {@link LocationUpdateListener}.
 */
public class DeviceInfoCollector {
	static String provider = null;
	static LocationManager locationManager = null;
	static LocationListener locationListener = null;

	private double longitude = 0;
	private double latitude = 0;

	public DeviceInfoCollector() {
		try {
			Context context = SessionManager.getContext();
			// Without a context nothing is set up, and the location stays at 0,0.
			if (context == null) return;
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			// The true argument limits the choice to enabled providers; null means none is
			// enabled, and no listener is registered.
			provider = locationManager.getBestProvider(criteria, true);
			if (provider != null) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					setLongitude(last.getLongitude());
					setLatitude(last.getLatitude());
				}
				locationListener = new LocationUpdateListener(this);
				// Updates come at most once a second and only after 500 metres of movement, and
				// they are delivered on the main thread.
				locationManager.requestLocationUpdates(provider, 1000, 500.0f, locationListener,
						Looper.getMainLooper());
			}
		} catch (Exception e) {/** IGNORE: no location permission or provider **/}
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the device description.
	 */
	public JSONObject getInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
			info.put("os", "android");
			info.put("osVersion", Build.VERSION.RELEASE);
			// The coordinates stay 0 until a fix arrives, so 0,0 stands for no known location.
			info.put("lng", longitude);
			info.put("lat", latitude);
		} catch (Exception e) {/** IGNORE **/}
		return info;
	}
}
