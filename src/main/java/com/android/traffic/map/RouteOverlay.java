/*
 * Draws a route on a map. RouteOverlay projects each polyline point of a NavRoute to screen pixels
 * on every draw and strokes them as one semi-transparent path. PlaceMarkOverlay shows one marker
 * per PlaceMark, placed at the GeoPoint with the same index in a parallel list and titled from the
 * place's address.
 */
package com.android.traffic.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.Collections;
import java.util.List;

import org.anddev.andnav.dd.MapPoint;
import org.anddev.andnav.dd.NavRoute;
import org.anddev.andnav.dd.PlaceMark;

public class RouteOverlay extends Overlay {

	NavRoute nr = null;
	Paint pathPaint = null;

	public RouteOverlay(NavRoute nr) {
		this.nr = nr;

		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(4);
		pathPaint.setARGB(100, 113, 105, 252); // semi-transparent blue
		pathPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		// With fewer than two points there is no line to stroke, so the method returns after the
		// base draw.
		if ((nr.getPolyLine() == null) || (nr.getPolyLine().length < 2))
			return;

		Projection proj = mapView.getProjection();
		Path path = new Path();
		// One Point is reused for every projection; its values go into the path before the next
		// toPixels call overwrites them.
		Point p = new Point();
		for (int i = 0; i < nr.getPolyLine().length; i++) {
			MapPoint mp = nr.getPolyLine()[i];
			// Null entries are skipped. If entry 0 is null, the first point drawn is added with
			// lineTo rather than moveTo.
			if (mp != null) {
				proj.toPixels(mp.getGeopoint(), p);
				if (i == 0)
					path.moveTo(p.x, p.y);
				else
					path.lineTo(p.x, p.y);
			}
		}

		canvas.drawPath(path, pathPaint);
	}

	public static class PlaceMarkOverlay extends ItemizedOverlay<OverlayItem> {

		private List<PlaceMark> pms = Collections.emptyList();
		private List<GeoPoint> pts;
		private Drawable marker = null;

		public PlaceMarkOverlay(Drawable defaultMarker, List<PlaceMark> pms,
				List<GeoPoint> pts) {
			super(defaultMarker);
			this.pms = pms;
			this.marker = defaultMarker;
			this.pts = pts;
			// populate() calls size() and createItem() to build the items, so it must run after
			// pms and pts are assigned.
			populate();
		}

		protected OverlayItem createItem(int i) {
			// pms and pts are read at the same index, so pts needs at least as many entries as
			// pms.
			PlaceMark pm = pms.get(i);
			OverlayItem ret = new OverlayItem(pts.get(i), pm
					.getAdvancedAddress().getAddressLine(0), pm
					.getAdvancedAddress().toString());
			return ret;
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView,
				boolean shadow) {

			// Shifts the marker's bounds so that its bottom centre, not its middle, sits on each
			// point.
			boundCenterBottom(marker);
			super.draw(canvas, mapView, shadow);
		}

		public int size() {
			return pms.size();
		}
	}
}
