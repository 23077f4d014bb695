/*
 * Builds search settings from shared preferences, defaulting to location UNKNOWN, radius 5 and
 * severity 1; severity is stored as text and parsed.
 */
package com.android.traffic;

import android.content.SharedPreferences;

public class UserPreferenceVo {
	float radius;
	int severity;
	String location;
	
	public static UserPreferenceVo parse(SharedPreferences pref) {
		UserPreferenceVo ret = new UserPreferenceVo();
		
		ret.location = pref.getString("loc", "UNKNOWN");
		ret.radius = pref.getInt("radius", 5);
		ret.severity = Integer.parseInt(pref.getString("severity", "1"));
		
		return ret;
	}
}
