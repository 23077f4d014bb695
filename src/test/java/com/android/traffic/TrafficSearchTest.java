/*
 * Tests TrafficSearch without a network: the private parser is fed a fixed XML string through
 * reflection, and Params.toSearchUrl is checked for which fields it writes.
 */
package com.android.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.traffic.search.TrafficSearch;
import com.android.traffic.search.TrafficSearch.ResultSet;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class TrafficSearchTest {

	@Test
	public void parseDropsResultsWithoutTitleAndReadsLastUpdateDate() throws Exception {
		TrafficSearch search = new TrafficSearch();
		// Reflection ties the test to the names pullParser and parse; renaming either makes
		// getDeclaredField or getDeclaredMethod throw.
		Field parser = TrafficSearch.class.getDeclaredField("pullParser");
		parser.setAccessible(true);
		((XmlPullParser) parser.get(search)).setInput(new StringReader("<ResultSet><LastUpdateDate>1234</LastUpdateDate>"
				+ "<Result type=\"incident\"><Description>no title</Description><Severity>2</Severity></Result>"
				+ "<Result type=\"construction\"><Title>Bridge</Title><Severity>4</Severity><Latitude>40.5</Latitude></Result>"
				+ "</ResultSet>"));
		Method parse = TrafficSearch.class.getDeclaredMethod("parse");
		parse.setAccessible(true);
		// An exception inside parse arrives wrapped in InvocationTargetException.
		ResultSet rs = (ResultSet) parse.invoke(search);
		// The first Result has no Title and is dropped; the construction one is kept with its
		// severity and latitude.
		assertEquals(1234, rs.lastupdate);
		assertEquals(1, rs.results.size());
		assertEquals("Bridge", rs.results.get(0).title);
		assertEquals(4, rs.results.get(0).severity);
		assertEquals(40.5f, rs.results.get(0).lat, 0);
	}

	@Test
	public void searchUrlLeavesOutUnsetNumbersAndSendsNegativeCoordinates() {
		TrafficSearch.Params params = new TrafficSearch.Params();
		params.appid = "id";
		params.location = "Boston, MA";
		params.severity = 2;
		// Radius 0 and coordinates never assigned leave their parameters out. Street, city and zip
		// are written even when empty, and the location is encoded with %2C and %20.
		params.radius = 0;
		String url = params.toSearchUrl();
		assertTrue(url, url.startsWith("http://local.yahooapis.com/MapsService/V1/trafficData?appid=id&street=&city=&zip=&location=Boston%2C%20MA"));
		assertTrue(url.contains("&severity=2"));
		assertFalse(url.contains("radius") || url.contains("latitude") || url.contains("longitude"));
		params.lat = 39.95f;
		params.lon = -75.16f;
		assertTrue(params.toSearchUrl().endsWith("&latitude=39.95&longitude=-75.16"));
	}
}
