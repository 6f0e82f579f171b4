/*
 * Reads one last-known location in the constructor, preferring GPS over the network provider, and
 * never updates it afterwards.
 */
package me.ixtevik.SpringDotMe.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position from GPS or the network, read once when created.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER,
					LocationManager.NETWORK_PROVIDER }) {
				// The network provider is asked only when GPS gave nothing; a disabled provider is
				// skipped.
				if (location == null && manager.isProviderEnabled(provider)) {
					location = manager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			// location permission not granted
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	/**
	 * Call canGetLocation first: when location is null, both getters throw a NullPointerException.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
