/*
 * Fetches a URL and returns the response body's stream, which the caller must close.
 */
package com.android.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes HTTP GET requests.
 */
public class UserAgent {

	/**
	 * Requests the URL and returns the body's stream; a reply other than 2xx throws IOException.
	 */
	public InputStream getUrlAsStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int status = conn.getResponseCode();
		// Integer division keeps the hundreds digit: 204/100 is 2 and passes, while 404/100 is 4
		// and throws.
		if (status / 100 != 2) {
			conn.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		return conn.getInputStream();
	}
}
