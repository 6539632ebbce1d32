/*
 * Stand-in for the AMap location SDK (a device service, not served): a fix from Android's
 * LocationManager with the city that Android's Geocoder names for it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;
	private final AMapLocException exception;

	public AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
		this.exception = new AMapLocException(city == null ? AMapLocException.ERROR_CODE_FAILURE_LOCATION : 0);
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
