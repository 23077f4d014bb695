/*
 * Pairs an integer accuracy with an AdvancedAddress and takes its coordinates from that address.
 * toMapPoint and toGeoPoint scale the degree latitude and longitude by one million and truncate
 * toward zero, so both give the same integers. Each call creates a new object.
 */
package org.anddev.andnav.dd;

import com.google.android.maps.GeoPoint;

public class PlaceMark {
	// ===========================================================
	// Fields
	// ===========================================================

	protected int mAccuracy;

	protected AdvancedAddress mAdvancedAddress;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PlaceMark(final int aAccuracy,
			final AdvancedAddress aAdvancedAddress) {
		this.mAccuracy = aAccuracy;
		this.mAdvancedAddress = aAdvancedAddress;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getAccuracy() {
		return mAccuracy;
	}

	public AdvancedAddress getAdvancedAddress() {
		return mAdvancedAddress;
	}

	public double getLatitude() {
		return mAdvancedAddress.getLatitude();
	}

	public double getLongitude() {
		return mAdvancedAddress.getLongitude();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public MapPoint toMapPoint() {
		// For example, latitude 40.5 becomes 40500000 and longitude -73.25 becomes -73250000. The
		// cast truncates any fraction beyond six decimals.
		return new MapPoint((int) (mAdvancedAddress.getLatitude() * 1E6), (int) (mAdvancedAddress.getLongitude() * 1E6));
	}

	public GeoPoint toGeoPoint() {
		return new GeoPoint((int) (mAdvancedAddress.getLatitude() * 1E6), (int) (mAdvancedAddress.getLongitude() * 1E6));
	}
}
