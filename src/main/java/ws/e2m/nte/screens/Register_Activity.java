/*
 * Collects email, password and name for a new account and submits them through a RegistrationTask.
 * The fields can be prefilled from a "bundle" extra that a social sign-in passes in. The task
 * hands its result to a DoNeed callback, which shows the server message and saves the email. For
 * status "5" the callback also stores the login result and user info in the database.
 * handleLoginFlow then sends the device's GCM ID to the backend on a worker thread and picks the
 * next screen, and Back returns to SignInActivity.
 */
package ws.e2m.nte.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.nte.R;
import ws.e2m.nte.utils.DoNeed;
import ws.e2m.nte.utils.RegistrationTask;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.nte.utils.soapcalls.wsresponse.UserRegistrationResult;

public class Register_Activity extends Activity implements View.OnClickListener{


	private EditText id_txt_email;
	private EditText id_txt_password, id_txt_firstname, id_txt_lastname;

	private Button btnsignup;
	private LoginResult lresult_e2m;
	private WebView webView;
	UtilClass utill=UtilClass.getInstance();
	private UserRegistrationResult lresult1;
	/**
	 * Non-null only when the intent carried a "bundle" extra, and later decides which set of
	 * values the registration request sends.
	 */
	Bundle bundle;
	/**
	 * Social-login values copied from the bundle; each one stays "" when its key is absent or
	 * holds null.
	 */
	String
	title="",
	socialID ="",
	channel ="", countryID = "", uiImage = "", sent="";

