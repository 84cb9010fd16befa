package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Maps' MapView (not served): an empty FrameLayout. */
public class MapView extends FrameLayout {

	public MapView(Context context) {
		super(context);
	}
}
