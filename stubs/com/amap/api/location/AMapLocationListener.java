/*
 * Stand-in for the AMap location SDK (a device service, not served): the listener its callers
 * implement, an Android LocationListener that also takes located cities.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
