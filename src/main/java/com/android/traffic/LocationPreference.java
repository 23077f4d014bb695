/*
 * Lets the user type a location, with suggestions from the cities array, and saves it as a string
 * under "loc" in the default shared preferences. The constructor takes the dialog icon off the
 * dialog so that onBindDialogView can show it in the layout's own icon view. onBindDialogView
 * prefills the field, and onDialogClosed writes it back when OK is pressed.
 */
package com.android.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.common.CommonsUtils;

public class LocationPreference extends DialogPreference{
	private AutoCompleteTextView loc;
	private Drawable mMyIcon;
	public LocationPreference(Context context, AttributeSet attrs){
		
		super(context,attrs);
		
		setDialogLayoutResource(R.layout.location);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);

		// The icon is kept here and cleared from the dialog, so it is drawn only in the layout's
		// ImageView.
		mMyIcon = getDialogIcon();
		setDialogIcon(null);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		
		if (positiveResult) {
			// Nothing is saved and no toast is shown when CommonsUtils.isBlank reports the field
			// blank.
			if (!CommonsUtils.isBlank(loc) ){
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("loc", loc.getText().toString());
				// commit writes at once, so SeekBarPreference sees the new city the next time it
				// reads "loc".
				edit.commit();
				Toast.makeText(getContext(), "Location set to " + loc.getText().toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		
		
		loc = (AutoCompleteTextView) view.findViewById(R.id.locationsearch) ;
		// Prefills with the last saved location, or with an empty string before any has been
		// saved.
		loc.setText(pref.getString("loc", ""));
		CharSequence[] cities = getContext().getResources().getTextArray(R.array.cities);
		loc.setAdapter(new ArrayAdapter<CharSequence>(getContext() , android.R.layout.simple_dropdown_item_1line , cities));

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		if (mMyIcon != null) {
			iconView.setImageDrawable(mMyIcon);
		} else {
			// GONE rather than hidden, so the layout reserves no space for a missing icon.
			iconView.setVisibility(View.GONE);
		}
	}

}
