/*
 * Lets the user pick a search radius in miles with a seek bar and saves it as an int under
 * "radius" in the default shared preferences. onBindDialogView loads the saved radius, which
 * defaults to 5, and the saved "loc" city. It places the bar at three steps per mile and relabels
 * it as the bar moves. On OK, onDialogClosed turns the bar position back into miles. The dialog
 * icon is moved into the layout in the same way as in LocationPreference.
 */
package com.android.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference{
	private SeekBar seekbar;
	private Drawable mMyIcon;
	public SeekBarPreference(Context context, AttributeSet attrs){
		
		super(context,attrs);
		
		setDialogLayoutResource(R.layout.seekbar_dialog);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);

		mMyIcon = getDialogIcon();
		setDialogIcon(null);
	}
	
	
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		
		if (positiveResult) {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			SharedPreferences.Editor edit = pref.edit();
			// Integer division rounds down and the floor is 1 mile. For example, progress 14 gives
			// 4 miles, and any progress from 0 to 5 gives 1 mile.
			edit.putInt("radius", Math.max( 1 , seekbar.getProgress() / 3 ));
			edit.commit();
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		
		int radius =  pref.getInt("radius", 5);
		// The label shows "UNKNOWN" when no location has been saved yet.
		final String city = pref.getString("loc", "UNKNOWN");
		final TextView txt = (TextView) view.findViewById(R.id.radius) ;
		seekbar = (SeekBar) view.findViewById(R.id.seekbar);
		
		
		
		// the seek bar runs at three steps per mile
		seekbar.setProgress(radius * 3);
		txt.setText("Expand Search " + ((radius) ) + " miles around " + city);
		
		seekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
				// Uses the same conversion as onDialogClosed, so the label matches the value that
				// will be saved. For example, progress 16 shows 5 miles.
				txt.setText("Expand Search " + ( Math.max( 1 , progress / 3 ) ) + " miles around " + city);
				
			}
		});

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		if (mMyIcon != null) {
			iconView.setImageDrawable(mMyIcon);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

}
