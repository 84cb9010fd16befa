/*
 * Builds the venue screen: it inflates the layout, loads the open event's VenueDescription HTML
 * into the WebView and then applies the event's branding. The branding colours the header and
 * makes the menu button toggle the sliding menu of MainSliding_Activity.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * Shows the HTML of the current event's VenueDescription in a WebView.
 */
public class VenueDescriptionFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.venue_desc, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Venue");
		WebView webview = (WebView) view.findViewById(R.id.webview);
		// The HTML is passed as a string with no base URL and is read from the UtilClass
		// singleton, so currentevents must hold the open event before this fragment is created.
		webview.loadDataWithBaseURL(null, util.currentevents.VenueDescription, "text/html",
				"utf-8", null);
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The tap handler casts getActivity() to MainSliding_Activity, so this fragment must be
		// hosted there; each tap opens or closes its sm menu.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
