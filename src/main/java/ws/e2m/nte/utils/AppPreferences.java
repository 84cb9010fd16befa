/*
 * The constructor ignores its context, and the class has no field or method that stores anything.
 */
package ws.e2m.nte.utils;

import android.content.Context;

/**
 * The app's stored preferences. Only MenuAdapter, which nothing shows, creates one; it reads none
 * (UtilClass.SavePreferences and LoadPreferences hold them).
 */
public class AppPreferences {

	public AppPreferences(Context context) {
	}
}
