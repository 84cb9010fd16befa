/*
 * Shows one floor's plan image in a WebView that can be zoomed. onCreateView reads "FLOORID" from
 * the arguments, sets the sliding menu's touch mode above to 2 and calls createView. createView
 * finds the FloorMap whose InstanceID equals that ID to fill the sub-header. It then loads a small
 * HTML page around a local PNG whose path is built from util.pathLoc, the event ID and the floor
 * ID. If no floor map matches, the sub-header and WebView stay as the layout has them.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.FloorMap;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class FloorplanFragment extends Fragment implements ChangeBrand {
 	private TextView topHeading;
	WebView touchImageView;
	private TextView txtSubHeader;
	UtilClass util = UtilClass.getInstance();
  	String floorID=null;
 	private Button btn_back;

 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floorplan, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("FloorPlan");
		( (MainSliding_Activity) getActivity()).sm
		.setTouchModeAbove(2);
		Bundle b=getArguments();
		// The caller must pass arguments carrying FLOORID, as FloormapListFragment does.
		floorID=b.getString("FLOORID");
		txtSubHeader=(TextView)view.findViewById(R.id.txt_subHeader);
		touchImageView=(WebView)view.findViewById(R.id.idlogo3);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			touchImageView.setBackgroundColor(Color.TRANSPARENT);
			touchImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		createView(view);
	 	  
	 	branding(view);
		return view;
	}

	void createView(View view)
	{
		if(getActivity()!=null)
		{
			FloorMap floorMap=null;
			for(FloorMap fmp:util.currentevents.listFloormap)
			{
				if(floorID.equals(fmp.InstanceID))
				{
					floorMap=fmp;
					break;
				}
			}
			String path="file:///"+util.pathLoc+util.currentevents.EventID+"/6_"+floorID+".png";
 			
			if(floorMap!=null)
			{
				txtSubHeader.setText(floorMap.FloorName);
				if(path!=null&&path.length()>0)
				{
					try
					{


						// Overview mode with a wide viewport opens the page zoomed out to fit its
						// width, and the built-in controls then let the user zoom in.
						touchImageView.getSettings().setLoadWithOverviewMode(true);
						touchImageView.getSettings().setUseWideViewPort(true);

						touchImageView.getSettings().setBuiltInZoomControls(true);
						// The floor image is a local file, which WebView loads only with file access on.
						touchImageView.getSettings().setAllowFileAccess(true);
						touchImageView.setVerticalScrollBarEnabled(false);
						touchImageView.setHorizontalScrollBarEnabled(false);
						touchImageView.setScrollbarFadingEnabled(false);
						touchImageView.setScrollContainer(false);
						touchImageView.setClickable(true);

						touchImageView.setBackgroundColor(Color.parseColor("#00000000"));

						if(path!=null&&path.length()>0)
						{
							// The full-size table centres the image both ways, and zero body
							// margin and padding leave no gap around it.
							String html="<body style='"+"margin:0;padding:0;"+"' width='100%' height='100%' align='center' ><table width='100%' height='100%' align='center'><tr width='100%' height='100%' align='center'><td width='100%' height='100%' align='center'><img src='"+path+"'/></td></tr></table></body>";
 							// The image's own file URL is the base, so the page has a file origin and
 							// may load that local file; a blank base would not.
 							touchImageView.loadDataWithBaseURL(path, html, "text/html", "utf-8", "");
						}
					}
					catch(Exception ex)
					{

						// A failure while setting up or loading is only printed, leaving the
						// screen without an image.
						ex.printStackTrace();
					}
				}

			}

		}
 	}
	@Override
	public void branding(View view) {
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_sub_header).setBackgroundColor(ev.getHeaderBar());
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		// The menu button is made visible only on phones, but its click listener is set either
		// way.
		if(!util. isTablet)
		{
			btn_sliding.setVisibility(View.VISIBLE);
		}
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((MainSliding_Activity)getActivity()).sm.toggle();
			}

		});
	}


}
