/*
 * Stand-in for the AMap (高德) location SDK 1.x, which is not served: only the members the app
 * calls. A fix from Android's LocationManager, with the address looked up by android.location.Geocoder.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final String address;
    private final AMapLocException exception;

    AMapLocation(Location location, String address, AMapLocException exception) {
        super(location);
        this.address = address;
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return address;
    }
}
