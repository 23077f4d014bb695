/*
 * Static helpers: isBlank trims the view's text before testing its length, and nvl returns its
 * first argument unless that is null.
 */
package com.android.common;

import android.widget.TextView;

/**
 * Small helpers shared by the screens and the search.
 */
public class CommonsUtils {

	/**
	 * True when the view's text is empty or only blanks.
	 */
	public static boolean isBlank(TextView view) {
		return view.getText().toString().trim().length() == 0;
	}

	/**
	 * The value, or the fallback when the value is null.
	 */
	public static <T> T nvl(T value, T fallback) {
		return value != null ? value : fallback;
	}
}
