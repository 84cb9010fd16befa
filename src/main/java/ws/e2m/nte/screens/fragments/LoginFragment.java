/*
 * Runs the login screen: e-mail and password sign-in, social sign-in through Facebook, LinkedIn
 * and Twitter, and a forgot-password dialog. Each path calls a web service away from the UI thread
 * (through ProgressThreadClass, RegistrationTask or a plain Thread). It hands the reply to a
 * handler that writes it to the local database and to preferences. A successful login ends in
 * handleLoginFlow, which sends the push registration id and then navigates by the static
 * UtilClass.LoginFrom, set by whichever screen asked for the login. The social callbacks share the
 * fields lresult1, b64String and fbUser and the client objects, so a client must be created and
 * authorized before its listener or showingDialog reads it.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.ForgotPassResult;
import ws.e2m.nte.models.User;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.social.AsyncFacebookRunner;
import ws.e2m.nte.social.DialogError;
import ws.e2m.nte.social.Facebook;
import ws.e2m.nte.social.FacebookError;
import ws.e2m.nte.social.FacebookUser;
import ws.e2m.nte.social.LinkedinApp;
import ws.e2m.nte.social.TwitterApp;
import ws.e2m.nte.utils.DoNeed;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.RegistrationTask;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestForgotPass;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.nte.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.nte.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.nte.utils.soapcalls.wsresponse.UserRegistrationResult;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls once the layout's views
 * exist.
 */
public class LoginFragment extends Fragment implements ChangeBrand {
	private Facebook mFacebook;
	private TwitterApp mTwitter;
	private LinkedinApp mLinkedin;
	private AsyncFacebookRunner mAsyncRunner;
	
	/**
	 * Filled by the Facebook listener's onComplete from the "me" request, then read by
	 * showingDialog(1) and the registration callbacks.
	 */
	private FacebookUser fbUser;
	/**
	 * First holds the login result stored in the database (null when none), then is overwritten by
	 * each registration reply before it reaches loginResult1Handler.
	 */
	private UserRegistrationResult lresult1;
	private ForgotPassResult forgotPassData;

	private EditText txtusername, txtuserpassword;
	/**
	 * Trimmed copies of the two input fields, taken on the UI thread so that loginUser's
	 * background step can build its request from them.
	 */
	String uname, upass;
	private LoginResult lresult_e2m;
	InputMethodManager imm;
	/**
	 * Written in the forgot-password background step only when the service returns an object, and
	 * read afterwards in onPostExecute.
	 */
	ForgotPassResult forgotPassResult;
	private byte[] imageBytes;
	/**
	 * Base64 text of the social profile picture, or "" when the profile has no picture URL; it is
	 * sent as the registration image and passed on as UIMAGE.
	 */
	private String b64String;

	/**
	 * Permission names passed to Facebook.authorize in faceBookRegistration.
	 */
	public static final String[] PERMISSIONS = new String[] {"publish_stream","read_stream","offline_access","user_about_me","user_games_activity","user_interests","user_photos","user_religion_politics","user_activities","user_education_history","user_likes","user_relationship_details","user_hometown","user_relationships","user_work_history"};
	private UtilClass utill = UtilClass.getInstance(false);
	protected ProgressDialog progressDialog;
	/**
	 * Set by loginUser's background call and read in its onPostExecute; it stays null when the
	 * service returns nothing.
	 */
	LoginResult loginResult;
	protected WebserviceCall webserviceCall;
	
