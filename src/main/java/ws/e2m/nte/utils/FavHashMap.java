/*
 * A Hashtable keyed by id; the three-argument put stores the pair exactly like the plain put and
 * returns the previous value.
 */
package ws.e2m.nte.utils;

import java.util.Hashtable;

/**
 * Bookmarked ids of one kind (exhibitors or attendees), each stored as both key and value.
 */
public class FavHashMap extends Hashtable<String, String> {

	/** Adds an entry read back from the database. */
	public synchronized String put(String key, String value, boolean modified) {
		return put(key, value);
	}
}
