/*
 * Shows traffic incidents on a map and in a list, both fed by one background search around the
 * location and radius read from shared preferences. onResume reloads the preferences and either
 * opens the settings screen or starts search(). search() runs the query and the geocoding off the
 * UI thread and posts every view change back through mapview.post. Each finished search replaces
 * the TrafficOverlay and the list adapter with new ones built on the same ResultSet, so a marker
 * tap and a row tap open the shared detail dialog for the same result. A view flipper swaps
 * between list and map, and its button shows only briefly after a touch.
 */
package com.android.traffic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.traffic.search.TrafficSearch;
import com.android.traffic.search.TrafficSearch.Result;
import com.android.traffic.search.TrafficSearch.ResultSet;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdSenseSpec.AdType;
import com.google.ads.GoogleAdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

public class TrafficMap extends MapActivity {
	private static final int REFRESH_ID = Menu.FIRST + 1;
	private static final int PREFERENCE_ID = Menu.FIRST;
	private static final int MYLOC_ID = Menu.FIRST + 2;
	private static final int ABOUT_ID = Menu.FIRST + 3;
	private static final int LOADING = 1;
	private static final int ABOUT_DIALOG = 2;
	
	private static final String CLIENT_ID = "YOUR_ADSENSE_CLIENT_ID";
	private static final String COMPANY_NAME = "Example Apps";
	private static final String APP_NAME = "US Traffic";
	private static final String CHANNEL_ID = "YOUR_ADSENSE_CHANNEL_ID";
	
	private Drawable marker;
	
	/**
	 * Indexed directly by a result's severity; slot 0 stays null, so severity 0 gives no icon and
	 * any value above 5 throws ArrayIndexOutOfBoundsException.
	 */
	private final Drawable[] constructions = new Drawable[6];
	private final Drawable[] warnings = new Drawable[6];
	
	private MapView mapview;
	private Geocoder geocoder;
	private ListView list;
	private View btnflip;
	private ViewFlipper flipper;
	private UserPreferenceVo userpref;
	
	private TrafficOverlay to;
	private ProgressDialog loading;
	private TrafficSearch searcher;
	private MyLocationOverlay mlo;
	private MapController mapController;
	private GoogleAdView adView;
	
