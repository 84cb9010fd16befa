package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions (not served): a marker's position; the icon is not drawn. */
public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
