/*
 * Shows the current event's name, venue and start-to-end dates above a map area that is filled by
 * a new DisplaySupportMapFragment. onCreateView finds the text views and fetches the fragment
 * manager, then calls initialize(). initialize() fills the text from UtilClass's current event and
 * commits the map transaction. branding() then colours the header, reports the screen view to the
 * analytics tracker and wires the menu button. Every value shown is read from util.currentevents,
 * so that event must be set before this fragment is displayed.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class VenueFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();
	TextView event_name, event_date, event_venue;
	MapView mapview;
	LinearLayout lay_wheather;
	private GoogleMap myMap;
	private DisplaySupportMapFragment fragment;
	RelativeLayout rl_imageView;
	private FragmentManager fragmentManager;
	private String comingFrom = "";

	private String dateTimeStr = "";
	Bundle savedInstnc;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		savedInstnc = savedInstanceState;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mapxml, container, false);

		((MainSliding_Activity) getActivity()).sm
				.setTouchModeAbove(2);

		// A new map fragment is created for each view, and initialize() swaps it in.
		fragment = new DisplaySupportMapFragment();
		event_name = (TextView) view.findViewById(R.id.event_name);
		event_date = (TextView) view.findViewById(R.id.event_date);
		event_venue = (TextView) view.findViewById(R.id.event_venue);
		lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);

		// Must be fetched before initialize(), which uses it to commit the map transaction; it is
		// the manager of the hosting activity, not this fragment's child manager.
		fragmentManager = getFragmentManager();

		TextView topHeading = (TextView) view
				.findViewById(R.id.txt_topHeading);
		topHeading.setText("Location & Timing");
		initialize();
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	private void initialize() {
		event_name.setText("Event Name: " + util.currentevents.EventName);
		event_name.setTextColor(util.currentevents.Branding.getFont("ff"));
		event_venue.setText("Venue: " + util.currentevents.VenueDescription);
		// Dates are parsed as "dd MMM yyyy" in English and written back as "MMM dd, yyyy" in the
		// default locale, so "05 Mar <year>" becomes "Mar 05, <year>", and start and end are
		// joined with " - ".
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

			SimpleDateFormat input = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			String strDate = sdf.format(input.parse(util.currentevents.StartDate
					.trim()));
			dateTimeStr = strDate;

			dateTimeStr = dateTimeStr + " - ";

			strDate = sdf.format(input.parse(util.currentevents.EndDate.trim()));

			dateTimeStr = dateTimeStr + strDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The date is written only while the label is empty, so any text the layout already holds
		// is not overwritten.
		if (event_date.getText() != null
				&& event_date.getText().toString().length() <= 0) {
			event_date.setText(dateTimeStr);

		}

		// Replaces whatever is in rl_imageView with the map fragment under the tag "Map". The
		// entry goes on the back stack, so a Back press first undoes this replacement. commit()
		// schedules the change rather than applying it at once.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.rl_imageView, fragment, "Map");
		ft.addToBackStack(null);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
		
		
	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		// The screen name is set on the tracker before the app-view hit is built and sent, so the
		// hit carries "<event name> : Venue and Timing".
		MyApplication.getGaTracker().set("&cd",
				util.currentevents.EventName + " : Venue and Timing");
		MyApplication.getGaTracker().send(
				MapBuilder.createAppView().build());

		ImageView btn_sliding = (ImageView) view
				.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The header menu button opens or closes the activity's sliding menu, which requires the
		// host to be a MainSliding_Activity.
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});

	}

}
