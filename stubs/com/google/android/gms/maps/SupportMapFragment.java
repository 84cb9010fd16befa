package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' SupportMapFragment (needs Google Play services, not served): its view
 * is an empty MapView holding one SurfaceView; the map keeps its markers, draws nothing.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView view = new MapView(inflater.getContext());
		view.addView(new SurfaceView(inflater.getContext()));
		return view;
	}

	public final GoogleMap getMap() {
		// Never null here; the real getMap gives null until the view exists.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
