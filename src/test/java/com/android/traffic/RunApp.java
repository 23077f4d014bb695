/*
 * Runs one activity against StandInServer for a manual look. Only the system properties that are
 * set are written to the preferences, and the activity class is looked up by its simple name. A
 * TrafficMap with a location is waited on until its search ends. The run then prints what the
 * screen holds and draws the window into a PNG.
 */
package com.android.traffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * The start, with Robolectric as the host (outside the normal test run):
 * mvn -q test -Dtest=RunApp [-Dloc="Philadelphia, PA"] [-Dradius=10] [-Dseverity=2] [-Dactivity=Traffic]
 * It brings up the stand-in server, saves the given preferences under the keys the app reads,
 * launches the activity, waits for its search, prints what the screen shows and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		StandInServer.start();
		android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (System.getProperty("loc") != null)
			edit.putString("loc", System.getProperty("loc"));
		// Radius is stored as an int and severity as a string, the types the app reads; reading a
		// key stored with the other type throws ClassCastException.
		if (System.getProperty("radius") != null)
			edit.putInt("radius", Integer.parseInt(System.getProperty("radius")));
		if (System.getProperty("severity") != null)
			edit.putString("severity", System.getProperty("severity"));
		// commit writes synchronously, so the values are in place before the activity's setup
		// reads them.
		edit.commit();

		// The name must be a class in com.android.traffic, else ClassNotFoundException; asSubclass
		// throws ClassCastException for a class that is not an Activity.
		Class<?> type = Class.forName("com.android.traffic." + System.getProperty("activity", "TrafficMap"));
		Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
		// Without a location, TrafficMap opens Preferences and never sets a "Traffic:" title, so
		// waiting would fail after about ten seconds.
		if (activity instanceof TrafficMap && System.getProperty("loc") != null)
			TrafficMapTest.waitForSearch((TrafficMap) activity);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + activity.getTitle());
		if (ShadowToast.getLatestToast() != null)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// getShownDialogs also lists dialogs dismissed since, hence the isShowing check.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog)
				System.out.println("Dialog: " + shadowOf((AlertDialog) d).getTitle() + " / " + shadowOf((AlertDialog) d).getMessage());
		android.content.Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			System.out.println("Started: " + started.getComponent().getShortClassName());
		// Either view may be missing from the chosen activity's layout, hence the null checks.
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter rows = list == null ? null : list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++)
			System.out.println("Row: " + ((TextView) rows.getView(i, null, list).findViewById(R.id.title)).getText());
		MapView map = (MapView) activity.findViewById(R.id.map);
		if (map != null) {
			// Coordinates are in microdegrees; dividing by 1e6 gives degrees, so 39952600 prints
			// as 39.9526.
			System.out.println("Map: centre " + map.getMapCenter().getLatitudeE6() / 1e6 + ", "
					+ map.getMapCenter().getLongitudeE6() / 1e6 + ", zoom " + map.getZoomLevel());
			for (Overlay o : map.getOverlays()) {
				System.out.println("Overlay: " + o.getClass().getSimpleName());
				for (int i = 0; o instanceof ItemizedOverlay && i < ((ItemizedOverlay<?>) o).size(); i++) {
					OverlayItem item = ((ItemizedOverlay<?>) o).getItem(i);
					System.out.println("  Marker: " + item.getTitle() + " at " + item.getPoint().getLatitudeE6() / 1e6 + ", "
							+ item.getPoint().getLongitudeE6() / 1e6);
				}
			}
		}

		View root = activity.getWindow().getDecorView();
		// Drawing yields real pixels because the class runs in native graphics mode; a zero-size
		// window would make createBitmap throw IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
