// Stand-in for the Maps library's Overlay, which no registry serves as working code.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** True when the overlay handled the event. */
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}
