package ws.e2m.nte.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences, the same file that UtilClass.SavePreferences writes.
 */
public class AppPreferences {

	private final SharedPreferences prefs;

	public AppPreferences(Context context) {
		prefs = context.getSharedPreferences("nte", Context.MODE_PRIVATE);
	}
}
