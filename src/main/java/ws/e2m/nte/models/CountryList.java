/*
 * Takes a Context and keeps nothing from it; the class holds no state.
 */
package ws.e2m.nte.models;

import android.content.Context;

/**
 * The country choices of the account screen. No member beyond the constructor is used yet.
 */
public class CountryList {

	public CountryList(Context context) {
	}
}
