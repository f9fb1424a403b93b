/* Stand-in for AMap's location SDK (com.amap.api.location, proprietary service): a position or the error of a request. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** no position could be had (AMap's code for "no location provider/permission") */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", latitude=" + getLatitude() + ", longitude=" + getLongitude() + "}";
    }
}
