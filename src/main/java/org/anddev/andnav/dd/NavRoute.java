/*
 * Holds a computed route: start and destination place marks, duration in seconds, distance in
 * meters, sub-routes, and the polyline that RouteOverlay draws. The constructor and fields are
 * protected, so subclasses or classes in this package fill them in. The getters return the arrays
 * themselves. Each call to the start or end map point builds a new MapPoint from the place mark,
 * and throws NullPointerException when that mark is null.
 */
package org.anddev.andnav.dd;

public class NavRoute {
	// ===========================================================
	// Fields
	// ===========================================================

	protected boolean tooLong = false;
	protected int mDurationSeconds;
	protected int mDistanceMeters;
	protected PlaceMark mStart;
	protected PlaceMark mDestination;
	protected SubRoute[] mSubRoutes;
	protected MapPoint[] mPolyLine;

	// ===========================================================
	// Constructors
	// ===========================================================

	protected NavRoute() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getDurationSeconds() {
		return this.mDurationSeconds;
	}

	public boolean isTooLong() {
		return tooLong;
	}

	public int getDistanceMeters() {
		return this.mDistanceMeters;
	}

	public PlaceMark getStart() {
		return this.mStart;
	}

	public PlaceMark getDestination() {
		return this.mDestination;
	}

	public SubRoute[] getSubRoutes() {
		return this.mSubRoutes;
	}

	public MapPoint [] getPolyLine() {
		return this.mPolyLine;
	}
	
	public MapPoint getStartMapPoint() {
		return mStart.toMapPoint();
	}

	public MapPoint getEndMapPoint() {
		return mDestination.toMapPoint();
	}
}
