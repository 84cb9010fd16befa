/*
 * Lets a signed-in user edit their profile. createScreen fills the text fields and three contact
 * toggles from the shared UtilClass user info, and the picture can be replaced from the camera or
 * the gallery. onActivityResult decodes the chosen image at quarter scale into bitmap and
 * currentPath. Save starts MyThread, which copies the fields into thisUserInfo and sends them,
 * with the picture as Base64, to the UpdateUserProfile web call. It then posts MyRunnable through
 * handler to store the accepted profile locally and switch to the account view, while logout
 * clears local login state and returns to sign-in.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.UserInfo;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.SignInActivity;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.UpdateUserProfile;
import ws.e2m.nte.utils.soapcalls.wsresponse.UpdateUserResult;

public class MyAccountFragmentEdit extends Fragment implements ChangeBrand{
	View view;
	private ImageView btn_left,btn_right;
	private UserInfo thisUserInfo;
	private ImageView usr_img;
	private UtilClass utill = UtilClass.getInstance(false);
	/**
	 * cameraclick tells onActivityResult whether the pending result is a camera photo; taken and
	 * isPicChanged mark that currentPath holds a new picture; isMsg, isEmail and isPhone hold the
	 * toggles, true meaning that contact is enabled.
	 */
	private boolean cameraclick,taken,isPicChanged,isMsg,isEmail,isPhone;
	private EditText f_name,l_name,c_name,dsg_name,comp_name,prof;
	/**
	 * Path of the newly taken or picked picture, empty until one is chosen; path is the file the
	 * camera writes to.
	 */
	private String currentPath=""; 
	private String path="";
	private ToggleButton toggle_phone,toggle_email,toggle_msg;
	public static final int CAMERA_REQUEST = 1888;
	private Dialog dview;
	private boolean firmDirty,picDirty;
	/**
	 * The quarter-scale new picture; MyThread encodes only this, so while it is null no picture is
	 * sent.
	 */
	private Bitmap bitmap;
	public byte[] byteArray;
	/**
	 * Base64 of the PNG-compressed bitmap, set by MyThread; it stays empty with no new picture and
	 * is reset to empty if encoding fails.
	 */
	public String b64Str="";
	public UpdateUserResult updusrres;
	protected MyThread updateThread;
	protected Handler handler;
	protected ProgressDialog dialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		System.out.println("MyAcc>>LoGGED in>>"+UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid));
		view = inflater.inflate(R.layout.myaccount, container, false);
		createScreen(view);
		return view;
	}
	/**
	 * Builds nothing when the fragment is no longer attached to an activity.
	 */
	private void createScreen(final View convertView){
		if(getActivity()!=null){
			((TextView)convertView.findViewById(R.id.txt_topHeading)).setText("Edit Account");
			btn_right = (ImageView)convertView.findViewById(R.id.btn_right);
			btn_right.setVisibility(View.VISIBLE); 
			btn_right.setBackgroundResource(R.drawable.btnsave);
			btn_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The handler is created here on the UI thread, so the MyRunnable the worker
					// posts runs on the UI thread, where it may touch views and dismiss the
					// dialog.
					handler = new Handler();
					dialog = ProgressDialog.show(getActivity(), "Update Profile", "Please wait...");
					updateThread = new MyThread();
					updateThread.start();
					dialog.show();


				}
			});
			convertView.findViewById(R.id.logout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doLogout();
				}
			});
			thisUserInfo = utill.userInfo;
			toggle_phone = (ToggleButton) convertView.findViewById(R.id.toggle_phone);
			// The stored flags say "disabled" while the toggles show "enabled", so a toggle is
			// checked only when its flag is "false" in any case; any other value leaves it
			// unchecked, and MyThread writes the inverse back.
			toggle_phone.setChecked(thisUserInfo.IsPhoneNoDisabled.equalsIgnoreCase("false"));
			// Seeded to match the toggle because the listener fires only on later changes.
			isPhone = thisUserInfo.IsPhoneNoDisabled.equalsIgnoreCase("false");
			toggle_phone.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isPhone=isChecked;

				}
			});
			toggle_email = (ToggleButton) convertView.findViewById(R.id.toggle_email);
			toggle_email.setChecked(thisUserInfo.IsEmailDisabled.equalsIgnoreCase("false"));
			isEmail = thisUserInfo.IsEmailDisabled.equalsIgnoreCase("false");
			toggle_email.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isEmail=isChecked;

				}
			});
			toggle_msg = (ToggleButton) convertView.findViewById(R.id.toggle_msg);
			toggle_msg.setChecked(thisUserInfo.IsMessagingDisabled.equalsIgnoreCase("false"));
			isMsg = thisUserInfo.IsMessagingDisabled.equalsIgnoreCase("false");
			toggle_msg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isMsg=isChecked;

				}
			});
			f_name=(EditText) convertView.findViewById(R.id.f_name);
			l_name=(EditText) convertView.findViewById(R.id.l_name);
			c_name=(EditText) convertView.findViewById(R.id.c_name);
			dsg_name=(EditText) convertView.findViewById(R.id.dsg_name);
			comp_name=(EditText) convertView.findViewById(R.id.comp_name);
			prof=(EditText) convertView.findViewById(R.id.prof);
			usr_img=(ImageView)convertView.findViewById(R.id.usr_img);
			// Profile is not trimmed for display, but MyThread trims every field, Profile
			// included, on save.
			f_name.setText(thisUserInfo.FirstName.trim());
			l_name.setText(thisUserInfo.LastName.trim());
			c_name.setText(thisUserInfo.ContactNo.trim());
			dsg_name.setText(thisUserInfo.Designation.trim());
			comp_name.setText(thisUserInfo.Company.trim());
			prof.setText(thisUserInfo.Profile);
			setUserImage();
			usr_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dview = new Dialog(getActivity());
					dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dview.setContentView(R.layout.alertlayout1);
					dview.show();
					((Button)dview.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dview.dismiss();
						}
					});
					((Button)dview.findViewById(R.id.take_new_phto)).setOnClickListener(new OnClickListener() {
						private File file;

						@Override
						public void onClick(View v) {
							// Set before launching so that onActivityResult reads the result as a
							// camera photo. The fragment is registered with the activity because
							// startActivityForResult is called on the activity, not on the
							// fragment.
							cameraclick=true;
							((MainSliding_Activity)getActivity()).setCurrentFragment(MyAccountFragmentEdit.this);
							try
							{		
								//file the camera writes the photo to
								path = Environment.getExternalStorageDirectory()+"/myprofile.jpg";
								file = new File(path);
								Uri outputFileUri = Uri.fromFile(file);
								Intent cameraIntent = new  Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
								// The camera is also given EXTRA_OUTPUT, and onPhotoTaken reads
								// that file rather than any returned data.
								cameraIntent.putExtra("return-data", true);
								getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST); 
							}
							catch (Exception e) {
								// If the launch throws, the flag and registration are undone so
								// that a later result is not taken for a photo.
								cameraclick=false;
								((MainSliding_Activity)getActivity()).setCurrentFragment(null);
							}
						}
					});
					((Button)dview.findViewById(R.id.choose_photo)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A camera launch that was cancelled left cameraclick set; this result is a
							// gallery pick.
							cameraclick=false;
							((MainSliding_Activity)getActivity()).setCurrentFragment(MyAccountFragmentEdit.this);
							final Uri target = Uri.parse("content://media/external/images/media"); 
							final Intent intent = new Intent(Intent.ACTION_VIEW, target);
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1); 
						}
					});
				}
			});
			// Uses the view field, which onCreateView assigns before it calls createScreen.
			branding(view);



		}

	}
	/**
	 * Chooses the picture in order: a new one taken or picked in this session, then the path
	 * UtilClass kept from an earlier save, then the bitmap held in the user info, then the default
	 * image.
	 */
	private void setUserImage(){
		// Decoded at a quarter of the width and height, as when the picture was picked, so a
		// full-size camera photo does not run out of memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		//If new image choosed then Use it.
		if(isPicChanged==true || taken==true){
			usr_img.setImageBitmap(BitmapFactory.decodeFile(currentPath, options));
			usr_img.refreshDrawableState();
			//if not and picture already exists then use it.
		}else if((isPicChanged==false && taken ==false) &&
				(utill.currentImagePath.length() >0)){
			usr_img.setImageBitmap(BitmapFactory.decodeFile(utill.currentImagePath, options));
			usr_img.refreshDrawableState();
			//Else retrieve the Pic if it set in Webservice.
		}else if((isPicChanged==false) && (taken ==false)){
			if(thisUserInfo.getUserImageBitmap()!=null){
				try
				{
					usr_img.setImageBitmap(thisUserInfo.getUserImageBitmap());	
				}
				catch (Exception e1)
				{
					// If reading the stored bitmap throws, its message is shown and the view keeps
					// its current image.
					Toast.makeText(getActivity(), e1.getMessage() , Toast.LENGTH_SHORT).show();
				}

			}else{//If Webservice does not provide a pic then use default pic.
				usr_img.setImageResource(R.drawable.noimage_big);
			}
		}
	}
	/**
	 * Asks for confirmation first; only "Yes" clears anything, and "No" just closes the dialog.
	 */
	private void doLogout(){
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();  
		alertDialog.setTitle("NTE Rally 2014");  
		alertDialog.setMessage("Do you want to logout?");  
		alertDialog.setIcon(R.drawable.ic_launcher);  

		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				try  
				{   
					// Clears bookmarks in both tables, deletes the stored login rows, blanks the
					// saved email and login preferences, resets the user id to "0" and clears the
					// in-memory user and picture path.
					utill.getMyDbHelper().ExecuteRequest(" UPDATE DelegateTab SET bookmarked = 'false'");
					utill.getMyDbHelper().ExecuteRequest(" UPDATE ExhibitorTab SET bookmarked = 'false'");
					utill.getMyDbHelper().deleteRowFromAllTable("LoginResult");
					utill.SavePreferences("USEREMAIL", "", getActivity());
					utill.SavePreferences("logininfo", "", getActivity());
					utill.userid="0";
					utill.userInfo.clear();
					utill.currentImagePath="";					
				}catch(Exception e){
					e.printStackTrace();
				}finally  
				{  
					// Because this is in finally, the toast and the return to sign-in happen even
					// when a clean-up step throws, and the steps after the failing one are
					// skipped.
					Toast.makeText(getActivity(), "You have been successfully logged out", Toast.LENGTH_SHORT).show();
					endActivity();
				}  
			}  
		});  
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  

			}  
		});  

		if(!alertDialog.isShowing())  
			alertDialog.show();   
	}
	/**
	 * LoggedIn is cleared before sign-in starts, and the host activity is finished so that Back
	 * does not return to the account screens.
	 */
	private void endActivity(){
		UtilClass.LoggedIn = false; 
		getActivity().startActivity(new Intent(getActivity(), SignInActivity.class));
		getActivity().finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode, so both pickers share this path. A
		// cancelled pick changes nothing but still closes the chooser dialog.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The camera branch reads the file at path; the gallery branch reads the Uri in the
			// returned intent.
			if(cameraclick==true){

				this.firmDirty = true;
				this.picDirty = true;
				onPhotoTaken();
				isPicChanged=true;
				cameraclick=false;

			}else{
				this.firmDirty = true;
				this.picDirty = true;
				// The gallery hands back a Uri, and getPath turns it into a file path so it can be
				// decoded and kept in currentPath.
				Uri selectedImageUri = data.getData();
				String selectedImagePath = getPath(selectedImageUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(selectedImagePath,options);
				usr_img.setImageBitmap(bitmap);
				currentPath=selectedImagePath;
				isPicChanged=true;
			}			
			break;

		}
		// Closes the photo-source dialog the picker was opened from.
		if(dview.isShowing()){
			dview.dismiss();	
		}
	}

	/**
	 * Decodes the file the camera wrote at path, at a quarter of its width and height, shows it
	 * and records path as currentPath.
	 */
	protected void onPhotoTaken() {

		taken=true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		bitmap = BitmapFactory.decodeFile(path,options);
		usr_img.setImageBitmap(bitmap);
		currentPath=path;
	}

	/**
	 * Returns the file path from the DATA column of the first row. The cursor is managed by the
	 * activity. A provider that gives no cursor, no row or no DATA value (a file Uri, for one)
	 * leaves the Uri's own path.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
		if(cursor==null || cursor.getColumnIndex(MediaStore.Images.Media.DATA)<0 || !cursor.moveToFirst()
				|| cursor.isNull(cursor.getColumnIndex(MediaStore.Images.Media.DATA))) return uri.getPath();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	@Override
	public void branding(View view) {
		EventBranding ev = utill.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());		
		ImageView btn_sliding = (ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE); 
		btn_sliding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();

			}
		});
	}
	/**
	 * Runs the update off the UI thread. Its finally posts MyRunnable in every case, so the
	 * progress dialog is dismissed even when the call throws.
	 */
	public class MyThread extends Thread{
		@Override
		public void run() {
			try{
				// A failure while encoding only drops the picture by leaving b64Str empty, and the
				// profile update still goes ahead.
				try
				{
					if(bitmap!=null){
						byteArray =null;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byteArray = stream.toByteArray();
						b64Str = utill.getB64ByteArraytoString(byteArray);
					}	
				}
				catch (Exception e)
				{
					b64Str="";
				}
				WebserviceCall ws1 = new WebserviceCall();
				// thisUserInfo is the object createScreen took from utill.userInfo, so these
				// writes change that shared object before the server answers.
				thisUserInfo.FirstName=f_name.getText().toString().trim();
				thisUserInfo.LastName=l_name.getText().toString().trim();
				thisUserInfo.Company=comp_name.getText().toString().trim();;
				thisUserInfo.Designation=dsg_name.getText().toString().trim();;
				thisUserInfo.ContactNo=c_name.getText().toString().trim();
				thisUserInfo.Profile=prof.getText().toString().trim();
				// With no new picture b64Str is "", and the stored image is kept.
				if(b64Str.length()>0) thisUserInfo.setUserImage(b64Str);
				// The flags are stored inverted: a checked toggle, for example isEmail true, is
				// sent as "false".
				thisUserInfo.IsEmailDisabled=((!isEmail)+"");
				thisUserInfo.IsMessagingDisabled=((!isMsg)+"");
				thisUserInfo.IsPhoneNoDisabled=((!isPhone)+"");
				// The user is identified by the email saved in the USEREMAIL preference; the
				// remaining values follow the argument order of UpdateUserProfile.
				updusrres  = (UpdateUserResult) ws1.genCall(WebServiceMethod.UpdateUserProfile, UpdateUserResult.class,
						new UpdateUserProfile(utill.LoadPreferences("USEREMAIL", getActivity()), "", thisUserInfo.FirstName, thisUserInfo.LastName, thisUserInfo.Company, thisUserInfo.Designation, "-1", "","", thisUserInfo.ContactNo, thisUserInfo.Profile,b64Str, thisUserInfo.IsMessagingDisabled, thisUserInfo.IsEmailDisabled, thisUserInfo.IsPhoneNoDisabled));
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				handler.post(new MyRunnable());
			}
		}
	}
	/**
	 * Runs on the UI thread through handler and reports the outcome of the update.
	 */
	public class MyRunnable implements Runnable{


		@Override
		public void run() {
			// Null means the call returned nothing or threw; the local copy is updated only when
			// Success is "1".
			if(updusrres!=null){
				if(updusrres.Success.equals("1")){
					try
					{
						utill.userInfo=thisUserInfo;
						// Saves the updated user info in the local database under the current user
						// id.
						utill.getMyDbHelper().insertUserInfo(utill.userid, thisUserInfo.getContentValues());
						// Recording the new path means later setUserImage calls, here and in other
						// screens, use the saved picture. With no new picture the last one stays.
						if(currentPath.length()>0) utill.currentImagePath=currentPath;
						setUserImage();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					Toast.makeText(getActivity(), updusrres.Message, Toast.LENGTH_SHORT).show();
					// Replaces this screen with MyAccountFragmentNew once the update is accepted.
					utill.startFragment(MyAccountFragmentEdit.this, new MyAccountFragmentNew(),false);	
				}	
			}else {
				Toast.makeText(getActivity(), "Update failed", Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path, whatever the outcome of the call.
			dialog.dismiss();
		}
	}
}
