/*
 * Shows an otherwise empty "more" layout whose heading is passed in through the fragment
 * arguments. Its header is tinted with the current event's top-bar colour.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("ValidFragment") public class BlankAppFragment extends Fragment implements ChangeBrand{

	private TextView topHeading;

	private String title="";

	UtilClass util=UtilClass.getInstance();

	/**
	 * The empty constructor lets the framework recreate the fragment; the heading then comes from
	 * the saved arguments.
	 */
	public BlankAppFragment() {
	}

	/**
	 * The heading arrives through the constructor and is kept in the fragment arguments, so a
	 * fragment the system recreates shows it too.
	 */
	public BlankAppFragment(String heading) {
		Bundle args = new Bundle();
		args.putString("heading", heading);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more, container, false);
		topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
		// A fragment built without arguments keeps title as "", so the heading shows blank.
		if (getArguments() != null) {
			title = getArguments().getString("heading");
		}
		topHeading.setText(title);
		branding(rootView);
		return rootView;
	}
	@Override
	public void branding(View v) {
		// Colour comes from the event selected in the singleton, which must be set before this
		// view is built.
		EventBranding ev=util.currentevents.Branding;
		v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
	}


}
