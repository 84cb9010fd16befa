/*
 * Shows the "About Event" screen, which has three tappable rows, and applies the current event's
 * branding to it. Each row opens a highlights, venue or local-info fragment through the shared
 * UtilClass singleton. After the views are looked up, branding colours the header and the three
 * labels from the selected event, and wires the menu button to toggle the host activity's sliding
 * menu.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class AboutEventFragment extends Fragment implements ChangeBrand{

	UtilClass util=UtilClass.getInstance();

	/**
	 * Row containers: each replaces this screen with its own sub-screen when tapped.
	 */
	RelativeLayout rl_highlight,rl_venue,rl_localinfo;
	TextView tv1,tv2,tv3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.about_event,
				container, false);
		TextView topText = (TextView) rootView.findViewById(R.id.txt_topHeading);
		topText.setText("About Event");		
		rl_highlight=(RelativeLayout) rootView.findViewById(R.id.rl_highlight);
		rl_venue=(RelativeLayout) rootView.findViewById(R.id.rl_venue);
		rl_localinfo=(RelativeLayout) rootView.findViewById(R.id.rl_localinfo);

		tv1=(TextView) rootView.findViewById(R.id.tv1);
		tv2=(TextView) rootView.findViewById(R.id.tv2);
		tv3=(TextView) rootView.findViewById(R.id.tv3);

		rl_highlight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilClass.getInstance().startFragment(AboutEventFragment.this,new HighlightsFragment());			
			}
		});
		rl_venue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.getInstance().startFragment(AboutEventFragment.this,new VenueFragment());			
			}
		});
		rl_localinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.getInstance().startFragment(AboutEventFragment.this,new LocalInfoFragment());			
			}
		});
		
		// branding reads tv1 to tv3, so it has to run after they are assigned above; called
		// earlier, those fields would still be null.
		branding(rootView);
		return rootView;
	}

	@Override
	public void branding(View v) {
		// Colours come from the event currently held in the singleton, so an event must be
		// selected before this screen is built.
		EventBranding ev=util.currentevents.Branding;
		v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		tv1.setTextColor(ev.getFont("ff"));
		tv2.setTextColor(ev.getFont("ff"));
		tv3.setTextColor(ev.getFont("ff"));
		
		// The cast in the click handler assumes the host activity is MainSliding_Activity, whose
		// sm menu is toggled.
		ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
	
	
}
