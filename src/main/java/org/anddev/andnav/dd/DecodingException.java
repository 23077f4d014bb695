/*
 * Checked exception without a message that decodePoints throws when decoding fails.
 */
package org.anddev.andnav.dd;

public class DecodingException extends Exception {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -3292176522306118573L;
}
