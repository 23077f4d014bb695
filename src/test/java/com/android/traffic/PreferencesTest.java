/*
 * Drives the Preferences screen under Robolectric. Each test taps a list row to open a
 * preference's dialog, edits it, presses OK, and checks the saved values, the toasts, or what
 * TrafficMap does with them. Every tap and click is followed by idling the main looper, so posted
 * work has run before the next check.
 */
package com.android.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * Robolectric gives each test a fresh application, so every test starts with no location,
	 * radius or severity saved.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private Preferences screen;

	@Before
	public void openScreen() {
		screen = Robolectric.buildActivity(Preferences.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the screen's row for the preference and returns the dialog that it opens. */
	@SuppressWarnings("deprecation")
	private AlertDialog open(String key, int row) {
		// Rows are list positions: 0 is loc, 1 radius and 2 severity, as the tests pass them.
		screen.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ((DialogPreference) screen.findPreference(key)).getDialog();
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void locationIsSavedUnlessBlankAndUsedByTheNextSearch() throws Exception {
		AlertDialog dialog = open("loc", 0);
		((TextView) dialog.findViewById(R.id.locationsearch)).setText("Boston, MA");
		ok(dialog);
		assertEquals("Location set to Boston, MA", ShadowToast.getTextOfLatestToast());

		dialog = open("loc", 0);
		TextView loc = (TextView) dialog.findViewById(R.id.locationsearch);
		assertEquals("Boston, MA", loc.getText().toString());
		// A blank entry is not saved: the earlier value is still stored after OK.
		loc.setText("   ");
		ok(dialog);
		assertEquals("Boston, MA", sp.getString("loc", null));

		// No radius was saved, so the search title reports 5.0 miles.
		StandInServer.start();
		TrafficMap map = Robolectric.buildActivity(TrafficMap.class).setup().get();
		TrafficMapTest.waitForSearch(map);
		assertEquals("Traffic: 5.0 miles around Boston, MA", map.getTitle().toString());
	}

	@Test
	public void radiusIsSavedFromTheBarsProgress() {
		sp.edit().putString("loc", "Chicago, IL").commit();
		AlertDialog dialog = open("radius", 1);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar);
		// With no radius saved the bar starts at 15; progress 31 is shown and stored as 10 miles.
		assertEquals(15, bar.getProgress());
		bar.setProgress(31);
		assertEquals("Expand Search 10 miles around Chicago, IL", ((TextView) dialog.findViewById(R.id.radius)).getText().toString());
		ok(dialog);
		assertEquals(10, sp.getInt("radius", 0));
	}

	@Test
	public void severityIsReadByUserPreferenceVo() {
		AlertDialog dialog = open("severity", 2);
		// Item index 2 is read back as severity 3.
		shadowOf(dialog).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, UserPreferenceVo.parse(sp).severity);
	}

	@Test
	public void firstStartWithoutLocationOpensPreferences() {
		// With no saved location the activity asks for one and opens Preferences instead of
		// searching.
		TrafficMap map = Robolectric.buildActivity(TrafficMap.class).setup().get();
		assertEquals("Please set the search location", ShadowToast.getTextOfLatestToast());
		assertEquals(Preferences.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertFalse(map.getTitle().toString().startsWith("Searching"));
	}
}
