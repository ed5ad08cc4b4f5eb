/*
 * Stand-in for the AMap (高德) location SDK 1.x, which is not served: only the members the app
 * calls. It hands on to Android's LocationManager (see LocationManagerProxy).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
