/*
 * Declares the Nationality enum; its only value, USA, carries Locale.US, which RouteFactory gives
 * to every address it builds.
 */
package org.anddev.andnav.util;

import java.util.Locale;

public interface Constants {

	/**
	 * The country a route is asked for; its locale is the one of the route's addresses.
	 */
	public enum Nationality {
		USA(Locale.US);

		public final Locale locale;

		private Nationality(final Locale aLocale) {
			this.locale = aLocale;
		}
	}
}
