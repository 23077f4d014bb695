/*
 * Builds a driving route between fixed addresses with RouteFactory and draws it on the map with
 * two overlays: one for the route path and one with markers for the start and each sub-route end.
 * The activity then adds the map's zoom controls to a container, centres on the route start and
 * zooms to level 16. All of the route and overlay setup runs inside a single try block.
 */
package com.android.traffic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.traffic.map.RouteOverlay;
import com.android.traffic.search.TrafficSearch;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andnav.dd.NavRoute;
import org.anddev.andnav.dd.PlaceMark;
import org.anddev.andnav.dd.RouteFactory;
import org.anddev.andnav.dd.SubRoute;
import org.anddev.andnav.util.Constants;

public class Traffic  extends MapActivity {
	
	private MapController mapController;
	private RouteOverlay routeOverlay;
	private MapView mapview; 
	private TrafficSearch searcher;
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        this.setContentView( R.layout.main );

        mapview = (MapView) this.findViewById( R.id.map );
        
        // Search parameters are filled from the API key string resource, a fixed zip code and a
        // radius of 25.
        TrafficSearch.Params params = new TrafficSearch.Params();
        params.appid = getString(R.string.apikey);
        params.zip = "19406";
        params.radius = 25f;
        
        
        
        try {
        	// Any exception in this block is caught below, printed and shown in a toast, leaving the
        	// map without zoom controls or overlays.
        	NavRoute nr = RouteFactory.create(Constants.Nationality.USA, "123 main st 19148", "19148", "19406");
        	List<PlaceMark> pms = new ArrayList<PlaceMark>();
        	List<GeoPoint> points = new ArrayList<GeoPoint>();
        	
        	// pms and points stay in step: index i of each list refers to the same stop, with the
        	// start at index 0.
        	pms.add(nr.getStart());
        	points.add(nr.getStartMapPoint().getGeopoint());	
    		// Each sub-route end is added after the start.
    		if( nr.getSubRoutes() != null ){
    			for(SubRoute sr : nr.getSubRoutes()){
    				// Prints each sub-route's starting address to standard output.
    				System.out.println(sr.getStart().getAdvancedAddress().toString());
    				points.add(sr.getEndCoordinates().getGeopoint());
    				pms.add(sr.getEnd());
    			}
    		}
        	
            
    		final LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.map_zoom);
    		final View zoomView = this.mapview.getZoomControls();

    		// Places the map's built-in zoom controls in the map_zoom container at their natural
    		// size.
    		zoomLayout.addView(zoomView,
    		                   new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The route overlay is added before the placemark overlay, so the map draws the
            // markers over the path.
            routeOverlay = new RouteOverlay(nr);
            this.mapview.getOverlays().add(routeOverlay);
            

            Drawable marker = getResources( ).getDrawable(R.drawable.placemark);
            // Bounds are set to the drawable's intrinsic size, because a drawable with unset
            // bounds draws nothing.
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            this.mapview.getOverlays().add( new RouteOverlay.PlaceMarkOverlay( marker , pms , points ) );
            this.mapController = this.mapview.getController();
            // pms.get(0) is always present because the start is added before any sub-route.
            this.mapController.animateTo(pms.get(0).toGeoPoint());
            this.mapController.setZoom(16);
            
        	
        } catch (Exception e) {
        	e.printStackTrace();
        	Toast.makeText(this, "Route Failed, please try again", Toast.LENGTH_SHORT).show();
        }
        
    }

    
    @Override
    protected boolean isRouteDisplayed() {
        // Tells the maps library that this activity shows route information.
        return true;
    }
}
