/*
 * Shows one attendee's details, found by the "InstanceId" argument in the current event's delegate
 * list. onCreateView wires the views and starts a ProgressThreadClass whose background step finds
 * the delegate. Its UI step calls Initialize, which fills the fields and relies on ev, the
 * branding set at the end of onCreateView. The bookmark button toggles the attendee's id in the
 * shared favDelegate map. Messaging either sends an anonymous user to LoginFragment with
 * UtilClass.LoginFrom set, or opens a dialog that posts the text through the web service.
 * Initialize reopens that dialog once the user is back and logged in.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.maps.GeoPoint;

import org.json.JSONObject;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestMessagePosting;
import ws.e2m.nte.utils.soapcalls.wsresponse.MessagePostingResult;

public class DelegateDetailFragment extends Fragment implements ChangeBrand{

	
	private TextView topHeading,id_address,id_phone,id_delegatename,id_desig,id_email,
					id_landline,id_delegatecomp;
	private RelativeLayout rl_address,rl_email,rl_landline,rl_phone;
	private Button btn_mesg;
	private TextView tv_details;
	ProgressThreadClass prog_thread;
	private ImageView btn_right,imgview_logo;
	private EventBranding ev;
	ImageLoader imageLoader;
	UtilClass utilClass = UtilClass.getInstance();
	Delegate thisDelegate = null;
	/**
	 * Stays "" when the argument is absent or null; if no delegate's InstanceId equals it,
	 * thisDelegate stays null and Initialize changes no view.
	 */
	private String delegateID = "";
	private String
			delegateFname = "",
			delegatedesig = "",
			delegatecmpny = "",
			address = "",
			email = "",
			phone = "",
			landline = "";
	
	/**
	 * Set only from a non-blank UserName, so a blank name leaves the name view showing "".
	 */
	String delegateName = "";
	 /**
	  * Written only by findLatLong, which keeps the previous values when the lookup gives a zero
	  * coordinate.
	  */
	 double lat = 0.0, lng = 0.0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delegates_detail, container, false);
		imageLoader=new ImageLoader(getActivity());
		Bundle bundle = getArguments();
		
		tv_details=(TextView)view.findViewById(R.id.tv_details);
		tv_details.setVisibility(View.GONE);
		
		topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Attendee Details");
		if(bundle != null && bundle.containsKey("InstanceId")){
			if(bundle.getString("InstanceId") != null) {
				delegateID = bundle.getString("InstanceId");
			}
		}
		id_delegatename=(TextView)view.findViewById(R.id.tv_name);
		id_desig=(TextView)view.findViewById(R.id.tv_title);
		id_delegatecomp=(TextView)view.findViewById(R.id.tv_company);
		rl_address=(RelativeLayout)view.findViewById(R.id.rl_location);
		id_address=(TextView)view.findViewById(R.id.txtview_location);	

		rl_email=(RelativeLayout)view.findViewById(R.id.rl_email);
		id_email=(TextView)view.findViewById(R.id.txtview_web);
		rl_phone=(RelativeLayout)view.findViewById(R.id.rl_phone);
		id_phone=(TextView)view.findViewById(R.id.txtview_email);
		
		rl_landline=(RelativeLayout)view.findViewById(R.id.rl_landline);
		id_landline=(TextView)view.findViewById(R.id.txtview_telphn);
			

		imgview_logo=(ImageView)view.findViewById(R.id.imgview_logo);
	
		// Construction alone runs this pass; the fragment keeps the reference but calls nothing
		// else on it.
		prog_thread=new ProgressThreadClass(getActivity()) {
			
			@Override
			public void onPostExecute() {
				Initialize();
				
			}
			@Override
			public void doinBackground() {

				// Linear scan of the shared list; the first delegate whose InstanceId equals
				// delegateID wins.
				for(Delegate dg : utilClass.currentevents.listdelegate){
					
					if(dg.InstanceId.equals(delegateID)) 
					{thisDelegate = dg;
					break;
					}
				}
			}
		};
		
		
		btn_mesg=(Button)view.findViewById(R.id.btn_mesg);
		btn_mesg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				MyApplication.getGaTracker().set("&el", "Start for messaging");
				MyApplication.getGaTracker().send(MapBuilder
			            .createAppView().build());			
				// A userid of "0" is handled as not logged in: the login screen is shown and
				// LoginFrom records "AttendeeD_Msg", which Initialize later checks to open the
				// message dialog.
				if(utilClass.userid.equalsIgnoreCase("0"))	{
					UtilClass.LoginFrom = "AttendeeD_Msg";
					utilClass.startFragment(getActivity(), new LoginFragment(), true);
				}
				else
				sendMessage();
			}
		});
		
		btn_right=(ImageView)view.findViewById(R.id.btn_right);	
		btn_right.setVisibility(View.VISIBLE);		
		// The icon starts from whether favDelegate already holds this id, so it matches bookmarks
		// made on earlier visits.
		if(utilClass.currentevents.favDelegate.containsKey(delegateID)){
			btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
		}
		else
		{
			btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
		}

		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(utilClass.currentevents.favDelegate.containsKey(delegateID)){
					utilClass.currentevents.favDelegate.remove(delegateID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);	
				}
				else
				{
					// The map is used as a set: key and value are both the delegate id.
					utilClass.currentevents.favDelegate.put(delegateID, delegateID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
				}

			}
		});
		branding(view);
		return view;
	}


	/**
	 * Blocking web-service call, run only from a background step. It sends the viewed delegate as
	 * receiver and the current user as sender, for the current event, with receiver type Attendee.
	 * It returns whatever genCall yields, which the caller casts to MessagePostingResult or treats
	 * as a failure when null.
	 */
	private Object PostMessage(String _mesg)
	{
		WebserviceCall wsc = new WebserviceCall();
		return wsc.genCall(WebServiceMethod.MessagePosting, MessagePostingResult.class, 
				new RequestMessagePosting(delegateID, utilClass.userid, 
						utilClass.currentevents.EventID,
						_mesg, RequestMessagePosting.ReceiverTypes.Attendee));	
	}
			
	/**
	 * Each field is copied into its view only when non-blank, so blank fields keep the layout's
	 * own text.
	 */
	private void Initialize() {
		if(thisDelegate != null)
		{			
				delegateFname = thisDelegate.UserName;
				if(delegateFname != null && delegateFname.trim().length() > 0)
					{
					delegateName = delegateFname;
					}
				id_delegatename.setText(delegateName);					
				id_delegatename.setTextColor(ev.getFont("FF"));

				
				delegatedesig = thisDelegate.Designation;
				if(delegatedesig != null && delegatedesig.trim().length() > 0)
					{
					id_desig.setText(delegatedesig);
					}
				
				
				delegatecmpny = thisDelegate.Company;
				if(delegatecmpny != null && delegatecmpny.trim().length() > 0)
					{
					id_delegatecomp.setText(delegatecmpny);
					}
				
				// Hides messaging when the attendee is the logged-in user; the disabled flag below
				// can then hide it in every case, since it runs second.
				if(thisDelegate.InstanceId.equalsIgnoreCase(utilClass.userid))
					btn_mesg.setVisibility(View.GONE);
				else
					btn_mesg.setVisibility(View.VISIBLE);
				
				if(thisDelegate.getIsMessageDisabled())
					btn_mesg.setVisibility(View.GONE);
									
				// A blank image URL shows the bundled noimage drawable instead of loading.
				if(thisDelegate.UserImage.trim().length()>0)
						imageLoader.DisplayImage(thisDelegate.UserImage, imgview_logo);
					else
						imgview_logo.setImageResource(R.drawable.noimage);
				
				// Completes the login round trip: after logging in from the message button, the
				// first Initialize with a real userid clears the flag, so the dialog opens only
				// once.
				if(UtilClass.LoginFrom.equalsIgnoreCase("AttendeeD_Msg")&&!utilClass.userid.equalsIgnoreCase("0"))
				{
					UtilClass.LoginFrom = "";
					sendMessage();
				}
				
				email = thisDelegate.Email;
				// The email row is made visible only for a non-blank address the attendee has not
				// disabled; tapping it opens the mail chooser addressed to it.
				if(email != null &&  email.trim().length() > 0 && !thisDelegate.getIsEmailDisabled())
					{	rl_email.setVisibility(View.VISIBLE);
					id_email.setText(email);
					rl_email.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendEmailToSupport(email);
						}
					});
					}
				phone = thisDelegate.Phone;
						// Same rule for the phone row. ACTION_CALL dials straight away rather than
						// opening the dialer, which Android allows only with the CALL_PHONE
						// permission.
						if(phone != null &&  phone.trim().length() > 0 && !thisDelegate.getIsPhoneNoDisabled())
					{
							rl_phone.setVisibility(View.VISIBLE);
							id_phone.setText(phone);
						
							rl_phone.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {
								       Intent callIntent = new Intent(Intent.ACTION_CALL);
									   callIntent.setData(Uri.parse("tel:"+phone));
									   getActivity().startActivity(callIntent);
							   }
							});
					}
				
		}
	}

	/**
	 * Opens a dialog for one message. Blank text or no network only shows a toast and leaves the
	 * dialog open. Otherwise the post runs in the background and the dialog stays open until the
	 * server answers Success "1".
	 */
	private void sendMessage() {		
		final Dialog dlg_msg = new Dialog(getActivity());		
		dlg_msg.setContentView(R.layout.attendee_message);
		final EditText edittext = (EditText) dlg_msg.findViewById(R.id.id_edittxtmessage);
		Button canbtn = (Button) dlg_msg.findViewById(R.id.id_btncancel);
		Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);
		canbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			dlg_msg.cancel();			
			}
		});
		subbtn.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
				
			if(edittext.getText().toString().trim().length() == 0)				
				Toast.makeText(getActivity(), "Please write some message", Toast.LENGTH_LONG).show();
			
				else{
					if(!UtilClass.isNetworkAvailable(getActivity()))
						Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();

				else{
					// Kept in no field; constructing it is what runs the post. It reads the text
					// box again in the background step.
					new ProgressThreadClass(getActivity()) {
						Object result;
					@Override
					public void onPostExecute() {
						// result is set only by doinBackground. Success "1" closes the dialog, and
						// the server's Message is shown in both cases.
						if(result != null){					
							MessagePostingResult msg = (MessagePostingResult)result;										
									if(msg.Success.equals("1"))
									{
									MyApplication.getGaTracker().set("&el", "Message sent successfully");
									MyApplication.getGaTracker().send(MapBuilder
								            .createAppView().build());	
									
									
									dlg_msg.cancel();
									}
							Toast.makeText(getActivity(), msg.Message, Toast.LENGTH_LONG).show();							
							}
						else
							Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();				
					}					
						@Override
						public void doinBackground() {
						
							result = PostMessage(edittext.getText().toString());						
						}
					};
				}
			}
			}
		});

		dlg_msg.show();
		
		}
	
	
	/**
	 * Every address passed in becomes a recipient in EXTRA_EMAIL, with an empty subject; the
	 * chooser lets the user pick a mail app.
	 */
	public void sendEmailToSupport(String...contacts) {		
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,contacts);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" );
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
		catch (ActivityNotFoundException e) {
			// no app can handle the send intent
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sets ev, which Initialize reads for the name colour, so it must run before Initialize. The
	 * slide-menu button is shown and wired only on non-tablet devices, and its click assumes the
	 * host is MainSliding_Activity.
	 */
	@Override
	public  void branding(View view) {
		
		ev = utilClass.currentevents.Branding;		
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());					
		tv_details.setBackgroundColor(ev.getHeaderBar());
		
		final ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		
			if(!utilClass.isTablet)
			{
				btn_sliding.setVisibility(View.VISIBLE);
				
				btn_sliding.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((MainSliding_Activity) getActivity()).sm.toggle();					
					}
				});
			}

	}
	
	/**
	 * Geocodes the address and converts microdegrees to degrees, e.g. latitude E6 51500000 gives
	 * 51.5. If either coordinate comes out as 0.0, lat and lng both keep their old values.
	 */
	public void findLatLong(String address) {
		
		JSONObject jsonObj = UtilClass.getLocationInfo(address);
		GeoPoint p = UtilClass.getLatLong(jsonObj);

		if ((p.getLatitudeE6() / 1E6 != 0.0) &&
		(p.getLongitudeE6() / 1E6 != 0.0)) {
			lat = p.getLatitudeE6() / 1E6;
			lng = p.getLongitudeE6() / 1E6;
		}		
	}
}