	String sent="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Skips the form and opens the account screen when the local database reports the current
		// user id as logged in and that id is not "0".
		if(UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid) && !utill.userid.equalsIgnoreCase("0")) {
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);
		}
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		Log.e("LoginFragment", "LoginFragment");
		View view = inflater.inflate(R.layout.loginpage_e2m, container, false);
		
		txtusername=(EditText)view. findViewById(R.id.txtusername);
		txtuserpassword=(EditText)view. findViewById(R.id.txtuserpassword);
		txtuserpassword.setTypeface(Typeface.DEFAULT_BOLD);
		imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Login");
		// The forgot-password row opens a dialog that asks for an e-mail address.
		view.findViewById(R.id.id_rellay5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgotPass();
			}
		});
		
		view.findViewById(R.id.id_imgview_signin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure: network, then a
				// non-empty valid e-mail, then a non-empty password, and only then the login call.
				if(!UtilClass.isNetworkAvailable(getActivity()))
				{
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}else if(txtusername.getText().toString().trim().length()==0 || !UtilClass.emailValidation(txtusername.getText().toString().trim()))
				{
					Toast.makeText(getActivity(), "Please enter valid e-mail", Toast.LENGTH_LONG).show();
					txtusername.setFocusableInTouchMode(true);
					txtusername.requestFocus();
				}else if(txtuserpassword.getText().toString().trim().length()==0)
				{
					Toast.makeText(getActivity(), "Please enter password", Toast.LENGTH_LONG).show();
					txtuserpassword.setFocusableInTouchMode(true);
					txtuserpassword.requestFocus();
				}else if(txtusername.getText().toString().trim().length()>0 &&txtuserpassword.getText().toString().trim().length()>0){
					uname=txtusername.getText().toString().trim();
					upass=txtuserpassword.getText().toString().trim();
					
					// getCurrentFocus can return null when no view holds focus, so the keyboard is
					// hidden only when there is a focused window token.
					if(getActivity().getCurrentFocus() != null) imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);  
					loginUser();	
				}
			}
		});
		
		// Runs after the listeners are set, because branding reads views from the same inflated
		// layout.
		branding(view);
		return view;
	}
		
	/**
	 * Handles a registration reply that the social flows did not send to the registration form.
	 * The message is always shown, and the user info is inserted before success is checked, so a
	 * failed reply is still written to the database.
	 */
	public void loginResult1Handler(UserRegistrationResult lresult1) {
		System.out.println("LOGIN>>loginResult1: "+lresult1.toString());
		Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
		try {
			utill.getMyDbHelper().insertUserInfo(lresult1.UserID, lresult1.getContentValuesForUserInfo());				
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
		}
		
		// Codes "1", "2" and "5" count as logged in. Any other code only prints the message, with
		// no navigation.
		if (lresult1.IsSuccess.equals("1") || lresult1.IsSuccess.equals("2") || lresult1.IsSuccess.equals("5")) {
			try {
				utill.SavePreferences("USEREMAIL", lresult1.LoginUserID, getActivity());
				utill.getMyDbHelper().insertLoginResult(lresult1);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
				System.out.println("1>>");
				e.printStackTrace();
			}
			
			
			// Stores utill.userid as it stands; this handler does not set it from lresult1.
			utill.SavePreferences("logininfo", utill.userid, getActivity());
			try {
				// Reads the stored login result back for the current user id. The return value is
				// not kept, and a failure only shows a toast.
				utill.getMyDbHelper().getLoginResult(utill.userid);		
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
			}
			
			// Continues to the same routing that e-mail login uses.
			handleLoginFlow();
		}else {
			System.out.println("SD>>  success :)"+lresult1.Message);
		}
	}
	
	/**
	 * Called after every successful login. It first sends the push registration id, then picks the
	 * next screen from UtilClass.LoginFrom, a static value set by the screen that asked for the
	 * login.
	 */
	public void handleLoginFlow() {
		sendRegistrationIdToBackend();
		// For the social routes the screen pops back. On tablets the social stack is also reset to
		// one BlankAppFragment before the target fragment starts, and these branches leave
		// LoginFrom unchanged.
		if(UtilClass.LoginFrom.equalsIgnoreCase("SocialInbox")) 
		{
			((MainSliding_Activity)getActivity()).onBackPressed();
			if(utill.isTablet)
			{
				((MainSliding_Activity)getActivity()).socialStack.clear();
				((MainSliding_Activity)getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new BlankAppFragment(""), false);
			}
		} else if(UtilClass.LoginFrom.equalsIgnoreCase("NewTopic")) 
		{
			((MainSliding_Activity)getActivity()).onBackPressed();
			if(utill.isTablet)
			{
				((MainSliding_Activity)getActivity()).socialStack.clear();
				((MainSliding_Activity)getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new Social_BlognewFragment(), true);
			}
		} else if(UtilClass.LoginFrom.equalsIgnoreCase("Social_PostD_NewComment")) 
		{
			((MainSliding_Activity)getActivity()).onBackPressed();
			if(utill.isTablet)
			{
				((MainSliding_Activity)getActivity()).socialStack.clear();
				((MainSliding_Activity)getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new SocialInboxDetailFragment(), true);
			}
		} 
		else if(UtilClass.LoginFrom.equalsIgnoreCase("CheckedIn")) {
			UtilClass.LoginFrom="";
			((MainSliding_Activity)getActivity()).onOptionsItemSelected(22);	
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("ConferenceD_DoMore") || UtilClass.LoginFrom.equalsIgnoreCase("ConferenceD_CheckIn") ) {
			((MainSliding_Activity)getActivity()).onBackPressed();
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("AttendeeD_Msg")) {
			((MainSliding_Activity)getActivity()).onBackPressed();
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("VOTE")) {
			UtilClass.LoginFrom="";
			((MainSliding_Activity)getActivity()).onOptionsItemSelected(17);	
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("RATE")) {
			UtilClass.LoginFrom="";
			((MainSliding_Activity)getActivity()).onOptionsItemSelected(18);	
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("QA_EVENT")) {
			UtilClass.LoginFrom="";
			((MainSliding_Activity)getActivity()).onOptionsItemSelected(12);	
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("QA_SESSION")) {
			UtilClass.LoginFrom="";
			((MainSliding_Activity)getActivity()).onOptionsItemSelected(12);	
		}
		else if(UtilClass.LoginFrom.equalsIgnoreCase("MyAccount") && !utill.userid.equalsIgnoreCase("0")) {
			UtilClass.LoginFrom="";
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);
		}else if(UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid) && !utill.userid.equalsIgnoreCase("0")) {
			System.out.println("LOGIN: Not called from anywhere");
			UtilClass.LoginFrom = "";
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);
		}
	}
	
	private void sendRegistrationIdToBackend() 
	{
	  // Runs only when a push registration id exists; an empty id skips the network call, but the
	  // id is still printed below.
	  if(utill.GCMregid.length()>0){
		// Read here: once this screen moves on, getActivity() is null on the thread.
		final String deviceId = utill.getIMEI(getActivity());
		Thread t = new Thread(new Runnable() {
			public void run() {
				WebserviceCall service = new WebserviceCall();
				// Posts the user id, device id, push id and the flag "1" in one call. The reply is
				// not read, and the thread is not joined or tracked.
				service.genCall(WebServiceMethod.AddEditDeviceInfo, AddEditDeviceInfoResponse.class,new RequestAddEditDeviceInfo(utill.userid, deviceId, utill.GCMregid, "1"));
				sent="Successfully sent to backend";
				 }
			});
		t.start();
	  } 
		System.out.println("sendTo backend regid: "+utill.GCMregid);
	}
	
	/**
	 * Authorization goes on asynchronously. LoginDialogListener.onComplete then fetches the
	 * profile and starts registration.
	 */
	private void faceBookRegistration(){
		    mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		    mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	        mFacebook.authorize(getActivity(), PERMISSIONS,new LoginDialogListener());
	   
		}
	
	/**
	 * authorize runs only when no access token is held, so with a token already present this
	 * method starts no login here.
	 */
	private void linkdinRegistration() {
		mLinkedin = new LinkedinApp(getActivity(), "YOUR_LINKEDIN_API_KEY","YOUR_LINKEDIN_SECRET_KEY");
		mLinkedin.setListener(mInLoginDialogListener);
		if (!mLinkedin.hasAccessToken()) mLinkedin.authorize();
	}
	
	/**
	 * Installs the Twitter listener and clears any stored token before the check below. authorize
	 * then starts the sign-in that reports to mTwTwitter's listener's onComplete.
	 */
	private void twitterRegistration() {
		mTwitter = new TwitterApp(getActivity(),"YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			mTwitter.setListener(mTwLoginDialogListener);
			mTwitter.resetAccessToken();
				
				if (mTwitter.hasAccessToken()) mTwitter.resetAccessToken(); else mTwitter.authorize();
	}
	
	/**
	 * Registers a social user for whom no login result is stored yet: 1 is Facebook, 2 is
	 * LinkedIn, 3 is Twitter. Any other value does nothing. The client for the chosen type must
	 * already be filled, because the request reads its profile right away.
	 */
	public void showingDialog(final int dialogType){
		// Clears image bytes left over from an earlier attempt. b64String is kept: for LinkedIn and
		// Twitter the caller has just encoded the profile picture into it for the request below.
		imageBytes = null;
		
		if (dialogType == 1) {
			RegistrationTask r = new RegistrationTask(getActivity(),
					new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (UserRegistrationResult) result;
							// Codes "0" and "4" mean the account still needs details. The
							// registration form opens, prefilled from the social profile with an
							// empty e-mail and title; any other code goes to loginResult1Handler.
							if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", fbUser.getId());
								bnd.putString("CHANNEL", "Facebook");
								bnd.putString("TITLE", "");
								bnd.putString("FNAME", fbUser.getFirst_name());
								bnd.putString("LNAME", fbUser.getLast_name());
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", "");
								utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
							} else {
								loginResult1Handler(lresult1);
							}
						}
					});
			// The first request field is empty here, whereas the listeners pass the stored
			// LoginUserID when a login result already exists.
			r.execute(new UserRegistrationRequest("", "", "Facebook", "",fbUser.getFirst_name(), fbUser.getLast_name(), "273", "", fbUser.getId()));
		} else if (dialogType == 2) {
			RegistrationTask r = new RegistrationTask(getActivity(),new DoNeed() {
				@Override
				public void doneed(Object result) {
					lresult1 = (UserRegistrationResult) result;
					
					//Converting user image in base64 string to post in web service
					if(mLinkedin.getPerson().getPictureUrl()!=null && mLinkedin.getPerson().getPictureUrl().length()>0){
						imageBytes=utill.getByteArray(mLinkedin.getPerson().getPictureUrl());
						b64String = utill.getB64ByteArraytoString(imageBytes);
					}else{
						b64String = "";
					}
					if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
						Bundle bnd = new Bundle();
						bnd.putString("EMAIL", "");
						bnd.putString("SOCIALID", mLinkedin.getPerson().getId());
						bnd.putString("CHANNEL", "LinkedIn");
						bnd.putString("TITLE", "");
						bnd.putString("FNAME", mLinkedin.getPerson().getFirstName());
						bnd.putString("LNAME", mLinkedin.getPerson().getLastName());
						bnd.putString("COUNTRYID", "273");
						bnd.putString("UIMAGE", b64String);
						utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
					} else {
						loginResult1Handler(lresult1);
					}
				}
			});
			// The request itself uses the b64String that the LinkedIn listener encoded just before
			// calling this method.
			r.execute(new UserRegistrationRequest("", "", "LinkedIn", "",mLinkedin.getPerson().getFirstName(), mLinkedin.getPerson().getLastName(), "273", b64String, mLinkedin.getPerson().getId()+""));
		} else if (dialogType == 3) {
			RegistrationTask r = new RegistrationTask(getActivity(),new DoNeed() {
				@Override
				public void doneed(Object result) {
					lresult1 = (UserRegistrationResult) result;
					//converting user image in base64 string to post in web service
					if(mTwitter.getUser().getProfileImageURL().toString()!=null && mTwitter.getUser().getProfileImageURL().toString().length()>0){
						imageBytes=utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());
						b64String = utill.getB64ByteArraytoString(imageBytes);
					}
					else{
						b64String = "";
					}
					if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
						Bundle bnd = new Bundle();
						bnd.putString("EMAIL", "");
						bnd.putString("SOCIALID", mTwitter.getUser().getId()+"");
						bnd.putString("CHANNEL", "Twitter");
						bnd.putString("TITLE", "");
						bnd.putString("FNAME", mTwitter.getUser().getName());
						// Twitter supplies a single name, so it goes into FNAME and the last name
						// stays empty, both here and in the request below.
						bnd.putString("LNAME", "");
						bnd.putString("COUNTRYID", "273");
						bnd.putString("UIMAGE", b64String);
						utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
					} else {
						loginResult1Handler(lresult1);
					}
				}
			});
			r.execute(new UserRegistrationRequest("", "", "Twitter", "",mTwitter.getUser().getName(), "", "273", b64String, mTwitter.getUser().getId()+""));
		}
	}
	
	/**
	 * Returns "" instead of throwing when the key is missing or unreadable. For example, a reply
	 * {"id":"5"} gives "5" for "id" and "" for "first_name".
	 */
	private String getJsonString(String key, JSONObject json){
		String result="";
		try {
			result = json.getString(key);
		} catch (Exception e) {
		}
		return result;
	}
	
	/** Facebook Functionality and Listener */
	public final class LoginDialogListener implements Facebook.DialogListener {
		
		/**
		 * Reads id and first and last name from the Graph "me" request. Any exception, from the
		 * request or from JSON parsing, is printed and ends the flow with no message to the user.
		 */
		public void onComplete(Bundle values) {
			JSONObject me;
			try {
				
				me = new JSONObject(mFacebook.request("me"));
				fbUser = new FacebookUser();
				fbUser.setId(getJsonString("id", me));
				fbUser.setFirst_name(getJsonString("first_name", me));
				fbUser.setLast_name(getJsonString("last_name", me));
				
				// getLoginResult("") decides the path. With null the user is registered fresh
				// through showingDialog(1); otherwise the stored LoginUserID is sent with the
				// Facebook id and empty names.
				lresult1 = utill.getMyDbHelper().getLoginResult("");
				if (lresult1 == null) {
					showingDialog(1);
				} else {
					RegistrationTask r = new RegistrationTask(getActivity(),new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (UserRegistrationResult) result;
							if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", fbUser.getId());
								bnd.putString("CHANNEL", "Facebook");
								bnd.putString("TITLE", "");
								bnd.putString("FNAME", fbUser.getFirst_name());
								bnd.putString("LNAME", fbUser.getLast_name());
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", "");
								utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
							} else {
								loginResult1Handler(lresult1);
							}
						}
					});
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "Facebook", "","", "", "273", "", fbUser.getId()));
				}
				
			} catch (Exception e) { e.printStackTrace(); }
		}
		/**
		 * Facebook errors, dialog errors and cancellation are ignored, so the screen just stays on
		 * the login form.
		 */
		public void onFacebookError(FacebookError error) {}
		public void onError(DialogError e) {}
		public void onCancel() {}
	}
	
	/**
	 * Runs after LinkedIn authorization. It encodes the profile picture first, because both
	 * branches below send b64String.
	 */
	private LinkedinApp.InDialogListener mInLoginDialogListener=new LinkedinApp.InDialogListener() {
		

		@Override
		public void onError(String value) {
			
		}
		
		@Override
		public void onComplete(String value) {
			//Converting user image in base64 string to post in web service
			if(mLinkedin.getPerson().getPictureUrl()!=null && mLinkedin.getPerson().getPictureUrl().length()>0){
				imageBytes=utill.getByteArray(mLinkedin.getPerson().getPictureUrl());
				b64String = utill.getB64ByteArraytoString(imageBytes);
			}else{
				b64String = "";
			}
			
			// As with Facebook, a null stored login result means a fresh registration through
			// showingDialog(2); otherwise the stored LoginUserID goes into the request.
			lresult1 = utill.getMyDbHelper().getLoginResult("");
			if (lresult1 == null) {
				showingDialog(2);
			} else {
				try {
					RegistrationTask r = new RegistrationTask(getActivity(),new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (UserRegistrationResult) result;
							if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								String[] nameParts ;
								String delimiter =" ";
								// Splits the LinkedIn first name at the first space at most once.
								// "Mary Ann Lee" gives first "Mary" and last "Ann Lee", and "Sam"
								// gives first "Sam" and an empty last name.
								nameParts = mLinkedin.getPerson().getFirstName().split(delimiter,2);
								String fName = nameParts[0];
								String lName = nameParts.length > 1 ? nameParts[1] : "";
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", mLinkedin.getPerson().getId());
								bnd.putString("CHANNEL", "LinkedIn");
								bnd.putString("TITLE", "");
								
								bnd.putString("FNAME", fName);
								bnd.putString("LNAME", lName);
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", b64String);
								utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
							} else {
								loginResult1Handler(lresult1);
							}
						}
					});
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "LinkedIn", "","", "", "273", b64String, mLinkedin.getPerson().getId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private TwitterApp.TwDialogListener mTwLoginDialogListener=new TwitterApp.TwDialogListener() {
		
		@Override
		public void onError(String value) {
			// Any Twitter error clears the stored token, so the next attempt starts from a fresh
			// authorization.
			mTwitter.resetAccessToken();
		}
		
		@Override
		public void onComplete(String value) {
			//Converting user image in base64 string to post in web service
			if(mTwitter.getUser().getProfileImageURL().toString()!=null && mTwitter.getUser().getProfileImageURL().toString().length()>0){
				imageBytes=utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());
				b64String = utill.getB64ByteArraytoString(imageBytes);
			}
			else{
				b64String = "";
			}
			imageBytes=utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());

			// Same choice as the other listeners: with no stored login result, showingDialog(3)
			// registers fresh; otherwise the stored LoginUserID is sent.
			lresult1 = utill.getMyDbHelper().getLoginResult("");
			if (lresult1 == null) {
				showingDialog(3);
			} else {
				try {
					RegistrationTask r = new RegistrationTask(getActivity(),new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (UserRegistrationResult) result;
							if(lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")){
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", mTwitter.getUser().getId()+"");
								bnd.putString("CHANNEL", "Twitter");
								bnd.putString("TITLE", "");
								bnd.putString("FNAME", mTwitter.getUser().getName());
								bnd.putString("LNAME", "");
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", b64String);
								utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
							} else {
								loginResult1Handler(lresult1);
							}
						}
					});
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "Twitter", "","", "", "273", b64String, mTwitter.getUser().getId()+""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Clears the token on every completion, after the registration task has been started,
			// so the next Twitter sign-in asks for authorization again.
			mTwitter.resetAccessToken();

		}
	};
	
	
	// Forgot Password
	private void forgotPass() {
		// Builds the dialog with a plain EditText for the address. Validation runs inside the
		// Submit handler, and the dialog closes on Submit whether the input passes or not.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Forgot Password?");
		alert.setMessage("Enter Email Address");

		// Set an EditText view to get user input 
		 final EditText input = new EditText(getActivity());
		 alert.setView(input);

		 alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
		 final String mailid = input.getText().toString();
		    // Rejects blank input first, then input that fails emailValidation, each with its own
		    // toast; only a valid address reaches the service.
		    if(mailid.toString().trim().length()>0){
      	
		    	if(UtilClass.emailValidation(mailid.toString().trim())){
		    	
		    	// doinBackground calls the service and onPostExecute shows the reply. Both
		    	// outcomes show the message when it is non-empty, so IsSuccess changes nothing
		    	// visible.
		    	new ProgressThreadClass(getActivity()) {
								
				@Override
				public void onPostExecute() {
					// If the background call returned null, the field keeps the value it held
					// before.
					if(forgotPassResult!=null){
					if(forgotPassResult.IsSuccess.equals("1")){
						if(forgotPassResult.Message.toString().trim().length()>0)
						{
							Toast.makeText(getActivity(), forgotPassResult.Message.toString().trim(), Toast.LENGTH_LONG).show();
						}
					}
					else{
						if(forgotPassResult.Message.toString().trim().length()>0)
						{
							Toast.makeText(getActivity(), forgotPassResult.Message.toString().trim(), Toast.LENGTH_LONG).show();
						}
					}
					 }
					}
		
				@Override
				public void doinBackground() {
					
					WebserviceCall service = new WebserviceCall();
					Object obj = service.genCall(WebServiceMethod.ForgotPass, ForgotPassResult.class, new RequestForgotPass(mailid));
						if(obj!=null){
							forgotPassResult = (ForgotPassResult) obj;
						}
					}
				};
		    	}
		    	else
      			{
		    		Toast.makeText(getActivity(), "Please enter valid e-mail", Toast.LENGTH_LONG).show();
      			}
		      }
		    	else
		    	{
		    		Toast.makeText(getActivity(), "Please enter your email address first", Toast.LENGTH_SHORT).show();
		    	}

		  }
		});
		
		// Cancel takes no action beyond closing the dialog.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		  }
		});

		alert.show();
	}

	
	/**
	 * Sends uname and upass, which the sign-in click set, to the UserLogin service in the
	 * background. The reply is handled on the UI side in onPostExecute.
	 */
	private void loginUser() {



		new ProgressThreadClass(getActivity()) {

			@Override
			public void onPostExecute() {
				// A null reply shows nothing; otherwise the server message is always shown, before
				// the success check.
				if (loginResult != null ) {
					Toast.makeText(getActivity(), loginResult.Message,Toast.LENGTH_LONG).show();
					System.out.println("postexct>>loginResult:: "+ loginResult.IsSuccess.toString());
					// Codes "1" and "2" count as success here, unlike "1", "2" and "5" for
					// registration replies.
					if (loginResult.IsSuccess.equals("1")|| loginResult.IsSuccess.equals("2")) {
						// The saved e-mail is read again from the text field rather than from
						// uname, so it matches what the user sees.
						utill.SavePreferences("USEREMAIL", txtusername.getText().toString().trim(), getActivity());
						try {
							utill.getMyDbHelper().insertLoginResult(loginResult);
						} catch (Exception e) {
							Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
						}
						
						try {
							// Each database write has its own try, so a failure in one still lets
							// the following steps run, and still reaches handleLoginFlow.
							utill.getMyDbHelper().insertUserInfo(loginResult.UserInfo.UserID,loginResult.UserInfo.getContentValues());
							User u=new User();
							u.City="";
							u.LoginUserID=loginResult.UserInfo.UserID;
							u.FirstName=loginResult.UserInfo.FirstName;
							u.LastName=loginResult.UserInfo.LastName;
							u.CompanyName=loginResult.UserInfo.Company;
							u.Designation=loginResult.UserInfo.Designation;
							u.ContactNo=loginResult.UserInfo.ContactNo;
							u.CountryID="";
							u.Profile=loginResult.UserInfo.Profile;
							u.State="";
							u.setUserImage(loginResult.UserInfo.ImagePath);
							u.Title="";
							u.QRImagePath=loginResult.UserInfo.QRImagePath;
							
						} catch (Exception e) {
							Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
						}
						

						// userid and userInfo are set before handleLoginFlow because its push
						// registration and its database check both read utill.userid.
						utill.userInfo=loginResult.UserInfo;
						utill.userid = loginResult.UserInfo.UserID;
						utill.SavePreferences("logininfo", utill.userid, getActivity());
																

						handleLoginFlow();						
					}
				}
			}

			@Override
			public void doinBackground() {
				WebserviceCall service = new WebserviceCall();
				// genCall returns an Object, cast to LoginResult only when it is non-null.
				Object obj = service.genCall(WebServiceMethod.UserLogin, LoginResult.class, new RequestUserLogin(uname,upass));
				if (obj != null) {
					loginResult = (LoginResult) obj;
					loginResult.IsSuccess.equals("1");
				}
			}
		};
	}


	@Override
	public void branding(View view) {
		// Colors the header with the current event's top-bar color, then decides whether the
		// sliding-menu button is shown and wired.
		EventBranding ev = utill.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the menu button is enabled only when login was opened with no origin or from
		// CheckedIn, VOTE, RATE, QA_EVENT or QA_SESSION; for other origins its visibility is left
		// as the layout sets it.
		if(utill.isTablet && (UtilClass.LoginFrom.equalsIgnoreCase("") || UtilClass.LoginFrom.equalsIgnoreCase("CheckedIn")  
				|| UtilClass.LoginFrom.equalsIgnoreCase("VOTE") || UtilClass.LoginFrom.equalsIgnoreCase("RATE")
				|| UtilClass.LoginFrom.equalsIgnoreCase("QA_EVENT") || UtilClass.LoginFrom.equalsIgnoreCase("QA_SESSION")))
		{
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainSliding_Activity)getActivity()).sm.toggle();
				}
			});
		}else if(!utill.isTablet)
		{
			// On phones the menu button is always shown and toggles the activity's sliding menu.
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainSliding_Activity)getActivity()).sm.toggle();
				}
			});
		}
	}
	
}
