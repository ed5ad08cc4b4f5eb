/*
 * Stand-in for the AMap (高德) location SDK 1.x, which is not served: only the members the app
 * calls. Error code 0 means the location is good.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
