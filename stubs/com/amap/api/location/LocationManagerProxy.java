/*
 * Stand-in for the AMap location SDK (a device service, not served): hands location requests on to
 * Android's LocationManager and names the city of each fix with Android's Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.geocoder = new Geocoder(context, Locale.CHINA);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/** "lbs" asks the network provider, as AMap's own network positioning does. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener bridge = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location, cityOf(location)));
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
		// With GPS enabled, "lbs" asks only Android's GPS provider here, while AMap mixes network
		// and GPS positioning; only with GPS disabled is the network provider asked.
		String name = "lbs".equals(provider) && !gpsEnable ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		try {
			locationManager.requestLocationUpdates(name, minTime, minDistance, bridge);
			listeners.put(listener, bridge);
		} catch (SecurityException | IllegalArgumentException e) {
			listener.onLocationChanged(new AMapLocation(new Location(name), null));
		}
	}

	private String cityOf(Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = listeners.remove(listener);
		if (bridge != null) {
			locationManager.removeUpdates(bridge);
		}
	}

	public void destroy() {
		for (LocationListener bridge : listeners.values()) {
			locationManager.removeUpdates(bridge);
		}
		listeners.clear();
	}
}
