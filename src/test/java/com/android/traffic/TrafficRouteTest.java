/*
 * Tests the route side: the Traffic activity's overlays and place marks, RouteFactory against
 * StandInServer, PolylineDecoder on a fixed string, and GeoUtils' projection and hit test. The
 * server is started before each test, and the expected coordinates are in microdegrees.
 */
package com.android.traffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.android.traffic.geo.GeoUtils;
import com.android.traffic.map.RouteOverlay;
import com.google.android.maps.MapView;

import org.anddev.andnav.dd.MapPoint;
import org.anddev.andnav.dd.NavRoute;
import org.anddev.andnav.dd.NoRouteFoundException;
import org.anddev.andnav.dd.PolylineDecoder;
import org.anddev.andnav.dd.RouteFactory;
import org.anddev.andnav.util.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrafficRouteTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void trafficMarksTheStartAndEachLegsEnd() {
		MapView map = (MapView) Robolectric.buildActivity(Traffic.class).setup().get().findViewById(R.id.map);
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
		// Overlay 0 draws the route, and overlay 1 holds one mark for the start plus one per leg's
		// end: three marks here, so two legs.
		RouteOverlay.PlaceMarkOverlay marks = (RouteOverlay.PlaceMarkOverlay) map.getOverlays().get(1);
		assertEquals(3, marks.size());
		assertEquals("123 main st 19148", marks.getItem(0).getTitle());
		int[][] expected = { { 39919000, -75156000 }, { 39920700, -75159000 }, { 40093000, -75381800 } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], marks.getItem(i).getPoint().getLatitudeE6(), 1);
			assertEquals(expected[i][1], marks.getItem(i).getPoint().getLongitudeE6(), 1);
		}
		assertEquals(39919000, map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(16, map.getZoomLevel());
	}

	@Test
	public void routeFactoryFillsTheRouteAndItsPolylineRunsThroughThePlaces() throws Exception {
		// Two places make one leg, whose end is the destination, 19406.
		NavRoute nr = RouteFactory.create(Constants.Nationality.USA, "19148", "19406");
		assertEquals("19406", nr.getDestination().getAdvancedAddress().getAddressLine(0));
		assertEquals(1, nr.getSubRoutes().length);
		assertEquals(40093000, nr.getSubRoutes()[0].getEndCoordinates().getLatitude(), 1);
		MapPoint[] line = nr.getPolyLine();
		assertEquals(39920700, line[0].getLatitude());
		assertEquals(-75381800, line[1].getLongitude());
		// The slot after the two decoded points stays null.
		assertNull(line[2]);
		assertTrue(nr.getDistanceMeters() > 20000 && nr.getDistanceMeters() < 30000);
		// Duration must equal distance divided by 13.41 within 2 s: 25000 m would need about 1864
		// s.
		assertEquals(nr.getDistanceMeters() / 13.41, nr.getDurationSeconds(), 2);
	}

	@Test(expected = NoRouteFoundException.class)
	public void routeFactoryThrowsWhenThereIsNoRoute() throws Exception {
		// RouteFactory throws NoRouteFoundException only for a Route element without a polyline
		// attribute, so the reply for these places must have one.
		RouteFactory.create(Constants.Nationality.USA, "19148", "Atlantis");
	}

	@Test
	public void polylineDecoderReadsNegativeDeltasAndSeveralGroups() throws Exception {
		MapPoint[] pts = PolylineDecoder.decodePoints("_p~iF~ps|U_ulLnnqC_mqNvxq`@", 3);
		// Points after the first follow from signed deltas: longitude goes from -120200000 to
		// -120950000, a step of -750000.
		assertEquals(38500000, pts[0].getLatitude());
		assertEquals(-120200000, pts[0].getLongitude());
		assertEquals(40700000, pts[1].getLatitude());
		assertEquals(-120950000, pts[1].getLongitude());
		assertEquals(43252000, pts[2].getLatitude());
		assertEquals(-126453000, pts[2].getLongitude());
		assertNull(pts[3]);
		assertArrayEquals(new int[] { 0, 1, 2 }, PolylineDecoder.decodeZoomLevels("?@A"));
	}

	@Test
	public void geoUtilsProjectsAndIntersects() {
		assertEquals(new Point(-707, 707), GeoUtils.toPoint(45000000, 0));
		Point a = new Point(0, 0), b = new Point(10, 0);
		assertTrue(GeoUtils.intersect(a, b, new Point(5, 2), 9));
		assertFalse(GeoUtils.intersect(a, b, new Point(5, 5), 9));
		// A zero-length segment from a to a counts as a hit even for a point far away.
		assertTrue(GeoUtils.intersect(a, a, new Point(50, 50), 9));
	}
}
