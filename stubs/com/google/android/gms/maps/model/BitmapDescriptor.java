package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (not served): the drawable resource of an icon. */
public final class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
