/*
 * Displays one organizer, looked up by the OrganizerId argument in
 * util.currentevents.listOrganizer. The first organizer whose id equals the argument fills the
 * text fields, logo and website link, and the loop stops there; with no match the layout stays as
 * inflated. A non-blank website opens WebFragment with the organizer's name as TITLE and the
 * trimmed address as URL. branding colours the header and shows the slide-menu button on phones
 * only.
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
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Organizer;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * One organizer of the current event, chosen by the "OrganizerId" argument: logo, name, website
 * (opens in WebFragment), e-mail, address, country and the HTML description.
 */
public class OrganizerDetailsFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.organizer_details, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Organizer");
		// The bundle must be present or this throws; a missing key gives null, which equals no
		// organizer id, so nothing is filled.
		String organizerId = getArguments().getString("OrganizerId");
		for (final Organizer org : util.currentevents.listOrganizer) {
			if (org.OrganizerId.equals(organizerId)) {
				((TextView) view.findViewById(R.id.tv_org_name)).setText(org.OrganizerName);
				((TextView) view.findViewById(R.id.tv_org_email)).setText(org.Email);
				((TextView) view.findViewById(R.id.tv_org_address)).setText(org.Address);
				((TextView) view.findViewById(R.id.tv_org_country)).setText(org.Country);
				((TextView) view.findViewById(R.id.tv_org_description)).setText(Html.fromHtml(org.Description));
				ImageView logo = (ImageView) view.findViewById(R.id.iv_org_logo);
				// A blank or whitespace-only URL shows the bundled noimage drawable instead of
				// loading.
				if (org.organizerLogoImageUrl.trim().length() > 0)
					new ImageLoader(getActivity()).DisplayImage(org.organizerLogoImageUrl, logo);
				else
					logo.setImageResource(R.drawable.noimage);
				// The website text is always shown, but only a non-blank website becomes
				// clickable.
				TextView website = (TextView) view.findViewById(R.id.tv_org_website);
				website.setText(org.Website);
				if (org.Website.trim().length() > 0) {
					website.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bnd = new Bundle();
							bnd.putString("TITLE", org.OrganizerName);
							// Trimmed so stray spaces around the stored address do not reach
							// WebFragment.
							bnd.putString("URL", org.Website.trim());
							util.startFragment(OrganizerDetailsFragment.this, new WebFragment(), bnd);
						}
					});
				}
				// Ids are treated as unique; only the first match is used.
				break;
			}
		}
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the button keeps its layout visibility and gets no click handler.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
	}
}
