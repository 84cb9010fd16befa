/*
 * Shows the splash layout for four seconds, then routes to the event list or to sign-in depending
 * on a saved user ID. At start it fixes phones to portrait, clears the image cache and publishes a
 * DataBaseHelper through UtilClass for later screens. When no valid GCM ID is stored, the delayed
 * runnable registers in an AsyncTask; otherwise it reports the stored ID. Both paths end in
 * sendRegistrationIdToBackend, which copies the ID to UtilClass and posts it with the user ID and
 * IMEI on a worker thread. Registration IDs are kept in this class's private preferences together
 * with the app version code they were obtained under.
 */
package ws.e2m.nte.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.UserInfo;
import ws.e2m.nte.utils.DataBaseHelper;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;

public class SplashScreen extends Activity {

	// GCM related variables
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";

	GoogleCloudMessaging gcm;

	DataBaseHelper myHelpere2m;

	UtilClass util=UtilClass.getInstance();
	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	int SPLASH_DISPLAY_LENGHT = 4000; 											// Milliseconds

	ImageLoader imageLoader= new ImageLoader(this);

	String storedUserID="", regid ="";
	// Holds the delayed routing, so leaving the splash early can drop it.
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilClass.getInstance().isTablet = ((MyApplication) getApplication())
		.isTablet(this);
		System.out.println("splash: isTablet >>"+UtilClass.getInstance().isTablet);
		// Phones are locked to portrait; tablets keep any orientation.
		if(!UtilClass.getInstance().isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Relaxes StrictMode on the main thread so that disk or network work there is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.splash);

		MyApplication myapp=(MyApplication)getApplication();
		regid = myapp.getStoredRegistrationId(this);
		System.out.println("Splash regID:"+regid);
		gcm = GoogleCloudMessaging.getInstance(this);
		// Reads it again with the app-version check. "" means none is stored
		// or the app version has changed.
		regid = getRegistrationId(this);
		
		imageLoader.clearCache();
		myHelpere2m = new DataBaseHelper(SplashScreen.this);
		// Shared through UtilClass so later screens, such as registration, reach the same helper
		// through getMyDbHelper.
		UtilClass.getInstance().setMyDbHelper(myHelpere2m);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Registration writes the user ID under "logininfo"; an empty value is treated as
				// "0", meaning no saved user.
				storedUserID = util.LoadPreferences("logininfo",SplashScreen.this);
				if(storedUserID.length()==0)
				{
					storedUserID="0";
				}
				// storedUserID is assigned before this point because both branches send it along
				// with the device info.
				if (regid.isEmpty()) {
					registerInBackground();
				} else {
					
					sendRegistrationIdToBackend();
				}
				
				myHelpere2m.open();
				// GET SCREEN SIZE
				Display display = getWindowManager().getDefaultDisplay();
				Point outSize = new Point();
				outSize.x=display.getWidth();
				outSize.y=display.getHeight();
				UtilClass.devicesize = outSize;

				// Only a real ID loads the user and opens the event list; "0" leads to sign-in.
				if((storedUserID.length() > 0) && (!storedUserID.equalsIgnoreCase("0"))){

					// device has user info saved in prefs get user info from db;
					util.userid = storedUserID;

					Cursor c = null;

					String query = "Select * from UserInfo Where UserID='" + util.userid
							+ "'";
					System.out.println("Splash query: " + query);

					UserInfo uinfo = new UserInfo();

					try {
						c = util.getMyDbHelper().rawRequest(
								query);

						if (c != null) {
							// Only the first matching row is read because the break leaves the
							// loop; with no rows, util.userInfo keeps its previous value.
							while (c.moveToNext()) {
								uinfo.setContentValues(c);
								util.userInfo = uinfo;
								break;
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						// On a query error the runnable returns without starting any screen, so
						// the splash stays shown; finally still closes the cursor.
						return;
					}
					finally{
						if (c != null) {
							c.close();
						}
					}
					
					Intent splashscreen = new Intent(SplashScreen.this, EventListActivity.class);
					startActivity(splashscreen);
					finish();


				} else {

					Intent splashscreen = new Intent(SplashScreen.this, SignInActivity.class);
					startActivity(splashscreen);
					finish();
				}
				
			}
		}, SPLASH_DISPLAY_LENGHT);

	}

	@Override
	protected void onDestroy() {
		// Left before the delay ran out (e.g. by Back): no next screen is started.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	// GCM related methods:

	private void registerInBackground() {
		// register blocks, so it runs in doInBackground, and onPostExecute shows the success or
		// error message on the UI thread.
		new AsyncTask<Object, Void, String>() {
			@Override
			protected void onPostExecute(String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(SplashScreen.this);
					}
					String SENDER_ID = "YOUR_GCM_SENDER_ID";
					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;

					// Persist the regID - no need to register again.
					storeRegistrationId(SplashScreen.this, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					ex.printStackTrace();
				}finally
				{
					// Placed in finally so the backend is contacted whether or not register
					// succeeded; after a failure regid still holds the empty value it entered
					// with.
					sendRegistrationIdToBackend();
				}
				return msg;
			}


		}.execute(null, null, null);
	}

	/**
	 * The Integer.MIN_VALUE default means an ID stored without a version never matches the current
	 * version code.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			registrationId = "";
		} else {
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
				registrationId = "";
			}
		}
		return registrationId;
	}

	/**
	 * Returns versionCode from the package manager; a lookup failure for this app's own package is
	 * rethrown as a RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * A single preferences file named after this class holds both the ID and the version it was
	 * stored under.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Writes the ID and the current version code together so getRegistrationId can detect a later
	 * app update; commit writes synchronously, here inside doInBackground.
	 */
	private void storeRegistrationId(Context context, String regId) {

		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	// send registration id to backend
		private void sendRegistrationIdToBackend() {
			System.out.println("sendRegistrationIdToBackend()");
			System.out.println("regid: "+regid);
			// Copied to UtilClass so Register_Activity can later send the same ID.
			util.GCMregid=regid;
			// The network call runs on its own thread; the method returns at once and ignores the
			// response.
			Thread t= new Thread(new Runnable(){
	            @Override
	            public void run(){

	            	WebserviceCall service = new WebserviceCall();
					service.genCall(WebServiceMethod.AddEditDeviceInfo,
							AddEditDeviceInfoResponse.class, new RequestAddEditDeviceInfo(
							storedUserID, util.getIMEI(SplashScreen.this), regid, "1"));
			            System.out.println("Successfully sent to backend");

	            }
	        });

	        t.start()
	       ;
		}



}
