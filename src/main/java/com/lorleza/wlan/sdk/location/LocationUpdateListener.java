/*
 * LocationListener that copies each non-null fix's longitude and latitude into its
 * DeviceInfoCollector and ignores provider enable and disable events. On a status change it
 * re-registers DeviceInfoCollector's static listener with the static provider.
 */
package com.lorleza.wlan.sdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private DeviceInfoCollector owner;

    LocationUpdateListener(DeviceInfoCollector deviceInfoCollector) {
        this.owner = deviceInfoCollector;
    }

    public final void onLocationChanged(Location location) {
        if (location != null) {
            this.owner.setLongitude(location.getLongitude());
            this.owner.setLatitude(location.getLatitude());
        }
    }

    public final void onProviderDisabled(String paramString) {
    }

    public final void onProviderEnabled(String paramString) {
    }

    public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
        try {
            if (null != DeviceInfoCollector.provider) {
                // Re-registration asks for updates no more often than every 1000 ms or every 500 m
                // of movement. A null provider or any exception from the LocationManager is
                // ignored.
                DeviceInfoCollector.locationManager.requestLocationUpdates(DeviceInfoCollector.provider, 1000, 500.0f, DeviceInfoCollector.locationListener);
                return;
            }
            return;
        } catch (Exception localException) {
            return;
        }
    }
}
