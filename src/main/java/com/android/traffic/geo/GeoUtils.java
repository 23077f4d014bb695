/*
 * Converts microdegree coordinates to integer x/y points on a circle of fixed radius, and tests
 * whether a point lies within a squared distance of the line through two other points.
 */
package com.android.traffic.geo;

import android.graphics.Point;

public class GeoUtils {

	private static final double RADIUS = 1000d;

	public static Point toPoint(int latE6, int lonE6) {
		// Integer microdegrees become degrees; for example, 45500000 gives 45.5.
		double lat = latE6 / 1000000d;
		double lon = lonE6 / 1000000d;
		// latitude turned into an angle measured from the pole
		lat = Math.toRadians(lat) - 1.5707957;
		lon = Math.toRadians(lon);
		int x = (int) ((RADIUS * Math.sin(lat)) * Math.cos(lon));
		int y = (int) ((RADIUS * Math.cos(lat)));

		return new Point(x, y);
	}

	public static boolean intersect(Point p1, Point p2, Point c,
			int radius_square) {

		int dist_square = (p2.x - p1.x) * (p2.x - p1.x)
				+ (p2.y - p1.y) * (p2.y - p1.y);
		int n = (c.x - p1.x) * (p2.x - p1.x) + (c.y - p1.y) * (p2.y - p1.y);

		boolean ret = true;
		// When p1 equals p2 the length is zero, so no test runs and the method returns true.
		if (dist_square > 0) {
			// u places the foot of c's perpendicular along p1→p2. It is not held to 0..1, so the
			// foot may lie beyond either endpoint.
			double u = ((double) n) / dist_square;
			Point p = new Point((int) (p1.x + u * (p2.x - p1.x)),
					(int) (p1.y + u * (p2.y - p1.y)));

			ret = ((p.x - c.x) * (p.x - c.x) + (p.y - c.y) * (p.y - c.y)) < radius_square;

		}
		return ret;
	}
}
