// Robolectric shadow of the device's Geocoder, the host's part: it finds a name in the stand-ins'
// place table, stubs/places.txt.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		List<Address> ret = new ArrayList<Address>();
		String[] row = StandInServer.place(locationName);
		// Gives at most one address for any positive maxResults; the platform's Geocoder may
		// return up to maxResults.
		if (row != null && maxResults > 0) {
			Address a = new Address(Locale.US);
			a.setFeatureName(row[0]);
			a.setLatitude(Double.parseDouble(row[1]));
			a.setLongitude(Double.parseDouble(row[2]));
			a.setAdminArea(row[3]);
			a.setSubAdminArea(row[4]);
			ret.add(a);
		}
		return ret;
	}
}
