/*
 * Shows one floor map of the current event as a scrollable image, chosen by the FLOORID argument.
 * onCreateView sets up the header, reads the ID and calls createView. createView finds the
 * matching DynamicFloorMap in the shared UtilClass event data, decodes its PNG from local storage
 * and hands it to setImageBitmap. setImageBitmap builds a ScrollableImageView the size of the
 * bitmap and starts it at the scroll offsets held in UtilClass. branding then colors the headers
 * from the event's branding.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.DynamicFloorMap;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ScrollableImageView;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class FloorplanZoomClick_Fragment extends Fragment implements ChangeBrand {
	ScrollableImageView imageView;
	ImageView iv_floor;
	private TextView topHeading, txtSubHeader;
	UtilClass util = UtilClass.getInstance();
	String floorID = null;
	DynamicFloorMap floorMap = null;
	RelativeLayout rl_imageView;
	String path = "";
	Bitmap bmp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floorplan_click, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("FloorPlan");
		((MainSliding_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		// The caller must put FLOORID in the arguments; createView compares it with each map's
		// FloorMapID.
		floorID = getArguments().getString("FLOORID");
		txtSubHeader = (TextView) view.findViewById(R.id.txt_subHeader);
		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);
		createView(view);
		branding(view);
		return view;
	}

	
	@SuppressLint("WrongCall")
	void createView(View view) {
		if (getActivity() != null) {
			// Linear search: the first map with a matching FloorMapID wins. If none matches,
			// floorMap stays null and no image is added.
			for (DynamicFloorMap fmp : util.currentevents.listDynamicFloormaps) {
				if (floorID.equals(fmp.FloorMapID)) {
					floorMap = fmp;
					break;
				}
			}
			if (floorMap != null) {
				// The file name is built from the event ID and the map ID under util.pathLoc; for
				// example, event 12 and map 7 give pathLoc + "12/6_7.png".
				path = util.pathLoc+ util.currentevents.EventID + "/6_" + floorMap.FloorMapID + ".png";
				txtSubHeader.setText(floorMap.FloorMapName);

				if (path != null && path.length() > 0) {
					// decodeFile returns null when the file is absent or cannot be decoded; that
					// case is only logged, and the image area stays empty.
					bmp = BitmapFactory.decodeFile(path);
					if (bmp != null) {
						setImageBitmap(bmp);
					} else {
						Log.e("", "floormap bitmap is null");
					}
				}
			}
		}
	}

	
	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp) {
		 imageView = new ScrollableImageView(getActivity());
		 // The view takes the bitmap's full pixel size and MATRIX scale type, so the image is
		 // drawn unscaled and its edges are reached by scrolling.
		 imageView.setLayoutParams(new ViewGroup.LayoutParams(bmp.getWidth(), bmp.getHeight()));
		 imageView.setImageBitmap(bmp);
		 imageView.setScaleType(ImageView.ScaleType.MATRIX);
		 imageView.setFloorId(floorID);
		 // The scroll offset and positionX/positionY are both set from the same UtilClass values,
		 // so the view starts with them in agreement.
		 imageView.setScrollX(util.currFloorScrXpos);
		 imageView.setScrollY(util.currFloorScrYpos);
		 imageView.positionX = util.currFloorScrXpos;
		 imageView.positionY = util.currFloorScrYpos;
		 rl_imageView.addView(imageView);
		 // postDelayed takes milliseconds, so setViewPortSize runs two seconds later; before
		 // layout has run, getWidth and getHeight return 0.
		 imageView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				imageView.setViewPortSize(imageView.getWidth(), imageView.getHeight());
			}
		}, 2000);
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_sub_header).setBackgroundColor(ev.getHeaderBar());
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// The menu button is made visible only on non-tablet devices, but its click listener is
		// attached either way.
		if (!util.isTablet)
			btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
