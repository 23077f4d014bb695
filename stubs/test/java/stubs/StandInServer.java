// Stand-in for the traffic and directions servers that the app names, which can't be had here. It
// listens on this machine at the port of the http.proxyPort setting, where the app's requests
// arrive through that proxy setting, and computes each reply from the query, stubs/places.txt and
// stubs/incidents.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/MapsService/V1/trafficData", StandInServer::traffic);
		server.createContext("/MapsService/V1/directions", StandInServer::directions);
		server.start();
	}

	/** The rows of a tab-separated file in stubs/, less its comment lines. */
	private static List<String[]> rows(String file) {
		try {
			List<String[]> ret = new ArrayList<String[]>();
			for (String line : Files.readAllLines(Paths.get("stubs", file), StandardCharsets.UTF_8))
				if (!line.startsWith("#"))
					ret.add(line.split("\t"));
			return ret;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static final List<String[]> PLACES = rows("places.txt");
	private static final List<String[]> INCIDENTS = rows("incidents.txt");

	/** The place table's row for a name, matched ignoring case, or null. */
	public static String[] place(String name) {
		for (String[] row : PLACES)
			if (row[0].equalsIgnoreCase(name.trim()))
				return row;
		return null;
	}

	/** Great-circle distance in miles. */
	private static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dlat = Math.toRadians(lat2 - lat1), dlon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dlat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dlon / 2), 2);
		return 3958.8 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The values of a query parameter, in their order. */
	private static List<String> param(HttpExchange ex, String name) {
		List<String> ret = new ArrayList<String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name) && kv.length == 2)
				ret.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return ret;
	}

	private static double number(HttpExchange ex, String name, double fallback) {
		List<String> v = param(ex, name);
		return v.isEmpty() ? fallback : Double.parseDouble(v.get(0));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The incidents within the radius (miles) of the location that have at least the severity. */
	private static void traffic(HttpExchange ex) throws IOException {
		List<String> location = param(ex, "location");
		String[] at = location.isEmpty() ? null : place(location.get(0));
		if (at == null) {
			reply(ex, 400, "<Error><Message>Unknown location</Message></Error>");
			return;
		}
		double radius = number(ex, "radius", 5), severity = number(ex, "severity", 1);
		double lat = Double.parseDouble(at[1]), lon = Double.parseDouble(at[2]);
		StringBuilder results = new StringBuilder();
		long lastUpdate = 0;
		for (String[] r : INCIDENTS) {
			if (Integer.parseInt(r[1]) < severity || miles(lat, lon, Double.parseDouble(r[2]), Double.parseDouble(r[3])) > radius)
				continue;
			lastUpdate = Math.max(lastUpdate, Long.parseLong(r[8]));
			results.append("<Result type=\"").append(r[0]).append("\"><Title>").append(esc(r[4]))
					.append("</Title><Description>").append(esc(r[5])).append("</Description><Direction>").append(r[6])
					.append("</Direction><Severity>").append(r[1]).append("</Severity><ReportDate>").append(r[7])
					.append("</ReportDate><UpdateDate>").append(r[8]).append("</UpdateDate><EndDate>").append(r[9])
					.append("</EndDate><Latitude>").append(r[2]).append("</Latitude><Longitude>").append(r[3])
					.append("</Longitude></Result>");
		}
		reply(ex, 200, "<?xml version=\"1.0\"?><ResultSet><LastUpdateDate>" + lastUpdate + "</LastUpdateDate>"
				+ results + "</ResultSet>");
	}

	/** One value of the polyline encoding: 5-bit groups, least significant first, each plus 63. */
	private static void encode(StringBuilder out, long delta) {
		long v = delta < 0 ? ~(delta << 1) : delta << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}

	/** Straight legs through the places in their order, at 30 miles an hour; no route for an unknown place. */
	private static void directions(HttpExchange ex) throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		for (String name : param(ex, "place"))
			places.add(place(name));
		if (places.size() < 2 || places.contains(null)) {
			reply(ex, 200, "<?xml version=\"1.0\"?><Route/>");
			return;
		}
		StringBuilder polyline = new StringBuilder(), marks = new StringBuilder();
		double miles = 0;
		long lat = 0, lon = 0;
		String[] prev = null;
		for (String[] p : places) {
			double la = Double.parseDouble(p[1]), lo = Double.parseDouble(p[2]);
			if (prev != null)
				miles += miles(Double.parseDouble(prev[1]), Double.parseDouble(prev[2]), la, lo);
			long la5 = Math.round(la * 1e5), lo5 = Math.round(lo * 1e5);
			encode(polyline, la5 - lat);
			encode(polyline, lo5 - lon);
			lat = la5;
			lon = lo5;
			// a zip code alone is found to its area (5), anything else to the address (8)
			marks.append("<Place accuracy=\"").append(p[0].matches("\\d{5}") ? 5 : 8).append("\" latitude=\"")
					.append(p[1]).append("\" longitude=\"").append(p[2]).append("\" admin=\"").append(p[3])
					.append("\" subadmin=\"").append(esc(p[4])).append("\">").append(esc(p[0])).append("</Place>");
			prev = p;
		}
		reply(ex, 200, "<?xml version=\"1.0\"?><Route distance=\"" + Math.round(miles * 1609.344) + "\" duration=\""
				+ Math.round(miles / 30 * 3600) + "\" polyline=\"" + polyline + "\">" + marks + "</Route>");
	}
}
