package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (not served): an icon, which the map never draws. */
public final class BitmapDescriptor {
}
