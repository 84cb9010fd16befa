package com.google.analytics.tracking.android;

/** Stand-in for Google Analytics v3 (an outside service): the hit field names the app sets. */
public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
