/*
 * Checked exception whose four constructors match Exception's: no argument, a message, a cause, or
 * a message with a cause. Each passes its arguments unchanged to the superclass constructor.
 */
package org.anddev.andnav.dd;

public class NoRouteFoundException extends Exception {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -3776930343923046927L;

	// ===========================================================
	// Constructors
	// ===========================================================

	public NoRouteFoundException() {
		super();
	}

	public NoRouteFoundException(final String pDetailMessage, final Throwable pThrowable) {
		super(pDetailMessage, pThrowable);
	}

	public NoRouteFoundException(final String pDetailMessage) {
		super(pDetailMessage);
	}

	public NoRouteFoundException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
