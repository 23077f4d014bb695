/*
 * Holds the two PlaceMarks that bound one leg; getEndCoordinates converts the end mark to a
 * MapPoint on every call.
 */
package org.anddev.andnav.dd;

/**
 * One leg of a route, from one PlaceMark to the next.
 */
public class SubRoute {
	// ===========================================================
	// Fields
	// ===========================================================

	protected PlaceMark mStart;
	protected PlaceMark mEnd;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SubRoute(final PlaceMark aStart, final PlaceMark aEnd) {
		// RouteFactory passes neighbouring marks, so one leg's end is the same object as the next
		// leg's start; nulls are not checked.
		this.mStart = aStart;
		this.mEnd = aEnd;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public PlaceMark getStart() {
		return mStart;
	}

	public PlaceMark getEnd() {
		return mEnd;
	}

	public MapPoint getEndCoordinates() {
		return mEnd.toMapPoint();
	}
}
