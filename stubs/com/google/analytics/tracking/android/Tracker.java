package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3 (an outside service): keeps the sent hits in memory instead of
 * sending them.
 */
public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();
	public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(fields);
		sent.putAll(hit);
		sentHits.add(sent);
	}
}
