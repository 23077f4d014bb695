// Stand-in for the Maps library's MyLocationOverlay, which no registry serves as working code: it
// follows LocationManager's GPS and network providers and marks the last fix.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager lm;
	private final MapView map;
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private volatile Location fix;
	private volatile boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		map = mapView;
	}

	public boolean enableMyLocation() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			if (lm.getProvider(provider) != null)
				lm.requestLocationUpdates(provider, 0, 0, this);
		enabled = true;
		// Always true here, even when neither provider exists; the library's returns false when it
		// could enable no provider.
		return true;
	}

	public void disableMyLocation() {
		lm.removeUpdates(this);
		enabled = false;
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}

	/** No compass to read. */
	public boolean enableCompass() {
		return false;
	}

	public GeoPoint getMyLocation() {
		Location l = fix;
		return l == null ? null : new GeoPoint((int) (l.getLatitude() * 1e6), (int) (l.getLongitude() * 1e6));
	}

	public boolean runOnFirstFix(Runnable task) {
		if (fix != null) {
			task.run();
			return true;
		}
		firstFix.add(task);
		return false;
	}

	public void onLocationChanged(Location location) {
		boolean first = fix == null;
		fix = location;
		if (first) {
			for (Runnable task : firstFix)
				task.run();
			firstFix.clear();
		}
		map.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (enabled && fix != null) {
			Point p = mapView.getProjection().toPixels(getMyLocation(), null);
			Paint paint = new Paint();
			paint.setColor(0xFF1E5ADC);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
