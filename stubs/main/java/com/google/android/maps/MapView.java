// Stand-in for the Maps library's MapView, which no registry serves as working code: it fetches no
// map tiles; it draws its overlays over a plain background and hands taps to them.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** No traffic tiles to show. */
	public void setTraffic(boolean on) {
	}

	public View getZoomControls() {
		ZoomControls zc = new ZoomControls(getContext());
		zc.setOnZoomInClickListener(v -> controller.setZoom(zoom + 1));
		zc.setOnZoomOutClickListener(v -> controller.setZoom(zoom - 1));
		return zc;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		for (Overlay o : overlays)
			o.draw(canvas, this, false);
	}

	/**
	 * Drags never pan the map here, unlike the library's MapView; each event goes only to the
	 * overlays, topmost first, until one returns true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--)
			if (overlays.get(i).onTouchEvent(event, this))
				break;
		return true;
	}
}
