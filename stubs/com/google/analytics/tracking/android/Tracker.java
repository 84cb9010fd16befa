package com.google.analytics.tracking.android;

import java.util.Map;

/** Stand-in for Google Analytics v3 (an outside service): sends no hits. */
public class Tracker {

	/**
	 * Ignored, unlike the real set, which applies to later hits.
	 */
	public void set(String key, String value) {
	}

	public void send(Map<String, String> hit) {
	}
}