	private TextView website;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_login_signup);
		((TextView)findViewById(R.id.txt_topHeading)).setText("Registration");
		id_txt_email = (EditText) findViewById(R.id.id_txt_email);
		id_txt_password = (EditText) findViewById(R.id.id_txt_password);
		id_txt_firstname = (EditText)findViewById(R.id.id_txt_firstname);
		id_txt_lastname = (EditText)findViewById(R.id.id_txt_lastname);

		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().getBundle("bundle")!=null){
				bundle= getIntent().getExtras().getBundle("bundle");
			}
		}
		// Each key is checked for presence and for a non-null value, so a missing field leaves its
		// view empty or its default "".
		if(bundle!=null){
			System.out.println("bundle not null");
			if(bundle.containsKey("EMAIL")){
				if(bundle.getString("EMAIL")!=null){
					id_txt_email.setText(bundle.getString("EMAIL"));					

					System.out.println("EMAIL: "+bundle.getString("EMAIL"));
				}
			}
			if(bundle.containsKey("FNAME")){
				if(bundle.getString("FNAME")!=null){
					id_txt_firstname.setText(bundle.getString("FNAME"));					
					System.out.println("FNAME: "+bundle.getString("FNAME"));
				}
			}
			if(bundle.containsKey("LNAME")){
				if(bundle.getString("LNAME")!=null){	
					id_txt_lastname.setText(bundle.getString("LNAME"));					
					System.out.println("LNAME: "+bundle.getString("LNAME"));
				}
			}
			if(bundle.containsKey("TITLE")){
				if(bundle.getString("TITLE")!=null){				
					title = bundle.getString("TITLE");
				}
			}
			if(bundle.containsKey("SOCIALID")){
				if(bundle.getString("SOCIALID")!=null){					
					socialID = bundle.getString("SOCIALID");
					System.out.println("socialID: "+socialID);
				}
			}
			if(bundle.containsKey("CHANNEL")){
				if(bundle.getString("CHANNEL")!=null){				
					channel = bundle.getString("CHANNEL");
					System.out.println("channel: "+channel);
				}
			}
			if(bundle.containsKey("COUNTRYID")){
				if(bundle.getString("COUNTRYID")!=null){			
					countryID = bundle.getString("COUNTRYID");

				}
			}
			if(bundle.containsKey("UIMAGE")){
				if(bundle.getString("UIMAGE")!=null){				
					uiImage = bundle.getString("UIMAGE");
				}
			}

		}

		btnsignup = (Button) findViewById(R.id.btnsignup);
		btnsignup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order and stop at the first failure, so only one toast
				// shows; blank means empty after trimming, so "   " fails as well.
				if(id_txt_email.getText().toString().trim().length() == 0){
					Toast.makeText(Register_Activity.this, "Email field cannot left blank",Toast.LENGTH_SHORT).show();
				}else if(id_txt_password.getText().toString().trim().length() == 0){
					Toast.makeText(Register_Activity.this, "Password field cannot left blank",Toast.LENGTH_SHORT).show();
				}else if(id_txt_firstname.getText().toString().trim().length() == 0){
					Toast.makeText(Register_Activity.this, "First name cannot left blank",Toast.LENGTH_SHORT).show();
				}else if(id_txt_lastname.getText().toString().trim().length() == 0){
					Toast.makeText(Register_Activity.this, "Last name cannot left blank",Toast.LENGTH_SHORT).show();
				}else if(!UtilClass.emailValidation(id_txt_email.getText().toString())){
					Toast.makeText(Register_Activity.this, "Invalid email address",Toast.LENGTH_SHORT).show();

				}else{

					// The callback receives the task's result, and only a UserRegistrationResult
					// replaces lresult1.
					RegistrationTask r = new RegistrationTask(Register_Activity.this,new DoNeed() {

						@Override
						public void doneed(Object l) {
							if (l instanceof UserRegistrationResult) {


								lresult1 = (UserRegistrationResult) l;


							}
							System.out.println("REG frag>> lresult1: "+lresult1.toString());

							Toast.makeText(Register_Activity.this, lresult1.Message, Toast.LENGTH_LONG).show();
							// Any status other than "0" counts as accepted and goes on to
							// handleLoginFlow; "0" only shows "Login failed".
							if(lresult1!=null && !lresult1.IsSuccess.equals("0")){


								//store email to prefs.
								utill.SavePreferences("USEREMAIL", id_txt_email.getText().toString().trim(), Register_Activity.this);
								System.out.println("reg 1 USEREMAIL: "+utill.LoadPreferences("USEREMAIL", Register_Activity.this));

								// Only status "5" persists the result locally, so only that case
								// leaves a stored login for the next launch.
								if(lresult1.IsSuccess.equals("5")){

									try{
										utill.getMyDbHelper().insertLoginResult(lresult1);
										// The splash screen reads "logininfo" at start and skips
										// sign-in when it holds an ID other than "0".
										utill.SavePreferences("logininfo", utill.userid, Register_Activity.this);

										System.out.println("reg 1 LoginInformation: "+utill.LoadPreferences("LoginInformation",Register_Activity.this));


									} catch (Exception e) {

										Toast.makeText(Register_Activity.this, "Error occured during saving user information", Toast.LENGTH_LONG).show();
										System.out.println("reg excptn>>");
										e.printStackTrace();
									}

									// Kept in its own try so a failure while saving the login
									// result does not stop the user info insert; each failure
									// shows its own toast.
									try{
										utill.getMyDbHelper().insertUserInfo(lresult1.UserID,lresult1.getContentValuesForUserInfo());

									} catch (Exception e) {


										Toast.makeText(Register_Activity.this, "Error occured during saving user information", Toast.LENGTH_LONG).show();
										System.out.println("reg excptn>>");
										e.printStackTrace();
									}

								}
								
								handleLoginFlow();

							}
							else{
								Toast.makeText(Register_Activity.this, "Login failed", Toast.LENGTH_LONG).show();
							}
						}
					});

					// Without a bundle the request is a direct sign-up with the fixed channel
					// "Direct", an empty title, image and social ID, and a fixed country ID; with
					// a bundle, the social values read in onCreate are sent.
					if (bundle == null) {
						System.out.println("bundle is null");

						r.execute(new UserRegistrationRequest(
								id_txt_email.getText()
								.toString(), id_txt_password.getText()
								.toString(), "Direct", "", id_txt_firstname.getText()
								.toString(), id_txt_lastname.getText()
								.toString(), "237", "","" ));
					} else {
						System.out.println("bundle not null");

						r.execute(new UserRegistrationRequest(
								id_txt_email.getText()
								.toString(), id_txt_password.getText()
								.toString(), channel, title, id_txt_firstname.getText()
								.toString(), id_txt_lastname.getText()
								.toString(), countryID, uiImage, socialID));
					}
				}

			}
		});
	}

	/**
	 * Runs only after a non-"0" status. Status "5" opens the event list. Status "1", "3" or "6"
	 * while userid is "0" returns to sign-in. Any other status leaves this screen open.
	 */
	public void handleLoginFlow() {
		sendRegistrationIdToBackend();
		
		if (lresult1.IsSuccess.equals("5")) {

			Intent intent= new Intent(Register_Activity.this,EventListActivity.class);
			startActivity(intent);
			finish();

		} else if (utill.userid.equalsIgnoreCase("0") && (lresult1.IsSuccess.equalsIgnoreCase("1") || lresult1.IsSuccess.equalsIgnoreCase("3") || lresult1.IsSuccess.equalsIgnoreCase("6"))) {

			Intent intent= new Intent(Register_Activity.this,SignInActivity.class);
			startActivity(intent);
			finish();

		}

	}

	// send registration id to backend
		private void sendRegistrationIdToBackend() {
			// Skips the call when no GCM ID is held yet; otherwise it posts the userid, the IMEI
			// and the ID on a new thread and returns without waiting.
			if(utill.GCMregid.length() > 0){
			Thread t= new Thread(new Runnable(){
	            @Override
	            public void run(){
	               
	            	WebserviceCall service = new WebserviceCall();
					service.genCall(WebServiceMethod.AddEditDeviceInfo,
							AddEditDeviceInfoResponse.class, new RequestAddEditDeviceInfo(
							utill.userid, utill.getIMEI(Register_Activity.this), utill.GCMregid, "1"));
			            // Set once genCall returns, whatever the response was.
			            sent="Successfully sent to backend";
	                
	            }
	        });

	        t.start()
	       ;
			}

			System.out.println("sendTo backend regid: "+utill.GCMregid);

		}

	
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back opens SignInActivity and finishes this screen, and then the default key handling
		// still runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent= new Intent(Register_Activity.this,SignInActivity.class);
			startActivity(intent);
			finish();

		}
		return super.onKeyUp(keyCode, event);

	}

}
