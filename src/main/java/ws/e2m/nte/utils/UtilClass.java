/*
 * Holds process-wide state in one lazily created instance. Screens read and write currentevents,
 * userid, userInfo and the database helper through getInstance(), while the static fields carry
 * server paths and flags between screens. The network helpers build on getByteArray, which returns
 * null instead of throwing, so DownloadFromUrl, getLocationInfo and the feed handlers check for
 * null. Fragment navigation always ends in MainSliding_Activity.startFragment, so every context
 * passed to it must be that activity.
 */
package ws.e2m.nte.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.evernote.client.android.EvernoteSession;
import com.google.android.maps.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.models.UserInfo;
import ws.e2m.nte.screens.MainSliding_Activity;

/**
 * The app's shared singleton: server settings, the open event, the signed-in user, the database
 * helper and small helpers used across the screens.
 */
public class UtilClass {

	/**
	 * The event server. Every server address is BaseURL followed by one of the paths below; the
	 * system property "nte.baseurl" points it at another server.
	 */
	public static String BaseURL = System.getProperty("nte.baseurl", "http://127.0.0.1:8080/");
	/**
	 * Start of the feed page's query string; callers append entid and ids, as in SubURL +
	 * "entid=1&pid=" + pid.
	 */
	public static String SubURL = "feed.aspx?";
	public static String DynamicFloorMapURL = "floormap.aspx?";
	public static String SurveyURL = "survey.aspx?";
	public static String URL_PHOTO_GALLERY = "gallery.aspx?";
	public static String PhotoUploadURL = "upload.aspx";
	public static String WebServiceURL = "service.asmx";
	public static String GeocodeURL = "geocode.aspx?address=";

	public static String LoginFrom = "";
	public static String noteTitle = "";
	public static String noteContent = "";
	public static boolean dateSort = true;
	/**
	 * TaskEventList clears this after each event-list load.
	 */
	public static boolean updateEventList = false;
	public static boolean LoggedIn = false;
	public static int selectedMenuIndex = -1;
	public static Point devicesize;
	public static final EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.SANDBOX;

	public Events currentevents = new Events();
	public String userid = "0";
	public UserInfo userInfo = new UserInfo();
	public boolean isTablet;
	public String GCMregid = "";
	public String currentImagePath = "";
	/**
	 * Lies under the external storage root; path() appends the open event's EventID, so each
	 * event's files go to a separate folder.
	 */
	public String pathLoc = Environment.getExternalStorageDirectory() + "/nte/";
	public int currFloorScrXpos, currFloorScrYpos;
	public boolean isRunningUpdate;
	public EvernoteSession mEvernoteSession;

	private static UtilClass instance;
	private DataBaseHelper myDbHelper;

	private UtilClass() {
	}

	/**
	 * Synchronized, so two threads calling it at the same time for the first time cannot create
	 * two instances.
	 */
	public static synchronized UtilClass getInstance() {
		if (instance == null) {
			instance = new UtilClass();
		}
		return instance;
	}

	/** The same shared instance; the flag is kept for the callers that pass it. */
	public static UtilClass getInstance(boolean flag) {
		return getInstance();
	}

	/**
	 * Null until setMyDbHelper has been called; TaskEventList and XMLHandlerBanner need it to be
	 * set first.
	 */
	public DataBaseHelper getMyDbHelper() {
		return myDbHelper;
	}

	public void setMyDbHelper(DataBaseHelper myDbHelper) {
		this.myDbHelper = myDbHelper;
	}

	private SharedPreferences prefs(Context context) {
		// All keys live in one private preferences file named "nte", which SavePreferences and
		// LoadPreferences share.
		return context.getSharedPreferences("nte", Context.MODE_PRIVATE);
	}

	public void SavePreferences(String key, String value, Context context) {
		// commit writes synchronously, so the value has been stored by the time this returns.
		prefs(context).edit().putString(key, value).commit();
	}

	/** Returns "" for a key that was never saved. */
	public String LoadPreferences(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The bytes at url, or null when they cannot be fetched. */
	public byte[] getByteArray(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait up to ten seconds before the call gives up and
			// returns null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks and stops when read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			// Any failure, including an HTTP error status that makes getInputStream throw, gives
			// null rather than an exception.
			return null;
		}
	}

