/*
 * Opens the settings screen, built from the mappreferences XML resource when the activity is
 * created.
 */
package com.android.traffic;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mappreferences);
		
	}
}
