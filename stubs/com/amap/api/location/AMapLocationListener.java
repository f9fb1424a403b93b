/* Stand-in for AMap's location SDK (com.amap.api.location, proprietary service): the listener of a location request. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
