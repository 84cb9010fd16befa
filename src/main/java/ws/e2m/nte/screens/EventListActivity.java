/*
 * Shows the event list with live search and two sort buttons, and holds helpers for push-message
 * registration and a periodic background refresh. onResume and the refresh button call getEvents,
 * which fetches through TaskEventList when online or reads the local database otherwise, stores
 * the result in originalEventList and calls listPrep. listPrep filters that list by the current
 * search text on a ProgressThreadClass and hands the result to prepareListView, which binds a
 * fresh EventAdapter. The sort buttons set the shared static UtilClass.dateSort and rebuild the
 * list the same way.
 */
package ws.e2m.nte.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.adapters.EventAdapter;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.EventList;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.TaskEventList;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.XMLHandlerEvent;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;

@SuppressLint("NewApi")
public class EventListActivity extends Activity implements OnClickListener {

	private ListView listview;
	private EventAdapter adapter;
	/**
	 * The filtered list last handed to the adapter; each accepted listPrep run replaces it with a
	 * newly built list.
	 */
	private ArrayList<Events> temp_eventlist;
	private TextView txt_topHeading;
	private ImageView btn_left;
	private ImageView btn_right;
	private ImageView image_atoz;
	private ImageView image_date;
	/**
	 * Shared UtilClass instance whose flags, user id and database helper this screen reads and
	 * writes.
	 */
	UtilClass util = UtilClass.getInstance();
	private Button btn_cancel;
	private EditText id_edttxt_search;
	InputMethodManager imm;

	/**
	 * Search text as last typed; the text watcher writes it before each listPrep, and
	 * onPostExecute compares against it to drop results of older runs.
	 */
	protected String filter = "";
	/**
	 * Unfiltered events behind every search; getEvents replaces the whole object when online and
	 * only swaps its inner list when offline.
	 */
	private EventList originalEventList = new EventList();

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Date mode gives both buttons their "1" images and A-to-Z mode their "2" images; only the
	 * shared flag changes, and listPrep rebuilds the adapter with the current search text.
	 */
	void callSortByDate() {
		image_atoz.setBackgroundResource(R.drawable.a_z1);
		image_date.setBackgroundResource(R.drawable.date1);

		UtilClass.dateSort = true;
		listPrep();
	}

