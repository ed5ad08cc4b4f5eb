/*
 * Stand-in for the AMap (高德) location SDK 1.x, which is not served: only the members the app
 * calls. It hands on to Android's LocationManager: "lbs" (AMap's network location) is the network
 * provider, or GPS when GPS is enabled; each fix goes to the listener as an AMapLocation whose
 * address comes from android.location.Geocoder ("" when none is found).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private final LocationManager locationManager;
    private boolean gpsEnable = true;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        String androidProvider = gpsEnable && !"lbs".equals(provider)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location, addressOf(location),
                        new AMapLocException(0, "success")));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        try {
            locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, androidListener);
            listeners.put(listener, androidListener);
        } catch (RuntimeException e) {
            // AMap reports a missing permission or provider through the location's error code
            // rather than throwing; without a provider no location arrives at all.
            e.printStackTrace();
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    public void destroy() {
        for (LocationListener androidListener : listeners.values()) {
            locationManager.removeUpdates(androidListener);
        }
        listeners.clear();
    }

    private String addressOf(Location location) {
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                    sb.append(a.getAddressLine(i));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
