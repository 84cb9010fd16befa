package com.google.android.gms.maps;

/** Stand-in for Google Maps' CameraUpdate (not served): the map draws nothing, so it holds nothing. */
public final class CameraUpdate {
}
