/*
 * Shows one exhibitor's profile, found by ID in the event's solution provider list, with contact,
 * social, service and representative sections that appear only when their data is non-blank.
 * onCreateView binds the views and sets up the bookmark toggle. It also builds a
 * ProgressThreadClass whose background step searches for the provider into thisSP and whose post
 * step calls Initialize to fill the screen. Taps lead through UtilClass to a web page, a map after
 * geocoding the address, a representative's details, or the exhibitor's booth list. Bookmarks live
 * in the shared favExhibitor map, and changes and screen views are reported through the app's
 * analytics tracker.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Representative;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class ExhibitorDetailFragment extends Fragment implements ChangeBrand,View.OnClickListener{
	 ArrayList<Child> arr_childFinal;
	 LinearLayout ll_details,ll_profile,ll_key,ll_specl,ll_representative,ll_resource_list,ll_repr;
	 RelativeLayout rl_web,rl_location,rl_phone;
	 private TextView tv_name,tv_sponsor,tv_booth,tv_details,txtview_contact,txtview_location,txtview_phone,txt_profile,txt_specialization,tv_sp,tv_rep;
	 private TextView tv_resource,txt_key,tv_k,tv_pr;
	 ImageView iv_spimage,btn_left,btn_right;
	 RelativeLayout rl_top;
	 private Bitmap spbmp;
	 ProgressThreadClass prog_thread;
	 UtilClass util=UtilClass.getInstance();
	 /**
	  * Stays null until the background search finds a provider with a matching exhibitor ID.
	  * Initialize draws nothing while it is null.
	  */
	 SolutionProvider thisSP=null;
	 ImageLoader imageLoader;
	 String exhibitorID="";
	 private TextView topHeading;
	 private RelativeLayout rl_social;
	 private View view_social;
	 private Button btn_twitter,btn_fcbk,btn_linkedin;
	 private ImageView img_fcbk,img_linkedin;
	 /**
	  * Filled by findLatLong. Zero in either coordinate means no location was found, so the map is
	  * not opened.
	  */
	 double lat=0.0;
	 double lng=0.0;
	 /**
	  * True when the arguments flag the dynamic floor booth flow. In that case the top bar link to
	  * the booth list is disabled.
	  */
	 boolean cameFrom_DynamicFlrBoothExh=false;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
						
			View view=inflater.inflate(R.layout.exhibitor_details, container, false);
			Bundle bundle=getArguments();
			// Arguments are required here: a missing bundle fails on this call, and ExhibitorID is
			// read without a containsKey check.
			exhibitorID=bundle.getString("ExhibitorID");
			
			if(bundle.containsKey("DynamicFlrBoothExh"))
			{
				cameFrom_DynamicFlrBoothExh=bundle.getBoolean("DynamicFlrBoothExh");
			}
			else
			{
				cameFrom_DynamicFlrBoothExh=false;
			}
			
			topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
			topHeading.setText("Exhibitor Info");
			imageLoader=new ImageLoader(getActivity());
			rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
			// The listener is attached only outside the floor booth flow, and onClick repeats the
			// same check.
			if(!cameFrom_DynamicFlrBoothExh)
			{
				rl_top.setOnClickListener(this);
			}
			iv_spimage=(ImageView)view.findViewById(R.id.iv_spimage);
			tv_name=(TextView)view.findViewById(R.id.tv_name);
			tv_sponsor=(TextView)view.findViewById(R.id.tv_sponsor);
			tv_booth=(TextView)view.findViewById(R.id.tv_booth);
			
			tv_details=(TextView)view.findViewById(R.id.tv_details);
			txtview_contact=(TextView)view.findViewById(R.id.txtview_contact);
			txtview_location=(TextView)view.findViewById(R.id.txtview_location);
		    txtview_phone=(TextView)view.findViewById(R.id.txtview_phone);
		    txt_profile=(TextView)view.findViewById(R.id.txt_profile_details);
		    txt_key=(TextView)view.findViewById(R.id.txt_key);
		    txt_specialization=(TextView)view.findViewById(R.id.txt_specl);
		    ll_details=(LinearLayout)view.findViewById(R.id.ll_details);
		    rl_web=(RelativeLayout)view.findViewById(R.id.rl_web);
		    rl_location=(RelativeLayout)view.findViewById(R.id.rl_location);
		    rl_phone=(RelativeLayout)view.findViewById(R.id.rl_phone);
		    ll_profile=(LinearLayout)view.findViewById(R.id.ll_profile);
		    tv_pr=(TextView)view.findViewById(R.id.tv_profile);
		    ll_key=(LinearLayout)view.findViewById(R.id.ll_key);
		    tv_k=(TextView)view.findViewById(R.id.tv_key);
		    ll_specl=(LinearLayout)view.findViewById(R.id.ll_specl);
		    tv_sp=(TextView)view.findViewById(R.id.tv_specl);
		    ll_repr=(LinearLayout)view.findViewById(R.id.ll_repr);
		    tv_rep=(TextView)view.findViewById(R.id.tv_representative);
		    view_social=view.findViewById(R.id.view_social);
		    rl_social=(RelativeLayout)view.findViewById(R.id.rl_social);
		    btn_twitter=(Button)view.findViewById(R.id.btn_twitter);
		    img_fcbk=(ImageView)view.findViewById(R.id.img_fcbk);
		    btn_fcbk=(Button)view.findViewById(R.id.btn_fcbk);
		    img_linkedin=(ImageView)view.findViewById(R.id.img_linkedin);
		    btn_linkedin=(Button)view.findViewById(R.id.btn_linkedin);
		    ll_representative=(LinearLayout)view.findViewById(R.id.ll_representative);
		    ll_resource_list=(LinearLayout)view.findViewById(R.id.ll_resource_list);
		    tv_resource=(TextView)view.findViewById(R.id.tv_resource);
		   
		    btn_right=(ImageView)view.findViewById(R.id.btn_right);
		    btn_right.setVisibility(View.VISIBLE);
		    // favExhibitor maps each bookmarked ID to itself, so membership alone picks the icon.
		    if(util.currentevents.favExhibitor.containsKey(exhibitorID))
			{
		    	btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
			}
		    else
		    {
		    	btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
		    }
			
		    btn_right.setOnClickListener(new View.OnClickListener() 
		    {
				
				@Override
				public void onClick(View v) 
				{
					// Toggles membership and swaps the icon to match. The state sits in the shared
					// event object, so other screens reading favExhibitor see the change.
					if(util.currentevents.favExhibitor.containsKey(exhibitorID))
					{	
						util.currentevents.favExhibitor.remove(exhibitorID);
						btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
						
						// Bookmark changes are reported as an app view whose screen name carries
						// the exhibitor name, or the ID while no provider has been found.
						MyApplication.getGaTracker().set("&cd",
								"Bookmark Removed For  " + (thisSP!=null?thisSP.ExhibitorName:exhibitorID));

						//send a screen view
						MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
					}
					else
					{
						util.currentevents.favExhibitor.put(exhibitorID, exhibitorID);
						btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
						MyApplication.getGaTracker().set("&cd",
								"Bookmark Added For  " + (thisSP!=null?thisSP.ExhibitorName:exhibitorID));

						//send a screen view
						MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
							
					}
				}
			});
		    // Search and display are split. doinBackground only walks listSolutionProvider and
		    // stops at the first ID match. onPostExecute runs Initialize, which touches the views.
		    prog_thread=new ProgressThreadClass(getActivity()) {
				
				@Override
				public void onPostExecute() {
					Initialize();
				}
				@Override
				public void doinBackground() {
					for(SolutionProvider sp:util.currentevents.listSolutionProvider)
					{
						if(sp.getExhibitorID().equals(exhibitorID))
						{
							thisSP=sp;
							break;
						}
					}
				}
		    };
		
			
		    
			branding(view);
			return view;
		}
		
		private void Initialize()
		{
			// Each section is shown only when its trimmed text is non-empty. For example, a
			// provider with a blank website, address and phone keeps the whole details block
			// hidden.
			if(thisSP!=null)
		    {
				tv_name.setText(thisSP.getExhibitorName());
				tv_sponsor.setText(thisSP.getCity());
				tv_booth.setText("Booth No: "+thisSP.getBoothNo());
				// A blank logo path shows the noimage drawable instead of calling the image
				// loader.
				if(thisSP.Logo.trim().length()>0)
				imageLoader.DisplayImage(thisSP.Logo, iv_spimage);
				else
				iv_spimage.setImageResource(R.drawable.noimage);
					
				if((thisSP.getWebsite().toString().trim().length()>0) || (thisSP.getAddress().toString().trim().length()>0) || (thisSP.getContactNo().toString().trim().length()>0))
				{
					ll_details.setVisibility(View.VISIBLE);
					if(thisSP.getWebsite().toString().trim().length()>0)
					{
						rl_web.setVisibility(View.VISIBLE);
						txtview_contact.setText(thisSP.getWebsite().toString().trim());
						rl_web.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Bundle bnd=new Bundle();
								bnd.putString("TITLE",thisSP.getWebsite().toString().trim());
								bnd.putString("URL",thisSP.getWebsite().toString().trim());
				                util.startFragment(ExhibitorDetailFragment.this,new WebFragment(),bnd);
							}
						});
					}
					if(thisSP.getAddress().toString().trim().length()>0)
					{
						rl_location.setVisibility(View.VISIBLE);
						txtview_location.setText(thisSP.getAddress().toString().trim());
						rl_location.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Geocoding runs in doinBackground. The post step opens
								// MapDetailFragment with lat and lng as strings, or shows a toast
								// naming the address when either coordinate is still zero. Because
								// lat and lng are fields, a position found on an earlier tap is
								// kept.
								new ProgressThreadClass(getActivity()){

									@Override
									public void onPostExecute() {
										if((lat!=0 && lng!=0))
										{
											Bundle bnd=new Bundle();
											bnd.putString("TITLE",thisSP.ExhibitorName.toString().trim());
											bnd.putString("ComingFrom", "ExhibitorD");
											bnd.putString("Lat", lat + "");
											bnd.putString("Lng", lng + "");
							                util.startFragment(ExhibitorDetailFragment.this,new MapDetailFragment(),bnd);
										}
										else
										{
											Toast.makeText(getActivity(), thisSP.getAddress().toString().trim()+" "+"not found", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void doinBackground() {
										findLatLong(thisSP.getAddress().toString().trim());
									}
							          
							        };
								
							}
						});
						
					
					}
					if(thisSP.getContactNo().toString().trim().length()>0)
					{
						rl_phone.setVisibility(View.VISIBLE);
						txtview_phone.setText(thisSP.getContactNo().toString().trim());
						rl_phone.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials directly, and the intent is wrapped in a
								// chooser titled Call using.
								Intent callIntent = new Intent(Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:" + thisSP.getContactNo().toString().trim()));
								startActivity(Intent.createChooser(callIntent, "Call using"));
							}
						});
					}
				}
				if(thisSP.getDetails().toString().trim().length()>0)
				{
					ll_profile.setVisibility(View.VISIBLE);
					// Details, key services and specialization hold HTML and are rendered through
					// Html.fromHtml.
					txt_profile.setText(Html.fromHtml(thisSP.getDetails().toString().trim()));
				}
				// The social row appears if any link is present. Each button shows only for its
				// own non-blank URL, and for Facebook and LinkedIn its icon shows too. Each URL
				// opens with ACTION_VIEW.
				if(thisSP.getTwitter().trim().length()>0 || thisSP.getFacebook().trim().length()>0 || thisSP.getLinkedIn().trim().length()>0)
				{
					view_social.setVisibility(View.VISIBLE);
					rl_social.setVisibility(View.VISIBLE);
					if(thisSP.getTwitter().trim().length()>0)
					{
						btn_twitter.setVisibility(View.VISIBLE);
						btn_twitter.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getTwitter().trim()));
								startActivity(intent);
							}
						});
					}
					if(thisSP.getFacebook().trim().length()>0)
					{
						btn_fcbk.setVisibility(View.VISIBLE);
						img_fcbk.setVisibility(View.VISIBLE);
						btn_fcbk.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getFacebook().trim()));
								startActivity(intent);
							}
						});
					}
					if(thisSP.getLinkedIn().trim().length()>0)
					{
						btn_linkedin.setVisibility(View.VISIBLE);
						img_linkedin.setVisibility(View.VISIBLE);
						btn_linkedin.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getLinkedIn().trim()));
								startActivity(intent);
							}
						});
					}
				}
				if(thisSP.getKeyServices().toString().trim().length()>0)
				{
					ll_key.setVisibility(View.VISIBLE);
					txt_key.setText(Html.fromHtml(thisSP.getKeyServices().toString().trim()));				
				}
				if(thisSP.getAreaOfSpecialization().toString().trim().length()>0)
				{
					ll_specl.setVisibility(View.VISIBLE);
					txt_specialization.setText(Html.fromHtml(thisSP.getAreaOfSpecialization().toString().trim()));
					
				}
				if(thisSP.representatives.size()>0)
				{
					ll_repr.setVisibility(View.VISIBLE);
					// Cleared first so a second Initialize does not duplicate rows. Each row is
					// then added at index i, which keeps list order.
					ll_representative.removeAllViews();
					
					LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					for(int i=0;i<thisSP.representatives.size();i++)
					{
						final Representative repr=thisSP.representatives.get(i);
						View view=inflater.inflate(R.layout.row_speaker,null,false);
						TextView txt1=(TextView)view.findViewById(R.id.id_txtview1);
						TextView txt2=(TextView)view.findViewById(R.id.id_txtview2);
						TextView txt3=(TextView)view.findViewById(R.id.id_txtview3);
						if(repr!=null)
						{
						txt1.setText(repr.getName()+""); 	
						txt2.setText(repr.getDesignation()+""); 
						txt3.setText(repr.getEmail()+""); 
						}
						ImageView img=(ImageView)view.findViewById(R.id.id_image1);
						if(repr.ImagePath.trim().length()>0){
							
							imageLoader.DisplayImage(repr.ImagePath, img);
							}
							else{
							img.setImageResource(R.drawable.noimage);
							}
						view.setTag(repr);
						view.setOnClickListener(new View.OnClickListener()
						{
						
							@Override
							public void onClick(View v) {
								// Passes both the exhibitor and representative IDs so
								// RepresentativeDetailfragment can look up the same record.
								Bundle bnd=new Bundle();
								bnd.putString("ExhibitorID", thisSP.ExhibitorID);
								bnd.putString("ID", repr.ID);
								
								util.startFragment(ExhibitorDetailFragment.this, new RepresentativeDetailfragment(), bnd);
							}
						});
						ll_representative.addView(view, i);
					}
				}
				
		    }
		}
		@Override
		public void onClick(View v) {
			// Handles only the top bar. It opens the booth list for this exhibitor unless the
			// screen came from the floor booth flow.
			switch (v.getId()) {
			case R.id.rl_top:
				if(!cameFrom_DynamicFlrBoothExh)
				{
					Bundle bnd=new Bundle();
					bnd.putString("ExhibitorID", exhibitorID);
					util.startFragment(ExhibitorDetailFragment.this, new ExhibitorBooth_Fragment(), bnd);
				}
				break;

			default:
				break;
			}
		}
		 /**
		  * Fetches geocoding JSON for the address through UtilClass and converts it to a GeoPoint,
		  * whose micro-degree values are divided by 1E6; for example, 12345678 becomes 12.345678.
		  * The fields change only when both coordinates are non-zero; otherwise the earlier values
		  * remain.
		  */
		 private void findLatLong(String address)
		    {
		    	JSONObject jo = UtilClass.getLocationInfo(address);
		    	GeoPoint p=UtilClass.getLatLong(jo);
		    	if(((p.getLatitudeE6()/1E6)!=0)&&((p.getLongitudeE6()/1E6)!=0))
		    	 {
		    		lat=p.getLatitudeE6()/1E6;
		    		lng=p.getLongitudeE6()/1E6;
		    	 }
		    }

		@Override
		public void branding(View view) {
			EventBranding ev=util.currentevents.Branding;
			view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
			// Every section header takes the event's header colour. The screen view logged below
			// is named by the exhibitor ID followed by ": Exhibitors" and is sent each time
			// branding runs.
			tv_details.setBackgroundColor(ev.getHeaderBar());
			tv_pr.setBackgroundColor(ev.getHeaderBar());
			tv_k.setBackgroundColor(ev.getHeaderBar());
			tv_sp.setBackgroundColor(ev.getHeaderBar());
			tv_rep.setBackgroundColor(ev.getHeaderBar());
			MyApplication.getGaTracker().set("&cd",exhibitorID+" : Exhibitors");
			//send a screen view
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
			// The sliding menu button is shown and wired only on phones. On tablets it keeps
			// whatever visibility the layout gives it.
			if(!util.isTablet)
			{
				btn_sliding.setVisibility(View.VISIBLE);
				btn_sliding.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((MainSliding_Activity)getActivity()).sm.toggle();
					}
				});
			}
		}
	}
