/*
 * Decodes an ASCII polyline string into MapPoints, and a zoom-level string into integers. Each
 * point is two variable-length values. Each character is shifted down by 63, its low five bits are
 * stacked least-significant first while bit 0x20 is set, and the result's low bit selects a
 * bitwise-not form. Each value is a delta added to the running lat or lng.
 */
package org.anddev.andnav.dd;

public class PolylineDecoder {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final int MAX_PTS = 10000;

	// ===========================================================
	// Constructors
	// ===========================================================
	public PolylineDecoder() {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Decode the encoded points
	 * 
	 * @throws DecodingException
	 */

	public static MapPoint[] decodePoints(final String encoded_points,
			final int countExpected) throws DecodingException {
		int lastByteIdx = 0;
		double lat = 0;
		double lng = 0;
		int cnt = 0;
		// The array length is the string length capped at MAX_PTS + 1. Slots past the last decoded
		// point stay null, and RouteOverlay skips them.
		MapPoint[] out = new MapPoint[Math.min(MAX_PTS + 1, encoded_points
				.length())];
		try {
			// The guard counts characters consumed, not points decoded.
			while (lastByteIdx < encoded_points.length() && lastByteIdx < MAX_PTS) {
				int currentByte = 0;
				int shift = 0;
				int resVal = 0;
				do {
					currentByte = encoded_points.charAt(lastByteIdx++) - 63;
					resVal |= (currentByte & 0x1f) << shift++ * 5;
				} while (currentByte >= 32);

				// For example, resVal 3 has its low bit set and gives ~1 = -2, while resVal 4
				// gives 2.
				lat += ((resVal & 1) != 0 ? ~(resVal >> 1) : (resVal >> 1));
				int shift2 = 0;
				int currentByte2 = 0;
				int resVal2 = 0;
				do {
					currentByte2 = encoded_points.charAt(lastByteIdx++) - 63;
					resVal2 |= (currentByte2 & 0x1f) << shift2++ * 5;
				} while (currentByte2 >= 32);
				lng += ((resVal2 & 1) != 0 ? ~(resVal2 >> 1) : (resVal2 >> 1));

				// The cast binds before the multiplication, so the accumulated value is truncated
				// and then scaled by ten.
				out[cnt++] = new MapPoint((int) lat * 10, (int) lng * 10);
			}

			return out;

		} catch (Exception ex) {
			throw new DecodingException();
		}
	}

	public static int[] decodeZoomLevels(final String encodedZoomLevels) {
		int[] out = new int[encodedZoomLevels.length()];
		int pos = 0;
		for (char c : encodedZoomLevels.toCharArray())
			out[pos++] = c - 63;

		return out;
	}
}
