/*
 * Fills the Local Info screen from util.currentevents. The HTML description is rendered with
 * Html.fromHtml, while direction, website, phone and email are set as plain text. branding then
 * colours the header bar and wires the slide-menu button to toggle the host's sliding menu.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * The current event's own information: its description, directions and contact details.
 */
public class LocalInfoFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.local_info, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Local Info");
		// The event and its ContactInfo must both be non-null here; there is no fallback text for
		// missing fields.
		Events ev = util.currentevents;
		((TextView) view.findViewById(R.id.txt_description)).setText(Html.fromHtml(ev.Description));
		((TextView) view.findViewById(R.id.txt_direction)).setText(ev.Direction);
		((TextView) view.findViewById(R.id.txt_website)).setText(ev.ContactInfo.Website);
		((TextView) view.findViewById(R.id.txt_phone)).setText(ev.ContactInfo.Phone);
		((TextView) view.findViewById(R.id.txt_email)).setText(ev.ContactInfo.Email);
		// Runs after the texts are set and only touches the header colour and the slide button.
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			// Requires MainSliding_Activity as the host; any other activity fails the cast on tap.
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
