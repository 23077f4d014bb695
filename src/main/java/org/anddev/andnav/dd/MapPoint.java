/*
 * Wraps a maps GeoPoint built from latitude and longitude in microdegrees. It returns both values
 * as integers and returns the stored point itself.
 */
package org.anddev.andnav.dd;

import com.google.android.maps.GeoPoint;

public class MapPoint {
	// ===========================================================
	// Fields
	// ===========================================================

	private GeoPoint geopoint;

	// ===========================================================
	// Constructors
	// ===========================================================


	public MapPoint(final int aLatitude, final int aLongitude) {
		// Arguments are millionths of a degree; for example, 40500000 is 40.5 degrees.
		geopoint = new GeoPoint(aLatitude, aLongitude);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getLatitude() {
		return geopoint.getLatitudeE6();
	}

	public int getLongitude() {
		return geopoint.getLongitudeE6();
	}

	public GeoPoint getGeopoint() {
		return geopoint;
	}
}