	void callSortByAtoZ() {

		image_atoz.setBackgroundResource(R.drawable.a_z2);
		image_date.setBackgroundResource(R.drawable.date2);

		UtilClass.dateSort = false;
		listPrep();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait, while tablets may rotate.
		if (!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		setContentView(R.layout.eventlist);

		findViewById(R.id.include_header).setBackgroundColor(
				getResources().getColor(R.color.Gray37));
		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Events");
		if (!util.isTablet) {
			// On phones the heading gets a 25-pixel left margin; tablets keep the layout's own
			// parameters.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(25, 0, 0, 0);
			txt_topHeading.setLayoutParams(params);
		}

		listview = (ListView) findViewById(R.id.list_view);

		image_atoz = (ImageView) findViewById(R.id.atoz);
		image_atoz.setVisibility(View.VISIBLE);
		image_date = (ImageView) findViewById(R.id.date);
		image_date.setVisibility(View.VISIBLE);

		// The screen opens in date mode, matching the images and flag that callSortByDate sets.
		image_atoz.setBackgroundResource(R.drawable.a_z1);
		image_date.setBackgroundResource(R.drawable.date1);
		UtilClass.dateSort = true;

		image_atoz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callSortByAtoZ();
			}
		});
		image_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callSortByDate();
			}
		});

		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.btn_refresh);
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.updateEventList = true;
				getEvents();
			}
		});

		id_edttxt_search = (EditText) findViewById(R.id.edtxt_search);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field fires onTextChanged with empty text, which runs listPrep and
				// brings back the full list.
				id_edttxt_search.setText("");
				imm.hideSoftInputFromWindow(
						id_edttxt_search.getWindowToken(), 0);
			}
		});

		id_edttxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke starts a new listPrep run; several may overlap, and only the run
				// whose text still equals filter updates the list.
				filter = s.toString();
				listPrep();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Keys in the private preferences file of getGCMPreferences; a stored id counts only while the
	 * stored version equals the installed versionCode.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String EXTRA_MESSAGE = "message";
	GoogleCloudMessaging gcm;
	String regid;
	AtomicInteger msgId = new AtomicInteger();
	/**
	 * Set by the sender thread after the backend call returns; nothing here waits for it.
	 */
	String sent = "";

	/**
	 * Returns an empty string when no id is stored or it was stored under another app version:
	 * stored version 3 with installed versionCode 4 gives "". A missing version reads as
	 * Integer.MIN_VALUE and so also counts as stale.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Reads the versionCode of this app's own installed package, turning a failed lookup into an
	 * unchecked RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Reading and storing both go through this one file, named after the class's simple name and
	 * private to the app.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(EventListActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * The network work runs in doInBackground off the UI thread, and onPostExecute shows the
	 * resulting message as a toast on the UI thread. A failed register skips storing and leaves
	 * regid at its earlier value, and that value is still sent.
	 */
	private void registerInBackground() {
		new AsyncTask<Object, Object, String>() {

			@Override
			protected void onPostExecute(String msg) {
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			protected String doInBackground(Object... params) {
				String msg;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(EventListActivity.this);
					}
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;

					// Persist the regID - no need to register again.
					storeRegistrationId(EventListActivity.this, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				} finally {
					// The backend is informed even when registration failed.
					sendRegistrationIdToBackend();
				}
				return msg;
			}
		}.execute(null, null, null);
	}

	private void sendRegistrationIdToBackend() {
		// regid is copied to the shared UtilClass before the request starts, so it is set there
		// whether or not the request succeeds.
		util.GCMregid=regid;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				WebserviceCall wsCall = new WebserviceCall();
				// Registers this device with the backend using the logged-in user id, the device
				// IMEI, the registration id and the fixed value "1"; the response object is not
				// read here.
				wsCall.genCall(
						WebServiceMethod.AddEditDeviceInfo,
						AddEditDeviceInfoResponse.class,
						new RequestAddEditDeviceInfo(util.userid, util
								.getIMEI(EventListActivity.this), regid, "1"));

				sent = "Successfully sent to backend";
			}
		});
		t.start();

		// Printed on the calling thread right away, without waiting for the request thread.
		System.out.println("sendTo backend regid: " + regid);
	}

	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(EventListActivity.PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously; it is reached from doInBackground, so the UI thread does
		// not wait on it.
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Events reload every time the screen returns to the foreground, and a screen view is then
		// reported to the analytics tracker.
		getEvents();
		MyApplication.getGaTracker().set(Fields.SCREEN_NAME, "Event List");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

	}

	private void getEvents() {
		if (UtilClass.isNetworkAvailable(EventListActivity.this)) {
			// The callback receives the fetched list, replaces originalEventList and rebuilds the
			// view; "0" is the same argument the offline query and the refresh URL use.
			TaskEventList elisttask = new TaskEventList(
					new Dowork<EventList>() {

						@Override
						public void dowork(EventList evntlist) {
							originalEventList = evntlist;

							listPrep();
						}
					}, EventListActivity.this, "0");
			elisttask.execute();
		} else {
			// Offline, cached rows for "0" are copied into a new list; when the database has none,
			// originalEventList and the shown list stay as they were.
			EventList tempList = new EventList();
			ArrayList<Events> t_eventlist = new ArrayList<Events>();
			tempList.setEventList(util.getMyDbHelper().getEventList("0"));
			if (tempList.getEventList().size() > 0) {
				t_eventlist.clear();
				for (int i = 0; i < tempList.getEventList().size(); i++) {
					t_eventlist.add(tempList.getEventList().get(i));
				}

				originalEventList.setEventList(t_eventlist);
				listPrep();
			}
		}

	}

	private void listPrep() {
		// Each run filters with the text as it is now into a list of its own, which the adapter
		// gets on the UI thread once it is built.
		final String key = filter;
		final ArrayList<Events> list = new ArrayList<Events>();

		new ProgressThreadClass(EventListActivity.this) {

			@Override
			public void onPostExecute() {
				// Runs on the UI thread after doinBackground. A run whose text was typed over
				// leaves the list to the run for the newer text.
				if (!key.equals(filter))
					return;
				// filter equals key at this point, so prepareListView gets the same text the list
				// was built from.
				temp_eventlist = list;
				prepareListView(filter);
			}

			@Override
			public void doinBackground() {

				// With no source events the list stays empty, and onPostExecute still binds it,
				// giving an empty list view.
				if (originalEventList.getEventList() == null
						|| originalEventList.getEventList().size() <= 0) {
					return;
				}

				// Blank or whitespace-only text such as "  " keeps every event.
				if (key.trim().length() == 0) {
					list.addAll(originalEventList.getEventList());
					return;
				}

				// Matching is case-insensitive against the trimmed EventName, and a null
				// EventName throws.
				String lower = key.toLowerCase();

				// Only EventName is trimmed, not the search text: searching "rally " misses an
				// event named " NTE Rally ", because the trimmed name "nte rally" has no trailing
				// space.
				for (int i = 0; i < originalEventList.getEventList().size(); i++) {
					Events event = originalEventList.getEventList().get(i);

					if (event.EventName.trim().toLowerCase().contains(lower)) {
						list.add(event);
					}

				}

			}
		};

	}

	/**
	 * Kept so a second updateService call while this executor is alive does not start another
	 * schedule.
	 */
	private ScheduledExecutorService service;

	@Override
	public void onClick(View v) {
	}

	/**
	 * The first run comes 2 seconds after scheduling and then one every 600 seconds (10 minutes)
	 * on a single thread. A run returns at once while util.isRunningUpdate marks another update as
	 * in progress, and the parsed data is discarded here.
	 */
	public void updateService() {
		if (service == null || service.isTerminated() || service.isShutdown()) {
			service = Executors.newSingleThreadScheduledExecutor();
			service.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (util.isRunningUpdate) {
						return;
					}
					util.isRunningUpdate = true;
					if (UtilClass.isNetworkAvailable(EventListActivity.this)) {
						String url = UtilClass.BaseURL + UtilClass.SubURL
								+ "entid=1&pid=0";
						try {
							XMLHandlerEvent.requestConnection(url, "0")
									.getParsedData();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						}
					}
					// Cleared after each run that gets past the guard, whether the network was
					// missing or one of the caught exceptions occurred, so the next scheduled run
					// can proceed.
					util.isRunningUpdate = false;
				}
			}, 2, 600, TimeUnit.SECONDS);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean onKeyBoolean;

		// Returning false without calling super keeps the default back handling, which would
		// finish the activity, from running; the dialog decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBoolean = false;

			AlertDialog alertDialog = new AlertDialog.Builder(
					EventListActivity.this).create();
			alertDialog.setTitle("NTE Rally 2014");

			// Setting Dialog Message
			alertDialog.setMessage("Do you want to exit?");

			// Setting Icon to Dialog
			alertDialog.setIcon(R.drawable.ic_launcher);

			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// OK closes the shared database first and then kills the whole process, which
					// ends every activity of the app along with this one.
					util.getMyDbHelper().closeE2MDataBase();

					android.os.Process.killProcess(android.os.Process.myPid());
					finish();
				}
			});
			alertDialog.setButton2("NO",
					new DialogInterface.OnClickListener() {

						// NO only dismisses the dialog and leaves the screen as it was.
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			if (!alertDialog.isShowing())
				alertDialog.show();

		} else {
			onKeyBoolean = super.onKeyUp(keyCode, event);
		}
		return onKeyBoolean;
	}

	/**
	 * Each call binds a new EventAdapter over temp_eventlist; while temp_eventlist is still null,
	 * the list view is only made visible.
	 */
	private void prepareListView(String key) {
		listview.setVisibility(View.VISIBLE);

		if (temp_eventlist != null) {

			listview.setAdapter(adapter = new EventAdapter(EventListActivity.this, 0,
					temp_eventlist));
			adapter.notifyDataSetChanged();
		}

	}

}
