/*
 * Shows a map screen for one place. The header takes the TITLE argument, and the whole argument
 * bundle is passed to DisplayMapFragment2, which is placed as a child fragment in rl_imageView.
 * branding colours the header and, on phones only, shows the slide-menu button.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * An address on the map: the "TITLE" argument in the header over a pin at "Lat"/"Lng", which
 * DisplayMapFragment2 places from the same arguments.
 */
public class MapDetailFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mapxml, container, false);
		// Arguments are required; a fragment started without them fails on the next line.
		Bundle bnd = getArguments();
		((TextView) view.findViewById(R.id.txt_topHeading)).setText(bnd.getString("TITLE"));
		// The lay_wheather panel of the mapxml layout is hidden on this screen.
		view.findViewById(R.id.lay_wheather).setVisibility(View.GONE);
		// replace rather than add, so recreating the view leaves one map in the container instead
		// of stacking another. The child manager ties the map to this fragment's lifecycle.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.rl_imageView, new DisplayMapFragment2(bnd), "Map").commit();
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
