/*
 * Queries a traffic web service and turns its XML reply into result objects. search builds the URL
 * from Params, streams the reply through the UserAgent into the pull parser, and parse walks the
 * events. parse builds one Result per Result element and stores LastUpdateDate on the ResultSet.
 * Each call resets the same parser instance, so concurrent calls on one TrafficSearch would share
 * its state. Every failure is logged and rethrown as a SearchException.
 */
package com.android.traffic.search;

import android.net.Uri;
import android.util.Log;

import com.android.common.CommonsUtils;
import com.android.common.http.UserAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Traffic search class.
 * 
 */
public class TrafficSearch {

	private UserAgent userAgent;
	/**
	 * Created once in the constructor and pointed at each new response by setInput in search.
	 */
	private XmlPullParser pullParser;

	/**
	 * Create new TrafficSearch.
	 * 
	 * @throws XmlPullParserException
	 *             if xml processing fails
	 */
	public TrafficSearch() throws XmlPullParserException {
		userAgent = new UserAgent();
		pullParser = XmlPullParserFactory.newInstance().newPullParser();
	}

	public ResultSet search(Params params) throws SearchException {
		InputStreamReader reader = null;
		try {
			// No charset is given, so the reader decodes with the platform default.
			reader = new InputStreamReader(userAgent
					.getUrlAsStream(params.toSearchUrl()));
			pullParser.setInput(reader);
			return parse();

		} catch (Exception ex) {
			Log.e(getClass().getName(), ex.getMessage(), ex);
			// The caught exception is only logged; the SearchException carries a fixed message and
			// no cause.
			throw new SearchException("Search Failed");
		} finally {
			// Closing the reader also closes the stream under it. An error while closing is
			// ignored, so it cannot replace the returned result or the SearchException.
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Returns true until the parser reaches the end tag of that name, compared ignoring case, or
	 * the end of the document. This lets loops stop even on truncated input.
	 */
	private boolean notEndTag(String tagname, int eventType) {
		return !(eventType == XmlPullParser.END_TAG && tagname
				.equalsIgnoreCase(pullParser.getName()))
				&& eventType != XmlPullParser.END_DOCUMENT;
	}

	/**
	 * Returns true only on a start tag whose name matches, ignoring case.
	 */
	private boolean isStartTag(String tagname, int eventType) {
		return eventType == XmlPullParser.START_TAG
				&& tagname.equalsIgnoreCase(pullParser.getName());
	}

	/**
	 * Reads from the parser's current position until </ResultSet> or the end of the document.
	 * Elements it does not know are passed over.
	 */
	private ResultSet parse() throws XmlPullParserException, IOException {
		ResultSet resultSet = new ResultSet();

		int eventType = pullParser.getEventType();

		Result r;
		while (notEndTag("ResultSet", eventType)) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("Result".equalsIgnoreCase(pullParser.getName())) {
					r = new Result();
					r.type = pullParser.getAttributeValue(null, "type");

					// The loop is entered on the Result start tag, so the condition holds at
					// first. Each nextText call reads a child's text and leaves the parser on that
					// child's end tag.
					while (notEndTag("Result", eventType)) {
						eventType = pullParser.next();
						// Numeric text goes through parseFloat, parseInt or parseLong. Malformed
						// text throws NumberFormatException, which search turns into a
						// SearchException.
						if (isStartTag("Title", eventType))
							r.title = pullParser.nextText();
						else if (isStartTag("Description", eventType))
							r.description = pullParser.nextText();
						else if (isStartTag("Latitude", eventType))
							r.lat = Float.parseFloat(pullParser.nextText());
						else if (isStartTag("Longitude", eventType))
							r.lon = Float.parseFloat(pullParser.nextText());
						else if (isStartTag("Direction", eventType))
							r.direction = pullParser.nextText();
						else if (isStartTag("Severity", eventType))
							r.severity = Integer
									.parseInt(pullParser.nextText());
						else if (isStartTag("ReportDate", eventType))
							r.reportDate = Long
									.parseLong(pullParser.nextText());
						else if (isStartTag("UpdateDate", eventType))
							r.updateDate = Long
									.parseLong(pullParser.nextText());
						else if (isStartTag("EndDate", eventType))
							r.endDate = Long.parseLong(pullParser.nextText());
					}
					// A Result with no Title element is dropped.
					if (r.title != null)
						resultSet.addResult(r);
				} else if ("LastUpdateDate".equalsIgnoreCase(pullParser
						.getName())) {
					resultSet.lastupdate = Long
							.parseLong(pullParser.nextText());
				}
			}
			// After an inner loop, this step moves past the </Result> end tag.
			eventType = pullParser.next();
		}
		return resultSet;
	}

	/**
	 * One traffic item. Fields stay at their defaults (null, 0, or -1 for severity) when the
	 * element is missing.
	 */
	public static class Result {
		public String type;
		public String title;
		public String description;
		public String direction;
		public float lat;
		public float lon;

		public int severity = -1;
		public long reportDate;
		public long updateDate;
		public long endDate;

		@Override
		public String toString() {
			// Only type, title, description, direction and severity are printed, in that order.
			return Arrays.toString(new Object[] { type, title, description,
					direction, severity });
		}
	}

	public static class ResultSet {
		/**
		 * A single shared instance with no results and lastupdate 0.
		 */
		public static final ResultSet EMPTY = new ResultSet();
		/**
		 * Set from LastUpdateDate; it stays 0 when the reply has none.
		 */
		public long lastupdate;
		public List<Result> results = new ArrayList<Result>();

		public void addResult(Result r) {
			results.add(r);
		}
	}

	/**
	 * Query values for one search. A radius or severity at zero or below, and an unset (NaN)
	 * latitude or longitude, are left out of the URL.
	 */
	public static class Params implements Serializable {
		private static final long serialVersionUID = 20090219L;
		private static final String BASE_URL = "http://local.yahooapis.com/MapsService/V1/trafficData";

		// required params
		public String appid;

		// optional
		public String street;
		public String city;
		public String zip;
		public String location;
		public int severity = -1;
		public float radius = -1;
		public float lat = Float.NaN;
		public float lon = Float.NaN;

		/**
		 * Text parameters are always sent, as empty strings when null; numeric ones only when
		 * set as above.
		 */
		public String toSearchUrl() {
			Uri.Builder b = new Uri.Builder();
			// The whole base URL is stored as an encoded path, and appendQueryParameter encodes
			// each value. For example, city "Oakland", radius 5 and everything else unset gives
			// ...trafficData?appid=…&street=&city=Oakland&zip=&location=&radius=5.0.
			b.encodedPath(BASE_URL).appendQueryParameter("appid", appid)
					.appendQueryParameter("street", CommonsUtils.nvl(street, ""))
					.appendQueryParameter("city", CommonsUtils.nvl(city, ""))
					.appendQueryParameter("zip", CommonsUtils.nvl(zip, ""))
					.appendQueryParameter("location", CommonsUtils.nvl(location, ""));
			if (radius > 0)
				b.appendQueryParameter("radius", String.valueOf(radius));
			if (severity > 0)
				b.appendQueryParameter("severity", String.valueOf(severity));
			if (!Float.isNaN(lat))
				b.appendQueryParameter("latitude", String.valueOf(lat));
			if (!Float.isNaN(lon))
				b.appendQueryParameter("longitude", String.valueOf(lon));

			return b.toString();
		}
	}
}