	/**
	 * One dialog reused for every result detail, from both list rows and map taps; its title and
	 * message are overwritten before each show.
	 */
	private AlertDialog detail;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// showDialog calls this only the first time an id is shown and then reuses the dialog, so
		// the message set here goes stale; search() resets it after each showDialog.
		if (id == LOADING) {
			ProgressDialog ret = new ProgressDialog(this);
			// search() reads this field right after showDialog(LOADING), which relies on this
			// assignment having happened during that first call.
			loading = ret;
			ret.setMessage("Searching traffic " + userpref.radius + " miles around " + userpref.location);
			ret.setTitle("Searching...");
			dialog = ret;
		} else if (id == ABOUT_DIALOG) {
			dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.sm_icon)
					    .setTitle(getString(R.string.app_name))
					    .setView(getLayoutInflater().inflate(R.layout.about, null))
					    .setNegativeButton("Cancel", null)
					    .create();		
		} else {
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MYLOC_ID, 0, "My Location")
		.setIcon(R.drawable.target)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				
				// Only warns when neither provider exists; the code still goes on to zoom and wait
				// for a fix.
				if (lm.getProvider(LocationManager.GPS_PROVIDER) == null
						&& lm.getProvider(LocationManager.NETWORK_PROVIDER) == null) {
					Toast.makeText(TrafficMap.this, "Unable to determine your location, please enable GPS or Network GPS", Toast.LENGTH_SHORT).show();
				}
				
				mapController.setZoom(14);
				mlo.enableMyLocation();
				// With no fix yet, the move is deferred until the overlay reports its first fix.
				if (mlo.getMyLocation() != null) {
					mapController.animateTo(mlo.getMyLocation());
				} else {
					mlo.runOnFirstFix(new Runnable() {
						public void run() {
							mapController.animateTo(mlo.getMyLocation());
						};
					});
				}
				
				return true;
			}
		});
		menu.add(0, REFRESH_ID, 0, "Refresh")
		.setIcon(R.drawable.refresh)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				search();
		        return true;
		    }
		});
		
		menu.add(0, PREFERENCE_ID, 0, "Settings")
		.setIcon(R.drawable.settings)
    	.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		    public boolean onMenuItemClick(MenuItem item) {
		    	Intent i = new Intent(TrafficMap.this, Preferences.class);
		    	startActivityForResult(i, 0);
		        return true;
		    }
		});
		
		menu.add(0, ABOUT_ID, 0, "About")
		.setIcon(R.drawable.sm_icon)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		    public boolean onMenuItemClick(MenuItem item) {
		    	showDialog(ABOUT_DIALOG);
		        return true;
		    }
		});
		
		return true;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.main);
        this.detail = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();
        
        constructions[0] = null;
        constructions[1] = getResources().getDrawable(R.drawable.construction1);
        constructions[2] = getResources().getDrawable(R.drawable.construction2);
        constructions[3] = getResources().getDrawable(R.drawable.construction3);
        constructions[4] = getResources().getDrawable(R.drawable.construction4);
        constructions[5] = getResources().getDrawable(R.drawable.construction5);
        
        warnings[0] = null;
        warnings[1] = getResources().getDrawable(R.drawable.warning1);
        warnings[2] = getResources().getDrawable(R.drawable.warning2);
        warnings[3] = getResources().getDrawable(R.drawable.warning3);
        warnings[4] = getResources().getDrawable(R.drawable.warning4);
        warnings[5] = getResources().getDrawable(R.drawable.warning5);
        
        // Starts at 1 because slot 0 is null in both arrays; a drawable needs bounds before it can
        // be drawn as a marker.
        for (int i = 1; i < constructions.length; i++) {
			Drawable d = constructions[i];
			constructions[i].setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			
			d = warnings[i];
			warnings[i].setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
        
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        
        geocoder = new Geocoder(this);
        mapview = (MapView) findViewById(R.id.map);
        list = (ListView) findViewById(R.id.list);
        btnflip = findViewById(R.id.btnflip);
        
        btnflip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//flipping between list & map
				flipper.showNext();
			}
		});
        
        // shows the flip button on touch and hides it again after 3 seconds
        View.OnTouchListener showcontrol = new View.OnTouchListener() {
        	// The pending hide task, kept so a new touch can cancel it and restart the
        	// three-second countdown.
        	private Runnable runnable = null;  
			
			public boolean onTouch(View v, MotionEvent event) {
				btnflip.setVisibility(View.VISIBLE);
				
				if (runnable != null) v.getHandler().removeCallbacks(runnable);
				
				runnable = new Runnable() {  
					public void run() { btnflip.setVisibility(View.GONE); }  
				};
				
				v.getHandler().postDelayed(runnable, 3000);
				// Returning false leaves the event unconsumed, so the map still pans and the list
				// still scrolls.
				return false;
			}
		};
		
        list.setOnTouchListener(showcontrol);
        mapview.setOnTouchListener(showcontrol);
        
        getuserpref();
        
        LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.map_zoom);  
        View zoomView = mapview.getZoomControls();  

        zoomLayout.addView(zoomView, new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));  
        
        marker = getResources().getDrawable(R.drawable.traffic);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        
        // The overlay is created here, but location updates start only from the My Location menu
        // item, and onPause turns them off again.
        mlo = new MyLocationOverlay(this, mapview);
        mlo.runOnFirstFix(new Runnable() {
			public void run() {
				mapController.animateTo(mlo.getMyLocation());
			};
		});
        
        mlo.enableCompass();
        mapview.getOverlays().add(mlo);
        mapview.setTraffic(true);
        mapController = mapview.getController();
        
        adView = (GoogleAdView) findViewById(R.id.adview);
    }
	
    /**
     * Posts through the map view so it can be called from the search thread, where a Toast cannot
     * be shown directly.
     */
    private void alert(final String txt) {
    	mapview.post(new Runnable() {
			public void run() {
				Toast.makeText(TrafficMap.this, txt, Toast.LENGTH_SHORT).show();
			}
		});
    }
    
	/**
	 * Starts a traffic query for the current preferences. The network search and the geocoder
	 * lookup run on a new thread, and all view work is posted to the UI thread. The finally block
	 * posts the progress cleanup after any result runnables, so the UI queue updates the list and
	 * map before the dialog is dismissed, on success and on failure alike.
	 */
	private void search() {
		this.setProgressBarIndeterminateVisibility(true);
		
		final TrafficSearch.Params params = new TrafficSearch.Params();
		params.appid = getString(R.string.apikey);
		params.location = userpref.location;
		params.radius = userpref.radius;
		params.severity = userpref.severity;
		
		this.setTitle("Searching traffic " + params.radius + " miles around " + userpref.location);
		this.showDialog(LOADING);
		this.loading.setMessage("Searching traffic " + userpref.radius + " miles around " + userpref.location);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					searcher = new TrafficSearch();
					final ResultSet rs = searcher.search(params);
					
					if (rs != null) {
						mapview.post(new Runnable() {
							public void run() {
								if (rs.results == null || rs.results.size() == 0) alert("No traffic incidents found around your area");
									
								// The old overlay is removed before its replacement is made, so
								// markers from earlier searches never pile up; on the first search
								// the field is null and nothing is removed.
								mapview.getOverlays().remove(to);
								to = new TrafficOverlay(marker, rs);
								
								// idx is the row position, which is also the index in rs.results
								// because the adapter below maps positions one to one.
								list.setOnItemClickListener(new OnItemClickListener() {
									public void onItemClick(AdapterView<?> arg0, View arg1, int idx, long arg3) {
										Result r = rs.results.get(idx);
										
										if (detail != null) {
											detail.setTitle("Severity " + r.severity + ": " + r.title);
											// Rows show only the description here, while a map tap
											// also repeats the title in the message.
											detail.setMessage(r.description);
											detail.show();
										}
									}
								});
								
								list.setAdapter(new BaseAdapter() {
									public View getView(int position, View convertView, ViewGroup parent) {
										View ret = convertView == null ? getLayoutInflater().inflate(R.layout.resultrow, null) : convertView;
										TextView title = (TextView) ret.findViewById(R.id.title); 
										title.setText(rs.results.get(position).title);
										
										ImageView icon = (ImageView) ret.findViewById(R.id.icon);
										Result r = rs.results.get(position);
										
										if ("construction".equalsIgnoreCase(r.type)) {
											icon.setImageDrawable(constructions[r.severity]);
										} else if ("incident".equalsIgnoreCase(r.type)) {
											icon.setImageDrawable(warnings[r.severity]);
										} else {
											icon.setImageDrawable(null);
										}
										
										return ret;
									}
									
									public long getItemId(int position) {
										return position;
									}
									
									public Object getItem(int position) {
										return null;
									}
									
									public int getCount() {
										return rs.results.size();
									}
								});
		
								mapview.getOverlays().add(to);
							}
						});
						
						// The map is centred on the saved location only when the user has not
						// turned on their own location, which this would otherwise override.
						if (!mlo.isMyLocationEnabled()) {
							// This blocking geocoder call stays on the worker thread; an empty
							// match list throws from get(0), which lands in the catch below and
							// shows the failure toast after the results were already posted.
							Address addr = geocoder.getFromLocationName(userpref.location, 1).get(0);
							// GeoPoint takes microdegrees: a latitude of 37.5 becomes 37500000,
							// and the cast drops any remaining fraction.
							final GeoPoint gp = new GeoPoint((int) (addr.getLatitude() * 1e6), (int) (addr.getLongitude() * 1e6));
							
							// The map moves on the UI thread, like the results above.
							mapview.post(new Runnable() {
								public void run() {
									mapController.animateTo(gp);
									
									// zoom out further for larger search radii
									int zoomlevel = 12;
									// For example, a radius of 22 passes the first two checks and
									// gives zoom 10; a radius of 15 or less keeps 12.
									if (userpref.radius > 15) zoomlevel--;  
									if (userpref.radius > 20) zoomlevel--;
									if (userpref.radius > 25) zoomlevel--;
									
									mapController.setZoom(zoomlevel);
								}
							});
						}
						
					} else {
						alert("Search Failed, please try again");
					}
				} catch (final Exception e) {
					alert("Search Failed, please try again");
				} finally {
					mapview.post(new Runnable() {
						public void run() {
							TrafficMap.this.setProgressBarIndeterminateVisibility(false);
							TrafficMap.this.setTitle("Traffic: " + params.radius + " miles around " + userpref.location);
							dismissDialog(LOADING);
						}
					});
				}
			}
		}).start();
	}
	
	private void getuserpref() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		userpref = UserPreferenceVo.parse(sp);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		getuserpref();
		
		// Matches the parser's default location regardless of case, so a first run goes straight
		// to the settings screen; onResume runs again on return and rereads the preferences.
		if ("Unknown".equalsIgnoreCase(userpref.location)) {
			Toast.makeText(this, "Please set the search location", Toast.LENGTH_LONG).show();
			Intent i = new Intent(this, Preferences.class);
	    	startActivityForResult(i, 0);
		} else {
			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
										.setCompanyName(COMPANY_NAME)
										.setAppName(APP_NAME)
										.setKeywords("traffic+information+at+" + userpref.location.replaceAll("\\s+", "+"))
										.setChannel(CHANNEL_ID)
										.setAdType(AdType.TEXT)
										.setAdTestEnabled(false);
			adView.showAds(adSenseSpec);
			
			search();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while hidden; onResume does not restart them, only the My
		// Location item does.
		mlo.disableMyLocation();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}
	
	/**
	 * Markers for one ResultSet; item i is result i, so tap indexes and list positions refer to
	 * the same results.
	 */
	class TrafficOverlay extends ItemizedOverlay<OverlayItem> {

		private Drawable marker = null;
		private ResultSet trafficrs;
		
		public TrafficOverlay(Drawable defaultMarker, ResultSet trafficrs) {
			super(defaultMarker);
			this.marker = defaultMarker;
			
			this.trafficrs = trafficrs;
			
			// populate() calls size() and createItem(), so it must run after trafficrs is set.
			populate();
		}
		
		@Override
		protected boolean onTap(final int index) {

			Result r = trafficrs.results.get(index);
			
			if (detail != null) {
				detail.setTitle("Severity " + r.severity + ": " + r.title);
				detail.setMessage(r.title + "\n\n" + r.description);
				detail.show();
			}
			
			return true;
		}
		
		@Override
		protected OverlayItem createItem(int i) {
			Result r = trafficrs.results.get(i);
			
			OverlayItem ret = new OverlayItem(toGeoPoint(r), r.title, r.description);
			
			if ("construction".equalsIgnoreCase(r.type)) {
				// Types other than construction and incident keep the default marker passed to the
				// constructor.
				ret.setMarker(constructions[r.severity]);
			} else if ("incident".equalsIgnoreCase(r.type)) {
				ret.setMarker(warnings[r.severity]);
			}
			
			return ret;
		}
		
		@Override
	    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	        // Anchors the default marker so its bottom centre sits on the point, reapplied each
	        // time the overlay draws.
	        boundCenterBottom(marker); 
	        super.draw(canvas, mapView, shadow);
	    }
		
		public int size() {
			return trafficrs.results.size();
		}
	}
	
	/**
	 * Converts a result's degrees to the microdegree integers GeoPoint expects, truncating any
	 * fraction.
	 */
	private static GeoPoint toGeoPoint(Result r) {
		return new GeoPoint((int) (r.lat * 1e6), (int) (r.lon * 1e6));
	}
}
