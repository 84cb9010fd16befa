/*
 * Holds app-wide helpers: one analytics Tracker shared through a static getter, a screen-size
 * test, and a read of the push registration id from private preferences.
 */
package ws.e2m.nte;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.analytics.tracking.android.Tracker;

import ws.e2m.nte.screens.SplashScreen;

/**
 * The application: tablet check, the stored push registration id and the analytics tracker.
 */
public class MyApplication extends Application {

	private static final Tracker gaTracker = new Tracker();

	public static Tracker getGaTracker() {
		return gaTracker;
	}

	/** A large or extra-large screen counts as a tablet. */
	public boolean isTablet(Context context) {
		// The mask keeps only the size bits, so LARGE and XLARGE pass the >= test while SMALL and
		// NORMAL fail it.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The push registration id stored so far, or "" when the device has none yet. */
	public String getStoredRegistrationId(Context context) {
		// The id is found only if it was stored under this same file name and key; otherwise ""
		// comes back.
		return context.getSharedPreferences(SplashScreen.class.getSimpleName(), MODE_PRIVATE)
				.getString(SplashScreen.PROPERTY_REG_ID, "");
	}
}
