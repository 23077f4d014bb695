// Stand-in for the Maps library's Projection, which no registry serves as working code: a plain
// projection, 256 * 2^zoom pixels to 360 degrees, the map's centre at the view's centre.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	public Point toPixels(GeoPoint in, Point out) {
		double scale = 256 * Math.pow(2, map.zoom) / 360e6;
		Point ret = out != null ? out : new Point();
		ret.x = (int) Math.round(map.getWidth() / 2 + (in.getLongitudeE6() - map.center.getLongitudeE6()) * scale);
		// Latitude scales linearly here; the library's Mercator projection stretches it toward the
		// poles.
		ret.y = (int) Math.round(map.getHeight() / 2 - (in.getLatitudeE6() - map.center.getLatitudeE6()) * scale);
		return ret;
	}
}
