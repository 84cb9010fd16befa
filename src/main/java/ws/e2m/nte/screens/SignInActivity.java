/*
 * Drives sign-in, with every path ending at EventListActivity or Register_Activity: a validated
 * e-mail login, registration, and Skip. Network calls run through ProgressThreadClass: the result
 * field written in doinBackground (loginResult or forgotPassResult) is what onPostExecute reads. A
 * successful login stores the result and user info in the database, saves the user id to
 * preferences, sets UtilClass.LoggedIn, and registers the device on a separate thread before
 * opening the event list.
 */
package ws.e2m.nte.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.nte.R;
import ws.e2m.nte.models.ForgotPassResult;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestForgotPass;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;

/**
 * Sign-in before any event is open: the e-mail login of LoginFragment, forgot password, the way
 * to Register_Activity, and Skip to go on without a user (userid "0").
 */
public class SignInActivity extends Activity {

	/**
	 * The shared utility holds the userid and currentevents that MainSliding_Activity reads as
	 * well.
	 */
	private UtilClass utill = UtilClass.getInstance(false);
	private EditText txtusername, txtuserpassword;
	private LoginResult loginResult;
	private ForgotPassResult forgotPassResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginpage_e2m);
		// currentevents and its Branding must already be set, since the header colour is read from
		// them here.
		findViewById(R.id.include_header).setBackgroundColor(
				utill.currentevents.Branding.getTopBar());
		((TextView) findViewById(R.id.txt_topHeading)).setText("Login");
		txtusername = (EditText) findViewById(R.id.txtusername);
		txtuserpassword = (EditText) findViewById(R.id.txtuserpassword);

		findViewById(R.id.id_imgview_signin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so edge spaces are never sent and a password made only
				// of spaces counts as empty.
				String uname = txtusername.getText().toString().trim();
				String upass = txtuserpassword.getText().toString().trim();
				// Checks run in order and stop at the first failure: network, then e-mail format,
				// then password; e.g. a bad e-mail with an empty password reports only the e-mail.
				if (!UtilClass.isNetworkAvailable(SignInActivity.this)) {
					Toast.makeText(SignInActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
				} else if (!UtilClass.emailValidation(uname)) {
					Toast.makeText(SignInActivity.this, "Please enter valid e-mail", Toast.LENGTH_LONG).show();
					txtusername.requestFocus();
				} else if (upass.length() == 0) {
					Toast.makeText(SignInActivity.this, "Please enter password", Toast.LENGTH_LONG).show();
					txtuserpassword.requestFocus();
				} else {
					loginUser(uname, upass);
				}
			}
		});
		findViewById(R.id.id_rellay5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgotPass();
			}
		});
		findViewById(R.id.btn_register).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignInActivity.this, Register_Activity.class));
				// Finishing removes sign-in from the back stack, so Back from registration does
				// not return here.
				finish();
			}
		});
		findViewById(R.id.btn_skip).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only userid changes; LoggedIn and userInfo are left as they were.
				utill.userid = "0";
				openEventList();
			}
		});
	}

	private void openEventList() {
		// Finishing keeps sign-in off the back stack, so Back from the event list does not come
		// back here.
		startActivity(new Intent(this, EventListActivity.class));
		finish();
	}

	/**
	 * Only IsSuccess "1" or "2" signs in: the e-mail, login result and user info are stored, the
	 * device is registered, and the event list opens. The server's message is shown either way.
	 */
	private void loginUser(final String uname, final String upass) {
		new ProgressThreadClass(this) {
			@Override
			public void doinBackground() {
				loginResult = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin,
						LoginResult.class, new RequestUserLogin(uname, upass));
			}

			@Override
			public void onPostExecute() {
				// A null result means the call returned nothing, so a generic error is shown and
				// nothing is stored.
				if (loginResult == null) {
					Toast.makeText(SignInActivity.this, R.string.error, Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(SignInActivity.this, loginResult.Message, Toast.LENGTH_LONG).show();
				// Any other value leaves the user on this screen with only the server's message.
				if (loginResult.IsSuccess.equals("1") || loginResult.IsSuccess.equals("2")) {
					utill.SavePreferences("USEREMAIL", uname, SignInActivity.this);
					// Each store is tried on its own, so a failure saving the login result still
					// lets the user info be saved and sign-in carry on.
					try {
						utill.getMyDbHelper().insertLoginResult(loginResult);
					} catch (Exception e) {
						Toast.makeText(SignInActivity.this, "Error occured during saving user information", Toast.LENGTH_LONG).show();
					}
					try {
						utill.getMyDbHelper().insertUserInfo(loginResult.UserInfo.UserID,
								loginResult.UserInfo.getContentValues());
					} catch (Exception e) {
						Toast.makeText(SignInActivity.this, "Error occured during saving user information", Toast.LENGTH_LONG).show();
					}
					// The in-memory user is set even if both database writes failed.
					utill.userInfo = loginResult.UserInfo;
					utill.userid = loginResult.UserInfo.UserID;
					utill.SavePreferences("logininfo", utill.userid, SignInActivity.this);
					UtilClass.LoggedIn = true;
					// The event list opens at once, without waiting for the device registration to
					// finish.
					sendRegistrationIdToBackend();
					openEventList();
				}
			}
		};
	}

	private void sendRegistrationIdToBackend() {
		// userid and the device id are read before the thread starts, so a later change to
		// utill.userid does not affect this call; GCMregid is read inside the thread.
		final String userid = utill.userid, deviceId = utill.getIMEI(this);
		new Thread(new Runnable() {
			public void run() {
				// The response is discarded.
				new WebserviceCall().genCall(WebServiceMethod.AddEditDeviceInfo,
						AddEditDeviceInfoResponse.class,
						new RequestAddEditDeviceInfo(userid, deviceId, utill.GCMregid, "1"));
			}
		}).start();
	}

	/** Asks for the e-mail address and shows the server's answer. */
	private void forgotPass() {
		// Final so the Submit listener can read the input when the button is pressed.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("Forgot Password?").setMessage("Enter Email Address")
				.setView(input).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						final String mailid = input.getText().toString().trim();
						// An empty address gets its own message before the format check.
						if (mailid.length() == 0) {
							Toast.makeText(SignInActivity.this, "Please enter your email address first", Toast.LENGTH_SHORT).show();
							return;
						}
						if (!UtilClass.emailValidation(mailid)) {
							Toast.makeText(SignInActivity.this, "Please enter valid e-mail", Toast.LENGTH_LONG).show();
							return;
						}
						// Starts only after both checks pass; onPostExecute reads the
						// forgotPassResult that doinBackground wrote.
						new ProgressThreadClass(SignInActivity.this) {
							@Override
							public void doinBackground() {
								forgotPassResult = (ForgotPassResult) new WebserviceCall().genCall(
										WebServiceMethod.ForgotPass, ForgotPassResult.class,
										new RequestForgotPass(mailid));
							}

							@Override
							public void onPostExecute() {
								// A null result shows nothing, unlike login, which shows a generic
								// error.
								if (forgotPassResult != null) {
									Toast.makeText(SignInActivity.this, forgotPassResult.Message, Toast.LENGTH_LONG).show();
								}
							}
						};
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
