/*
 * Robolectric tests of TrafficMap against StandInServer, which is started before each test. launch
 * saves the preferences with the types the Preferences screen writes, builds the activity, and
 * polls until the background search has posted its "Traffic:" title. The other helpers find the
 * map and its last overlay, which holds the search's markers, and fire options-menu items by id.
 * The tests check the markers, list rows, detail dialogs, map centre and zoom per radius, error
 * toasts, my-location handling and the flip button's timing.
 */
package com.android.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrafficMapTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	/** Saves the preferences as the Preferences screen does, launches TrafficMap and waits for its search. */
	static TrafficMap launch(String loc, int radius, String severity) throws InterruptedException {
		// The radius is stored as an int and the other two as strings; commit finishes before
		// setup reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("loc", loc).putInt("radius", radius).putString("severity", severity).commit();
		TrafficMap activity = Robolectric.buildActivity(TrafficMap.class).setup().get();
		waitForSearch(activity);
		return activity;
	}

	/** Runs the main looper until the search's last post has set the final title. */
	static void waitForSearch(TrafficMap activity) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about ten seconds: the sleep lets the search's background
		// thread work, and idle runs what it posted to the main thread. The loop stops at the
		// first title starting with "Traffic:", so tests that refresh clear the title first.
		for (int i = 0; i < 200 && !activity.getTitle().toString().startsWith("Traffic:"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The title is the failure message, so a timeout shows where the search stopped.
		assertTrue(activity.getTitle().toString(), activity.getTitle().toString().startsWith("Traffic:"));
	}

	static MapView map(TrafficMap activity) {
		return (MapView) activity.findViewById(R.id.map);
	}

	@SuppressWarnings("unchecked")
	static ItemizedOverlay<OverlayItem> markers(TrafficMap activity) {
		// The markers overlay is taken to be the last one added; adding an overlay after it would
		// break these tests.
		return (ItemizedOverlay<OverlayItem>) map(activity).getOverlays().get(map(activity).getOverlays().size() - 1);
	}

	static void menu(TrafficMap activity, int id) {
		// Fires the options item with this id as if chosen from the menu and asserts that it was
		// handled; the tests use 1 for settings, 2 for refresh, 3 for my location and 4 for about.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithMapZoomControlsListAndHiddenFlipButton() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		assertNotNull(map(activity));
		// The zoom container holds exactly one child, and the flip button stays hidden until the
		// map is touched.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.map_zoom)).getChildCount());
		assertNotNull((ListView) activity.findViewById(R.id.list));
		assertEquals(View.GONE, activity.findViewById(R.id.btnflip).getVisibility());
	}

	@Test
	public void searchShowsIncidentsInRangeWithTheSeverityAsked() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "3");
		assertEquals("Traffic: 5.0 miles around Philadelphia, PA", activity.getTitle().toString());

		ItemizedOverlay<OverlayItem> markers = markers(activity);
		// Severity 3 at 5 miles leaves two incidents; markers and list rows share the same order.
		assertEquals(2, markers.size());
		assertEquals("Accident on I-676 at 22nd St", markers.getItem(0).getTitle());
		assertEquals("Overturned truck on I-76 at Belmont Ave", markers.getItem(1).getTitle());
		// A tolerance of 1 allows for rounding when the float latitude becomes microdegrees.
		assertEquals(39956000, markers.getItem(0).getPoint().getLatitudeE6(), 1);

		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Overturned truck on I-76 at Belmont Ave", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// A row click opens the detail dialog, titled "Severity N: title", with the description as
		// its message.
		list.performItemClick(row, 1, 1);
		AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Severity 5: Overturned truck on I-76 at Belmont Ave", shadowOf(detail).getTitle().toString());
		assertEquals("All lanes closed, use alternate routes.", shadowOf(detail).getMessage().toString());
		detail.dismiss();

		// a tap on the first marker
		MapView map = map(activity);
		// Down and up land at the same pixel, just off the marker's point; the overlay acts only
		// on ACTION_UP.
		Point p = map.getProjection().toPixels(markers.getItem(0).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + 4, p.y + 4, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x + 4, p.y + 4, 0));
		// The dismissed detail dialog is reused: the marker tap shows the same instance with the
		// first incident's text.
		assertTrue(detail.isShowing());
		assertEquals("Severity 3: Accident on I-676 at 22nd St", shadowOf(detail).getTitle().toString());

		// Radius 5 centres the map on 39.9526, -75.1652 at zoom 12, and the dialog with id 1 is
		// closed again once the search ends.
		assertEquals(39952600, map.getMapCenter().getLatitudeE6());
		assertEquals(-75165200, map.getMapCenter().getLongitudeE6());
		assertEquals(12, map.getZoomLevel());
		assertFalse(shadowOf(activity).getDialogById(1).isShowing());
	}

	@Test
	public void refreshAfterTheMapIsDrawnMovesItOnTheUiThread() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 18, "1");
		// Zooming to 3 and drawing once puts the map in a state the refresh must undo; the cleared
		// title makes waitForSearch wait for the new result.
		map(activity).getController().setZoom(3);
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		activity.setTitle("");
		menu(activity, 2);
		waitForSearch(activity);
		assertEquals(39952600, map(activity).getMapCenter().getLatitudeE6());
		assertEquals(11, map(activity).getZoomLevel());
	}

	@Test
	public void zoomsOutForLargerRadii() throws Exception {
		// Zoom falls as the radius grows: 5 miles gives 12, 18 gives 11 and 30 gives 9, and 30
		// miles also reaches five incidents.
		assertEquals(11, map(launch("Philadelphia, PA", 18, "1")).getZoomLevel());
		TrafficMap activity = launch("Philadelphia, PA", 30, "1");
		assertEquals(9, map(activity).getZoomLevel());
		assertEquals(5, markers(activity).size());
	}

	@Test
	public void emptySearchSaysSo() throws Exception {
		// The server has no incidents for Houston at 25 miles, which must give the empty-result
		// toast and an empty list.
		TrafficMap activity = launch("Houston, TX", 25, "1");
		assertEquals("No traffic incidents found around your area", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void failedSearchSaysSoAndDismissesTheDialog() throws Exception {
		// An unknown location makes the search fail, with a toast and the dialog closed.
		TrafficMap activity = launch("Nowhere, ZZ", 5, "1");
		assertEquals("Search Failed, please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(activity).getDialogById(1).isShowing());
	}

	@Test
	public void myLocationCentresOnTheFirstFixAndStopsGeocoding() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		// Item 3 turns on my location and zooms to 14 at once; the simulated fix at 40.5, -74.5
		// then recentres the map.
		menu(activity, 3);
		assertEquals(14, map(activity).getZoomLevel());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.5);
		fix.setLongitude(-74.5);
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40500000, map(activity).getMapCenter().getLatitudeE6());

		// Refresh searches again, and with my location on it doesn't geocode
		activity.setTitle("");
		menu(activity, 2);
		waitForSearch(activity);
		assertEquals(40500000, map(activity).getMapCenter().getLatitudeE6());
		assertEquals(14, map(activity).getZoomLevel());

		// The MyLocationOverlay is first in the overlay list, and pausing the activity must turn
		// it off.
		MyLocationOverlay mlo = (MyLocationOverlay) map(activity).getOverlays().get(0);
		assertTrue(mlo.isMyLocationEnabled());
		new Instrumentation().callActivityOnPause(activity);
		assertFalse(mlo.isMyLocationEnabled());
	}

	@Test
	public void myLocationWithoutProvidersToasts() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With both the GPS and network providers removed, item 3 cannot find a location and
		// toasts instead.
		shadowOf(lm).removeProvider(LocationManager.GPS_PROVIDER);
		shadowOf(lm).removeProvider(LocationManager.NETWORK_PROVIDER);
		menu(activity, 3);
		assertEquals("Unable to determine your location, please enable GPS or Network GPS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpensPreferences() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		menu(activity, 1);
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheAboutDialog() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		menu(activity, 4);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("US Traffic", shadowOf((AlertDialog) about).getTitle().toString());
		assertNotNull(((AlertDialog) about).getButton(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void touchShowsFlipButtonWhichHidesAfterThreeSecondsAndFlips() throws Exception {
		TrafficMap activity = launch("Philadelphia, PA", 5, "1");
		View btnflip = activity.findViewById(R.id.btnflip);
		long t = SystemClock.uptimeMillis();
		map(activity).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, btnflip.getVisibility());
		// idleFor advances the looper clock: at 2900 ms the button is still shown, and at 3100 ms
		// its delayed hide has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, btnflip.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, btnflip.getVisibility());

		// performClick runs the listener even while the button is GONE, flipping to child 1.
		btnflip.performClick();
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild());
	}
}