	/** Saves the file at url as dirPath/fileName, creating the folder. */
	public void DownloadFromUrl(String url, String dirPath, String fileName) {
		byte[] data = getByteArray(url);
		// A failed fetch writes no file, so an earlier copy under the same name is left as it was.
		if (data == null) {
			return;
		}
		try {
			File dir = new File(dirPath);
			// mkdirs creates any missing parent folders and does nothing if the folder already
			// exists.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The download folder of the open event: pathLoc followed by its EventID. */
	public String path() {
		return pathLoc + currentevents.EventID;
	}

	/** Geocodes a free-text address through the server's geocoding page. */
	public static JSONObject getLocationInfo(String address) {
		try {
			byte[] data = getInstance().getByteArray(BaseURL + GeocodeURL
					+ URLEncoder.encode(address, "UTF-8"));
			// Callers always get a JSONObject, which is empty when the fetch fails or the reply is
			// not JSON.
			return data == null ? new JSONObject() : new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The first result's location in microdegrees; (0,0) when there is none. */
	public static GeoPoint getLatLong(JSONObject jsonObject) {
		try {
			JSONObject location = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location");
			// Scaled by one million and truncated to int, because GeoPoint takes microdegrees; a
			// latitude of 51.5074 becomes 51507400.
			return new GeoPoint((int) (location.getDouble("lat") * 1E6),
					(int) (location.getDouble("lng") * 1E6));
		} catch (Exception e) {
			// Missing keys, an empty results array and a wrong type all give (0,0).
			return new GeoPoint(0, 0);
		}
	}

	public String getB64ByteArraytoString(byte[] data) {
		// Null gives "", and getB64StringtoByteArray maps "" back to null, so a missing image
		// stays missing after a round trip.
		return data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT);
	}

	public byte[] getB64StringtoByteArray(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		return Base64.decode(data, Base64.DEFAULT);
	}

	public Bitmap getImage(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static void logHeap() {
		Runtime rt = Runtime.getRuntime();
		// Used heap is total minus free; both figures are logged in kilobytes.
		Log.d("heap", "used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB of "
				+ rt.maxMemory() / 1024 + " KB");
	}

	/**
	 * Loads the event's sections (TaskDownload); the shared progress dialog is closed once the
	 * callback has run.
	 */
	public void callEventData(Activity activity, String eventId, boolean flag, boolean isCallModify,
			final Dowork<Object> callback) {
		// The wrapper runs the caller's callback first and closes the dialog in finally, so the
		// dialog closes even if the callback throws.
		new TaskDownload(new Dowork<Object>() {
			@Override
			public void dowork(Object result) {
				try {
					callback.dowork(result);
				} finally {
					if (Dowork.progressDialog != null && Dowork.progressDialog.isShowing()) {
						Dowork.progressDialog.cancel();
					}
				}
			}
		}, activity, eventId, flag, isCallModify).execute();
	}

	/** Shows to on top of the current screen of the event's activity. */
	public void startFragment(Fragment from, Fragment to) {
		startFragment(from.getActivity(), to, true);
	}

	public void startFragment(Fragment from, Fragment to, Bundle args) {
		startFragment(from.getActivity(), to, args);
	}

	/** push: on top of the current screen; otherwise in its place. */
	public void startFragment(Fragment from, Fragment to, boolean push) {
		startFragment(from.getActivity(), to, push);
	}

	public void startFragment(Context from, Fragment to, Bundle args) {
		// The arguments are set before the fragment is handed over, because Android accepts
		// setArguments only before the fragment is attached.
		to.setArguments(args);
		startFragment(from, to, true);
	}

	/**
	 * from must be a MainSliding_Activity; any other context fails the cast with a
	 * ClassCastException.
	 */
	public void startFragment(Context from, Fragment to, boolean push) {
		((MainSliding_Activity) from).startFragment(to, push);
	}

	/** Returns the tab tag of the event's activity to its first screen. */
	public void setFirstFragment(MainSliding_Activity activity, String tag) {
		activity.setFirstFragment(tag);
	}

	/** Parses a "dd MMM yyyy" date; never null. */
	public Date convertToDateFormat(String date) {
		try {
			return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date);
		} catch (Exception e) {
			// A blank or malformed date becomes the epoch, so it sorts before every real date.
			return new Date(0);
		}
	}

	/** A session time ("09:30AM" or "14:30") as "hh:mm a"; the text itself if it is neither. */
	public static String convertTime(String time) {
		String[] formats = { "hh:mma", "HH:mm" };
		// The patterns are tried in order: "09:30AM" matches the first and becomes "09:30 AM",
		// while "14:30" lacks the AM/PM marker, fails the first and is read by the second as
		// "02:30 PM".
		for (String format : formats) {
			try {
				Date d = new SimpleDateFormat(format, Locale.ENGLISH).parse(time.trim());
				return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d);
			} catch (Exception e) {
			}
		}
		return time;
	}

	/**
	 * Every day from start to end: row 0 in "dd MMM yyyy" form, row 1 the label shown for it.
	 */
	public static String[][] getInBetweenDates(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		SimpleDateFormat label = new SimpleDateFormat("EEE, MMM dd, yyyy");
		ArrayList<Date> days = new ArrayList<Date>();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(start));
			Date last = sdf.parse(end);
			// Both ends are included: a start and end on the same day give one column, and an end
			// before the start gives none.
			while (!c.getTime().after(last)) {
				days.add(c.getTime());
				c.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
		}
		// An unreadable start or end leaves no days, so both rows are empty. Otherwise the two
		// rows have equal length, and dates[0][i] and dates[1][i] describe the same day.
		String[][] dates = new String[2][days.size()];
		for (int i = 0; i < days.size(); i++) {
			dates[0][i] = sdf.format(days.get(i));
			dates[1][i] = label.format(days.get(i));
		}
		return dates;
	}

	public static boolean emailValidation(String email) {
		return email != null && Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
				.matcher(email.trim()).matches();
	}

	/** The device's id: the ANDROID_ID, or "" when none is set. */
	public String getIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Never null, so callers can concatenate or compare it without a check.
		return id == null ? "" : id;
	}

	public static void showAlert(Context context, int message, int button,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(ws.e2m.nte.R.string.app_name)
				.setMessage(message).setPositiveButton(button, listener).show();
	}

	/** The value of key as text; "" when it is absent or null. */
	public static String getJsonValue(JSONObject object, String key) {
		// isNull is true both for a missing key and for a JSON null, so neither one becomes the
		// text "null".
		if (object == null || object.isNull(key)) {
			return "";
		}
		return object.optString(key, "");
	}
}
