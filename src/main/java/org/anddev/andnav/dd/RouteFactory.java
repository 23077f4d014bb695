/*
 * Sends one place query parameter per place, reads the XML reply with a pull parser, and assembles
 * a NavRoute. The Route element gives the encoded polyline, distance and duration. Each Place
 * element becomes a PlaceMark in reply order, and neighbouring marks then form the SubRoutes.
 */
package org.anddev.andnav.dd;

import android.net.Uri;

import com.android.common.http.UserAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andnav.util.Constants.Nationality;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Asks the directions server for the route through the given places and builds its NavRoute.
 */
public class RouteFactory {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String BASE_URL = "http://local.yahooapis.com/MapsService/V1/directions";

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * The route through the places in their order: one SubRoute per leg, the start at the first
	 * place and the destination at the last.
	 * 
	 * @throws NoRouteFoundException
	 *             when the server finds no route through the places
	 */
	public static NavRoute create(final Nationality aNationality, final String... aPlaces)
			throws NoRouteFoundException, DecodingException, IOException, XmlPullParserException {
		Uri.Builder b = new Uri.Builder();
		b.encodedPath(BASE_URL);
		for (String place : aPlaces)
			b.appendQueryParameter("place", place);

		XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
		InputStreamReader reader = new InputStreamReader(new UserAgent().getUrlAsStream(b.toString()));
		pullParser.setInput(reader);

		NavRoute ret = new NavRoute();
		List<PlaceMark> pms = new ArrayList<PlaceMark>();
		String polyline = null;
		try {
			// Only start tags are examined, and tag names match regardless of case.
			for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
				if (eventType != XmlPullParser.START_TAG)
					continue;
				if ("Route".equalsIgnoreCase(pullParser.getName())) {
					// A Route element without a polyline attribute is the only case that raises
					// NoRouteFoundException here; a missing distance or duration makes parseInt
					// throw NumberFormatException instead.
					polyline = pullParser.getAttributeValue(null, "polyline");
					if (polyline == null)
						throw new NoRouteFoundException("No route through " + aPlaces.length + " places");
					ret.mDistanceMeters = Integer.parseInt(pullParser.getAttributeValue(null, "distance"));
					ret.mDurationSeconds = Integer.parseInt(pullParser.getAttributeValue(null, "duration"));
				} else if ("Place".equalsIgnoreCase(pullParser.getName())) {
					AdvancedAddress addr = new AdvancedAddress(aNationality.locale,
							pullParser.getAttributeValue(null, "admin"),
							pullParser.getAttributeValue(null, "subadmin"));
					addr.setLatitude(Double.parseDouble(pullParser.getAttributeValue(null, "latitude")));
					addr.setLongitude(Double.parseDouble(pullParser.getAttributeValue(null, "longitude")));
					int accuracy = Integer.parseInt(pullParser.getAttributeValue(null, "accuracy"));
					// nextText reads the Place's text, such as "19406" in the tests, and leaves
					// the parser on its end tag, so the loop's next() carries on after it.
					addr.setAddressLine(0, pullParser.nextText());
					pms.add(new PlaceMark(accuracy, addr));
				}
			}
		} finally {
			// Closing in finally also closes the stream when a parse error or
			// NoRouteFoundException ends the loop.
			reader.close();
		}

		// With no Place in the reply, pms.get(0) throws IndexOutOfBoundsException.
		ret.mStart = pms.get(0);
		ret.mDestination = pms.get(pms.size() - 1);
		// n places give n - 1 legs: two places give one SubRoute from mark 0 to mark 1.
		ret.mSubRoutes = new SubRoute[pms.size() - 1];
		for (int i = 0; i < ret.mSubRoutes.length; i++)
			ret.mSubRoutes[i] = new SubRoute(pms.get(i), pms.get(i + 1));
		// polyline is still null here when the reply had no Route element.
		ret.mPolyLine = PolylineDecoder.decodePoints(polyline, pms.size());
		return ret;
	}
}
