/*
 * Extends the platform Address with two extra area-name strings. Only the three-argument
 * constructor sets them; the one-argument constructor leaves both null.
 */
package org.anddev.andnav.dd;

import android.location.Address;

import java.util.Locale;

public class AdvancedAddress extends Address {

	protected String mAdministrativeAreaName, mSubAdministrativeAreaName;

	public AdvancedAddress(final Locale aLocale) {
		super(aLocale);
	}

	public AdvancedAddress(final Locale aLocale,
			final String aAdministrativeAreaName,
			final String aSubAdministrativeAreaName) {
		super(aLocale);
		this.mAdministrativeAreaName = aAdministrativeAreaName;
		this.mSubAdministrativeAreaName = aSubAdministrativeAreaName;
	}
}
