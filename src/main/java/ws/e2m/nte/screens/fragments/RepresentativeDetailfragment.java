/*
 * Shows one representative of an exhibitor. The record is read from the local database by event
 * id, user id, and the ExhibitorID and ID arguments, and only the first row of the result is
 * displayed; an empty result leaves the layout blank under the header. The photo comes from
 * ImagePath through ImageLoader, or is the noimage drawable when the path is blank. branding
 * colours the header and shows the slide-menu button on phones only.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Representative;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * One representative of an exhibitor, chosen by the "ExhibitorID" and "ID" arguments: photo,
 * name, designation, contact number, e-mail and profile.
 */
public class RepresentativeDetailfragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.representative_detail, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Representative");
		Bundle bnd = getArguments();
		// The query runs on the calling thread, inside onCreateView, and its list result must not
		// be null because only its size is checked.
		ArrayList<Representative> found = util.getMyDbHelper().getRepresentative(
				util.currentevents.EventID, util.userid, bnd.getString("ExhibitorID"), bnd.getString("ID"));
		if (found.size() > 0) {
			// Further matches, if any, are ignored.
			Representative repr = found.get(0);
			((TextView) view.findViewById(R.id.tv_rep_name)).setText(repr.Name);
			((TextView) view.findViewById(R.id.tv_rep_designation)).setText(repr.Designation);
			((TextView) view.findViewById(R.id.tv_rep_contact)).setText(repr.ContactNo);
			((TextView) view.findViewById(R.id.tv_rep_email)).setText(repr.Email);
			((TextView) view.findViewById(R.id.tv_rep_profile)).setText(repr.Profile);
			ImageView img = (ImageView) view.findViewById(R.id.iv_rep_image);
			// Whitespace-only paths count as blank, so " " shows noimage.
			if (repr.ImagePath.trim().length() > 0)
				new ImageLoader(getActivity()).DisplayImage(repr.ImagePath, img);
			else
				img.setImageResource(R.drawable.noimage);
		}
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// Tablets skip the button setup entirely.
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
