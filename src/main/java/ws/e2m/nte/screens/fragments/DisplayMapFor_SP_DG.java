/*
 * Shows one location as a pin on a Google map beneath a branded header. The map view made by the
 * base SupportMapFragment is placed inside this fragment's own layout. When the arguments hold
 * "ExhibitorD" or "DelegateD", the title and the latitude and longitude strings are read from
 * them. displayMap parses those strings, draws a single pin and centres the camera; onStop removes
 * the pin and onResume draws it again.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class DisplayMapFor_SP_DG extends SupportMapFragment implements ChangeBrand{
	UtilClass util = UtilClass.getInstance();
	TextView topHeading;
	LinearLayout lay_wheather;
	FrameLayout rl_imageView;
	/**
	 * Kept as strings so onResume can redraw the same pin; they stay "" when neither argument key
	 * is present.
	 */
	String lat = "", lng = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mapxml, container, false);
		
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		lay_wheather= (LinearLayout)view.findViewById(R.id.lay_wheather);
		lay_wheather.setVisibility(View.GONE);
		 rl_imageView=(FrameLayout)view.findViewById(R.id.rl_imageView);
		// The base class creates the actual map view; adding it to rl_imageView puts the map
		// inside this layout instead of replacing it.
		rl_imageView.addView(super.onCreateView(inflater, container, savedInstanceState));
		Bundle bnd = getArguments();
		  if(bnd!=null){
			  lay_wheather.setVisibility(View.GONE);
			  if(bnd.containsKey("ExhibitorD")){
				  topHeading.setText(bnd.getString("TITLE"));
				  lat=bnd.getString("Lat");
				  lng=bnd.getString("Lng");
			  }
			  // Both keys read the same values, so whichever key is present gives the same result.
			  if(bnd.containsKey("DelegateD")){
				  topHeading.setText(bnd.getString("TITLE"));
				  lat=bnd.getString("Lat");
				  lng=bnd.getString("Lng");
			  }
		  }
		  // Turns on all gestures and the traffic layer before the first pin is drawn.
		  UiSettings settings= getMap().getUiSettings();
			settings.setAllGesturesEnabled(true);
			settings.isZoomControlsEnabled();
			getMap().setTrafficEnabled(true);
			getMap().getMaxZoomLevel();
			getMap().isTrafficEnabled();
				displayMap(lat, lng);
		branding(view);
		return view;
	}

	/**
	 * Each coordinate that fails to parse, including null or "", becomes 0, e.g. ("19.07", "x")
	 * pins (19.07, 0). Clearing first keeps a single pin; the camera jumps to the pin, then
	 * animates to zoom 14.
	 */
	public void displayMap(String lat, String lon)
	{
		double dlat, dlon;
	try { dlat = Double.valueOf(lat);	} 
	catch (Exception e) { dlat = 0;	}
	try { dlon = Double.valueOf(lon);	}
	catch (Exception e) { dlon = 0;	}
	
	LatLng ltlng = new LatLng(dlat, dlon);
	getMap().clear();
	getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));	
			
	CameraUpdate center=
			CameraUpdateFactory
    					    .newLatLng(ltlng);
	CameraUpdate zoom=CameraUpdateFactory.zoomTo(14);
	
	getMap().moveCamera(center);
	getMap().animateCamera(zoom);
	

	}	
	

	
	/**
	 * Colours the header and always shows the slide-menu button, whose click assumes the host is
	 * MainSliding_Activity.
	 */
	@Override
	public  void branding(View view) {	
		
		EventBranding ev = util.currentevents.Branding;		
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());					
		
		final ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
				btn_sliding.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((MainSliding_Activity) getActivity()).sm.toggle();					
					}
				});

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
		// Removes the pin. onResume calls displayMap to add it again.
		getMap().clear();
		
	}
	
	/**
	 * On first display this redraws the pin already drawn in onCreateView; after onStop it
	 * restores the pin.
	 */
	@Override
	public void onResume() {
		super.onResume();
		displayMap(lat, lng);

	}

}
