package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (not served): the map draws no controls. */
public final class UiSettings {

	public void setAllGesturesEnabled(boolean enabled) {
	}

	public boolean isZoomControlsEnabled() {
		return true;
	}
}
