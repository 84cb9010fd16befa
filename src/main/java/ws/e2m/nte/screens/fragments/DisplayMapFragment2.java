/*
 * Shows one pin on a Google map at coordinates passed in the fragment's arguments under "Lat" and
 * "Lng". The Bundle constructor stores those arguments, and onCreate copies them into bnd.
 * onCreateView then makes the map's SurfaceView transparent and drawn on top, enables gestures and
 * traffic, and calls displayMap. onStop clears every marker and onResume redraws the pin from the
 * same bnd, so bnd has to be set before either of them runs.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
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

@SuppressLint("ValidFragment")
public class DisplayMapFragment2 extends SupportMapFragment {
	String Latitude = "", Longitude = "";
	private ProgressDialog mprogressDialog;
	private String[] arr;
	private Bundle bnd;

	/**
	 * A fragment built with this constructor has no arguments unless setArguments is called with
	 * "Lat" and "Lng" before onCreate. Without them, bnd is null when onCreateView reads it.
	 */
	public DisplayMapFragment2() {
	}

	/**
	 * bnd must not be null, because onCreateView reads from it. It is kept as the fragment's
	 * arguments, so a fragment the system recreates has it too.
	 */
	@SuppressLint("ValidFragment")
	public DisplayMapFragment2(Bundle bnd) {
		setArguments(bnd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate because the lifecycle runs this before onCreateView and onResume, which
		// are the two readers of bnd.
		bnd = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// This runs on the freshly built map view before any map setup, so every SurfaceView
		// nested anywhere inside it is reached.
		setMapTransparent((ViewGroup) v);
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
        settings.isZoomControlsEnabled();
        getMap().setTrafficEnabled(true);
        getMap().getMaxZoomLevel();
        getMap().isTrafficEnabled();
        
        // Appending "" turns a missing key's null into the string "null". Double.valueOf rejects
        // that, so the coordinate becomes 0. For example, Lat "12.9" with no Lng gives a pin at
        // (12.9, 0).
        displayMap(bnd.getString("Lat") + "",bnd.getString("Lng") + "");

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts back the pin that onStop removed.
		displayMap(bnd.getString("Lat") + "",bnd.getString("Lng") + "");
	}
	
	
	/**
	 * Parse failures fall back to 0 per coordinate. The call clears all markers before adding the
	 * pin, so the map shows only this one.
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
		getMap().clear();
		getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));
		CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
		// Centre first, then animate the zoom to 14, so the zoom ends on the pin.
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
		// Markers are removed when the fragment stops. onResume adds the pin again.
		getMap().clear();
	}
	
	// Makes the map's SurfaceView transparent and draws it on top
	private void setMapTransparent(ViewGroup group) {
		// Walks the view tree depth first, recursing into each ViewGroup. Only SurfaceView leaves
		// are changed, and all other views keep their look.
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
				((SurfaceView) child).setZOrderOnTop(true);
			}
		}
	}
	
	
	
	
}
