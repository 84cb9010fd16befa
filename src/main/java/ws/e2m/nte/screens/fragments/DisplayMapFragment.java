/*
 * Shows the current event's venue as a single pin on a Google map. onCreateView lets the base
 * class build the map view and turns on all gestures and traffic. It then splits
 * UtilClass.getInstance().currentevents.VenueGeoLocation on commas and, when there are exactly two
 * parts, passes them to displayMap. displayMap parses the two strings, replaces any earlier
 * markers with one pin, and centres and zooms the camera on it.
 */
package ws.e2m.nte.screens.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.e2m.nte.R;
import ws.e2m.nte.utils.UtilClass;

public class DisplayMapFragment extends SupportMapFragment {
	String Latitude = "", Longitude = "";
	private ProgressDialog mprogressDialog;
	private String[] arr;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
        settings.isZoomControlsEnabled();
        getMap().setTrafficEnabled(true);
        getMap().getMaxZoomLevel();
        getMap().isTrafficEnabled();
        
        // VenueGeoLocation is stored as "lat,lng"
        String[] location = UtilClass.getInstance().currentevents.VenueGeoLocation.split(",");
        // Any other part count leaves the map with no pin. For example, "12.5," splits to just
        // ["12.5"], and an empty string gives [""], so both have length 1.
        if(location.length==2)
        {
        	displayMap(location[0], location[1]);
        }

		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		
		
	}
	
	
	/**
	 * Each coordinate is parsed on its own. Any exception, including a null or non-numeric string,
	 * turns only that coordinate into 0, so "abc" and "77.6" give a pin at (0, 77.6).
	 */
	public void displayMap(String lat, String lon) {

		Double dlat,dlon;
		try {
			 dlat = Double.valueOf(lat);
		} catch (Exception e) {
			dlat=(double) 0;
		}
		try {
			 dlon = Double.valueOf(lon);
		} catch (Exception e) {
			dlon=(double) 0;
		}
		
		LatLng ltlng = new LatLng(dlat, dlon);
		// Clearing first means that repeated calls leave exactly one pin on the map.
		getMap().clear();
		getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));
		CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
		// The camera is centred instantly first, so the following zoom animation to level 14
		// happens around the new pin.
		getMap().moveCamera(center);
		getMap().animateCamera(zoom);
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
