package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (not served): keeps the flags only. */
public final class UiSettings {

	private boolean allGesturesEnabled = true;

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return true;
	}
}
